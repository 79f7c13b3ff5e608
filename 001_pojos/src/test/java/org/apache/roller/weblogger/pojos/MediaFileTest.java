/*
 * Checks media file behaviour in memory and after storing. It covers image detection from the
 * content type, thumbnail sizes, content streams, URLs built from the weblog handle and the site
 * setting, creator lookup by user name, and the directory path. The stored cases persist through
 * TestUtils.store and read back through TestUtils.fresh or TestUtils.unloaded.
 */
package org.apache.roller.weblogger.pojos;

import static org.apache.roller.weblogger.pojos.TestUtils.fresh;
import static org.apache.roller.weblogger.pojos.TestUtils.store;
import static org.apache.roller.weblogger.pojos.TestUtils.storedUser;
import static org.apache.roller.weblogger.pojos.TestUtils.unloaded;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Test;

/**
 * Image test and thumbnail size, content streams, URLs, creator lookup and path.
 */
public class MediaFileTest {
    
    /**
     * WebloggerConfig prefers a JVM property over its settings file. The property one test sets is
     * cleared after each test so the next test gets the file's value back.
     */
    @After
    public void clearSettings() {
        System.clearProperty("site.absoluteurl");
    }
    
    private static MediaFile image(String contentType, int width, int height) {
        MediaFile file = new MediaFile();
        file.setContentType(contentType);
        file.setWidth(width);
        file.setHeight(height);
        return file;
    }
    
    private static void assertThumbnail(MediaFile file, int width, int height) {
        assertEquals(width, file.getThumbnailWidth());
        assertEquals(height, file.getThumbnailHeight());
    }
    
    @Test
    public void imageFileIsKnownByContentTypeIgnoringCase() {
        // Detection ignores case, and a null content type counts as not an image.
        assertTrue(image("image/png", 1, 1).isImageFile());
        assertTrue(image("IMAGE/JPEG", 1, 1).isImageFile());
        assertFalse(image("text/plain", 1, 1).isImageFile());
        assertFalse(image(null, 1, 1).isImageFile());
    }
    
    @Test
    public void thumbnailScalesTheLongerSideDownTo120() {
        // For 800x600 the longer side 800 becomes 120, and 600*120/800 = 90.
        assertThumbnail(image("image/png", 800, 600), 120, 90);
        // For 300x1000 the longer side 1000 becomes 120, and 300*120/1000 = 36.
        assertThumbnail(image("image/png", 300, 1000), 36, 120);
        // Images already within 120 keep their size; a non-image reports -1 for both sides.
        assertThumbnail(image("image/png", 100, 50), 100, 50);
        assertThumbnail(image("text/plain", 800, 600), -1, -1);
    }
    
    @Test
    public void contentAndThumbnailStreamsReadTheirFiles() throws Exception {
        File content = File.createTempFile("media", ".png");
        File thumb = File.createTempFile("thumb", ".png");
        content.deleteOnExit();
        thumb.deleteOnExit();
        // Different bytes in each file show which stream read which file.
        Files.write(content.toPath(), "full image".getBytes(StandardCharsets.UTF_8));
        Files.write(thumb.toPath(), "small".getBytes(StandardCharsets.UTF_8));
        
        MediaFile file = new MediaFile();
        // With no content set, both streams are null.
        assertNull(file.getInputStream());
        assertNull(file.getThumbnailInputStream());
        file.setContent(new FileContent(content));
        file.setThumbnailContent(new FileContent(thumb));
        // Each FileContent opens a new stream that the caller must close, hence the
        // try-with-resources.
        try (InputStream in = file.getInputStream(); InputStream t = file.getThumbnailInputStream()) {
            assertArrayEquals("full image".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
            assertArrayEquals("small".getBytes(StandardCharsets.UTF_8), t.readAllBytes());
        }
        InputStream given = new ByteArrayInputStream(new byte[0]);
        file.setInputStream(given);
        // A stream given directly is handed back as the same object, ahead of the content file set
        // earlier.
        assertSame(given, file.getInputStream());
    }
    
    @Test
    public void urlsFollowTheWeblogHandleAndTheSiteSetting() {
        Weblog weblog = new Weblog(TestUtils.unique("blog"));
        MediaFile file = new MediaFile();
        file.setWeblog(weblog);
        store(weblog, file);
        // Built the same way as URLStrategy.getMediaFileURL: a slash, the handle, /mediaresource/
        // and the id.
        String path = "/" + weblog.getHandle() + "/mediaresource/" + file.getId();
        assertEquals("http://localhost:8080" + path, file.getPermalink());
        assertEquals("http://localhost:8080" + path + "?t=true", file.getThumbnailURL());
        System.setProperty("site.absoluteurl", "https://blogs.example");
        assertEquals("https://blogs.example" + path, file.getPermalink());
    }
    
    @Test
    public void creatorIsLookedUpByUserName() {
        User user = storedUser();
        MediaFile file = new MediaFile();
        file.setCreatorUserName(user.getUserName());
        assertEquals(user.getId(), file.getCreator().getId());
        WeblogEntryTag tag = new WeblogEntryTag(null, null, null, user, "java", new Timestamp(0L));
        // The tag was built with the user object, and getUser gives back a user with the same id.
        assertEquals(user.getId(), tag.getUser().getId());
        
        file.setCreatorUserName(TestUtils.unique("nobody"));
        // A name that no stored user has gives null.
        assertNull(file.getCreator());
        tag.setCreatorUserName(null);
        // Once the stored user name is cleared, getUser returns null, so the tag's user follows
        // its name rather than the object passed to the constructor.
        assertNull(tag.getUser());
    }
    
    @Test
    public void pathIsThatOfTheStoredDirectory() {
        MediaFile file = new MediaFile();
        file.setDirectory(new MediaFileDirectory("/images/2026"));
        store(file.getDirectory(), file);
        // The path is read from a freshly loaded file, so it comes from the stored directory; that
        // EntityManager is closed afterwards.
        EntityManager em = fresh();
        assertEquals("/images/2026", em.find(MediaFile.class, file.getId()).getPath());
        em.close();
    }
    
    @Test
    public void unloadedFileIsReadThroughTheStateManager() {
        Weblog weblog = new Weblog(TestUtils.unique("blog"));
        MediaFile file = image("image/png", 1, 1);
        file.setWeblog(weblog);
        file.setDirectory(new MediaFileDirectory("/images"));
        store(weblog, file.getDirectory(), file);
        // unloaded is called anew for each check, so every getter below runs as the first call on
        // its own instance. Each must give the same answer as the in-memory file.
        assertEquals("/images", unloaded(MediaFile.class, file.getId()).getPath());
        assertTrue(unloaded(MediaFile.class, file.getId()).isImageFile());
        assertEquals(file.getPermalink(), unloaded(MediaFile.class, file.getId()).getPermalink());
        assertEquals(file.getThumbnailURL(), unloaded(MediaFile.class, file.getId()).getThumbnailURL());
    }
}

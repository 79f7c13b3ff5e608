/*
 * Builds one object of each entity with its relations in memory, persists them in a single
 * transaction through the Weblogger's EntityManager, then reads each one back by id in a separate
 * EntityManager, so values come from the store and not from the writer's cache. That same reader
 * then changes several of them inside one transaction. A third EntityManager checks that the
 * changes were committed, including one made to the weblog and seen through the media file's
 * relation.
 */
package org.apache.roller.weblogger.pojos;

import static org.apache.roller.weblogger.pojos.TestUtils.fresh;
import static org.apache.roller.weblogger.pojos.TestUtils.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.EntityManager;

import org.junit.Test;

/**
 * Every entity of the persistence unit is stored, reloaded by id in a new EntityManager
 * and updated, with its relations.
 */
public class PersistenceTest {
    
    @Test
    public void storesReloadsAndUpdatesEveryEntity() {
        // The handle and the user name are made unique because every test shares one database, so
        // a rerun or another test cannot clash with them.
        Weblog weblog = new Weblog(TestUtils.unique("blog"));
        WeblogEntry entry = new WeblogEntry();
        
        User user = new User();
        user.setUserName(TestUtils.unique("user"));
        user.setPassword("secret");
        user.setDateCreated(new Date(1000000L));
        UserRole role = new UserRole(user.getUserName(), "editor");
        UserAttribute attr = new UserAttribute(user.getUserName(),
                UserAttribute.Attributes.OPENID_URL.get(), "http://openid.example/me");
        
        MediaFileDirectory dir = new MediaFileDirectory("/images");
        MediaFile file = new MediaFile();
        file.setName("logo.png");
        file.setContentType("image/png");
        file.setWidth(640);
        file.setHeight(480);
        file.setLength(1234L);
        file.setSharedForGallery(Boolean.TRUE);
        file.setDirectory(dir);
        file.setWeblog(weblog);
        Set<MediaFileTag> tags = new HashSet<MediaFileTag>();
        tags.add(new MediaFileTag("logo"));
        file.setTags(tags);
        
        WeblogBookmarkFolder root = new WeblogBookmarkFolder(null, "root", "top", weblog);
        WeblogBookmarkFolder child = new WeblogBookmarkFolder(root, "news", "news sites", weblog);
        root.addFolder(child);
        // The seventh argument is the priority, read back as 2 below; the other numeric and null
        // arguments are not checked.
        WeblogBookmark bookmark = new WeblogBookmark(child, "paper", "a paper",
                "http://paper.example", null, 1, 2, null);
        child.getBookmarks().add(bookmark);
        
        WeblogEntryAttribute entryAttr = new WeblogEntryAttribute();
        entryAttr.setEntry(entry);
        entryAttr.setName("mood");
        entryAttr.setValue("happy");
        WeblogEntryTag tag = new WeblogEntryTag(null, weblog, entry, user, "java",
                new Timestamp(2000000L));
        
        WeblogTemplate template = new WeblogTemplate();
        template.setName("Weblog");
        template.setContents("<html/>");
        template.setHidden(true);
        template.setLastModified(new Date(3000000L));
        template.setWebsite(weblog);
        
        // Only the top objects are passed; child, bookmark and the "logo" tag reach the database
        // through root and file, and the finds on them below depend on that.
        store(weblog, entry, user, role, attr, dir, file, root, entryAttr, tag, template);
        
        EntityManager em = fresh();
        User u = em.find(User.class, user.getId());
        assertEquals(user.getUserName(), u.getUserName());
        assertEquals("secret", u.getPassword());
        assertEquals(new Date(1000000L), u.getDateCreated());
        // Enabled was never set, so the test expects a stored user to come back enabled by
        // default.
        assertEquals(Boolean.TRUE, u.getEnabled());
        assertEquals("editor", em.find(UserRole.class, role.getId()).getRole());
        UserAttribute a = em.find(UserAttribute.class, attr.getId());
        // The name comes from the OPENID_URL attribute constant, so this pins the value that
        // constant stores.
        assertEquals("openid.url", a.getName());
        assertEquals("http://openid.example/me", a.getValue());
        
        MediaFile f = em.find(MediaFile.class, file.getId());
        assertEquals("logo.png", f.getName());
        assertEquals(640, f.getWidth());
        assertEquals(1234L, f.getLength());
        assertEquals(Boolean.TRUE, f.isSharedForGallery());
        assertEquals("/images", f.getDirectory().getPath());
        assertEquals(weblog.getHandle(), f.getWeblog().getHandle());
        assertEquals("logo", f.getTags().iterator().next().getName());
        assertEquals("/images", em.find(MediaFileDirectory.class, dir.getId()).getPath());
        
        WeblogBookmarkFolder r = em.find(WeblogBookmarkFolder.class, root.getId());
        // Paths are derived from the tree: the top folder, although named "root", has path "/",
        // and its child "news" has "/news".
        assertEquals("/", r.getPath());
        WeblogBookmarkFolder c = (WeblogBookmarkFolder) r.getFolders().iterator().next();
        assertEquals("/news", c.getPath());
        // Both sides were loaded by the same EntityManager, so the child's parent equals the root
        // found above.
        assertEquals(r, c.getParent());
        WeblogBookmark b = (WeblogBookmark) c.getBookmarks().iterator().next();
        assertEquals("http://paper.example", b.getUrl());
        assertEquals(Integer.valueOf(2), b.getPriority());
        assertEquals(weblog.getHandle(), b.getWebsite().getHandle());
        
        WeblogEntryAttribute ea = em.find(WeblogEntryAttribute.class, entryAttr.getId());
        assertEquals("happy", ea.getValue());
        assertEquals(entry.getId(), ea.getEntry().getId());
        WeblogEntryTag t = em.find(WeblogEntryTag.class, tag.getId());
        assertEquals(user.getUserName(), t.getCreatorUserName());
        assertEquals(new Timestamp(2000000L), t.getTime());
        assertEquals(entry.getId(), t.getWeblogEntry().getId());
        assertEquals(weblog.getId(), t.getWeblog().getId());
        WeblogTemplate tp = em.find(WeblogTemplate.class, template.getId());
        assertEquals("<html/>", tp.getContents());
        assertTrue(tp.isHidden());
        assertEquals(weblog.getId(), tp.getWebsite().getId());
        
        // Every entity changed here is managed by em, so committing writes them without any
        // persist or merge call; the new "banner" tag is added to a managed collection.
        em.getTransaction().begin();
        u.setFullName("Full Name");
        f.setWidth(100);
        f.getTags().add(new MediaFileTag("banner"));
        b.setName("journal");
        ea.setValue("calm");
        t.setName("jvm");
        tp.setHidden(false);
        em.find(Weblog.class, weblog.getId()).setHandle("renamed");
        em.getTransaction().commit();
        em.close();
        
        // A third EntityManager, so the asserts see committed rows rather than the instances
        // changed above.
        em = fresh();
        assertEquals("Full Name", em.find(User.class, user.getId()).getFullName());
        MediaFile f2 = em.find(MediaFile.class, file.getId());
        assertEquals(100, f2.getWidth());
        // Two tags: the stored "logo" plus the "banner" added during the update.
        assertEquals(2, f2.getTags().size());
        assertEquals("journal", em.find(WeblogBookmark.class, bookmark.getId()).getName());
        assertEquals("calm", em.find(WeblogEntryAttribute.class, entryAttr.getId()).getValue());
        assertEquals("jvm", em.find(WeblogEntryTag.class, tag.getId()).getName());
        assertFalse(em.find(WeblogTemplate.class, template.getId()).isHidden());
        assertEquals("renamed", f2.getWeblog().getHandle());
        em.close();
    }
}

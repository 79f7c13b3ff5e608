/*
 * Builds bookmark folder trees in memory through small helpers and checks the derived paths,
 * ancestry, the rules addFolder enforces and the order of a folder's bookmarks. Tests that need
 * the database store the weblog and root folder through TestUtils, then check renaming and
 * retrieval against what was saved. Each tree gets a weblog with a unique handle, so trees from
 * different tests do not share a path in one weblog.
 */
package org.apache.roller.weblogger.pojos;

import static org.apache.roller.weblogger.pojos.TestUtils.fresh;
import static org.apache.roller.weblogger.pojos.TestUtils.store;
import static org.apache.roller.weblogger.pojos.TestUtils.unloaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.Test;

/**
 * The folder tree, renaming it, retrieving its bookmarks and their order.
 */
public class WeblogBookmarkFolderTest {
    
    /**
     * New folders take the parent's weblog and are linked both ways: the constructor gets the
     * parent and addFolder puts the child into the parent's collection.
     */
    private static WeblogBookmarkFolder folder(WeblogBookmarkFolder parent, String name) {
        WeblogBookmarkFolder folder = new WeblogBookmarkFolder(parent, name, null,
                parent.getWebsite());
        parent.addFolder(folder);
        return folder;
    }
    
    /**
     * Uses the no-argument constructor, so addBookmark alone has to set the folder and weblog that
     * the tests check later.
     */
    private static WeblogBookmark bookmark(WeblogBookmarkFolder folder, String name, int priority)
            throws Exception {
        WeblogBookmark bookmark = new WeblogBookmark();
        bookmark.setName(name);
        bookmark.setPriority(priority);
        folder.addBookmark(bookmark);
        return bookmark;
    }
    
    private static WeblogBookmarkFolder root() {
        return new WeblogBookmarkFolder(null, "root", null, new Weblog(TestUtils.unique("blog")));
    }
    
    /**
     * Passes only if addFolder throws IllegalArgumentException; any other exception fails the
     * test, and returning normally reaches fail.
     */
    private static void assertAddFolderRefused(WeblogBookmarkFolder parent,
            WeblogBookmarkFolder folder) {
        try {
            parent.addFolder(folder);
            fail("addFolder must refuse " + folder);
        } catch (IllegalArgumentException expected) {
        }
    }
    
    /**
     * Names are sorted so the asserts do not depend on the order in which retrieveBookmarks
     * returns them.
     */
    private static List<String> names(List bookmarks) {
        List<String> names = new ArrayList<String>();
        for (Iterator it = bookmarks.iterator(); it.hasNext();) {
            names.add(((WeblogBookmark) it.next()).getName());
        }
        Collections.sort(names);
        return names;
    }
    
    @Test
    public void treeBuildsPathsAndHoldsFoldersAndBookmarks() throws Exception {
        WeblogBookmarkFolder root = root();
        WeblogBookmarkFolder news = folder(root, "news");
        WeblogBookmarkFolder local = folder(news, "local");
        assertEquals("/", root.getPath());
        assertEquals("/news", news.getPath());
        assertEquals("/news/local", local.getPath());
        assertSame(news, local.getParent());
        assertTrue(root.hasFolder("news"));
        // hasFolder looks only at direct children: "local" sits under "news", not under root.
        assertFalse(root.hasFolder("local"));
        
        WeblogBookmark paper = bookmark(local, "paper", 1);
        assertSame(local, paper.getFolder());
        assertTrue(local.getBookmarks().contains(paper));
        
        assertTrue(local.descendentOf(news));
        assertTrue(news.descendentOf(root));
        assertFalse(news.descendentOf(local));
        // descendentOf is strict, so a folder is not its own descendant.
        assertFalse(root.descendentOf(root));
        // "/newsletters" begins with "/news" but is a sibling, so a plain prefix test on paths
        // would wrongly report it as a descendant.
        assertFalse(folder(root, "newsletters").descendentOf(news));
    }
    
    @Test
    public void addFolderRefusesNullNamelessAndDuplicateFolders() {
        WeblogBookmarkFolder root = root();
        folder(root, "news");
        assertAddFolderRefused(root, null);
        assertAddFolderRefused(root, new WeblogBookmarkFolder());
        assertAddFolderRefused(root, new WeblogBookmarkFolder(root, "news", null, null));
        assertEquals(1, root.getFolders().size());
    }
    
    @Test
    public void updateNameRewritesAndSavesThePathsBelow() throws Exception {
        WeblogBookmarkFolder root = root();
        WeblogBookmarkFolder news = folder(root, "news");
        WeblogBookmarkFolder local = folder(news, "local");
        WeblogBookmarkFolder sport = folder(local, "sport");
        // Storing the weblog and root is enough for the three folders below it, and the finds by
        // id rely on that.
        store(root.getWebsite(), root);
        
        // Called outside any transaction in the test, yet a fresh EntityManager sees the new
        // paths, so the method saves them itself: "/news" becomes "/press", "/news/local" becomes
        // "/press/local" and "/news/local/sport" becomes "/press/local/sport".
        news.updateName("press");
        
        EntityManager em = fresh();
        assertEquals("/press", em.find(WeblogBookmarkFolder.class, news.getId()).getPath());
        assertEquals("press", em.find(WeblogBookmarkFolder.class, news.getId()).getName());
        assertEquals("/press/local", em.find(WeblogBookmarkFolder.class, local.getId()).getPath());
        assertEquals("/press/local/sport", em.find(WeblogBookmarkFolder.class, sport.getId()).getPath());
        em.close();
    }
    
    @Test
    public void retrieveBookmarksWithAndWithoutSubfolders() throws Exception {
        WeblogBookmarkFolder root = root();
        WeblogBookmarkFolder news = folder(root, "news");
        WeblogBookmarkFolder local = folder(news, "local");
        WeblogBookmarkFolder newsletters = folder(root, "newsletters");
        bookmark(root, "top", 1);
        bookmark(news, "paper", 1);
        bookmark(local, "village", 1);
        bookmark(newsletters, "digest", 1);
        // the same path in another weblog
        WeblogBookmarkFolder otherRoot = root();
        bookmark(folder(otherRoot, "news"), "elsewhere", 1);
        store(root.getWebsite(), root, otherRoot.getWebsite(), otherRoot);
        
        // Without subfolders only the folder's own bookmark comes back; with them, bookmarks from
        // every level below come back, but not "elsewhere", which sits under the other weblog's
        // "/news".
        assertEquals(Arrays.asList("paper"), names(news.retrieveBookmarks(false)));
        assertEquals(Arrays.asList("paper", "village"), names(news.retrieveBookmarks(true)));
        assertEquals(Arrays.asList("digest", "paper", "top", "village"),
                names(root.retrieveBookmarks(true)));
    }
    
    @Test
    public void bookmarksSortByPriorityThenNameAndBelongToTheFolderWeblog() throws Exception {
        WeblogBookmarkFolder root = root();
        WeblogBookmark b = bookmark(root, "b", 1);
        WeblogBookmark a = bookmark(root, "a", 1);
        WeblogBookmark z = bookmark(root, "z", 0);
        // z has the lowest priority and comes first; a and b tie on priority and are ordered by
        // name.
        assertEquals(Arrays.asList(z, a, b), new ArrayList(root.getBookmarks()));
        assertSame(root.getWebsite(), a.getWebsite());
        store(root.getWebsite(), root);
        // A reference from a fresh EntityManager, with no field loaded yet, still yields the
        // folder's weblog.
        assertEquals(root.getWebsite(), unloaded(WeblogBookmark.class, a.getId()).getWebsite());
    }
}

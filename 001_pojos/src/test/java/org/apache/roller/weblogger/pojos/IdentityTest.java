/*
 * Pins down, case by case, which fields decide equality for users, roles, attributes, folders,
 * bookmarks, templates and entry tags, and which fields toString shows. Each equal pair must also
 * agree on hashCode.
 */
package org.apache.roller.weblogger.pojos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Which fields make two pojos equal and what toString shows; the order of
 * entry attributes and the names of user attributes.
 */
public class IdentityTest {
    
    /**
     * Equal objects with different hash codes would be lost in hash sets and maps, so both are
     * checked together.
     */
    private static void assertSameIdentity(Object a, Object b) {
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
    }
    
    @Test
    public void usersAndRolesAreKnownByUserName() {
        User a = new User(null, "alice", "pw", "Alice", "a@example", "en", "UTC", new Date(0L), true);
        // b has only a user name, so equality rests on that field alone.
        User b = new User();
        b.setUserName("alice");
        assertSameIdentity(a, b);
        b.setUserName("bob");
        assertNotEquals(a, b);
        // toString leaves out the password, locale and time zone given to the constructor.
        assertEquals("{" + a.getId() + ", alice, Alice, a@example, " + new Date(0L) + ", true}",
                a.toString());
        
        assertSameIdentity(new UserRole("alice", "admin"), new UserRole("alice", "admin"));
        assertNotEquals(new UserRole("alice", "admin"), new UserRole("bob", "admin"));
        assertSameIdentity(new UserAttribute("alice", "k", "v"), new UserAttribute("alice", "k", "v"));
        // For user attributes the value counts too: k=v and k=w differ.
        assertNotEquals(new UserAttribute("alice", "k", "v"), new UserAttribute("alice", "k", "w"));
    }
    
    @Test
    public void foldersBookmarksAndTemplatesAreKnownByPathNameAndOwner() {
        Weblog weblog = new Weblog("blog");
        WeblogBookmarkFolder root = new WeblogBookmarkFolder(null, "root", null, weblog);
        WeblogBookmarkFolder news = new WeblogBookmarkFolder(root, "news", "one", weblog);
        // These are equal despite a different description and a null weblog, because parent and
        // name decide.
        assertSameIdentity(news, new WeblogBookmarkFolder(root, "news", "two", null));
        assertNotEquals(root, news);
        // news under root has the path /news.
        assertEquals("{" + news.getId() + ", /news}", news.toString());
        
        WeblogBookmark paper = new WeblogBookmark(news, "paper", null, "http://a", null, 1, 1, null);
        // The URL and the three numbers differ, yet the bookmarks are equal; moving a bookmark to
        // another folder breaks equality.
        assertSameIdentity(paper, new WeblogBookmark(news, "paper", null, "http://b", null, 2, 2, null));
        assertNotEquals(paper, new WeblogBookmark(root, "paper", null, "http://a", null, 1, 1, null));
        assertEquals("{" + paper.getId() + ", http://a}", paper.toString());
        
        WeblogTemplate page = new WeblogTemplate();
        page.setName("Weblog");
        page.setWebsite(weblog);
        WeblogTemplate copy = new WeblogTemplate();
        copy.setName("Weblog");
        // A distinct Weblog object with the same handle counts as the same owner, since Weblog
        // equality is by handle.
        copy.setWebsite(new Weblog("blog"));
        assertSameIdentity(page, copy);
        copy.setWebsite(new Weblog("other"));
        assertNotEquals(page, copy);
    }
    
    @Test
    public void entryTagsAndAttributesAreKnownByNameAndEntry() {
        WeblogEntry entry = new WeblogEntry();
        User user = new User();
        WeblogEntryTag tag = new WeblogEntryTag(null, null, entry, user, "java", new Timestamp(0L));
        assertSameIdentity(tag, new WeblogEntryTag(null, null, entry, user, "java", null));
        // WeblogEntry defines no equals, so a second new entry is a different one even though tag
        // name and user match; the timestamp is ignored.
        assertNotEquals(tag, new WeblogEntryTag(null, null, new WeblogEntry(), user, "java", null));
        
        WeblogEntryAttribute mood = new WeblogEntryAttribute();
        mood.setEntry(entry);
        mood.setName("mood");
        WeblogEntryAttribute other = new WeblogEntryAttribute();
        other.setEntry(entry);
        other.setName("mood");
        other.setValue("different");
        // The value is not part of an attribute's identity.
        assertSameIdentity(mood, other);
    }
    
    @Test
    public void entryAttributesSortByNameAndUserAttributesHaveFixedNames() {
        // TreeSet orders by compareTo, so the insertion order weather, mood, music comes out
        // sorted by name; names that compared equal would be dropped.
        TreeSet<WeblogEntryAttribute> attributes = new TreeSet<WeblogEntryAttribute>();
        for (String name : new String[] {"weather", "mood", "music"}) {
            WeblogEntryAttribute attr = new WeblogEntryAttribute();
            attr.setName(name);
            attributes.add(attr);
        }
        ArrayList<String> names = new ArrayList<String>();
        for (WeblogEntryAttribute attr : attributes) {
            names.add(attr.getName());
        }
        assertEquals(Arrays.asList("mood", "music", "weather"), names);
        
        // get() and toString() both give the attribute's key.
        assertEquals("openid.url", UserAttribute.Attributes.OPENID_URL.get());
        assertEquals("openid.url", UserAttribute.Attributes.OPENID_URL.toString());
    }
}

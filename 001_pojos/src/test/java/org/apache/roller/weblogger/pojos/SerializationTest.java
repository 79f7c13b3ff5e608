/*
 * Round-trips pojos through Java serialization with the copy helper and checks what survives. A
 * user loaded from the store keeps its id and equality but comes back with no state manager and an
 * unknown detached state. A bookmark folder keeps its path, its weblog and the order of its
 * bookmarks.
 */
package org.apache.roller.weblogger.pojos;

import static org.apache.roller.weblogger.pojos.TestUtils.fresh;
import static org.apache.roller.weblogger.pojos.TestUtils.storedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.persistence.EntityManager;

import org.junit.Test;

/**
 * Java serialization of the Serializable pojos.
 */
public class SerializationTest {
    
    /**
     * Writes the object graph to a byte array and reads it back, giving an independent copy; every
     * object reachable from o must be serializable or writeObject throws.
     */
    private static Object copy(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }
    
    @Test
    public void storedUserReadBackIsUnmanagedWithUnknownDetachedState() throws Exception {
        User stored = storedUser();
        EntityManager em = fresh();
        User loaded = em.find(User.class, stored.getId());
        User read = (User) copy(loaded);
        em.close();
        assertEquals(stored.getId(), read.getId());
        assertEquals(stored, read);
        assertNull(read.pcGetStateManager());
        assertNull(read.pcIsDetached());
    }
    
    @Test
    public void bookmarkTreeReadBackKeepsItsOrder() throws Exception {
        WeblogBookmarkFolder folder = new WeblogBookmarkFolder(null, "root", null, new Weblog("blog"));
        WeblogBookmark b = new WeblogBookmark(folder, "b", null, "http://b", null, 0, 2, null);
        WeblogBookmark a = new WeblogBookmark(folder, "a", null, "http://a", null, 0, 1, null);
        // b, with priority 2, is added before a, with priority 1, so reading a first after the
        // copy shows the order comes from priority, not insertion.
        folder.addBookmark(b);
        folder.addBookmark(a);
        WeblogBookmarkFolder read = (WeblogBookmarkFolder) copy(folder);
        assertEquals("/", read.getPath());
        assertEquals("blog", read.getWebsite().getHandle());
        WeblogBookmark first = (WeblogBookmark) read.getBookmarks().iterator().next();
        assertEquals("http://a", first.getUrl());
        // compareTo also works between the copy and the original b.
        assertTrue(first.compareTo(b) < 0);
        assertNull(first.pcIsDetached());
    }
}

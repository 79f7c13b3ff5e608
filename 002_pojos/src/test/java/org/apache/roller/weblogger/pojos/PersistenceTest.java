/*
 * Uses its own EntityManagerFactory for the weblogger-002 persistence unit, opened once before the
 * class and closed after it. The first test stores a user with two roles, one weblog permission
 * and a tag, reloads them in a new EntityManager, changes them in a transaction and checks the
 * result in a third. Only the weblog, entry, user and tag are persisted, so roles and permissions
 * reach the database through the user. The second test checks that two permissions read as
 * unloaded references stay distinct.
 */
package org.apache.roller.weblogger.pojos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The four pojos of 002 are stored, reloaded by id in a new EntityManager and updated,
 * with the user's roles and permissions.
 */
public class PersistenceTest {
    
    private static EntityManagerFactory emf;
    
    @BeforeClass
    public static void open() {
        emf = Persistence.createEntityManagerFactory("weblogger-002");
    }
    
    @AfterClass
    public static void close() {
        emf.close();
    }
    
    /**
     * Collects the role names and, on the way, asserts that each role points back to this very
     * user instance.
     */
    private static Set<String> roleNames(User user) {
        Set<String> names = new HashSet<String>();
        for (Iterator it = user.getRoles().iterator(); it.hasNext();) {
            UserRole role = (UserRole) it.next();
            assertSame(user, role.getUser());
            names.add(role.getRole());
        }
        return names;
    }
    
    /**
     * Links a new user and a permission both ways, so persisting the user alone, as the second
     * test does, also stores the permission.
     */
    private static WeblogPermission permission(String userName, Weblog weblog) {
        User user = new User();
        user.setUserName(userName);
        WeblogPermission perm = new WeblogPermission();
        perm.setUser(user);
        perm.setWebsite(weblog);
        user.getPermissions().add(perm);
        return perm;
    }
    
    @Test
    public void storesReloadsAndUpdatesUsersWithRolesPermissionsAndTags() throws Exception {
        Weblog weblog = new Weblog("blog");
        WeblogEntry entry = new WeblogEntry();
        WeblogPermission perm = permission("alice", weblog);
        perm.setPermissionMask(WeblogPermission.ADMIN);
        User user = perm.getUser();
        user.grantRole("admin");
        user.grantRole("editor");
        WeblogEntryTag tag = new WeblogEntryTag(null, weblog, entry, user, "java", new Timestamp(0L));
        
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        em.persist(weblog);
        em.persist(entry);
        em.persist(user);
        em.persist(tag);
        em.getTransaction().commit();
        em.close();
        
        em = emf.createEntityManager();
        User u = em.find(User.class, user.getId());
        assertEquals(new HashSet<String>(Arrays.asList("admin", "editor")), roleNames(u));
        assertEquals(1, u.getPermissions().size());
        // Permissions are read back as a list; within one EntityManager the permission's user is
        // the same instance as the one found.
        WeblogPermission p = (WeblogPermission) u.getPermissions().get(0);
        assertSame(u, p.getUser());
        assertTrue(p.has(WeblogPermission.ADMIN));
        assertEquals("blog", p.getWebsite().getHandle());
        WeblogEntryTag t = em.find(WeblogEntryTag.class, tag.getId());
        assertSame(u, t.getUser());
        assertEquals(entry.getId(), t.getWeblogEntry().getId());
        assertEquals("blog", t.getWeblog().getHandle());
        
        em.getTransaction().begin();
        // grantRole on the managed user adds a third role, which the commit writes without a
        // separate persist.
        u.grantRole("author");
        p.setPermissionMask(WeblogPermission.AUTHOR);
        p.setPending(false);
        t.setName("jvm");
        em.getTransaction().commit();
        em.close();
        
        em = emf.createEntityManager();
        u = em.find(User.class, user.getId());
        assertEquals(3, roleNames(u).size());
        p = em.find(WeblogPermission.class, perm.getId());
        assertEquals(WeblogPermission.AUTHOR, p.getPermissionMask());
        assertEquals(false, p.isPending());
        assertEquals("jvm", em.find(WeblogEntryTag.class, tag.getId()).getName());
        // Any one of the user's roles, found by its own id, leads back through its user to the
        // name "alice".
        assertEquals("alice", em.find(UserRole.class, ((UserRole) u.getRoles().iterator().next()).getId())
                .getUser().getUserName());
        em.close();
    }
    
    @Test
    public void unloadedPermissionsAreKnownByTheirStoredUserAndWeblog() {
        Weblog weblog = new Weblog("team");
        WeblogPermission bob = permission("bob", weblog);
        WeblogPermission carol = permission("carol", weblog);
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        em.persist(weblog);
        em.persist(bob.getUser());
        em.persist(carol.getUser());
        em.getTransaction().commit();
        em.close();
        
        em = emf.createEntityManager();
        // getReference may hand out instances whose fields are not loaded yet, and the asserts
        // expect equals and hashCode to tell bob's permission from carol's all the same.
        WeblogPermission b = em.getReference(WeblogPermission.class, bob.getId());
        WeblogPermission c = em.getReference(WeblogPermission.class, carol.getId());
        assertNotEquals(b, c);
        assertNotEquals(b.hashCode(), c.hashCode());
        em.close();
    }
}

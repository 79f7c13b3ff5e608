/*
 * Checks that resetPassword stores either the plain password or its digest, depending on two
 * system properties. An unknown digest algorithm raises WebloggerException without touching the
 * old password. It also checks that global permissions are answered from the UserRole rows stored
 * for the user name.
 */
package org.apache.roller.weblogger.pojos;

import static org.apache.roller.weblogger.pojos.TestUtils.em;
import static org.apache.roller.weblogger.pojos.TestUtils.fresh;
import static org.apache.roller.weblogger.pojos.TestUtils.storedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import javax.persistence.EntityManager;

import org.apache.roller.weblogger.WebloggerException;
import org.junit.After;
import org.junit.Test;

/**
 * Password reset under the encryption settings, and global permissions from the
 * user's stored roles.
 */
public class UserTest {
    
    @After
    public void clearSettings() {
        // Tests set these properties to override the settings file, so clearing them after each
        // test keeps encryption off for the tests that follow.
        System.clearProperty("passwds.encryption.enabled");
        System.clearProperty("passwds.encryption.algorithm");
    }
    
    /**
     * The reset runs inside a transaction of the Weblogger's EntityManager, which still manages
     * the user persisted by storedUser, so the commit writes the new password; a fresh
     * EntityManager then returns what reached the database.
     */
    private static String resetAndReload(User user, String password) throws WebloggerException {
        EntityManager em = em();
        em.getTransaction().begin();
        user.resetPassword(password);
        em.getTransaction().commit();
        EntityManager reader = fresh();
        String stored = reader.find(User.class, user.getId()).getPassword();
        reader.close();
        return stored;
    }
    
    @Test
    public void resetPasswordStoresPlainTextWhileEncryptionIsOff() throws Exception {
        assertEquals("secret", resetAndReload(storedUser(), "secret"));
    }
    
    @Test
    public void resetPasswordStoresDigestWhenEncryptionIsOn() throws Exception {
        // Upper-case TRUE is accepted as well as the "true" used in the next test.
        System.setProperty("passwds.encryption.enabled", "TRUE");
        // SHA-1 of "secret", the algorithm of the settings file
        assertEquals("e5e9fa1ba31ecd1ae84f75caaa474f3a663f05f4",
                resetAndReload(storedUser(), "secret"));
        // Changing the algorithm mid-test takes effect on the next reset, here on a user that was
        // never stored.
        System.setProperty("passwds.encryption.algorithm", "SHA-256");
        User user = new User();
        user.resetPassword("secret");
        assertEquals("2bb80d537b1da3e38bd30361aa855686bde0eacd7162fef6a25fe97bf527a25b",
                user.getPassword());
    }
    
    @Test
    public void resetPasswordWithUnknownAlgorithmFailsAndKeepsPassword() {
        System.setProperty("passwds.encryption.enabled", "true");
        System.setProperty("passwds.encryption.algorithm", "NO-SUCH-DIGEST");
        User user = new User();
        user.setPassword("old");
        try {
            user.resetPassword("secret");
            fail("an unknown algorithm must fail");
        } catch (WebloggerException expected) {
            // The exception leaves "old" in place, so the failed reset does not blank the
            // password.
            assertEquals("old", user.getPassword());
        }
    }
    
    @Test
    public void globalPermissionsComeFromStoredRoles() {
        User user = storedUser("admin", "editor");
        assertTrue(user.hasGlobalPermission("admin"));
        // The plural form needs every listed role, in any order; one missing role, as with "login"
        // below, makes it false.
        assertTrue(user.hasGlobalPermissions(Arrays.asList("editor", "admin")));
        assertFalse(user.hasGlobalPermission("login"));
        assertFalse(user.hasGlobalPermissions(Arrays.asList("admin", "login")));
    }
    
    @Test
    public void userWithoutStoredRolesHasNoPermission() {
        assertFalse(storedUser().hasGlobalPermission("admin"));
        User unknown = new User();
        unknown.setUserName(TestUtils.unique("nobody"));
        // A user that was never stored has no role rows and simply gets false.
        assertFalse(unknown.hasGlobalPermission("admin"));
    }
}

/*
 * Checks that grantRole keeps one UserRole per role name, and that resetPassword switches from
 * plain text to a digest once the encryption property is set. The after-method clears the
 * properties again.
 */
package org.apache.roller.weblogger.pojos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * Granting and testing roles, and password reset under the encryption settings.
 */
public class UserTest {
    
    @After
    public void clearSettings() {
        System.clearProperty("passwds.encryption.enabled");
        System.clearProperty("passwds.encryption.algorithm");
    }
    
    @Test
    public void grantRoleAddsEachRoleOnce() throws Exception {
        User user = new User();
        user.setUserName("alice");
        user.grantRole("admin");
        user.grantRole("admin");
        // The second grant of "admin" adds nothing.
        assertEquals(1, user.getRoles().size());
        UserRole role = (UserRole) user.getRoles().iterator().next();
        // The role takes its user name from the user it was granted to.
        assertEquals("alice", role.getUserName());
        assertTrue(user.hasRole("admin"));
        // Role names are compared case-sensitively.
        assertFalse(user.hasRole("Admin"));
        assertFalse(user.hasRole("editor"));
    }
    
    @Test
    public void resetPasswordFollowsTheEncryptionSetting() throws Exception {
        User user = new User();
        user.resetPassword("secret");
        // With the property unset, the password is stored as given.
        assertEquals("secret", user.getPassword());
        System.setProperty("passwds.encryption.enabled", "true");
        user.resetPassword("secret");
        // SHA-1 of "secret", the algorithm of the settings file
        assertEquals("e53e230f35ee1f058832fec639bce320e95a6ebf", user.getPassword());
    }
}

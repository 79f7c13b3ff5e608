/*
 * Checks permission masks through has, where ADMIN includes AUTHOR and LIMITED but lower masks do
 * not reach higher ones, and checks how the id setter handles blank and null values.
 */
package org.apache.roller.weblogger.pojos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The permission mask and the rule that a blank id is ignored.
 */
public class WeblogPermissionTest {
    
    /**
     * Builds a permission that carries only the given mask, with no user or weblog.
     */
    private static WeblogPermission withMask(short mask) {
        WeblogPermission perm = new WeblogPermission();
        perm.setPermissionMask(mask);
        return perm;
    }
    
    @Test
    public void maskHoldsEveryLowerPermission() {
        WeblogPermission limited = withMask(WeblogPermission.LIMITED);
        assertTrue(limited.has(WeblogPermission.LIMITED));
        // A lower mask does not grant a higher permission.
        assertFalse(limited.has(WeblogPermission.AUTHOR));
        
        WeblogPermission author = withMask(WeblogPermission.AUTHOR);
        assertTrue(author.has(WeblogPermission.AUTHOR));
        assertFalse(author.has(WeblogPermission.ADMIN));
        
        WeblogPermission admin = withMask(WeblogPermission.ADMIN);
        assertTrue(admin.has(WeblogPermission.ADMIN));
        assertTrue(admin.has(WeblogPermission.AUTHOR));
        assertTrue(admin.has(WeblogPermission.LIMITED));
    }
    
    @Test
    public void blankIdIsIgnoredButNullIsStored() {
        WeblogPermission perm = new WeblogPermission();
        String id = perm.getId();
        perm.setId("   ");
        // An all-blank id leaves whatever id the new permission started with.
        assertEquals(id, perm.getId());
        perm.setId("given");
        assertEquals("given", perm.getId());
        perm.setId(null);
        // null, unlike blank, does replace the id.
        assertNull(perm.getId());
    }
}

package org.apache.roller.weblogger.pojos;

import java.security.Permission;

/**
 * Base of the weblogger's permissions: a named permission whose actions can be set.
 */
public abstract class RollerPermission extends Permission {
    
    public RollerPermission(String name) {
        super(name);
    }
    
    public abstract void setActions(String actions);
}

/*
 * A site-wide permission that keeps its actions as one comma-joined string. implies splits both
 * sides back into lists and checks containment, while equals and hashCode compare the joined
 * string as it stands.
 */
package org.apache.roller.weblogger.pojos;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A permission over the whole site, holding its actions as a comma-separated list.
 */
public class GlobalPermission extends RollerPermission {
    
    private String actions;
    
    public GlobalPermission(List<String> actions) {
        super("GlobalPermission");
        // For roles admin and login this stores "admin,login".
        this.actions = StringUtils.join(actions, ",");
    }
    
    public String getActions() {
        return actions;
    }
    
    public void setActions(String actions) {
        this.actions = actions;
    }
    
    private List<String> getActionsAsList() {
        // split drops empty tokens, so "a,,b" yields a and b, and an empty string yields an empty
        // list.
        return Arrays.asList(StringUtils.split(actions, ","));
    }
    
    /**
     * True for a global permission whose actions are all among this one's.
     */
    public boolean implies(Permission perm) {
        if (!(perm instanceof GlobalPermission)) {
            return false;
        }
        // For example, "admin,login" implies a permission of "login" but not one of "post"; a
        // permission whose actions string is empty is implied by any global one.
        return getActionsAsList().containsAll(((GlobalPermission) perm).getActionsAsList());
    }
    
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GlobalPermission)) {
            return false;
        }
        return new EqualsBuilder()
            .append(getActions(), ((GlobalPermission) other).getActions())
            .isEquals();
    }
    
    public int hashCode() {
        return new HashCodeBuilder().append(getActions()).toHashCode();
    }
}

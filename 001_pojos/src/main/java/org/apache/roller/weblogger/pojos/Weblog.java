package org.apache.roller.weblogger.pojos;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.roller.util.UUIDGenerator;

/**
 * A weblog, known to its readers by its handle.
 */
public class Weblog implements Serializable {
    
    public static final long serialVersionUID = 206437645033737127L;
    
    private String id = UUIDGenerator.generateUUID();
    private String handle = null;
    
    public Weblog() {}
    
    public Weblog(String handle) {
        this.handle = handle;
    }
    
    public String getId() {
        return id;
    }
    
    public String getHandle() {
        return handle;
    }
    
    public void setHandle(String handle) {
        this.handle = handle;
    }
    
    /**
     * The theme of this weblog, which finds its stored templates.
     */
    public WeblogTheme getTheme() {
        return new WeblogTheme(this);
    }
    
    /**
     * Two weblogs are equal when they have the same handle.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Weblog)) {
            return false;
        }
        return new EqualsBuilder().append(getHandle(), ((Weblog) other).getHandle()).isEquals();
    }
    
    public int hashCode() {
        return new HashCodeBuilder().append(getHandle()).toHashCode();
    }
}

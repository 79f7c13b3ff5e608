package org.apache.roller.weblogger.pojos;

import java.io.Serializable;

import org.apache.roller.util.UUIDGenerator;

/**
 * A weblog entry, which tags and attributes belong to.
 */
public class WeblogEntry implements Serializable {
    
    public static final long serialVersionUID = 2341505386843044125L;
    
    private String id = UUIDGenerator.generateUUID();
    
    public WeblogEntry() {}
    
    public String getId() {
        return id;
    }
}

/*
 * A named tag that receives a fresh random UUID id when constructed; the no-argument constructor
 * leaves the name null.
 */
package org.apache.roller.weblogger.pojos;

import org.apache.roller.util.UUIDGenerator;

/**
 * A tag applied to a media file.
 */
public class MediaFileTag {
    
    private String id = UUIDGenerator.generateUUID();
    
    private String name = null;
    
    public MediaFileTag() {}
    
    public MediaFileTag(String name) {
        this.name = name;
    }
    
    public String getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
}

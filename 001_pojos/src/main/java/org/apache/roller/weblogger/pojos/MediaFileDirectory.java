package org.apache.roller.weblogger.pojos;

import org.apache.roller.util.UUIDGenerator;

/**
 * A directory that media files are uploaded into.
 */
public class MediaFileDirectory {
    
    private String id = UUIDGenerator.generateUUID();
    
    // path of the directory, for example "/images"
    private String path = null;
    
    public MediaFileDirectory() {}
    
    public MediaFileDirectory(String path) {
        this.path = path;
    }
    
    public String getId() {
        return id;
    }
    
    public String getPath() {
        return path;
    }
}

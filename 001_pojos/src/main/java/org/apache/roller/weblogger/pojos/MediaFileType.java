package org.apache.roller.weblogger.pojos;

/**
 * Kinds of media file, each known by the prefix of its content type.
 */
public enum MediaFileType {
    
    IMAGE("image");
    
    private final String contentTypePrefix;
    
    private MediaFileType(String contentTypePrefix) {
        this.contentTypePrefix = contentTypePrefix;
    }
    
    public String getContentTypePrefix() {
        return contentTypePrefix;
    }
}

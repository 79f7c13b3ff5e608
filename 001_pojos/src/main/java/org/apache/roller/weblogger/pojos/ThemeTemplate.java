package org.apache.roller.weblogger.pojos;

/**
 * A template as the renderer reads it, for example the decorator of a page.
 */
public interface ThemeTemplate {
    
    public String getId();
    
    public String getName();
    
    public String getContents();
    
    public ThemeTemplate getDecorator();
}

package org.apache.roller.weblogger.pojos;

import java.util.Date;

/**
 * A template as the renderer reads it, for example the decorator of a page.
 */
public interface ThemeTemplate {
    
    public String getId();
    
    public String getName();
    
    public String getDescription();
    
    public String getLink();
    
    public String getContents();
    
    public Date getLastModified();
    
    public String getTemplateLanguage();
    
    public String getOutputContentType();
    
    public String getDecoratorName();
    
    public ThemeTemplate getDecorator();
}

package org.apache.roller.weblogger.business;

import org.apache.roller.weblogger.config.WebloggerConfig;
import org.apache.roller.weblogger.pojos.Weblog;

/**
 * Builds the URLs of weblog resources.
 */
public class URLStrategy {
    
    /**
     * URL of a media file: [site.absoluteurl]/handle/mediaresource/fileId, the prefix only when
     * absolute.
     */
    public String getMediaFileURL(Weblog weblog, String fileId, boolean absolute) {
        StringBuffer url = new StringBuffer();
        if (absolute) {
            url.append(WebloggerConfig.getProperty("site.absoluteurl"));
        }
        url.append("/").append(weblog.getHandle());
        url.append("/mediaresource/").append(fileId);
        return url.toString();
    }
    
    /**
     * URL of a media file's thumbnail.
     */
    public String getMediaFileThumbnailURL(Weblog weblog, String fileId, boolean absolute) {
        return getMediaFileURL(weblog, fileId, absolute) + "?t=true";
    }
}

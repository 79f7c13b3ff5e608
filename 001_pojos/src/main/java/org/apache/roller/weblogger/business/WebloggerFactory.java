package org.apache.roller.weblogger.business;

/**
 * Gives access to the one Weblogger of this JVM.
 */
public class WebloggerFactory {
    
    private static Weblogger weblogger = null;
    
    private WebloggerFactory() {}
    
    /**
     * The Weblogger; the first call creates it on the "weblogger" persistence unit.
     */
    public static synchronized Weblogger getWeblogger() {
        if (weblogger == null) {
            weblogger = new Weblogger();
        }
        return weblogger;
    }
}

package org.apache.roller.weblogger;

/**
 * Checked exception thrown by the business layer and the pojos that call it.
 */
public class WebloggerException extends Exception {
    
    public WebloggerException(String msg, Throwable cause) {
        super(msg, cause);
    }
}

package org.apache.roller.weblogger.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Settings of the weblogger, read once from weblogger.properties on the classpath. A JVM system
 * property of the same key wins over the file, so a run can change a setting with -Dkey=value.
 */
public class WebloggerConfig {
    
    private static Log log = LogFactory.getLog(WebloggerConfig.class);
    
    private static final String CONFIG_FILE = "/weblogger.properties";
    
    private static Properties config = new Properties();
    
    static {
        InputStream is = WebloggerConfig.class.getResourceAsStream(CONFIG_FILE);
        if (is == null) {
            log.error("Settings file " + CONFIG_FILE + " not found on the classpath");
        } else {
            try {
                config.load(is);
                is.close();
            } catch (IOException e) {
                log.error("Error reading settings file " + CONFIG_FILE, e);
            }
        }
    }
    
    private WebloggerConfig() {}
    
    /**
     * The value of a setting, or null when neither the JVM nor the settings file has it.
     */
    public static String getProperty(String key) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        return config.getProperty(key);
    }
}

package org.apache.roller.util;

import java.util.UUID;

/**
 * Generates the unique ids that every persistent object receives when it is built.
 */
public class UUIDGenerator {
    
    /**
     * A new random (type 4) UUID in its 36 character text form.
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}

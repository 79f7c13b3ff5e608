package org.apache.roller.weblogger.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import org.apache.roller.weblogger.WebloggerException;

/**
 * General purpose helpers.
 */
public class Utilities {
    
    /**
     * Digest of a password's UTF-8 bytes under the given algorithm (for example "SHA" or
     * "SHA-256"), as lower case hex text.
     *
     * @throws WebloggerException when the JVM knows no such algorithm
     */
    public static String encodePassword(String password, String algorithm)
            throws WebloggerException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new WebloggerException("Unknown password digest algorithm: " + algorithm, e);
        }
        return HexFormat.of().formatHex(md.digest(password.getBytes(StandardCharsets.UTF_8)));
    }
}

package org.apache.roller.weblogger.pojos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * The content of a media file or of its thumbnail, kept in a file.
 */
public class FileContent {
    
    private final File file;
    
    public FileContent(File file) {
        this.file = file;
    }
    
    /**
     * Opens a new stream on the file; the caller closes it. A missing file gives an
     * UncheckedIOException.
     */
    public InputStream getInputStream() {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }
}

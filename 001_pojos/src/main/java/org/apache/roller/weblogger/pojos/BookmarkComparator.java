/*
 * Sorts bookmarks by ascending priority, breaking ties by name, through one CompareToBuilder
 * chain.
 */
package org.apache.roller.weblogger.pojos;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * Orders bookmarks by priority, then by name. Serializable because every bookmark holds one.
 */
public class BookmarkComparator implements Comparator, Serializable {
    
    public static final long serialVersionUID = 4009699640952161148L;
    
    public int compare(Object val1, Object val2) {
        // Any argument that is not a WeblogBookmark fails here with a ClassCastException.
        WeblogBookmark b1 = (WeblogBookmark) val1;
        WeblogBookmark b2 = (WeblogBookmark) val2;
        // Name decides only when priorities are equal, so priorities 1 and 2 keep that order
        // whatever the names are.
        return new CompareToBuilder()
            .append(b1.getPriority(), b2.getPriority())
            .append(b1.getName(), b2.getName())
            .toComparison();
    }
}

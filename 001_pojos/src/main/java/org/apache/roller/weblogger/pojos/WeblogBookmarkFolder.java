/*
 * Represents a named bookmark folder in a weblog's folder tree, and makes it persistable by
 * implementing OpenJPA's PersistenceCapable contract. Each folder holds its parent, a
 * slash-separated path built from its ancestors' names, a sorted set of child folders and a set of
 * bookmarks. Equality and hashing use the path, while sorting uses the name. Each public getter
 * and setter checks pcStateManager: with none attached it reads or writes the field directly,
 * otherwise it reports the access or change to the state manager by a fixed field index. Renaming
 * goes through updateName, which recomputes this path and then walks every descendant through
 * updatePathTree, saving each one through the BookmarkManager.
 */
package org.apache.roller.weblogger.pojos;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;
import org.apache.roller.util.UUIDGenerator;
import org.apache.roller.weblogger.WebloggerException;
import org.apache.roller.weblogger.business.BookmarkManager;
import org.apache.roller.weblogger.business.WebloggerFactory;

/**
 * A weblog bookmark folder.
 */
public class WeblogBookmarkFolder implements Serializable, Comparable, PersistenceCapable {

    public static final long serialVersionUID = -6272468884763861944L;
    
    /**
     * Shared by all instances; the shown code uses it only for the debug messages in
     * updatePathTree.
     */
    private static Log log = LogFactory.getLog(WeblogBookmarkFolder.class);
    
    /**
     * A fresh UUID is assigned on every construction, including instances made by pcNewInstance
     * and the registry template, so a managed instance keeps it only until
     * pcCopyKeyFieldsFromObjectId or the state manager replaces it.
     */
    private String id = UUIDGenerator.generateUUID();
    private String name = null;
    private String description = null;
    
    /* value may be "/" or in the form of "/fld1/fld2" */
    private String path = null;
    
    /**
     * The weblog this folder belongs to; it takes no part in equals or hashCode, so same-path
     * folders of different weblogs compare equal.
     */
    private Weblog website = null;
    
    private WeblogBookmarkFolder parentFolder = null;
    
    /**
     * Child folders are kept in a TreeSet ordered by compareTo, which compares names, so two
     * children with the same name count as one element and a second add of that name leaves the
     * set unchanged.
     */
    private Set childFolders = new TreeSet();
    
    private Set bookmarks = new TreeSet();
    
    /** Default constructor */
    public WeblogBookmarkFolder() {}
    
    /** Constructor */
    public WeblogBookmarkFolder(WeblogBookmarkFolder parent, String name,
                                   String desc, Weblog website) {
        this.name = name;
        this.description = desc;
        this.website = website;
        this.parentFolder = parent;
        
        // Path is built from the parent's path: no parent gives "/" whatever the name; parent "/"
        // with name "x" gives "/x"; parent "/x" with name "y" gives "/x/y". The parent's child set
        // is not updated here, so callers add the folder through addFolder.
        if(parent == null) {
            this.path = "/";
        } else if("/".equals(parent.getPath())) {
            this.path = "/" + name;
        } else {
            this.path = parent.getPath() + "/" + name;
        }
    }
    
    
    public String toString() {
        // Renders as "{id, path}", for example "{abc, /x/y}".
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(this.id);
        buf.append(", ").append(this.path);
        buf.append("}");
        return buf.toString();
    }
    
    
    public boolean equals(Object other) {
        if (other == null) return false;
        if (other instanceof WeblogBookmarkFolder) {
            WeblogBookmarkFolder o = (WeblogBookmarkFolder)other;
            // Only the path is compared, so two folders with different ids but the same path are
            // equal; hashCode uses the same single value to stay consistent with this.
            return new EqualsBuilder()
                .append(this.getPath(), o.getPath())
                .isEquals();
        }
        return false;
    }
    
    
    public int hashCode() {
        return new HashCodeBuilder()
            .append(this.getPath())
            .toHashCode();
    }
    
    
    public int compareTo(Object o) {
        final WeblogBookmarkFolder other = (WeblogBookmarkFolder) o;
        // Orders by name alone, which drives the TreeSet of child folders; a null name on either
        // side throws NullPointerException.
        return (this.getName().compareTo(other.getName()));
    }
    
    
    /**
     * Get Bookmark Folder Id.
     * Managed instances report field access to the state manager.
     * @return id
     */
    public String getId() {
        // With no state manager the instance is unmanaged and the field is read directly;
        // otherwise accessingField with index 3 (id's slot in pcFieldNames) lets the manager load
        // the value before it is read.
        if (pcStateManager == null) {
            return pcgetId();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return pcgetId();
    }
    
    
    /**
     * Set Bookmark Folder Id.
     */
    public void setId( String id ) {
        if (pcStateManager == null) {
            pcsetId(id);
            return;
        }
        // A managed setter does not write the field itself; it hands the old and new value to the
        // state manager under the field's index so the change is tracked.
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 3, pcgetId(), id, 0);
    }
    
    
    /**
     * Get Bookmark Folder Name.
     * @return name
     */
    public String getName() {
        if (pcStateManager == null) {
            return pcgetName();
        }
        // Index 4 is "name" in pcFieldNames; the other getters and setters follow the same pattern
        // with their own slot.
        pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return pcgetName();
    }
    
    
    /**
     * Set Bookmark Folder Name.
     */
    public void setName( String folderName ) {
        if (pcStateManager == null) {
            pcsetName(folderName);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 4, pcgetName(), folderName, 0);
    }
    
    
    /**
     * Get Bookmark Folder Description.
     * @return description
     */
    public String getDescription() {
        if (pcStateManager == null) {
            return pcgetDescription();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return pcgetDescription();
    }
    
    
    /**
     * Set Bookmark Folder Description.
     */
    public void setDescription( String folderDesc ) {
        if (pcStateManager == null) {
            pcsetDescription(folderDesc);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 1, pcgetDescription(), folderDesc, 0);
    }
    
    
    /**
     * Returns the fully qualified name of this folder, for example "/foo/bar",
     * or "/" for the root folder.
     * @return path
     */
    public String getPath() {
        if (pcStateManager == null) {
            return pcgetPath();
        }
        // Index 6 is "path"; equals, hashCode, descendentOf and the path-building code all read
        // the path through this method, so a managed instance loads it first.
        pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return pcgetPath();
    }
    
    
    /**
     * Set Bookmark Folder Path (place in hierarchy)..
     */
    public void setPath( String path ) {
        if (pcStateManager == null) {
            pcsetPath(path);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 6, pcgetPath(), path, 0);
    }
    
    
    /**
     * Website that folder is part of.
     */
    public Weblog getWebsite() {
        if (pcStateManager == null) {
            return pcgetWebsite();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 7);
        return pcgetWebsite();
    }
    
    
    public void setWebsite(Weblog site) {
        if (pcStateManager == null) {
            pcsetWebsite(site);
            return;
        }
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 7, pcgetWebsite(), site, 0);
    }
    
    
    /**
     * Get the parent folder we are contained by, this could be null.
     */
    public WeblogBookmarkFolder getParent() {
        if (pcStateManager == null) {
            return pcgetParent();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return pcgetParent();
    }
    
    
    /**
     * Set the parent folder.
     */
    public void setParent(WeblogBookmarkFolder parent) {
        if (pcStateManager == null) {
            pcsetParent(parent);
            return;
        }
        // The parent reference alone changes; this folder's path and the old and new parents'
        // child sets are left as they are.
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 5, pcgetParent(), parent, 0);
    }
    

    /**
     * Returns child folders.
     */
    public Set getFolders() {
        if (pcStateManager == null) {
            return pcgetFolders();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return pcgetFolders();
    }
    
    
    /**
     * Set folders.
     */
    private void setFolders(Set folders) {
        if (pcStateManager == null) {
            pcsetFolders(folders);
            return;
        }
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 2, pcgetFolders(), folders, 0);
    }
    
    
    /**
     * Bookmarks in this folder.
     * @return Bookmarks
     */
    public Set getBookmarks() {
        if (pcStateManager == null) {
            return pcgetBookmarks();
        }
        // Bookmarks occupy index 0 because pcFieldNames is in alphabetical order.
        pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return pcgetBookmarks();
    }
    
    
    /**
     * Set bookmarks.
     */
    private void setBookmarks(Set weblogBookmarks) {
        if (pcStateManager == null) {
            pcsetBookmarks(weblogBookmarks);
            return;
        }
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 0, pcgetBookmarks(), weblogBookmarks, 0);
    }
    
    
    /**
     * Add a folder to this folder.
     * @param folder folder
     */
    public void addFolder(WeblogBookmarkFolder folder)
    {
        // The name is checked before hasFolder because hasFolder calls equals on the name and
        // would throw on null.
        if(folder == null || folder.getName() == null) {
            throw new IllegalArgumentException(
                "Folder cannot be null and must have a valid name");
        }
        
        if (hasFolder(folder.getName())) {
            throw new IllegalArgumentException(
                    "Duplicate folder name '" + folder.getName() + "'");
        }
        
        // The parent link is set before the folder enters the set; the child's stored path is not
        // recomputed here.
        folder.setParent(this);
        this.getFolders().add(folder);
    }
    
    
    /**
     * Add a bookmark to this folder.
     * @param bookmark bookmark
     */
    public void addBookmark(WeblogBookmark bookmark)
        throws WebloggerException {
        
        // No null check is made, so a null bookmark throws NullPointerException at this call.
        bookmark.setFolder(this);
        this.getBookmarks().add(bookmark);
    }
    
    
    /**
     * Re-retrieves bookmarks in this folder and optionally in all subfolders.
     * @param subfolders If true, include bookmarks in all subfolders too.
     * @return List of weblog bookmarks.
     * @throws org.apache.roller.weblogger.WebloggerException on any error occur on persistence layer
     */
    public List retrieveBookmarks(boolean subfolders) throws WebloggerException {
        
        // Queries through the BookmarkManager instead of returning the in-memory bookmarks set, so
        // the result reflects the persistence layer.
        BookmarkManager bmgr = WebloggerFactory.getWeblogger().getBookmarkManager();
        return bmgr.getBookmarks(this, subfolders);
    }
    
    
    /**
     * Does this folder have a subfolder of given name?
     * @param folderName Name of subfolder
     * @return true if there is already a subfolder of this name
     */
    public boolean hasFolder(String folderName) {
        // Linear scan comparing names exactly, case-sensitive; a null folderName throws
        // NullPointerException on the first child, while an empty child set returns false.
        Iterator folders = this.getFolders().iterator();
        WeblogBookmarkFolder folder = null;
        while (folders.hasNext()) {
            folder = (WeblogBookmarkFolder)folders.next();
            if (folderName.equals(folder.getName())) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Is this folder a descendent of a given folder?
     */
    public boolean descendentOf(WeblogBookmarkFolder ancestor) {
        // A folder without a parent is never a descendant. Otherwise its path must be the
        // ancestor's path or lie below it, so "/a/b" counts as under "/a" and "/ab" does not.
        if (this.getParent() == null) return false;
        // An ancestor of "/" matches every folder that has a parent, since the appended slash
        // would otherwise give "//" and match nothing.
        return "/".equals(ancestor.getPath()) || (getPath() + "/").startsWith(ancestor.getPath() + "/");
    }
    
    
    /**
     * Update the name of this folder and set a new path for the folder and
     * all its subfolders.
     * This method is provided because managing the folder path is tricky.
     * Use it instead of setName() to ensure paths stay correct.
     */
    public void updateName(String name) throws WebloggerException {
        
        // The new name is set first because the path below is built from getName().
        setName(name);
        
        // Same three cases as the constructor: no parent gives "/", a root parent gives "/name",
        // otherwise "parentPath/name".
        if(getParent() == null) {
            setPath("/");
        } else if("/".equals(getParent().getPath())) {
            setPath("/" + getName());
        } else {
            setPath(getParent().getPath() + "/" + getName());
        }
        
        // This folder's own path is set but not saved here; only descendants are saved, by
        // updatePathTree.
        WeblogBookmarkFolder.updatePathTree(this);
    }
    
    
    /**
     * Recalculate path field for folder and all its child folders (recursive).
     */
    public static void updatePathTree(WeblogBookmarkFolder folder)
        throws WebloggerException {
        
        log.debug("Updating path tree for folder "+folder.getPath());
        
        WeblogBookmarkFolder childFolder = null;
        Iterator childFolders = folder.getFolders().iterator();
        while(childFolders.hasNext()) {
            childFolder = (WeblogBookmarkFolder)childFolders.next();
            
            log.debug("OLD child folder path was "+childFolder.getPath());
            
            // Each child's path is built from this folder's already-updated path, so the recursion
            // must run parent-first: renaming "/a" to "/b" turns child "c" into "/b/c" and then
            // grandchild "d" into "/b/c/d".
            if("/".equals(folder.getPath())) {
                childFolder.setPath("/" + childFolder.getName());
            } else {
                childFolder.setPath(folder.getPath() + "/" + childFolder.getName());
            }
            
            // Each child is saved before descending, so every level of the subtree reaches the
            // BookmarkManager in top-down order.
            WebloggerFactory.getWeblogger().getBookmarkManager().saveFolder(childFolder);
            
            log.debug("NEW child folder path is "+childFolder.getPath());
            
            WeblogBookmarkFolder.updatePathTree(childFolder);
        }
    }
    /**
     * Class references filled lazily by classForName on first use and reused by pcFieldTypes,
     * pcNewObjectIdInstance and the registry call.
     */
    static Class setClass;
    static Class stringClass;
    static Class weblogBookmarkFolderClass;
    static Class weblogClass;
    /**
     * Zero because pcPCSuperclass is null, so absolute field indices equal the local 0 to 7 slots
     * used in every switch below.
     */
    private static int pcInheritedFieldCount = 0;
    /**
     * The position of each name is its field index: bookmarks 0, description 1, folders 2, id 3,
     * name 4, parent 5, path 6, website 7; pcFieldTypes and the switches rely on this order.
     */
    private static String[] pcFieldNames = { "bookmarks", "description",
            "folders", "id", "name", "parent", "path", "website" };
    /**
     * Class references are resolved once and cached in the static fields above.
     */
    private static Class[] pcFieldTypes = { setClass == null ? (setClass = classForName("java.util.Set")) : setClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, setClass == null ? (setClass = classForName("java.util.Set")) : setClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, weblogBookmarkFolderClass == null ? (weblogBookmarkFolderClass = classForName("org.apache.roller.weblogger.pojos.WeblogBookmarkFolder")) : weblogBookmarkFolderClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, weblogClass == null ? (weblogClass = classForName("org.apache.roller.weblogger.pojos.Weblog")) : weblogClass };
    private static byte[] pcFieldFlags = { 5, 26, 5, 26, 26, 26, 26, 26 };
    private static Class pcPCSuperclass = null;
    /**
     * Null means the instance is unmanaged, and every accessor branches on that; transient, so it
     * is never written by Java serialization.
     */
    protected transient StateManager pcStateManager;
    
    public int pcGetEnhancementContractVersion() {
        return 2;
    }
    
    /**
     * Loads a class by name for the cached class references above.
     */
    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
        // call can sit inside static field initializers.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException
                    .getMessage());
        }
    }
    
    /**
     * Nulls every field, including the two sets that the initializers made empty TreeSets; id also
     * becomes null because pcsetId skips only blank strings, not null.
     */
    protected void pcClearFields() {
        pcsetBookmarks(null);
        pcsetDescription(null);
        pcsetFolders(null);
        pcsetId(null);
        pcsetName(null);
        pcsetParent(null);
        pcsetPath(null);
        pcsetWebsite(null);
    }
    
    public PersistenceCapable pcNewInstance(StateManager stateManager,
            Object oid, boolean clear) {
        // The default constructor runs first, so a fresh UUID and empty sets exist until clear or
        // the object id overwrites them.
        WeblogBookmarkFolder result = new WeblogBookmarkFolder();
        if (clear) {
            result.pcClearFields();
        }
        result.pcStateManager = stateManager;
        // The id is copied from oid after the manager is attached; oid must be a StringId or the
        // cast fails.
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }
    
    public PersistenceCapable pcNewInstance(StateManager stateManager,
            boolean clear) {
        WeblogBookmarkFolder result = new WeblogBookmarkFolder();
        if (clear) {
            result.pcClearFields();
        }
        result.pcStateManager = stateManager;
        return result;
    }
    
    protected static int pcGetManagedFieldCount() {
        // Must match the eight entries of pcFieldNames, pcFieldTypes and pcFieldFlags.
        return 8;
    }
    
    public void pcReplaceField(int index) {
        // Converts the absolute index to a local slot; negative results and slots past 7 throw
        // IllegalArgumentException.
        int i = index - pcInheritedFieldCount;
        if (i < 0)
            throw new IllegalArgumentException();
        switch (i) {
        case 0:
            // Pulls the new value from the state manager and stores it raw through the pc-prefixed
            // setter, bypassing the tracking done by the public setters.
            pcsetBookmarks((Set) pcStateManager.replaceObjectField(
                    this, index));
            break;
        case 1:
            pcsetDescription(pcStateManager.replaceStringField(
                    this, index));
            break;
        case 2:
            pcsetFolders((Set) pcStateManager.replaceObjectField(
                    this, index));
            break;
        case 3:
            pcsetId(pcStateManager.replaceStringField(this, index));
            break;
        case 4:
            pcsetName(pcStateManager.replaceStringField(this, index));
            break;
        case 5:
            pcsetParent((WeblogBookmarkFolder) pcStateManager
                    .replaceObjectField(this, index));
            break;
        case 6:
            pcsetPath(pcStateManager.replaceStringField(this, index));
            break;
        case 7:
            pcsetWebsite((Weblog) pcStateManager.replaceObjectField(
                    this, index));
            break;
        default:
            throw new IllegalArgumentException();
        }
    }
    
    public void pcReplaceFields(int[] indices) {
        // Replaces the fields one by one in array order; an invalid index stops the loop with the
        // earlier fields already replaced.
        for (int i = 0; i < indices.length; ++i)
            pcReplaceField(indices[i]);
        
    }
    
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0)
            throw new IllegalArgumentException();
        switch (i) {
        case 0:
            // Reverse direction of pcReplaceField: pushes this instance's current raw value to the
            // state manager.
            pcStateManager.providedObjectField(this, index,
                    pcgetBookmarks());
            break;
        case 1:
            pcStateManager.providedStringField(this, index,
                    pcgetDescription());
            break;
        case 2:
            pcStateManager.providedObjectField(this, index,
                    pcgetFolders());
            break;
        case 3:
            pcStateManager.providedStringField(this, index,
                    pcgetId());
            break;
        case 4:
            pcStateManager.providedStringField(this, index,
                    pcgetName());
            break;
        case 5:
            pcStateManager.providedObjectField(this, index,
                    pcgetParent());
            break;
        case 6:
            pcStateManager.providedStringField(this, index,
                    pcgetPath());
            break;
        case 7:
            pcStateManager.providedObjectField(this, index,
                    pcgetWebsite());
            break;
        default:
            throw new IllegalArgumentException();
        }
    }
    
    public void pcProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; ++i)
            pcProvideField(indices[i]);
        
    }
    
    protected void pcCopyField(WeblogBookmarkFolder fromObject, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0)
            throw new IllegalArgumentException();
        switch (i) {
        case 0:
            // Copies the raw field from another instance without notifying any state manager.
            pcsetBookmarks(fromObject.pcgetBookmarks());
            break;
        case 1:
            pcsetDescription(fromObject.pcgetDescription());
            break;
        case 2:
            pcsetFolders(fromObject.pcgetFolders());
            break;
        case 3:
            pcsetId(fromObject.pcgetId());
            break;
        case 4:
            pcsetName(fromObject.pcgetName());
            break;
        case 5:
            pcsetParent(fromObject.pcgetParent());
            break;
        case 6:
            pcsetPath(fromObject.pcgetPath());
            break;
        case 7:
            pcsetWebsite(fromObject.pcgetWebsite());
            break;
        default:
            throw new IllegalArgumentException();
        }
    }
    
    public void pcCopyFields(Object fromObject, int[] indices) {
        WeblogBookmarkFolder f = (WeblogBookmarkFolder) fromObject;
        // Both instances must share the same, non-null state manager; a mismatch throws
        // IllegalArgumentException, and a shared null throws IllegalStateException.
        if (f.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; ++i)
            pcCopyField(f, indices[i]);
    }
    
    public Object pcGetGenericContext() {
        return pcStateManager == null ? null : pcStateManager
                .getGenericContext();
    }
    
    public Object pcFetchObjectId() {
        return pcStateManager == null ? null : pcStateManager
                .fetchObjectId();
    }
    
    public boolean pcIsDeleted() {
        return pcStateManager == null ? false : pcStateManager
                .isDeleted();
    }
    
    public boolean pcIsDirty() {
        if (pcStateManager == null)
            return false;
        StateManager sm = pcStateManager;
        // Lets the state manager detect changes made to fields without going through the setters
        // before it answers isDirty.
        RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }
    
    public boolean pcIsNew() {
        return pcStateManager == null ? false : pcStateManager.isNew();
    }
    
    public boolean pcIsPersistent() {
        return pcStateManager == null ? false : pcStateManager
                .isPersistent();
    }
    
    public boolean pcIsTransactional() {
        return pcStateManager == null ? false : pcStateManager
                .isTransactional();
    }
    
    public boolean pcSerializing() {
        return pcStateManager == null ? false : pcStateManager
                .serializing();
    }
    
    public void pcDirty(String fieldName) {
        if (pcStateManager == null)
            return;
        pcStateManager.dirty(fieldName);
    }
    
    public StateManager pcGetStateManager() {
        return pcStateManager;
    }
    
    public Object pcGetVersion() {
        return pcStateManager == null ? null : pcStateManager
                .getVersion();
    }
    
    public synchronized void pcReplaceStateManager(StateManager sm)
    throws SecurityException {
        // An attached manager decides what replaces it, and its result is stored; otherwise the
        // new manager is attached directly. Synchronized so concurrent replacements do not
        // interleave.
        if (pcStateManager != null)
            pcStateManager = pcStateManager.replaceStateManager(sm);
        else
            pcStateManager = sm;
    }
    
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        throw new InternalException();
    }
    
    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }
    
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        StringId o = (StringId) oid;
        // Pushes the id from the StringId into the consumer under id's absolute index, 3.
        fc.storeStringField(pcInheritedFieldCount + 3, o.getId());
    }
    
    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        StringId o = (StringId) oid;
        // Goes through pcsetId, so a blank id in the StringId leaves the current id unchanged.
        pcsetId(o.getId());
    }
    
    public Object pcNewObjectIdInstance(Object o) {
        // Wraps a string key as a StringId for this class; a non-String argument fails the cast.
        return new StringId(weblogBookmarkFolderClass == null ? (weblogBookmarkFolderClass = classForName("org.apache.roller.weblogger.pojos.WeblogBookmarkFolder")) : weblogBookmarkFolderClass,
                (String) o);
    }
    
    public Object pcNewObjectIdInstance() {
        // Builds the object id from the current raw id, without notifying the state manager.
        return new StringId(weblogBookmarkFolderClass == null ? (weblogBookmarkFolderClass = classForName("org.apache.roller.weblogger.pojos.WeblogBookmarkFolder")) : weblogBookmarkFolderClass,
                pcgetId());
    }
    
    protected Set pcgetBookmarks() {
        return bookmarks;
    }
    
    protected void pcsetBookmarks(Set bookmarks) {
        this.bookmarks = bookmarks;
    }
    
    protected String pcgetDescription() {
        return description;
    }
    
    protected void pcsetDescription(String description) {
        this.description = description;
    }
    
    protected Set pcgetFolders() {
        return childFolders;
    }
    
    protected void pcsetFolders(Set folders) {
        childFolders = folders;
    }
    
    protected String pcgetId() {
        return id;
    }
    
    protected void pcsetId(String id) {
        // blank ids are ignored so the current id is kept
        if (id != null && id.trim().length() == 0) {
            return;
        }
        this.id = id;
    }
    
    protected String pcgetName() {
        return name;
    }
    
    protected void pcsetName(String name) {
        this.name = name;
    }
    
    protected WeblogBookmarkFolder pcgetParent() {
        return parentFolder;
    }
    
    protected void pcsetParent(WeblogBookmarkFolder parent) {
        parentFolder = parent;
    }
    
    protected String pcgetPath() {
        return path;
    }
    
    protected void pcsetPath(String path) {
        this.path = path;
    }
    
    protected Weblog pcgetWebsite() {
        return website;
    }
    
    protected void pcsetWebsite(Weblog website) {
        this.website = website;
    }
    
    public Boolean pcIsDetached() {
        // A managed instance asks its state manager. Otherwise a detached state other than the
        // DESERIALIZED marker means detached. With no state or only the marker the answer is null,
        // meaning unknown, because pcisDetachedStateDefinitive returns false.
        if (pcStateManager != null)
            return pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;
        if (pcGetDetachedState() != null
                && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
            return Boolean.TRUE;
        if (!pcisDetachedStateDefinitive())
            return null;
        return pcGetDetachedState() == null ? Boolean.FALSE : null;
    }
    
    private boolean pcisDetachedStateDefinitive() {
        return false;
    }
    
    public Object pcGetDetachedState() {
        return pcDetachedState;
    }
    
    public void pcSetDetachedState(Object state) {
        pcDetachedState = state;
    }
    
    /**
     * Transient, so Java serialization does not write it, and readObject sets it explicitly.
     */
    private transient Object pcDetachedState;
    static {
        // Runs after the static arrays above are initialized, because static initializers execute
        // in textual order; registering a template instance also runs the field initializers,
        // generating one UUID.
        PCRegistry.register(
                weblogBookmarkFolderClass == null ? (weblogBookmarkFolderClass = classForName("org.apache.roller.weblogger.pojos.WeblogBookmarkFolder")) : weblogBookmarkFolderClass,
                pcFieldNames, pcFieldTypes, pcFieldFlags,
                pcPCSuperclass, "WeblogBookmarkFolder",
                new WeblogBookmarkFolder());
    }
    
    private void writeObject(ObjectOutputStream os) throws IOException {
        // The serializing flag is read before fields are written; when it is true, the detached
        // state is cleared once writing is done.
        boolean doUnassign = pcSerializing();
        os.defaultWriteObject();
        if (doUnassign)
            pcSetDetachedState(null);
    }
    
    private void readObject(ObjectInputStream is)
    throws IOException, ClassNotFoundException {
        // Set before reading because defaultReadObject leaves transient fields alone, so the
        // marker survives and pcIsDetached sees it.
        pcSetDetachedState(PersistenceCapable.DESERIALIZED);
        is.defaultReadObject();
    }
    
}

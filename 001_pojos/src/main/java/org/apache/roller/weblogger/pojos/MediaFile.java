/*
 * Holds the metadata of an uploaded media file: name, size, pixel dimensions, content type, owning
 * weblog, directory and tags. It implements OpenJPA's PersistenceCapable contract, so each public
 * accessor of a persistent field checks pcStateManager: with no manager it reads or writes the
 * field through the pcget/pcset helpers, and otherwise it reports the access or change to the
 * manager by field index (pcInheritedFieldCount plus a fixed offset). The static block registers
 * the field names, types and flags with PCRegistry, and their positions must match the switch
 * cases in pcReplaceField, pcProvideField and pcCopyField. The content streams and thumbnail sizes
 * sit outside that table, and thumbnail sizes are computed lazily from width and height.
 */
package org.apache.roller.weblogger.pojos;

import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.StringId;
import org.apache.roller.util.UUIDGenerator;
import org.apache.roller.weblogger.business.WebloggerFactory;

/**
 *
 * Represents a uploaded file.
 */
public class MediaFile implements PersistenceCapable {
    
    /**
     * Used only by getCreator, to record a failed user lookup before that method returns null.
     */
    private static Log log = LogFactory.getFactory().getInstance(MediaFile.class);
    
    // unique identifier
    private String id = null;
    
    // name of the file
    private String name;
    
    // description of the file
    private String description;
    
    // copyright text of file
    private String copyrightText;
    
    // is file shared for media gallery
    private Boolean isSharedForGallery = Boolean.FALSE;
    
    // length of file in bytes
    private long length;
    
    // content width in pixels
    private int width = -1;
    
    // content height in pixels
    private int height = -1;
    
    // thumbnail height in pixels
    private int thumbnailHeight = -1;
    
    // thumbnail width in pixels
    private int thumbnailWidth = -1;
    
    // mime/content type of file
    private String contentType;
    
    // original path of file
    private String originalPath;
    
    // date file was uploaded
    private Timestamp dateUploaded = new Timestamp(System.currentTimeMillis());
    
    // date file was last updated
    private Timestamp lastUpdated = new Timestamp(System.currentTimeMillis());
    
    // user name of file uploader
    private String creatorUserName;
    
    // weblog this file belongs to
    private Weblog weblog;
    
    // backdoor for when input stream is created outside the object
    private InputStream is;
    
    // the directory to which this file belongs
    private MediaFileDirectory directory;
    
    // the set of tags that have been applied to this file
    private Set<MediaFileTag> tags;
    
    /**
     * Fallback source for getInputStream when no stream was set through setInputStream; it is not
     * in pcFieldNames, so the state manager never loads or tracks it.
     */
    private FileContent content;
    /**
     * Read by getThumbnailInputStream; like content it is not a managed field and starts out null.
     */
    private FileContent thumbnail;
    
    private String anchor;
    
    
    /**
     * Default ctor.
     * Just initializes item ID.
     */
    public MediaFile() {
        // Each new instance gets a fresh UUID; pcNewInstance then overwrites it from the object
        // id, or nulls it through pcClearFields when clear is requested.
        this.id = UUIDGenerator.generateUUID();
    }
    
    
    /**
     * Return name of file.
     */
    public String getName() {
        // without a state manager the field is read directly
        if (pcStateManager == null) {
            return pcgetName();
        }
        // Offset 10 is "name" in pcFieldNames; the manager is told of the read first so it can
        // load the field before pcgetName returns it.
        pcStateManager.accessingField(pcInheritedFieldCount + 10);
        return pcgetName();
    }
    
    /**
     * Set name of file.
     */
    public void setName( String name ) {
        // without a state manager the field is written directly
        if (pcStateManager == null) {
            pcsetName(name);
            return;
        }
        // The manager receives both the old and the new value to record the change; on this path
        // the code here does not assign the field itself.
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 10, pcgetName(), name, 0);
    }
    
    /**
     * Return description of file.
     */
    public String getDescription() {
        if (pcStateManager == null) {
            return pcgetDescription();
        }
        // Offset 4 is "description" in the field table.
        pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return pcgetDescription();
    }
    
    /**
     * Set description of file.
     */
    public void setDescription(String description) {
        if (pcStateManager == null) {
            pcsetDescription(description);
            return;
        }
        // Same manager path as setName; the offset must stay in step with pcFieldNames.
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 4, pcgetDescription(), description, 0);
    }
    
    /**
     * Return copyright text of file.
     */
    public String getCopyrightText() {
        if (pcStateManager == null) {
            return pcgetCopyrightText();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return pcgetCopyrightText();
    }
    
    /**
     * Set copyright text of file.
     */
    public void setCopyrightText( String copyrightText ) {
        if (pcStateManager == null) {
            pcsetCopyrightText(copyrightText);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 1, pcgetCopyrightText(), copyrightText, 0);
    }
    
     /**
     * Is file shared for media gallery?.
     */
    public Boolean isSharedForGallery() {
        if (pcStateManager == null) {
            return pcisSharedForGallery();
        }
        // Offset 12 is registered under the name "sharedForGallery", not the Java field name
        // isSharedForGallery.
        pcStateManager.accessingField(pcInheritedFieldCount + 12);
        return pcisSharedForGallery();
    }
    
    /**
     * Set if file is shared for media gallery.
     */
    public void setSharedForGallery( Boolean isSharedForGallery ) {
        if (pcStateManager == null) {
            pcsetSharedForGallery(isSharedForGallery);
            return;
        }
        // The value is a Boolean wrapper, so the object variant is used and null can be passed;
        // after pcClearFields this getter can return null.
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 12, pcisSharedForGallery(), isSharedForGallery, 0);
    }
    
    /**
     * Return length of file in bytes.
     */
    public long getLength() {
        if (pcStateManager == null) {
            return pcgetLength();
        }
        // Offset 9 is "length"; the primitive long uses the long-specific callbacks here and in
        // pcReplaceField.
        pcStateManager.accessingField(pcInheritedFieldCount + 9);
        return pcgetLength();
    }
    
    /**
     * Set length of file in bytes.
     */
    public void setLength(long length) {
        if (pcStateManager == null) {
            pcsetLength(length);
            return;
        }
        pcStateManager.settingLongField(this, pcInheritedFieldCount + 9, pcgetLength(), length, 0);
    }
    
    /**
     * Return date Uploaded.
     */
    public Timestamp getDateUploaded() {
        if (pcStateManager == null) {
            return pcgetDateUploaded();
        }
        // Offset 3 is "dateUploaded".
        pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return pcgetDateUploaded();
    }
    
    /**
     * Set date Uploaded.
     */
    public void setDateUploaded(Timestamp dateUploaded) {
        if (pcStateManager == null) {
            pcsetDateUploaded(dateUploaded);
            return;
        }
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 3, pcgetDateUploaded(), dateUploaded, 0);
    }
    
    /**
     * Get the date of the most recent update.
     */
    public long getLastModified() {
        // Reads the lastUpdated field directly, so the state manager is not told of the access; a
        // null lastUpdated, as left by pcClearFields, makes this throw NullPointerException.
        return this.lastUpdated.getTime();
    }
    
    /**
     * Return date last updated.
     */
    public Timestamp getLastUpdated() {
        if (pcStateManager == null) {
            return pcgetLastUpdated();
        }
        // Offset 8 is "lastUpdated".
        pcStateManager.accessingField(pcInheritedFieldCount + 8);
        return pcgetLastUpdated();
    }
    
    /**
     * Set date last updated.
     */
    public void setLastUpdated(Timestamp lastUpdated) {
        if (pcStateManager == null) {
            pcsetLastUpdated(lastUpdated);
            return;
        }
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 8, pcgetLastUpdated(), lastUpdated, 0);
    }
    
    /**
     * Return FileDirectory.
     */
    public MediaFileDirectory getDirectory() {
        if (pcStateManager == null) {
            return pcgetDirectory();
        }
        // Offset 5 is "directory"; getPath depends on this returning a non-null directory.
        pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return pcgetDirectory();
    }
    
    /**
     * Set a MediaFileDirectory.
     */
    public void setDirectory(MediaFileDirectory directory) {
        if (pcStateManager == null) {
            pcsetDirectory(directory);
            return;
        }
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 5, pcgetDirectory(), directory, 0);
    }
    
    /**
     * Get the tags associated with this file.
     */
    public Set<MediaFileTag> getTags() {
        if (pcStateManager == null) {
            return pcgetTags();
        }
        // Offset 13 is "tags"; the set returned is the stored reference, so changes made to it
        // reach this object.
        pcStateManager.accessingField(pcInheritedFieldCount + 13);
        return pcgetTags();
    }
    
    /**
     * Set the tags associated with this file.
     */
    public void setTags(Set<MediaFileTag> tags) {
        if (pcStateManager == null) {
            pcsetTags(tags);
            return;
        }
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 13, pcgetTags(), tags, 0);
    }
    
    /**
     * Content type 8-)
     */
    public String getContentType() {
        if (pcStateManager == null) {
            return pcgetContentType();
        }
        // Offset 0 is "contentType", the first entry of the alphabetical field table.
        pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return pcgetContentType();
    }
    
    /**
     * Content type 8-)
     */
    public void setContentType( String contentType ) {
        if (pcStateManager == null) {
            pcsetContentType(contentType);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 0, pcgetContentType(), contentType, 0);
    }
    
    /**
     * Unique id of file.
     */
    public String getId() {
        if (pcStateManager == null) {
            return pcgetId();
        }
        // Offset 7 is "id", the key field that pcCopyKeyFieldsFromObjectId fills from a StringId.
        pcStateManager.accessingField(pcInheritedFieldCount + 7);
        return pcgetId();
    }
    
    /**
     * Path of the directory holding the file.
     */
    public String getPath() {
        // A file with no directory throws NullPointerException.
        return this.getDirectory().getPath();
    }
    
    /**
     * A stream set through setInputStream takes precedence over the stored content; with neither
     * present the result is null.
     */
    public InputStream getInputStream() {
        if (this.is != null) {
            return this.is;
        }
        if (this.content != null) {
            return this.content.getInputStream();
        }
        return null;
    }
    
    /**
     * The stream reference is stored as given; this class neither reads nor closes it.
     */
    public void setInputStream( InputStream is ) {
        this.is = is;
    }
    
    public void setContent( FileContent content ) {
        this.content = content;
    }
    
    /**
     * Is this an image file?
     */
    public boolean isImageFile() {
        // Files with no content type are never treated as images.
        if ( this.getContentType() == null ) return false;
        // Both sides are lowercased, so the prefix match ignores case: an uppercase content type
        // matches the same prefix as its lowercase form.
        return this.getContentType().toLowerCase().startsWith(
                MediaFileType.IMAGE.getContentTypePrefix().toLowerCase() );
    }
    
    public String getPermalink() {
        // Builds the URL from the owning weblog and id through the configured URL strategy, so
        // both must be set before calling.
        return WebloggerFactory.getWeblogger().getUrlStrategy().getMediaFileURL(this.getWeblog(), this.getId(),true);
    }
    
    public String getThumbnailURL() {
        // Same inputs as getPermalink, but asks the URL strategy for the thumbnail address.
        return WebloggerFactory.getWeblogger().getUrlStrategy().getMediaFileThumbnailURL(this.getWeblog(), this.getId(),true);
    }
    
    /**
     * Username of user who uploaded file.
     */
    public String getCreatorUserName() {
        if (pcStateManager == null) {
            return pcgetCreatorUserName();
        }
        // Offset 2 is "creatorUserName".
        pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return pcgetCreatorUserName();
    }
    
    /**
     * Username of user who uploaded file.
     */
    public void setCreatorUserName( String creatorUserName ) {
        if (pcStateManager == null) {
            pcsetCreatorUserName(creatorUserName);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 2, pcgetCreatorUserName(), creatorUserName, 0);
    }
    
    /** The user object who created the file.
     */
    public User getCreator() {
        // Any exception from the lookup is logged and swallowed, so callers see null for both a
        // failed lookup and whatever null the user manager itself returns.
        try {
            return WebloggerFactory.getWeblogger().getUserManager().getUserByUserName(this.getCreatorUserName());
        } catch (Exception e) {
            log.error("ERROR fetching user object for username: "+this.getCreatorUserName(),e);
        }
        return null;
    }
    
    /**
     * Original path of file.
     */
    public String getOriginalPath() {
        if (pcStateManager == null) {
            return pcgetOriginalPath();
        }
        // Offset 11 is "originalPath".
        pcStateManager.accessingField(pcInheritedFieldCount + 11);
        return pcgetOriginalPath();
    }
    
    /**
     * Original path to uploaded file.
     */
    public void setOriginalPath( String originalPath ) {
        if (pcStateManager == null) {
            pcsetOriginalPath(originalPath);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 11, pcgetOriginalPath(), originalPath, 0);
    }
    
    /**
     * Weblog file is member of.
     */
    public Weblog getWeblog() {
        if (pcStateManager == null) {
            return pcgetWeblog();
        }
        // Offset 14 is "weblog"; getPermalink and getThumbnailURL read it through this getter.
        pcStateManager.accessingField(pcInheritedFieldCount + 14);
        return pcgetWeblog();
    }
    
    /**
     * Weblog file is member of.
     */
    public void setWeblog( Weblog weblog ) {
        if (pcStateManager == null) {
            pcsetWeblog(weblog);
            return;
        }
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 14, pcgetWeblog(), weblog, 0);
    }
    
    /**
     * Width in pixels.
     */
    public int getWidth() {
        if (pcStateManager == null) {
            return pcgetWidth();
        }
        // Offset 15 is "width", the last entry in the field table.
        pcStateManager.accessingField(pcInheritedFieldCount + 15);
        return pcgetWidth();
    }
    
    /**
     * Width in pixels.
     */
    public void setWidth( int width ) {
        if (pcStateManager == null) {
            pcsetWidth(width);
            return;
        }
        pcStateManager.settingIntField(this, pcInheritedFieldCount + 15, pcgetWidth(), width, 0);
    }
    
    /**
     * Height in pixels.
     */
    public int getHeight() {
        if (pcStateManager == null) {
            return pcgetHeight();
        }
        // Offset 6 is "height"; the default of -1 before any set feeds into figureThumbnailSize.
        pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return pcgetHeight();
    }
    
    /**
     * Height in pixels.
     */
    public void setHeight( int height ) {
        if (pcStateManager == null) {
            pcsetHeight(height);
            return;
        }
        pcStateManager.settingIntField(this, pcInheritedFieldCount + 6, pcgetHeight(), height, 0);
    }
    
    /**
     * Get the thumbnail InputStream.
     * Must set thumbnail content first.
     */
    public InputStream getThumbnailInputStream() {
        // Returns null until setThumbnailContent has supplied content.
        if (this.thumbnail != null) {
            return this.thumbnail.getInputStream();
        }
        return null;
    }
    
    /**
     * Stored as a plain reference outside the managed fields.
     */
    public void setThumbnailContent( FileContent content ) {
        this.thumbnail = content;
    }
    
    /**
     * Calculated thumbnail height in pixels.
     */
    public int getThumbnailHeight() {
        // Both thumbnail sizes start at -1, so the first call on an image computes them; a file
        // whose content type is not an image keeps -1. If width and height are still -1, the
        // computation yields -1 again and reruns on every call.
        if (this.isImageFile() && (this.thumbnailWidth == -1 || this.thumbnailHeight == -1)) {
            figureThumbnailSize();
        }
        return this.thumbnailHeight;
    }
    
    /**
     * Calculated thumbnail width in pixels.
     */
    public int getThumbnailWidth() {
        // Same lazy rule as getThumbnailHeight; either getter fills both sizes at once.
        if (this.isImageFile() && (this.thumbnailWidth == -1 || this.thumbnailHeight == -1)) {
            figureThumbnailSize();
        }
        return this.thumbnailWidth;
    }
    
    //-------------------------------------------------------------------------
    
    /** Calculate thumbnail sizes. */
    private void figureThumbnailSize() {
        // maximum size of thumbnail is 120px
        int maxThumbSize = 120;
        
        // Worked example: 800x600 takes the width branch and gives 120x90; 240x480 takes the
        // height branch and gives 60x120; 100x80 exceeds neither limit and keeps its own size.
        // Equal sides fall into the height branch.
        int calcWidth = this.getWidth();
        int calcHeight = this.getHeight();
        if (this.getWidth() > this.getHeight()) {
            if (this.getWidth() > maxThumbSize) {
                // The float casts avoid integer division (120/800 would be 0); the product is
                // truncated toward zero, so 600 * 0.15 gives 90.
                calcHeight = (int) (this.getHeight() * ((float) maxThumbSize / (float) this.getWidth()));
                calcWidth = maxThumbSize;
            }
        } else {
            if (this.getHeight() > maxThumbSize) {
                // Mirror of the landscape case: with height capped at 120, the width is scaled by
                // 120/height, for example 240 * 0.25 = 60.
                calcWidth = (int) (this.getWidth() * ((float) maxThumbSize / (float) this.getHeight()));
                calcHeight = maxThumbSize;
            }
        }
        
        // update instance variables
        this.thumbnailHeight = calcHeight;
        // These are plain fields, not managed ones, so the computed sizes are neither tracked nor
        // persisted by the state manager.
        this.thumbnailWidth = calcWidth;
    }
    
    
    /**
     * Unique id of file.
     */
    public void setId( String id ) {
        if (pcStateManager == null) {
            pcsetId(id);
            return;
        }
        // Offset 7 is "id"; pcNewObjectIdInstance reads this value to build the StringId key.
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 7, pcgetId(), id, 0);
    }
    
    
    /**
     * Tri-state result: with a manager it mirrors the manager's answer. With no manager, a null or
     * DESERIALIZED detached state yields null, because pcisDetachedStateDefinitive always returns
     * false. Any other detached-state object yields TRUE.
     */
    public Boolean pcIsDetached() {
		if (pcStateManager != null)
			return pcStateManager.isDetached() 
				? Boolean.TRUE : Boolean.FALSE;
        if (pcGetDetachedState() == null || pcGetDetachedState() == PersistenceCapable.DESERIALIZED)
			return pcisDetachedStateDefinitive() 
				? Boolean.FALSE : null;
		return Boolean.TRUE;
	}
    
    /**
     * Transient, so it is not carried through Java serialization; while it is null, every accessor
     * above uses direct field access.
     */
    protected transient StateManager pcStateManager;
    public int pcGetEnhancementContractVersion()
	{
		return 2;
	}
	/**
	 * One type per managed field, in the same alphabetical order as pcFieldNames. Each Class is
	 * resolved once through classForName and cached in the static fields below; for example the
	 * first four entries are String, String, String, Timestamp.
	 */
	private static Class pcFieldTypes[] = new Class[]
						{
							MediaFile.stringClass != null ? MediaFile.stringClass : (MediaFile.stringClass = classForName("java.lang.String")),
							MediaFile.stringClass != null ? MediaFile.stringClass : (MediaFile.stringClass = classForName("java.lang.String")),
							MediaFile.stringClass != null ? MediaFile.stringClass : (MediaFile.stringClass = classForName("java.lang.String")),
							MediaFile.timestampClass != null ? MediaFile.timestampClass : (MediaFile.timestampClass = classForName("java.sql.Timestamp")),
							MediaFile.stringClass != null ? MediaFile.stringClass : (MediaFile.stringClass = classForName("java.lang.String")),
							MediaFile.mediaFileDirectoryClass != null ? MediaFile.mediaFileDirectoryClass : (MediaFile.mediaFileDirectoryClass = classForName("org.apache.roller.weblogger.pojos.MediaFileDirectory")),
							Integer.TYPE,
							MediaFile.stringClass != null ? MediaFile.stringClass : (MediaFile.stringClass = classForName("java.lang.String")),
							MediaFile.timestampClass != null ? MediaFile.timestampClass : (MediaFile.timestampClass = classForName("java.sql.Timestamp")),
							Long.TYPE,
							MediaFile.stringClass != null ? MediaFile.stringClass : (MediaFile.stringClass = classForName("java.lang.String")),
							MediaFile.stringClass != null ? MediaFile.stringClass : (MediaFile.stringClass = classForName("java.lang.String")),
							MediaFile.booleanClass != null ? MediaFile.booleanClass : (MediaFile.booleanClass = classForName("java.lang.Boolean")),
							MediaFile.setClass != null ? MediaFile.setClass : (MediaFile.setClass = classForName("java.util.Set")),
							MediaFile.weblogClass != null ? MediaFile.weblogClass : (MediaFile.weblogClass = classForName("org.apache.roller.weblogger.pojos.Weblog")),
							Integer.TYPE
						};
	/**
	 * The position of each name is the offset used by the accessors and the switch statements, for
	 * example "name" at 10 and "width" at 15, so reordering entries breaks every index.
	 */
	private static String pcFieldNames[] = new String[]
						{
							"contentType",
							"copyrightText",
							"creatorUserName",
							"dateUploaded",
							"description",
							"directory",
							"height",
							"id",
							"lastUpdated",
							"length",
							"name",
							"originalPath",
							"sharedForGallery",
							"tags",
							"weblog",
							"width"
						};
	/**
	 * One flag byte per field, in the same order as pcFieldNames, passed unchanged to PCRegistry;
	 * the entries for directory and tags differ from the rest.
	 */
	private static byte pcFieldFlags[] = new byte[]
						{
							26, 26, 26, 26,
							26, 10, 26, 26,
							26, 26, 26, 26,
							26, 5, 26, 26
						};
	/**
	 * Never assigned in this class, so it is registered as null.
	 */
	private static Class pcPCSuperclass;
	/**
	 * These Class caches start null and are filled on first use by the ternaries in the tables and
	 * in pcNewObjectIdInstance.
	 */
	static Class stringClass;
	static Class timestampClass;
	static Class mediaFileDirectoryClass;
	static Class booleanClass;
	static Class setClass;
	static Class weblogClass;
	static Class mediaFileClass;
	static 
	{
		// Runs at class initialization and passes a new MediaFile, so the constructor and its UUID
		// generation run at that point as well.
		org.apache.openjpa.enhance.PCRegistry.register(MediaFile.mediaFileClass != null ? MediaFile.mediaFileClass : (MediaFile.mediaFileClass = classForName("org.apache.roller.weblogger.pojos.MediaFile")),
													   pcFieldNames,
													   pcFieldTypes,
													   pcFieldFlags,
		   											   pcPCSuperclass,
	 												   "MediaFile",
	 												   new MediaFile());
	}
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the static
	 * initializers can call it without a try block.
	 */
	static Class classForName(String type)
	{
		try
		{
			return Class.forName(type);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	/**
	 * Resets every managed field to null or 0. Note that width and height become 0 rather than
	 * their -1 defaults, and isSharedForGallery becomes null; the stream, content, thumbnail and
	 * thumbnail-size fields are not touched.
	 */
	protected void pcClearFields()
	{
		pcsetContentType(null);
		pcsetCopyrightText(null);
		pcsetCreatorUserName(null);
		pcsetDateUploaded(null);
		pcsetDescription(null);
		pcsetDirectory(null);
		pcsetHeight(0);
		pcsetId(null);
		pcsetLastUpdated(null);
		pcsetLength(0);
		pcsetName(null);
		pcsetOriginalPath(null);
		pcsetSharedForGallery(null);
		pcsetTags(null);
		pcsetWeblog(null);
		pcsetWidth(0);
	}
	/**
	 * The constructor assigns a UUID that is either cleared or replaced by the key copied from
	 * oid; oid must be a StringId or the cast in pcCopyKeyFieldsFromObjectId fails.
	 */
	public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(org.apache.openjpa.enhance.StateManager pcStateManager,
																	   java.lang.Object oid,
																	   boolean clear)
	{
		MediaFile result = new MediaFile();
		if (clear)
			result.pcClearFields();
		// The manager is attached before the key is copied; pcCopyKeyFieldsFromObjectId writes
		// through pcsetId, so the copy itself sends no notification.
		result.pcStateManager = pcStateManager;
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}
	public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(org.apache.openjpa.enhance.StateManager pcStateManager,
																	   boolean clear)
	{
		// Without an oid, the instance keeps its constructor UUID unless clear nulls it.
		MediaFile result = new MediaFile();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = pcStateManager;
		return result;
	}
	/**
	 * Must equal the length of the three field tables, which is 16.
	 */
	protected static int pcGetManagedFieldCount()
	{
		return 16;
	}
	public void pcReplaceField(int idx)
	{
		// Converts the absolute index to a local offset; a negative offset, or one of 16 or more
		// (falling through the switch), throws IllegalArgumentException.
		int mgrIdx = idx - pcInheritedFieldCount;
		if (mgrIdx < 0)
			throw new IllegalArgumentException();
		switch (mgrIdx)
		{
			case 0:
				// The manager supplies the value and it is stored through pcset, which bypasses
				// the public setter, so the manager is not notified of its own write.
				pcsetContentType(pcStateManager.replaceStringField(this, idx));
				return;
			case 1:
				pcsetCopyrightText(pcStateManager.replaceStringField(this, idx));
				return;
			case 2:
				pcsetCreatorUserName(pcStateManager.replaceStringField(this, idx));
				return;
			case 3:
				pcsetDateUploaded((java.sql.Timestamp) pcStateManager.replaceObjectField(this, idx));
				return;
			case 4:
				pcsetDescription(pcStateManager.replaceStringField(this, idx));
				return;
			case 5:
				pcsetDirectory((MediaFileDirectory) pcStateManager.replaceObjectField(this, idx));
				return;
			case 6:
				pcsetHeight(pcStateManager.replaceIntField(this, idx));
				return;
			case 7:
				pcsetId(pcStateManager.replaceStringField(this, idx));
				return;
			case 8:
				pcsetLastUpdated((java.sql.Timestamp) pcStateManager.replaceObjectField(this, idx));
				return;
			case 9:
				pcsetLength(pcStateManager.replaceLongField(this, idx));
				return;
			case 10:
				pcsetName(pcStateManager.replaceStringField(this, idx));
				return;
			case 11:
				pcsetOriginalPath(pcStateManager.replaceStringField(this, idx));
				return;
			case 12:
				pcsetSharedForGallery((Boolean) pcStateManager.replaceObjectField(this, idx));
				return;
			case 13:
				// The Set arrives as an unchecked raw type from replaceObjectField.
				pcsetTags((java.util.Set) pcStateManager.replaceObjectField(this, idx));
				return;
			case 14:
				pcsetWeblog((Weblog) pcStateManager.replaceObjectField(this, idx));
				return;
			case 15:
				pcsetWidth(pcStateManager.replaceIntField(this, idx));
				return;
		}
		throw new IllegalArgumentException();
	}
	/**
	 * Fields are replaced in array order; an invalid index throws partway through, leaving the
	 * earlier ones already replaced.
	 */
	public void pcReplaceFields(int fields[])
	{
		for (int i = 0; i < fields.length; i++)
			pcReplaceField(fields[i]);
	}
	public void pcProvideField(int idx)
	{
		// The reverse of pcReplaceField: it hands the raw current value of one field to the
		// manager, using the same index checks.
		int mgrIdx = idx - pcInheritedFieldCount;
		if (mgrIdx < 0)
			throw new IllegalArgumentException();
		switch (mgrIdx)
		{
			case 0:
				pcStateManager.providedStringField(this, idx, pcgetContentType());
				return;
			case 1:
				pcStateManager.providedStringField(this, idx, pcgetCopyrightText());
				return;
			case 2:
				pcStateManager.providedStringField(this, idx, pcgetCreatorUserName());
				return;
			case 3:
				pcStateManager.providedObjectField(this, idx, pcgetDateUploaded());
				return;
			// Raw getters are used, so providing a value does not trigger accessingField back into
			// the manager.
			case 4:
				pcStateManager.providedStringField(this, idx, pcgetDescription());
				return;
			case 5:
				pcStateManager.providedObjectField(this, idx, pcgetDirectory());
				return;
			case 6:
				pcStateManager.providedIntField(this, idx, pcgetHeight());
				return;
			case 7:
				pcStateManager.providedStringField(this, idx, pcgetId());
				return;
			case 8:
				pcStateManager.providedObjectField(this, idx, pcgetLastUpdated());
				return;
			case 9:
				pcStateManager.providedLongField(this, idx, pcgetLength());
				return;
			case 10:
				pcStateManager.providedStringField(this, idx, pcgetName());
				return;
			case 11:
				pcStateManager.providedStringField(this, idx, pcgetOriginalPath());
				return;
			case 12:
				pcStateManager.providedObjectField(this, idx, pcisSharedForGallery());
				return;
			case 13:
				pcStateManager.providedObjectField(this, idx, pcgetTags());
				return;
			case 14:
				pcStateManager.providedObjectField(this, idx, pcgetWeblog());
				return;
			case 15:
				pcStateManager.providedIntField(this, idx, pcgetWidth());
				return;
		}
		throw new IllegalArgumentException();
	}
	public void pcProvideFields(int fields[])
	{
		for (int i = 0; i < fields.length; i++)
			pcProvideField(fields[i]);
	}
	/**
	 * Copies raw references from other: tags, directory, weblog and the timestamps end up shared
	 * between the two instances, not duplicated.
	 */
	protected void pcCopyField(MediaFile other, int idx)
	{
		int mgrIdx = idx - pcInheritedFieldCount;
		if (mgrIdx < 0)
			throw new IllegalArgumentException();
		switch (mgrIdx)
		{
			case 0:
				pcsetContentType(other.pcgetContentType());
				return;
			case 1:
				pcsetCopyrightText(other.pcgetCopyrightText());
				return;
			case 2:
				pcsetCreatorUserName(other.pcgetCreatorUserName());
				return;
			case 3:
				pcsetDateUploaded(other.pcgetDateUploaded());
				return;
			case 4:
				pcsetDescription(other.pcgetDescription());
				return;
			case 5:
				pcsetDirectory(other.pcgetDirectory());
				return;
			case 6:
				pcsetHeight(other.pcgetHeight());
				return;
			case 7:
				pcsetId(other.pcgetId());
				return;
			case 8:
				pcsetLastUpdated(other.pcgetLastUpdated());
				return;
			case 9:
				pcsetLength(other.pcgetLength());
				return;
			case 10:
				pcsetName(other.pcgetName());
				return;
			case 11:
				pcsetOriginalPath(other.pcgetOriginalPath());
				return;
			case 12:
				pcsetSharedForGallery(other.pcisSharedForGallery());
				return;
			case 13:
				pcsetTags(other.pcgetTags());
				return;
			case 14:
				pcsetWeblog(other.pcgetWeblog());
				return;
			case 15:
				pcsetWidth(other.pcgetWidth());
				return;
		}
		throw new IllegalArgumentException();
	}
	public void pcCopyFields(Object pc, int fields[])
	{
		MediaFile other = (MediaFile) pc;
		// Both instances must share the same manager, and it must not be null. If they differ,
		// IllegalArgumentException comes first; if both are null, the first check passes and
		// IllegalStateException follows.
		if (other.pcStateManager != pcStateManager)
			throw new IllegalArgumentException();
		if (pcStateManager == null)
			throw new IllegalStateException();
		for (int i = 0; i < fields.length; i++)
			pcCopyField(other, fields[i]);
	}
	/**
	 * This accessor and the status queries below delegate to the manager, and return null or false
	 * when the object is unmanaged.
	 */
	public Object pcGetGenericContext()
	{
		return (pcStateManager != null)
			? pcStateManager.getGenericContext()
			: null;
	}
	public Object pcFetchObjectId()
	{
		return (pcStateManager != null)
			? pcStateManager.fetchObjectId()
			: null;
	}
	public boolean pcIsDeleted()
	{
		return (pcStateManager != null)
			? pcStateManager.isDeleted()
			: false;
	}
	public boolean pcIsDirty()
	{
		if (pcStateManager == null)
			return false;
		StateManager sm = pcStateManager;
		// The dirty check on the manager runs before the flag is read, so the result reflects that
		// check.
		RedefinitionHelper.dirtyCheck(sm);
		return sm.isDirty();
	}
	public boolean pcIsNew()
	{
		return (pcStateManager != null)
			? pcStateManager.isNew()
			: false;
	}
	public boolean pcIsPersistent()
	{
		return (pcStateManager != null)
			? pcStateManager.isPersistent()
			: false;
	}
	public boolean pcIsTransactional()
	{
		return (pcStateManager != null)
			? pcStateManager.isTransactional()
			: false;
	}
	public boolean pcSerializing()
	{
		return (pcStateManager != null)
			? pcStateManager.serializing()
			: false;
	}
	/**
	 * Ignored when unmanaged.
	 */
	public void pcDirty(String fieldName)
	{
		if (pcStateManager != null)
			pcStateManager.dirty(fieldName);
	}
	public org.apache.openjpa.enhance.StateManager pcGetStateManager()
	{
		return pcStateManager;
	}
	public Object pcGetVersion()
	{
		return (pcStateManager != null)
			? pcStateManager.getVersion()
			: null;
	}
	/**
	 * Synchronized so concurrent swaps do not interleave. An existing manager decides its own
	 * replacement, and its return value is stored; with no manager, sm is installed directly.
	 */
	public synchronized void pcReplaceStateManager(org.apache.openjpa.enhance.StateManager sm)
		throws java.lang.SecurityException
	{
		if (pcStateManager != null)
			pcStateManager = pcStateManager.replaceStateManager(sm);
		else
			pcStateManager = sm;
	}
	public void pcCopyKeyFieldsToObjectId(org.apache.openjpa.enhance.FieldSupplier fm,
										  Object oid)
	{
		// Copying key fields into an object id is not supported by this class; both overloads
		// always throw InternalException.
		throw new org.apache.openjpa.util.InternalException();
	}
	public void pcCopyKeyFieldsToObjectId(Object oid)
	{
		throw new org.apache.openjpa.util.InternalException();
	}
	public void pcCopyKeyFieldsFromObjectId(org.apache.openjpa.enhance.FieldConsumer fm,
											Object oid)
	{
		// oid must be a StringId. Its id goes to the consumer at absolute index
		// pcInheritedFieldCount + 7, the "id" slot.
		StringId o = (StringId) oid;
		fm.storeStringField(pcInheritedFieldCount + 7, o.getId());
	}
	public void pcCopyKeyFieldsFromObjectId(Object oid)
	{
		StringId o = (StringId) oid;
		// Writes the raw field, so no manager callback fires; pcNewInstance relies on this.
		pcsetId(o.getId());
	}
	public void pcSetDetachedState(Object state)
	{
		// Stored in a transient field, so it does not survive Java serialization; pcIsDetached
		// reads it.
		pcDetachedState = state;
	}
	public Object pcNewObjectIdInstance(Object oid)
	{
		// The oid argument is cast to String, so any other type throws ClassCastException.
		return new StringId(MediaFile.mediaFileClass != null ? MediaFile.mediaFileClass : (MediaFile.mediaFileClass = classForName("org.apache.roller.weblogger.pojos.MediaFile")), (String) oid);
	}
	public Object pcNewObjectIdInstance()
	{
		// Builds the key from the current id, which is null after pcClearFields.
		return new StringId(MediaFile.mediaFileClass != null ? MediaFile.mediaFileClass : (MediaFile.mediaFileClass = classForName("org.apache.roller.weblogger.pojos.MediaFile")), pcgetId());
	}
	/**
	 * Never assigned in this class, so it stays 0 and every absolute index equals its local
	 * offset; for example "name" is index 10.
	 */
	private static int pcInheritedFieldCount;
    private transient Object pcDetachedState;
	/**
	 * The pcget/pcset pairs below read and write the raw fields with no manager involvement; the
	 * public accessors and the manager callbacks all go through them.
	 */
	protected String pcgetContentType()
	{
		return contentType;
	}
	protected void pcsetContentType(String contentType)
	{
		this.contentType = contentType;
	}
	protected String pcgetCopyrightText()
	{
		return copyrightText;
	}
	protected void pcsetCopyrightText(String copyrightText)
	{
		this.copyrightText = copyrightText;
	}
	protected String pcgetCreatorUserName()
	{
		return creatorUserName;
	}
	protected void pcsetCreatorUserName(String creatorUserName)
	{
		this.creatorUserName = creatorUserName;
	}
	protected java.sql.Timestamp pcgetDateUploaded()
	{
		return dateUploaded;
	}
	protected void pcsetDateUploaded(java.sql.Timestamp dateUploaded)
	{
		this.dateUploaded = dateUploaded;
	}
	protected String pcgetDescription()
	{
		return description;
	}
	protected void pcsetDescription(String description)
	{
		this.description = description;
	}
	protected MediaFileDirectory pcgetDirectory()
	{
		return directory;
	}
	protected void pcsetDirectory(MediaFileDirectory directory)
	{
		this.directory = directory;
	}
	protected int pcgetHeight()
	{
		return height;
	}
	protected void pcsetHeight(int height)
	{
		this.height = height;
	}
	protected String pcgetId()
	{
		return id;
	}
	protected void pcsetId(String id)
	{
		this.id = id;
	}
	protected java.sql.Timestamp pcgetLastUpdated()
	{
		return lastUpdated;
	}
	protected void pcsetLastUpdated(java.sql.Timestamp lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}
	protected long pcgetLength()
	{
		return length;
	}
	protected void pcsetLength(long length)
	{
		this.length = length;
	}
	protected String pcgetName()
	{
		return name;
	}
	protected void pcsetName(String name)
	{
		this.name = name;
	}
	protected String pcgetOriginalPath()
	{
		return originalPath;
	}
	protected void pcsetOriginalPath(String originalPath)
	{
		this.originalPath = originalPath;
	}
	/**
	 * Named after the Java getter rather than the "sharedForGallery" table entry; it returns the
	 * wrapper, which may be null.
	 */
	protected Boolean pcisSharedForGallery()
	{
		return isSharedForGallery;
	}
	protected void pcsetSharedForGallery(Boolean isSharedForGallery)
	{
		this.isSharedForGallery = isSharedForGallery;
	}
	/**
	 * Uses the raw Set type to match the casts in pcReplaceField.
	 */
	protected java.util.Set pcgetTags()
	{
		return tags;
	}
	protected void pcsetTags(java.util.Set tags)
	{
		this.tags = tags;
	}
	protected Weblog pcgetWeblog()
	{
		return weblog;
	}
	protected void pcsetWeblog(Weblog weblog)
	{
		this.weblog = weblog;
	}
	protected int pcgetWidth()
	{
		return width;
	}
	protected void pcsetWidth(int width)
	{
		this.width = width;
	}
	/**
	 * Returns the value last given to pcSetDetachedState, or null if none was set.
	 */
	public Object pcGetDetachedState()
	{
		return pcDetachedState;
	}
	/**
	 * Always false here, which makes pcIsDetached answer null rather than FALSE when no detached
	 * state is present.
	 */
	private boolean pcisDetachedStateDefinitive()
	{
		return false;
	}
}

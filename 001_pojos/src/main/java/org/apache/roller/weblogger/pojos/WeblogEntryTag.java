/*
 * Persists one application of a tag to a weblog entry, holding the tag name, the entry and weblog
 * it belongs to, the creator's user name and a timestamp, and implements OpenJPA's
 * PersistenceCapable contract so a state manager can track it. Public getters and setters read or
 * write the fields directly while pcStateManager is null; once a manager is attached, they first
 * report the access or change to it by field index. The pc-prefixed methods let the manager create
 * instances, fill or read fields by index, copy the key to and from a StringId, and query
 * lifecycle state. Equality and hashing use the tag name and weblog entry only, so the id does not
 * take part.
 */
package org.apache.roller.weblogger.pojos;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;
import org.apache.roller.util.UUIDGenerator;
import org.apache.roller.weblogger.business.WebloggerFactory;

/**
 * Records when a tag is applied to a weblog entry.
 */
public class WeblogEntryTag implements Serializable, org.apache.openjpa.enhance.PersistenceCapable {
    private static Log log = LogFactory.getLog(WeblogEntryTag.class);

    private static final long serialVersionUID = -2602052289337573384L;
    
    /**
     * Each new instance starts with a fresh UUID, including the prototype registered in the static
     * block and instances made by pcNewInstance, until pcClearFields or the object id overwrites
     * it.
     */
    private String id = UUIDGenerator.generateUUID();
    private Weblog website = null;
    private WeblogEntry weblogEntry = null;
    private String userName = null;
    private String name = null;
    private Timestamp time = null;

    private static int pcInheritedFieldCount = 0;
    /**
     * Entries are in alphabetical order, and a field's position here is its offset everywhere
     * else: 0 creatorUserName, 1 id, 2 name, 3 time, 4 weblog, 5 weblogEntry. The weblog and
     * creatorUserName entries map to the website and userName fields.
     */
    private static String[] pcFieldNames = new String[] { "creatorUserName", "id", "name", "time", "weblog", "weblogEntry" };
    /**
     * Types run parallel to pcFieldNames. Each Class is looked up once and cached in the static
     * fields declared below; those declarations have no initializers, so the cached values survive
     * static initialization.
     */
    private static Class[] pcFieldTypes = new Class[] { (WeblogEntryTag.stringClass != null) ? WeblogEntryTag.stringClass : (WeblogEntryTag.stringClass = WeblogEntryTag.classForName("java.lang.String")), (WeblogEntryTag.stringClass != null) ? WeblogEntryTag.stringClass : (WeblogEntryTag.stringClass = WeblogEntryTag.classForName("java.lang.String")), (WeblogEntryTag.stringClass != null) ? WeblogEntryTag.stringClass : (WeblogEntryTag.stringClass = WeblogEntryTag.classForName("java.lang.String")), (WeblogEntryTag.timestampClass != null) ? WeblogEntryTag.timestampClass : (WeblogEntryTag.timestampClass = WeblogEntryTag.classForName("java.sql.Timestamp")), (WeblogEntryTag.weblogClass != null) ? WeblogEntryTag.weblogClass : (WeblogEntryTag.weblogClass = WeblogEntryTag.classForName("org.apache.roller.weblogger.pojos.Weblog")), (WeblogEntryTag.weblogEntryClass != null) ? WeblogEntryTag.weblogEntryClass : (WeblogEntryTag.weblogEntryClass = WeblogEntryTag.classForName("org.apache.roller.weblogger.pojos.WeblogEntry")) };
    /**
     * One flag per managed field, parallel to pcFieldNames and pcFieldTypes.
     */
    private static byte[] pcFieldFlags = new byte[] { 26, 26, 26, 26, 26, 26 };
    private static Class pcPCSuperclass = null;
    /**
     * Transient, so it is never serialized; null means the object is unmanaged and every accessor
     * works on the raw fields.
     */
    protected transient org.apache.openjpa.enhance.StateManager pcStateManager;
    static Class stringClass;
    static Class timestampClass;
    static Class weblogClass;
    static Class weblogEntryClass;
    static Class weblogEntryTagClass;
    /**
     * Transient detached-state marker, read by pcIsDetached and set to DESERIALIZED by readObject.
     */
    private transient Object pcDetachedState;

    public WeblogEntryTag() {}

    /**
     * Only the user's name is stored, so user must be non-null or a NullPointerException is
     * thrown; the full User is looked up again later by getUser.
     */
    public WeblogEntryTag(String id, Weblog website, WeblogEntry entry, User user, String name, Timestamp time) {
        this.website = website;
        this.weblogEntry = entry;
        this.userName = user.getUserName();
        this.name = name;
        this.time = time;
    }

    /**
     * The managed path calls accessingField with absolute index 1 before reading, giving the
     * manager the chance to load the value first.
     */
    public String getId() {
        if (this.pcStateManager == null) {
            return this.pcgetId();
        }
        this.pcStateManager.accessingField(WeblogEntryTag.pcInheritedFieldCount + 1);
        return this.pcgetId();
    }

    /**
     * When managed, the field is not assigned here: the manager is handed the old and new value
     * for index 1 and performs the store itself.
     */
    public void setId(String id) {
        if (this.pcStateManager == null) {
            this.pcsetId(id);
            return;
        }
        this.pcStateManager.settingStringField(this, WeblogEntryTag.pcInheritedFieldCount + 1, this.pcgetId(), id, 0);
    }

    public Weblog getWeblog() {
        if (this.pcStateManager == null) {
            return this.pcgetWeblog();
        }
        this.pcStateManager.accessingField(WeblogEntryTag.pcInheritedFieldCount + 4);
        return this.pcgetWeblog();
    }

    public void setWeblog(Weblog weblog) {
        if (this.pcStateManager == null) {
            this.pcsetWeblog(weblog);
            return;
        }
        this.pcStateManager.settingObjectField(this, WeblogEntryTag.pcInheritedFieldCount + 4, this.pcgetWeblog(), weblog, 0);
    }

    public WeblogEntry getWeblogEntry() {
        if (this.pcStateManager == null) {
            return this.pcgetWeblogEntry();
        }
        this.pcStateManager.accessingField(WeblogEntryTag.pcInheritedFieldCount + 5);
        return this.pcgetWeblogEntry();
    }

    public void setWeblogEntry(WeblogEntry entry) {
        if (this.pcStateManager == null) {
            this.pcsetWeblogEntry(entry);
            return;
        }
        this.pcStateManager.settingObjectField(this, WeblogEntryTag.pcInheritedFieldCount + 5, this.pcgetWeblogEntry(), entry, 0);
    }

    /**
     * Resolves the stored user name through the user manager each time it is called. Any exception
     * is logged and turned into a null return, so callers cannot tell a failed lookup from a
     * missing user.
     */
    public User getUser() {
        try {
            return WebloggerFactory.getWeblogger().getUserManager().getUserByUserName(this.getCreatorUserName());
        } catch (Exception e) {
            log.error("ERROR fetching user object for username: " + this.getCreatorUserName(), e);
            return null;
        }
    }

    public String getCreatorUserName() {
        if (this.pcStateManager == null) {
            return this.pcgetCreatorUserName();
        }
        this.pcStateManager.accessingField(WeblogEntryTag.pcInheritedFieldCount + 0);
        return this.pcgetCreatorUserName();
    }

    public void setCreatorUserName(String userName) {
        if (this.pcStateManager == null) {
            this.pcsetCreatorUserName(userName);
            return;
        }
        this.pcStateManager.settingStringField(this, WeblogEntryTag.pcInheritedFieldCount + 0, this.pcgetCreatorUserName(), userName, 0);
    }

    public String getName() {
        if (this.pcStateManager == null) {
            return this.pcgetName();
        }
        this.pcStateManager.accessingField(WeblogEntryTag.pcInheritedFieldCount + 2);
        return this.pcgetName();
    }

    public void setName(String name) {
        if (this.pcStateManager == null) {
            this.pcsetName(name);
            return;
        }
        this.pcStateManager.settingStringField(this, WeblogEntryTag.pcInheritedFieldCount + 2, this.pcgetName(), name, 0);
    }

    public Timestamp getTime() {
        if (this.pcStateManager == null) {
            return this.pcgetTime();
        }
        this.pcStateManager.accessingField(WeblogEntryTag.pcInheritedFieldCount + 3);
        return this.pcgetTime();
    }

    public void setTime(Timestamp time) {
        if (this.pcStateManager == null) {
            this.pcsetTime(time);
            return;
        }
        this.pcStateManager.settingObjectField(this, WeblogEntryTag.pcInheritedFieldCount + 3, this.pcgetTime(), time, 0);
    }

    /**
     * Reads id, name and time directly, without notifying the state manager, so a field the
     * manager has not loaded prints as it currently stands, possibly null.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(this.id);
        buf.append(", ").append(this.name);
        buf.append(", ").append(this.time);
        buf.append("}");
        return buf.toString();
    }

    /**
     * Two tags are equal when name and weblog entry match; for example, the same name on the same
     * entry by different users at different times gives two equal objects. The getters are used,
     * so managed fields are loaded before comparing.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WeblogEntryTag)) {
            return false;
        }
        final WeblogEntryTag tag = (WeblogEntryTag)o;
        return new EqualsBuilder().append(this.getName(), tag.getName()).append(this.getWeblogEntry(), tag.getWeblogEntry()).isEquals();
    }

    /**
     * Built from the same two values as equals, keeping equal tags in the same hash bucket.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(this.getName()).append(this.getWeblogEntry()).toHashCode();
    }

    static {
        // Runs after the static field initializers above, so the name, type and flag arrays are
        // already filled when the class is registered with OpenJPA together with a prototype
        // instance.
        org.apache.openjpa.enhance.PCRegistry.register((WeblogEntryTag.weblogEntryTagClass != null) ? WeblogEntryTag.weblogEntryTagClass : (WeblogEntryTag.weblogEntryTagClass = WeblogEntryTag.classForName("org.apache.roller.weblogger.pojos.WeblogEntryTag")), WeblogEntryTag.pcFieldNames, WeblogEntryTag.pcFieldTypes, WeblogEntryTag.pcFieldFlags, WeblogEntryTag.pcPCSuperclass, "WeblogEntryTag", new WeblogEntryTag());
    }

    public int pcGetEnhancementContractVersion() {
        return 2;
    }

    /**
     * Converts a missing class into NoClassDefFoundError, an unchecked error, so it can be used
     * inside static initializers.
     */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Nulls all six managed fields through the raw setters, bypassing the state manager, which is
     * why the UUID assigned at construction is lost too.
     */
    protected void pcClearFields() {
        this.pcsetCreatorUserName(null);
        this.pcsetId(null);
        this.pcsetName(null);
        this.pcsetTime(null);
        this.pcsetWeblog(null);
        this.pcsetWeblogEntry(null);
    }

    /**
     * When clearFields is true, every field is cleared, including the generated id. oid must be a
     * StringId, because the id is copied from it.
     */
    public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(final org.apache.openjpa.enhance.StateManager stateManager, final Object oid, final boolean clearFields) {
        final WeblogEntryTag instance = new WeblogEntryTag();
        if (clearFields) {
            instance.pcClearFields();
        }
        instance.pcStateManager = stateManager;
        // The key is copied after the manager is set, so even with clearFields true the id ends up
        // as the oid's string.
        instance.pcCopyKeyFieldsFromObjectId(oid);
        return instance;
    }

    public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(final org.apache.openjpa.enhance.StateManager stateManager, final boolean clearFields) {
        final WeblogEntryTag instance = new WeblogEntryTag();
        if (clearFields) {
            instance.pcClearFields();
        }
        instance.pcStateManager = stateManager;
        return instance;
    }

    /**
     * Must match the length of pcFieldNames, pcFieldTypes and pcFieldFlags.
     */
    protected static int pcGetManagedFieldCount() {
        return 6;
    }

    /**
     * index is absolute. Anything below the inherited count or beyond offset 5 throws
     * IllegalArgumentException.
     */
    public void pcReplaceField(int index) {
        // pcInheritedFieldCount is 0 here, so the absolute index equals the offset listed in
        // pcFieldNames.
        index -= WeblogEntryTag.pcInheritedFieldCount;
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        switch (index) {
            case 0: {
                // Each case asks the manager for the new value at the absolute index and stores it
                // through the raw setter, so no further change notification is raised.
                this.pcsetCreatorUserName(this.pcStateManager.replaceStringField(this, index + WeblogEntryTag.pcInheritedFieldCount));
                break;
            }
            case 1: {
                this.pcsetId(this.pcStateManager.replaceStringField(this, index + WeblogEntryTag.pcInheritedFieldCount));
                break;
            }
            case 2: {
                this.pcsetName(this.pcStateManager.replaceStringField(this, index + WeblogEntryTag.pcInheritedFieldCount));
                break;
            }
            case 3: {
                this.pcsetTime((Timestamp)this.pcStateManager.replaceObjectField(this, index + WeblogEntryTag.pcInheritedFieldCount));
                break;
            }
            case 4: {
                this.pcsetWeblog((Weblog)this.pcStateManager.replaceObjectField(this, index + WeblogEntryTag.pcInheritedFieldCount));
                break;
            }
            case 5: {
                this.pcsetWeblogEntry((WeblogEntry)this.pcStateManager.replaceObjectField(this, index + WeblogEntryTag.pcInheritedFieldCount));
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Indices are applied in order; an invalid one throws partway and leaves the earlier
     * replacements in place.
     */
    public void pcReplaceFields(final int[] indices) {
        for (int i = 0; i < indices.length; ++i) {
            this.pcReplaceField(indices[i]);
        }
    }

    /**
     * The reverse of pcReplaceField: hands the current raw value at each offset to the manager,
     * with the same range checks.
     */
    public void pcProvideField(int index) {
        index -= WeblogEntryTag.pcInheritedFieldCount;
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        switch (index) {
            case 0: {
                this.pcStateManager.providedStringField(this, index + WeblogEntryTag.pcInheritedFieldCount, this.pcgetCreatorUserName());
                break;
            }
            case 1: {
                this.pcStateManager.providedStringField(this, index + WeblogEntryTag.pcInheritedFieldCount, this.pcgetId());
                break;
            }
            case 2: {
                this.pcStateManager.providedStringField(this, index + WeblogEntryTag.pcInheritedFieldCount, this.pcgetName());
                break;
            }
            case 3: {
                this.pcStateManager.providedObjectField(this, index + WeblogEntryTag.pcInheritedFieldCount, this.pcgetTime());
                break;
            }
            case 4: {
                this.pcStateManager.providedObjectField(this, index + WeblogEntryTag.pcInheritedFieldCount, this.pcgetWeblog());
                break;
            }
            case 5: {
                this.pcStateManager.providedObjectField(this, index + WeblogEntryTag.pcInheritedFieldCount, this.pcgetWeblogEntry());
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    public void pcProvideFields(final int[] indices) {
        for (int i = 0; i < indices.length; ++i) {
            this.pcProvideField(indices[i]);
        }
    }

    /**
     * Copies one raw field from another instance; the caller has already checked that both share a
     * state manager.
     */
    protected void pcCopyField(final WeblogEntryTag weblogEntryTag, int index) {
        index -= WeblogEntryTag.pcInheritedFieldCount;
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        switch (index) {
            case 0: {
                this.pcsetCreatorUserName(weblogEntryTag.pcgetCreatorUserName());
                break;
            }
            case 1: {
                this.pcsetId(weblogEntryTag.pcgetId());
                break;
            }
            case 2: {
                this.pcsetName(weblogEntryTag.pcgetName());
                break;
            }
            case 3: {
                this.pcsetTime(weblogEntryTag.pcgetTime());
                break;
            }
            case 4: {
                this.pcsetWeblog(weblogEntryTag.pcgetWeblog());
                break;
            }
            case 5: {
                this.pcsetWeblogEntry(weblogEntryTag.pcgetWeblogEntry());
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * The shared-manager check runs first, so two unmanaged instances pass it and then fail with
     * IllegalStateException; a non-WeblogEntryTag argument fails the cast with ClassCastException.
     */
    public void pcCopyFields(final Object o, final int[] indices) {
        final WeblogEntryTag weblogEntryTag = (WeblogEntryTag)o;
        if (weblogEntryTag.pcStateManager != this.pcStateManager) {
            throw new IllegalArgumentException();
        }
        if (this.pcStateManager == null) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < indices.length; ++i) {
            this.pcCopyField(weblogEntryTag, indices[i]);
        }
    }

    /**
     * This and the lifecycle queries below return null or false when unmanaged instead of failing,
     * so they are callable on plain new objects.
     */
    public Object pcGetGenericContext() {
        if (this.pcStateManager == null) {
            return null;
        }
        return this.pcStateManager.getGenericContext();
    }

    public Object pcFetchObjectId() {
        if (this.pcStateManager == null) {
            return null;
        }
        return this.pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.isDeleted();
    }

    /**
     * RedefinitionHelper.dirtyCheck is run on the manager before isDirty is asked.
     */
    public boolean pcIsDirty() {
        if (this.pcStateManager == null) {
            return false;
        }
        final org.apache.openjpa.enhance.StateManager sm = this.pcStateManager;
        org.apache.openjpa.enhance.RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }

    public boolean pcIsNew() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.isNew();
    }

    public boolean pcIsPersistent() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.isTransactional();
    }

    public boolean pcSerializing() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.serializing();
    }

    public void pcDirty(final String s) {
        if (this.pcStateManager == null) {
            return;
        }
        this.pcStateManager.dirty(s);
    }

    public org.apache.openjpa.enhance.StateManager pcGetStateManager() {
        return this.pcStateManager;
    }

    public Object pcGetVersion() {
        if (this.pcStateManager == null) {
            return null;
        }
        return this.pcStateManager.getVersion();
    }

    /**
     * When a manager is already attached, it decides what replaces it; only an unmanaged instance
     * takes the argument as is. Synchronized so two replacements cannot interleave.
     */
    public synchronized void pcReplaceStateManager(final org.apache.openjpa.enhance.StateManager pcStateManager) throws SecurityException {
        if (this.pcStateManager != null) {
            this.pcStateManager = this.pcStateManager.replaceStateManager(pcStateManager);
            return;
        }
        this.pcStateManager = pcStateManager;
    }

    /**
     * Both overloads always throw InternalException, so this class never writes its fields into an
     * existing object id.
     */
    public void pcCopyKeyFieldsToObjectId(final org.apache.openjpa.enhance.FieldSupplier fieldSupplier, final Object o) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(final Object o) {
        throw new InternalException();
    }

    /**
     * Stores the StringId's string as the id field (absolute index 1) through the supplied
     * consumer instead of this instance; any other id type fails the cast.
     */
    public void pcCopyKeyFieldsFromObjectId(final org.apache.openjpa.enhance.FieldConsumer fieldConsumer, final Object o) {
        final StringId id = (StringId)o;
        fieldConsumer.storeStringField(1 + WeblogEntryTag.pcInheritedFieldCount, id.getId());
    }

    public void pcCopyKeyFieldsFromObjectId(final Object o) {
        this.pcsetId(((StringId)o).getId());
    }

    /**
     * The argument must be a String; it becomes the key of a StringId scoped to this class. The
     * no-argument form below uses the current raw id.
     */
    public Object pcNewObjectIdInstance(final Object o) {
        return new StringId((WeblogEntryTag.weblogEntryTagClass != null) ? WeblogEntryTag.weblogEntryTagClass : (WeblogEntryTag.weblogEntryTagClass = WeblogEntryTag.classForName("org.apache.roller.weblogger.pojos.WeblogEntryTag")), (String)o);
    }

    public Object pcNewObjectIdInstance() {
        return new StringId(((WeblogEntryTag.weblogEntryTagClass != null) ? WeblogEntryTag.weblogEntryTagClass : (WeblogEntryTag.weblogEntryTagClass = WeblogEntryTag.classForName("org.apache.roller.weblogger.pojos.WeblogEntryTag"))), this.pcgetId());
    }

    /**
     * The raw accessors below touch only the backing fields and never the state manager; the
     * public accessors and the pc field methods delegate to them.
     */
    protected String pcgetCreatorUserName() {
        return this.userName;
    }

    protected void pcsetCreatorUserName(final String userName) {
        this.userName = userName;
    }

    protected String pcgetId() {
        return this.id;
    }

    protected void pcsetId(final String id) {
        this.id = id;
    }

    protected String pcgetName() {
        return this.name;
    }

    protected void pcsetName(final String name) {
        this.name = name;
    }

    protected Timestamp pcgetTime() {
        return this.time;
    }

    protected void pcsetTime(final Timestamp time) {
        this.time = time;
    }

    protected Weblog pcgetWeblog() {
        return this.website;
    }

    protected void pcsetWeblog(final Weblog website) {
        this.website = website;
    }

    protected WeblogEntry pcgetWeblogEntry() {
        return this.weblogEntry;
    }

    protected void pcsetWeblogEntry(final WeblogEntry weblogEntry) {
        this.weblogEntry = weblogEntry;
    }

    /**
     * Without a manager: a detached state that is non-null and not DESERIALIZED gives TRUE;
     * otherwise, because pcisDetachedStateDefinitive returns false, the result is null. So a
     * freshly deserialized copy, carrying DESERIALIZED, reports null rather than FALSE.
     */
    public Boolean pcIsDetached() {
        if (this.pcStateManager != null) {
            if (this.pcStateManager.isDetached()) {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        else {
            if (this.pcGetDetachedState() != null && this.pcGetDetachedState() != org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED) {
                return Boolean.TRUE;
            }
            if (!this.pcisDetachedStateDefinitive()) {
                return null;
            }
            if (this.pcGetDetachedState() == null) {
                return Boolean.FALSE;
            }
            return null;
        }
    }

    /**
     * Returns false, so the FALSE branch in pcIsDetached is not reached when there is no manager.
     */
    private boolean pcisDetachedStateDefinitive() {
        return false;
    }

    public Object pcGetDetachedState() {
        return this.pcDetachedState;
    }

    public void pcSetDetachedState(final Object o) {
        this.pcDetachedState = o;
    }

    /**
     * The serializing flag is read before the default write; only when the manager reported
     * serializing is the detached state cleared afterwards. Both transient fields stay out of the
     * stream either way.
     */
    private void writeObject(final ObjectOutputStream objectOutputStream) throws IOException {
        final boolean pcSerializing = this.pcSerializing();
        objectOutputStream.defaultWriteObject();
        if (pcSerializing) {
            this.pcSetDetachedState(null);
        }
    }

    /**
     * Marks the copy as DESERIALIZED before the fields are read back, so pcIsDetached treats it as
     * neither managed nor definitely attached.
     */
    private void readObject(final ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        this.pcSetDetachedState(org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED);
        objectInputStream.defaultReadObject();
    }
}

/*
 * Holds one tag placed on a weblog entry: the tag name, the entry and its weblog, the user who
 * tagged it and the time. Each public getter and setter checks pcStateManager. With none attached,
 * it reads or writes the backing field through a private pcget/pcset pair. Otherwise it first
 * reports the read or change to the OpenJPA StateManager by field index. The pc-prefixed methods
 * implement the PersistenceCapable contract, so the state manager can create instances, pull
 * values out, push values in and copy them by index, while the serialization hooks track detached
 * state.
 */
package org.apache.roller.weblogger.pojos;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;
import org.apache.roller.util.UUIDGenerator;

/**
 * POJO for specifying an entry tagged by a user.
 *
 * <p/>
 * Besides the tag name, it records the user who tagged the entry and the
 * time at which the entry was tagged.
 */
public class WeblogEntryTag	implements PersistenceCapable, Serializable {

    private static final long serialVersionUID = -2602052289337573384L;

    /**
     * Each new instance gets a fresh UUID as its key, including the prototype built in the static
     * block; pcClearFields later sets it back to null.
     */
    private String id = UUIDGenerator.generateUUID();
    /**
     * Backs getWeblog and setWeblog; its persistent name is "weblog" at index 4, although the Java
     * field is called website.
     */
    private Weblog website = null;
    private WeblogEntry weblogEntry = null;
    private User user = null;
    private String name = null;
    private Timestamp time = null;

    public WeblogEntryTag() {
    }

    /**
     * Assigns fields directly rather than through the setters; a freshly built object has no state
     * manager, so there is nothing to notify.
     */
    public WeblogEntryTag(String id, Weblog website, WeblogEntry weblogEntry, User user, String name, Timestamp time) {
        super();
        this.website = website;
        this.weblogEntry = weblogEntry;
        this.user = user;
        this.name = name;
        this.time = time;
    }

    public String getId() {
        // Without a state manager the raw field is returned as it stands.
        if (this.pcStateManager == null) {
            return this.pcgetId();
        }
        // Index 0 is id in pcFieldNames; reporting the read lets the state manager load the field
        // before it is returned.
        this.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return this.pcgetId();
    }

    public void setId(String id) {
        if (this.pcStateManager == null) {
            this.pcsetId(id);
            return;
        }
        // The field is not written here; the new value reaches it only through the state manager,
        // which can store it back via pcReplaceField.
        this.pcStateManager.settingStringField(this, pcInheritedFieldCount + 0, this.pcgetId(), id, 0);
        }

    public Weblog getWeblog() {
        if (this.pcStateManager == null) {
            return this.pcgetWeblog() ;
        }
        // Index 4 is weblog; getter order in this class differs from index order, so check indices
        // against pcFieldNames when fields change.
        this.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return this.pcgetWeblog() ;
    }

    public void setWeblog(Weblog website) {
        if (this.pcStateManager == null) {
            this.pcsetWeblog(website) ;
            return;
        }
        // Object-typed fields go through settingObjectField, with the old value read raw from
        // pcgetWeblog.
        this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 4, this.pcgetWeblog(), website, 0);
    }

    public WeblogEntry getWeblogEntry() {
        if (this.pcStateManager == null) {
            return this.pcgetWeblogEntry();
        }
        // Index 5 is weblogEntry.
        this.pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return this.pcgetWeblogEntry();
        }

    public void setWeblogEntry(WeblogEntry weblogEntry) {
        if (this.pcStateManager == null) {
            this.pcsetWeblogEntry(weblogEntry);
            return;
        }
        this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 5, this.pcgetWeblogEntry(), weblogEntry, 0);
        }

    public User getUser() {
        if (this.pcStateManager == null) {
            return this.pcgetUser() ;
        }
        // Index 3 is user.
        this.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return this.pcgetUser() ;
    }

    public void setUser(User user) {
        if (this.pcStateManager == null) {
            this.pcsetUser(user) ;
            return;
        }
        this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 3, this.pcgetUser(), user, 0);
    }

    public String getName() {
        if (this.pcStateManager == null) {
            return this.pcgetName();
        }
        // Index 1 is name.
        this.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return this.pcgetName();
        }

    public void setName(String name) {
        if (this.pcStateManager == null) {
            this.pcsetName(name);
            return;
        }
        this.pcStateManager.settingStringField(this, pcInheritedFieldCount + 1, this.pcgetName(), name, 0);
        }

    public Timestamp getTime() {
        if (this.pcStateManager == null) {
            return this.pcgetTime() ;
        }
        // Index 2 is time; Timestamp is handled as a plain object field.
        this.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return this.pcgetTime() ;
    }

    public void setTime(Timestamp time) {
        if (this.pcStateManager == null) {
            this.pcsetTime(time) ;
            return;
        }
        this.pcStateManager.settingObjectField(this, pcInheritedFieldCount + 2, this.pcgetTime(), time, 0);
        }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Reads fields directly, skipping the state manager, so a managed instance whose fields
        // are not yet loaded prints null for them.
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(this.id);
        buf.append(", ").append(this.name);
        buf.append(", ").append(this.time);
        buf.append("}");
        return buf.toString();
    }

    /**
     * Uses the unique name and weblogEntry attributes of this class for 
     * equality comparison purposes.
     *
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WeblogEntryTag)) return false;
        WeblogEntryTag o = (WeblogEntryTag)other;
        // Goes through the getters, so managed fields are loaded before comparing. Id, user,
        // weblog and time are ignored: two tags named "java" on the same entry but added by
        // different users compare equal, and a HashSet keeps only one of them.
        return new EqualsBuilder()
            .append(getName(), o.getName())
            .append(getWeblogEntry(), o.getWeblogEntry())
            .isEquals();
    }

    /**
     * Uses the unique name and weblogEntry attributes of this class to come up
     * with a hashcode.
     *
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Built from the same two values as equals, so equal tags hash alike; changing the name or
        // entry while the tag sits in a hashed collection changes its hash.
        return new HashCodeBuilder()
            .append(this.getName())
            .append(this.getWeblogEntry())
            .toHashCode();
    }

    public int pcGetEnhancementContractVersion ()
    {
        return 2;
    }

    static Class loadClass (String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException e)
        {
            // Turns a missing class into NoClassDefFoundError, an unchecked Error, because callers
            // are static initializers and field expressions that cannot throw checked exceptions.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    protected void pcClearFields ()
    {
        // Nulls all six managed fields, including the UUID assigned at construction.
        pcsetId(null);
        pcsetName(null);
        pcsetTime(null);
        pcsetUser(null);
        pcsetWeblog(null);
        pcsetWeblogEntry(null);
    }

    public PersistenceCapable pcNewInstance (StateManager sm, Object oid, boolean clear)
    {
        WeblogEntryTag result = new WeblogEntryTag();
        if (clear)
        {
            // With clear true the generated UUID is wiped; the next step sets the key from oid
            // regardless.
            result.pcClearFields();
        }
        result.pcStateManager = sm;
        // oid must be a StringId; any other type fails with ClassCastException in
        // pcCopyKeyFieldsFromObjectId.
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance (StateManager sm, boolean clear)
    {
        // Leaves the key alone: with clear false the instance keeps its fresh UUID, and with clear
        // true its id is null.
        WeblogEntryTag result = new WeblogEntryTag();
        if (clear)
        {
            result.pcClearFields();
        }
        result.pcStateManager = sm;
        return result;
    }
    protected static int pcGetManagedFieldCount ()
    {
        // Six fields: id, name, time, user, weblog, weblogEntry.
        return 6;
    }

    public void pcReplaceField (int index)
    {
        // Converts the absolute index to a local one; pcInheritedFieldCount is 0, so absolute 3 is
        // user.
        index -= WeblogEntryTag.pcInheritedFieldCount;
        if (index < 0)
        {
            throw new IllegalArgumentException();
        }
        switch (index)
        {
            case 0:
                // Pulls the value held by the state manager and stores it raw, bypassing the
                // notifying setter.
                pcsetId(this.pcStateManager.replaceStringField(this,
                        pcInheritedFieldCount + index));
                return;
            case 1:
                pcsetName(this.pcStateManager.replaceStringField(this,
                        pcInheritedFieldCount + index));
                return;
            case 2:
                pcsetTime(( java.sql.Timestamp) this.pcStateManager.replaceObjectField(this,
                        pcInheritedFieldCount + index));
                return;
            case 3:
                pcsetUser(( User) this.pcStateManager.replaceObjectField(this,
                        pcInheritedFieldCount + index));
                return;
            case 4:
                pcsetWeblog(( Weblog) this.pcStateManager.replaceObjectField(this,
                        pcInheritedFieldCount + index));
                return;
            case 5:
                pcsetWeblogEntry(( WeblogEntry) this.pcStateManager.replaceObjectField(this,
                        pcInheritedFieldCount + index));
                return;
            default:
                // Local indices above 5 are rejected.
                throw new IllegalArgumentException();
        }
    }

    public void pcReplaceFields (int [] fieldIndexes)
    {
        int i = 0;
        while (i < fieldIndexes.length)
        {
            // Processes indices in array order and stops at the first invalid one, leaving the
            // fields before it already replaced.
            pcReplaceField(fieldIndexes[i]);
            ++i;
        }
    }

    public void pcProvideField (int index)
    {
        index -= WeblogEntryTag.pcInheritedFieldCount;
        if (index < 0)
        {
            throw new IllegalArgumentException();
        }
        switch (index)
        {
            case 0:
                // Pushes the current raw value to the state manager, the reverse direction of
                // pcReplaceField.
                this.pcStateManager.providedStringField(this,
                        pcInheritedFieldCount + index, pcgetId());
                return;
            case 1:
                this.pcStateManager.providedStringField(this,
                        pcInheritedFieldCount + index, pcgetName());
                return;
            case 2:
                this.pcStateManager.providedObjectField(this,
                        pcInheritedFieldCount + index, pcgetTime());
                return;
            case 3:
                this.pcStateManager.providedObjectField(this,
                        pcInheritedFieldCount + index, pcgetUser());
                return;
            case 4:
                this.pcStateManager.providedObjectField(this,
                        pcInheritedFieldCount + index, pcgetWeblog());
                return;
            case 5:
                this.pcStateManager.providedObjectField(this,
                        pcInheritedFieldCount + index, pcgetWeblogEntry());
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields (int [] fieldIndexes)
    {
        int i = 0;
        while (i < fieldIndexes.length)
        {
            pcProvideField(fieldIndexes[i]);
            ++i;
        }
    }

    protected void pcCopyField (WeblogEntryTag source, int index)
    {
        // Same offset and range rules as pcReplaceField.
        index -= WeblogEntryTag.pcInheritedFieldCount;
        if (index < 0)
        {
            throw new IllegalArgumentException();
        }
        switch (index)
        {
            case 0:
                // Copies raw values from the other instance without notifying any state manager;
                // references such as the user are shared by assignment.
                pcsetId(source.pcgetId());
                return;
            case 1:
                pcsetName(source.pcgetName());
                return;
            case 2:
                pcsetTime(source.pcgetTime());
                return;
            case 3:
                pcsetUser(source.pcgetUser());
                return;
            case 4:
                pcsetWeblog(source.pcgetWeblog());
                return;
            case 5:
                pcsetWeblogEntry(source.pcgetWeblogEntry());
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields (Object sourceObject, int [] fieldIndexes)
    {
        WeblogEntryTag source = (WeblogEntryTag) sourceObject;
        // Both instances must share one state manager; two unmanaged instances pass this test
        // because null equals null.
        if (source.pcStateManager != this.pcStateManager)
        {
            throw new IllegalArgumentException();
        }
        if (this.pcStateManager == null)
        {
            // Those unmanaged pairs are then refused here, so copying needs a state manager.
            throw new IllegalStateException();
        }
        for (int i = 0; i < fieldIndexes.length; ++i)
        {
            pcCopyField(source, fieldIndexes[i]);
        }
    }

    public Object pcGetGenericContext ()
    {
        // Each status query below answers null or false for an unmanaged instance rather than
        // throwing.
        return (this.pcStateManager == null) ? null : this.pcStateManager.getGenericContext();
    }

    public Object pcFetchObjectId ()
    {
        return (this.pcStateManager == null) ? null : this.pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted ()
    {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isDeleted();
    }

    public boolean pcIsDirty ()
    {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isDirty();
    }

    public boolean pcIsNew ()
    {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isNew();
    }

    public boolean pcIsPersistent ()
    {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional ()
    {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isTransactional();
    }

    public boolean pcSerializing ()
    {
        return (this.pcStateManager == null) ? false : this.pcStateManager.serializing();
    }

    public void pcDirty (String fieldName)
    {
        if (this.pcStateManager == null)
        {
            return;
        }
        // Marks a field dirty by its name, for example "name"; ignored when unmanaged.
        this.pcStateManager.dirty(fieldName);
    }

    public StateManager pcGetStateManager()
    {
        return this.pcStateManager;
    }

    public Object pcGetVersion()
    {
        return (this.pcStateManager == null) ? null : this.pcStateManager.getVersion();
    }

    public synchronized void pcReplaceStateManager (StateManager sm) throws SecurityException
    {
        if (this.pcStateManager != null)
        {
            // An attached state manager decides what replaces it, so sm is installed directly only
            // when none is attached; synchronized so concurrent callers do not race on the field.
            this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
            return;
        }
        this.pcStateManager = sm;
    }

    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid)
    {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid)
    {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fm, Object oid)
    {
        StringId o = (StringId) oid;
        // Hands the key from the StringId to the consumer at absolute index 0, the id field.
        fm.storeStringField(0 + pcInheritedFieldCount, o.getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object objectId)
    {
        StringId o = (StringId)objectId;
        // Writes the key straight into id, bypassing the state manager.
        pcsetId(o.getId());
    }

    public Object pcNewObjectIdInstance ()
    {
        // Caches the Class object in weblogEntryTagClass on first use, then wraps the current raw
        // id.
        return new StringId((weblogEntryTagClass != null)
                ? weblogEntryTagClass
                : (weblogEntryTagClass = loadClass("org.apache.roller.weblogger.pojos.WeblogEntryTag")),
                pcgetId());
    }

    public Object pcNewObjectIdInstance (Object obj)
    {
        // obj must be a String key; any other type throws ClassCastException.
        return new StringId((weblogEntryTagClass != null)
                ? weblogEntryTagClass
                : (weblogEntryTagClass = loadClass("org.apache.roller.weblogger.pojos.WeblogEntryTag")),
                (String) obj);
    }

    /**
     * Stays 0 because pcPCSuperclass is null; every index calculation adds it.
     */
    private static int pcInheritedFieldCount = 0;
    /**
     * Array position defines each field's index used throughout this class: id 0, name 1, time 2,
     * user 3, weblog 4, weblogEntry 5.
     */
    private static String[] pcFieldNames = {"id", "name", "time", "user", "weblog", "weblogEntry"};

    // The class caches are declared further down, so they are read through the class name here.
    private static Class[] pcFieldTypes = {((WeblogEntryTag.stringClass != null)
            ? WeblogEntryTag.stringClass
            : (WeblogEntryTag.stringClass = loadClass("java.lang.String"))), ((WeblogEntryTag.stringClass != null)
            ? WeblogEntryTag.stringClass
            : (WeblogEntryTag.stringClass = loadClass("java.lang.String"))), ((WeblogEntryTag.timestampClass != null)
            ? WeblogEntryTag.timestampClass
            : (WeblogEntryTag.timestampClass = loadClass("java.sql.Timestamp"))), ((WeblogEntryTag.userClass != null)
            ? WeblogEntryTag.userClass
            : (WeblogEntryTag.userClass = loadClass("org.apache.roller.weblogger.pojos.User"))), ((WeblogEntryTag.weblogClass != null)
            ? WeblogEntryTag.weblogClass
            : (WeblogEntryTag.weblogClass = loadClass("org.apache.roller.weblogger.pojos.Weblog"))), ((WeblogEntryTag.weblogEntryClass != null)
            ? WeblogEntryTag.weblogEntryClass
            : (WeblogEntryTag.weblogEntryClass = loadClass("org.apache.roller.weblogger.pojos.WeblogEntry")))};

    /**
     * One flag per field, parallel to pcFieldNames and pcFieldTypes.
     */
    private static byte[] pcFieldFlags = {26, 26, 26, 26, 26, 26};
    private static Class pcPCSuperclass = null;

    static
    {
        // Registers field metadata and a prototype instance with PCRegistry when the class
        // initializes; it reads the arrays above, so it must stay below their declarations.
        PCRegistry.register(((WeblogEntryTag.weblogEntryTagClass != null) ? WeblogEntryTag.weblogEntryTagClass : (WeblogEntryTag.weblogEntryTagClass = loadClass("org.apache.roller.weblogger.pojos.WeblogEntryTag"))), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "WeblogEntryTag", new WeblogEntryTag());
    }

                /**
                 * These raw accessors touch only the Java field and serve every path that must not
                 * notify the state manager.
                 */
                private String pcgetId()
        {
                return this.id;
        }

        private void pcsetId(String val)
        {
                this.id = val;
        }

                private String pcgetName()
        {
                return this.name;
        }

        private void pcsetName(String val)
        {
                this.name = val;
        }

                private Timestamp pcgetTime()
        {
                return this.time;
        }

        private void pcsetTime(Timestamp val)
        {
                this.time = val;
        }

                private User pcgetUser()
        {
                return this.user;
        }

        private void pcsetUser(User val)
        {
                this.user = val;
        }

                private Weblog pcgetWeblog()
        {
                return this.website;
        }

        private void pcsetWeblog(Weblog val)
        {
                this.website = val;
        }

                private WeblogEntry pcgetWeblogEntry()
        {
                return this.weblogEntry;
        }

        private void pcsetWeblogEntry(WeblogEntry val)
        {
                this.weblogEntry = val;
        }

    /**
     * These must keep no initializer: they are assigned while the earlier static initializers run,
     * and an explicit null initializer here would run later and clear the cached values.
     */
    static Class stringClass;
    static Class timestampClass;
    static Class userClass;
    static Class weblogClass;
    static Class weblogEntryClass;
    static Class weblogEntryTagClass;

    public Boolean pcIsDetached()
    {
        if (this.pcStateManager != null)
        {
            if (this.pcStateManager.isDetached())
            {
                return Boolean.TRUE;
            }

            return Boolean.FALSE;
        }

        // Unmanaged: any detached state other than null or DESERIALIZED means detached.
        if ((pcGetDetachedState() != null) && (pcGetDetachedState() != PersistenceCapable.DESERIALIZED))
        {
            return Boolean.TRUE;
        }

        if (pcGetDetachedState() == null)
        {
            return Boolean.FALSE;
        }

        // Reached only when the state is DESERIALIZED, where detachment cannot be decided, so null
        // is returned instead of a Boolean.
        return null;
    }

    public Object pcGetDetachedState()
    {
        return this.pcDetachedState;
    }

    public void pcSetDetachedState(Object detachedState)
    {
        this.pcDetachedState = detachedState;
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Read before writing, since the state manager's serializing flag decides whether the
        // detached state is dropped once the write is done.
        boolean serializing = pcSerializing();
        stream.defaultWriteObject();
        if (serializing)
            pcSetDetachedState(null);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // Marks the object before reading fields; both pc fields are transient, so right after
        // reading pcIsDetached returns null.
        pcSetDetachedState(PersistenceCapable.DESERIALIZED);
        stream.defaultReadObject();
    }

    /**
     * Transient, so a state manager never travels with a serialized object and every deserialized
     * copy starts unmanaged.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;
}

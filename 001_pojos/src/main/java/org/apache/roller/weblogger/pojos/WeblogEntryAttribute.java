/*
 * Holds one name/value attribute attached to a weblog entry, keyed by a UUID string id, and
 * implements OpenJPA's PersistenceCapable contract so the persistence layer can manage it. With no
 * StateManager attached, the public getters and setters read and write the fields directly. Once
 * pcStateManager is set, each read and change is reported to that manager by a fixed field index:
 * entry 0, id 1, name 2, value 3. The static block registers the field names, types and flags with
 * PCRegistry when the class loads, and the pc* methods let the manager read, replace and copy
 * fields by index and map the id to and from a StringId.
 */
package org.apache.roller.weblogger.pojos;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;
import org.apache.roller.util.UUIDGenerator;

/**
 * Equality and hashing use the name plus the owning entry, while ordering uses the name alone; the
 * id and value take part in neither.
 */
public class WeblogEntryAttribute implements Comparable, PersistenceCapable {
    
    // unique id for items of collection
    private String id;
    
    // entry this attribute belongs to
    private WeblogEntry entry;

    // name of this attribute
    private String name;

    // value of this attribute
    private String value;
    /**
     * Cached Class objects, filled the first time each is needed through classForName and reused
     * after that.
     */
    static Class weblogEntryClass;
    static Class stringClass;
    static Class weblogEntryAttributeClass;
    private static int pcInheritedFieldCount = 0;
    /**
     * Managed field names in index order. Every index used by the accessors and pc* switches is a
     * position in this array plus pcInheritedFieldCount, which is 0 because there is no persistent
     * superclass.
     */
    private static String[] pcFieldNames = {
        "entry",
        "id",
        "name",
        "value"
    };
    /**
     * Types in the same order as pcFieldNames: position 0 is WeblogEntry and positions 1 to 3 are
     * String.
     */
    private static Class[] pcFieldTypes = {
        (weblogEntryClass != null) ? weblogEntryClass : (weblogEntryClass = classForName("org.apache.roller.weblogger.pojos.WeblogEntry")),
        (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")),
        (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")),
        (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))
    };
    private static byte[] pcFieldFlags = {
        26,
        26,
        26,
        26
    };
    private static java.lang.Class pcPCSuperclass = null;
    /**
     * Null while the object is unmanaged; every getter, setter and pc* query branches on it. It is
     * transient, so it is not serialized with the object.
     */
    protected transient StateManager pcStateManager;

    /**
     * Every instance built here gets a fresh UUID id, including those made by pcNewInstance and
     * the prototype registered in the static block; pcNewInstance may then clear or replace it.
     */
    public WeblogEntryAttribute() {
        this.id = UUIDGenerator.generateUUID();
    }

    public String getId() {
        
        
        // When managed, the manager is told about the read before this.id is returned, so it can
        // load the field first; index 1 is the id.
        if (pcStateManager == null)
            return this.id;
        else pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return this.id;
    }

    public void setId(String id) {
        // When managed, the field is not assigned here; the old and new values go to the state
        // manager, which decides how the change is applied.
        if (pcStateManager == null)
            this.id = id;
        else pcStateManager.settingStringField(this, pcInheritedFieldCount + 1, this.id, id, 0);
    }

    public WeblogEntry getEntry() {
        
        
        if (pcStateManager == null)
            return this.entry;
        else pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return this.entry;
    }

    /**
     * Index 0 is the entry reference, so it goes through the object-field call rather than the
     * string one.
     */
    public void setEntry(WeblogEntry entry) {
        if (pcStateManager == null)
            this.entry = entry;
        else pcStateManager.settingObjectField(this, pcInheritedFieldCount + 0, this.entry, entry, 0);
    }

    public String getName() {
        
        
        if (pcStateManager == null)
            return this.name;
        else pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return this.name;
    }

    public void setName(String name) {
        if (pcStateManager == null)
            this.name = name;
        else pcStateManager.settingStringField(this, pcInheritedFieldCount + 2, this.name, name, 0);
    }

    public String getValue() {
        
        
        if (pcStateManager == null)
            return this.value;
        else pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return this.value;
    }

    public void setValue(String value) {
        if (pcStateManager == null)
            this.value = value;
        else pcStateManager.settingStringField(this, pcInheritedFieldCount + 3, this.value, value, 0);
    }

    /* (Non-javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Reads the fields directly rather than through the getters, so a managed instance reports
        // no access and may show fields the manager has not loaded yet. An id of a1, name color
        // and value blue gives {a1, color, blue}.
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(this.id);
        buf.append(", ").append(this.name);
        buf.append(", ").append(this.value);
        buf.append("}");
        return buf.toString();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof WeblogEntryAttribute)) {
            return false;
        }
        WeblogEntryAttribute o = (WeblogEntryAttribute) other;
        
        // Compares name and owning entry through the getters, so a managed instance loads them
        // first. Two attributes with the same name on the same entry are equal even when their ids
        // or values differ.
        return new EqualsBuilder()
                    .append(getName(), o.getName())
                    .append(getEntry(), o.getEntry())
                    .isEquals();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Built from the same two fields as equals, so equal objects get equal hash codes.
        return new HashCodeBuilder().append(getName()).append(getEntry()).toHashCode();
    }

    /* (Non-javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {

        // An argument that is not an attribute throws ClassCastException, and a null name on the
        // receiving side throws NullPointerException.
        WeblogEntryAttribute att = (WeblogEntryAttribute) o;
        return getName().compareTo(att.getName());
    }

    public int pcGetEnhancementContractVersion() {
        return 2;
    }

    static {
        // This block comes after the static field initializers, so the name, type and flag arrays
        // are already filled when they are passed in. The last argument is a prototype instance
        // for the registry.
        PCRegistry.register((weblogEntryAttributeClass != null) ? weblogEntryAttributeClass : (weblogEntryAttributeClass = classForName("org.apache.roller.weblogger.pojos.WeblogEntryAttribute")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "WeblogEntryAttribute", new WeblogEntryAttribute());
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lookup can be
     * used inside field initializers and the static block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Uses the pc set methods, so nothing is reported to the state manager while the fields are
     * blanked.
     */
    protected void pcClearFields() {
        this.pcsetEntry(null);
        this.pcsetId(null);
        this.pcsetName(null);
        this.pcsetValue(null);
    }

    /**
     * The constructor first sets a UUID and clear may then null every field. After the manager is
     * attached, the key copy always replaces the id with the one held in oid, which must be a
     * StringId or a ClassCastException follows.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        WeblogEntryAttribute result = new WeblogEntryAttribute();
        if (clear) {
            result.pcClearFields();
        }
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    /**
     * No object id is copied here. With clear false, the new instance keeps the constructor's
     * UUID; with clear true, its id is null.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        WeblogEntryAttribute result = new WeblogEntryAttribute();
        if (clear) {
            result.pcClearFields();
        }
        result.pcStateManager = sm;
        return result;
    }

    protected static int pcGetManagedFieldCount() {
        return 4;
    }

    public void pcReplaceField(int index) {
        // Converts the absolute index to a local one. With pcInheritedFieldCount at 0 the two
        // match, so index 2 asks the manager for a new name, and any index outside 0 to 3 falls
        // through to IllegalArgumentException.
        int i = index - pcInheritedFieldCount;
        if (i >= 0) {
            switch (i) {
                case 0:
                    this.pcsetEntry((WeblogEntry) pcStateManager.replaceObjectField(this, index));
                    return;
                case 1:
                    this.pcsetId(pcStateManager.replaceStringField(this, index));
                    return;
                case 2:
                    this.pcsetName(pcStateManager.replaceStringField(this, index));
                    return;
                case 3:
                    this.pcsetValue(pcStateManager.replaceStringField(this, index));
                    return;
            }
        }
        throw new IllegalArgumentException();
    }

    public void pcReplaceFields(int[] indices) {
        for (int i = 0; i < indices.length; i++) {
            pcReplaceField(indices[i]);
        }
    }

    public void pcProvideField(int index) {
        // Same index mapping as pcReplaceField, but it hands the current raw value to the manager
        // instead of taking one from it.
        int i = index - pcInheritedFieldCount;
        if (i >= 0) {
            switch (i) {
                case 0:
                    pcStateManager.providedObjectField(this, index, this.pcgetEntry());
                    return;
                case 1:
                    pcStateManager.providedStringField(this, index, this.pcgetId());
                    return;
                case 2:
                    pcStateManager.providedStringField(this, index, this.pcgetName());
                    return;
                case 3:
                    pcStateManager.providedStringField(this, index, this.pcgetValue());
                    return;
            }
        }
        throw new IllegalArgumentException();
    }

    public void pcProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; i++) {
            pcProvideField(indices[i]);
        }
    }

    /**
     * Copies raw values from obj without notifying the state manager; pcCopyFields calls it only
     * after checking that both objects share a manager.
     */
    protected void pcCopyField(WeblogEntryAttribute obj, int index) {
        int i = index - pcInheritedFieldCount;
        if (i >= 0) {
            switch (i) {
                case 0:
                    this.pcsetEntry(obj.pcgetEntry());
                    return;
                case 1:
                    this.pcsetId(obj.pcgetId());
                    return;
                case 2:
                    this.pcsetName(obj.pcgetName());
                    return;
                case 3:
                    this.pcsetValue(obj.pcgetValue());
                    return;
            }
        }
        throw new IllegalArgumentException();
    }

    public void pcCopyFields(Object other, int[] indices) {
        WeblogEntryAttribute o = (WeblogEntryAttribute) other;
        // Both objects must share one non-null state manager. Different managers throw
        // IllegalArgumentException, and two unmanaged objects pass this test but throw
        // IllegalStateException on the next check.
        if (o.pcStateManager != this.pcStateManager) {
            throw new IllegalArgumentException();
        }
        if (this.pcStateManager == null) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < indices.length; i++) {
            pcCopyField(o, indices[i]);
        }
    }

    public Object pcGetGenericContext() {
        return (this.pcStateManager == null) ? null : pcStateManager.getGenericContext();
    }

    public java.lang.Object pcFetchObjectId() {
        return (this.pcStateManager == null) ? null : this.pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted() {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isDeleted();
    }

    public boolean pcIsDirty() {
        // An unmanaged object always reports not dirty; a managed one runs the RedefinitionHelper
        // dirty check on its manager before the manager's flag is read.
        if (this.pcStateManager == null) {
            return false;
        }
        StateManager sm = this.pcStateManager;
        RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }

    public boolean pcIsNew() {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isNew();
    }

    public boolean pcIsPersistent() {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional() {
        return (this.pcStateManager == null) ? false : this.pcStateManager.isTransactional();
    }

    public boolean pcSerializing() {
        return (this.pcStateManager == null) ? false : this.pcStateManager.serializing();
    }

    public void pcDirty(String fieldName) {
        if (this.pcStateManager == null) {
            return;
        }
        pcStateManager.dirty(fieldName);
    }

    public StateManager pcGetStateManager() {
        return this.pcStateManager;
    }

    public Object pcGetVersion() {
        return (this.pcStateManager == null) ? null : pcStateManager.getVersion();
    }

    /**
     * If a manager is already attached, that manager returns the one to use; only an unmanaged
     * object takes sm directly. The method is synchronized, so two replacements cannot interleave.
     */
    public synchronized void pcReplaceStateManager(StateManager sm) throws SecurityException {
        if (this.pcStateManager != null) {
            this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
        }
        else this.pcStateManager = sm;
    }

    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        // Both overloads that copy the key into an object id throw InternalException whatever the
        // arguments.
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        // Stores the id at field index 1 through the consumer; an oid that is not a StringId
        // throws ClassCastException.
        StringId o = (StringId) oid;
        fc.storeStringField(pcInheritedFieldCount + 1, o.getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        StringId o = (StringId) oid;
        this.pcsetId(o.getId());
    }

    public Object pcNewObjectIdInstance(Object oid) {
        // Wraps the given string as a StringId for this class; the overload below does the same
        // with the current raw id.
        return new StringId((weblogEntryAttributeClass != null) ? weblogEntryAttributeClass : (weblogEntryAttributeClass = classForName("org.apache.roller.weblogger.pojos.WeblogEntryAttribute")), (String) oid);
    }

    public Object pcNewObjectIdInstance() {
        return new StringId((weblogEntryAttributeClass != null) ? weblogEntryAttributeClass : (weblogEntryAttributeClass = classForName("org.apache.roller.weblogger.pojos.WeblogEntryAttribute")), this.pcgetId());
    }

    /**
     * These raw get and set pairs bypass the state manager, and the pc* index switches use them.
     */
    protected WeblogEntry pcgetEntry() {
        return this . entry;
    }

    protected void pcsetEntry(WeblogEntry entry) {
        this . entry = entry;
    }

    protected String pcgetId() {
        return this . id;
    }

    protected void pcsetId(String id) {
        this . id = id;
    }

    protected String pcgetName() {
        return this . name;
    }

    protected void pcsetName(String name) {
        this . name = name;
    }

    protected String pcgetValue() {
        return this . value;
    }

    protected void pcsetValue(String value) {
        this . value = value;
    }

    /**
     * Written and read only through pcSetDetachedState and pcGetDetachedState; it decides
     * pcIsDetached when no manager is attached.
     */
    private transient Object pcDetachedState;

    public Boolean pcIsDetached() {
        // There are three outcomes. A managed object asks its manager. Otherwise a detached state
        // other than DESERIALIZED means TRUE, and anything else returns null for unknown because
        // pcisDetachedStateDefinitive returns false.
        if (pcStateManager != null) {
            return pcStateManager.isDetached()
                    ? Boolean.TRUE
                    : Boolean.FALSE;
        }
        if (this.pcGetDetachedState() != null && this.pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
            return Boolean.TRUE;
        }
        return pcisDetachedStateDefinitive() ? Boolean.FALSE : null;
    }

    private boolean pcisDetachedStateDefinitive() {
        return false;
    }

    public Object pcGetDetachedState() {
        return this.pcDetachedState;
    }

    public void pcSetDetachedState(Object state) {
        this.pcDetachedState = state;
    }
}

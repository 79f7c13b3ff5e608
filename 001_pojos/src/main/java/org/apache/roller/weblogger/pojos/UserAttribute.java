/*
 * Models a string attribute, a name and a value, attached to a user by user name, with a UUID
 * string id, and implements OpenJPA's PersistenceCapable contract so a state manager can track it.
 * Public getters and setters check pcStateManager: with none attached they read or write the
 * private fields through the pcget and pcset helpers; once attached, they first report the access,
 * or the old and new values, to the manager. The manager loads and reads fields through
 * pcReplaceField and pcProvideField, which map an index, offset by pcInheritedFieldCount, onto the
 * order of pcFieldNames: id, name, userName, value. A static block registers that metadata and a
 * prototype instance with PCRegistry when the class loads. Equality and hashing use owner, name
 * and value, never the id.
 */
package org.apache.roller.weblogger.pojos;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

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
 * User defined attribte that can be persisted on a User
 * 
 */
public class UserAttribute implements Serializable, PersistenceCapable {
    
    public static final long serialVersionUID = -6354583200913127874L;
    
	/**
	 * Known attribute names; each constant carries a key string, and toString() and get() both
	 * return it.
	 */
	public enum Attributes{ 
		OPENID_URL("openid.url");

		private final String name; 

		private Attributes(String s) { name = s;  }
		public String toString() { return this.name;  }
		/**
		 * name is already a String, so calling toString() on it returns the same string, and get()
		 * gives the same result as toString().
		 */
		public String get() { return this.name.toString();  }
	}
    
    //-------------------------------------------------------------------------
    
    /** Unique id of this attribute */
    private String id = UUIDGenerator.generateUUID();
    
    /** User name that owns attribute */
    private String userName = null;
    
    /** Attribute name */
    private String attrName = null;
    
    /** Attribute value */
    private String attrValue = null;
    
    
    /** Default constructor. */
    public UserAttribute() {}

    /** Useful constructor. */
    public UserAttribute(String userName, String attrName, String attrValue) {
        // Only the three data fields are set; id keeps the UUID from its field initializer, and
        // with no state manager yet the fields are written directly.
        this.userName = userName;
        this.attrName = attrName;
        this.attrValue = attrValue;
    }
    
    
    /**
     * Return the id of this UserAttribute
     * @return Id
     */
    public String getId() {
        // A new or unmanaged object reads the field as it is; a managed one first calls
        // accessingField with this field's absolute index, 0 for id, so the manager can load it
        // before the read.
        if(pcStateManager == null) {
            return pcgetId();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return pcgetId();
    }
    
    /**
     * The id of this UserAttribute
     * @param id
     */
    public void setId(String id) {
        // An unmanaged object is assigned directly; a managed one does not assign the field here
        // but passes the old value from pcgetId and the new id to settingStringField.
        if(pcStateManager == null) {
            pcsetId(id);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 0, pcgetId(), id, 0);
    }

    /**
     * User name that owns this attribute
     * @return user name
     */
    public String getUserName() {
        if(pcStateManager == null) {
            return pcgetUserName();
        }
        // Index 2, not 1: pcFieldNames lists the properties alphabetically, so userName comes
        // third, after id and name.
        pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return pcgetUserName();
    }

    public void setUserName(String name) {
        if(pcStateManager == null) {
            pcsetUserName(name);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 2, pcgetUserName(), name, 0);
    }

    /**
     * Concrete attribute name (ie openid)
     * @return name
     */
    public String getName() {
        if(pcStateManager == null) {
            return pcgetName();
        }
        // Index 1 matches "name" in pcFieldNames; the property is called name although the backing
        // field is attrName.
        pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return pcgetName();
    }

    public void setName(String name) {
        if(pcStateManager == null) {
            pcsetName(name);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 1, pcgetName(), name, 0);
    }

    /**
     * Value to be stored
     * @return value
     */
    public String getValue() {
        if(pcStateManager == null) {
            return pcgetValue();
        }
        // Index 3 matches "value" in pcFieldNames; attrValue is the backing field.
        pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return pcgetValue();
    }

    public void setValue(String value) {
        if(pcStateManager == null) {
            pcsetValue(value);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 3, pcgetValue(), value, 0);
    }

    public String toString() {
        // Reads the fields directly, without accessingField, so a managed object prints whatever
        // is currently held in memory; a new attribute prints as {uuid, owner, name, value}.
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(this.id);
        buf.append(", ").append(this.userName);
        buf.append(", ").append(this.attrName);
        buf.append(", ").append(this.attrValue);
        buf.append("}");
        return buf.toString();
    }

    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserAttribute)) {
            return false;
        }
        UserAttribute o = (UserAttribute) other;
        // Compares through the getters, so a managed object's fields are reported as accessed
        // first; id is left out, so two attributes with different ids but the same owner, name and
        // value are equal, and two nulls compare as equal.
        return new EqualsBuilder()
        .append(this.getUserName(), o.getUserName())
        .append(this.getName(), o.getName())
        .append(this.getValue(), o.getValue())
        .isEquals();
    }
    
    
    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Hashes the same three getters as equals, so equal objects share a hash; these values are
        // mutable, so changing one after storing the object in a hash set changes its hash.
        return new HashCodeBuilder()
        .append(this.getUserName())
        .append(this.getName())
        .append(this.getValue())
        .toHashCode();
    }    
    
    /**
     * Zero, so the field indexes 0 to 3 used below are already absolute.
     */
    private static int pcInheritedFieldCount = 0;
    /**
     * Index order used by every switch and every accessingField call: 0 id, 1 name, 2 userName, 3
     * value.
     */
    private static String[] pcFieldNames = new String[] {
        "id",
        "name",
        "userName",
        "value"
    };
    /**
     * All four entries are String; the first evaluation loads String into stringClass and the
     * other three reuse it.
     */
    private static Class[] pcFieldTypes = new Class[] {
        (UserAttribute.stringClass == null) ? (UserAttribute.stringClass = UserAttribute.classForName("java.lang.String")) : UserAttribute.stringClass,
        (UserAttribute.stringClass == null) ? (UserAttribute.stringClass = UserAttribute.classForName("java.lang.String")) : UserAttribute.stringClass,
        (UserAttribute.stringClass == null) ? (UserAttribute.stringClass = UserAttribute.classForName("java.lang.String")) : UserAttribute.stringClass,
        (UserAttribute.stringClass == null) ? (UserAttribute.stringClass = UserAttribute.classForName("java.lang.String")) : UserAttribute.stringClass
    };
    private static byte[] pcFieldFlags = new byte[] {
        26,
        26,
        26,
        26
    };
    private static Class pcPCSuperclass;
    /**
     * Null until a manager is attached; transient, so a deserialized copy starts with no manager.
     */
    protected transient StateManager pcStateManager;
    /**
     * This field has no initializer, so the value assigned while pcFieldTypes was built keeps its
     * value; an explicit initializer would run after that and reset it.
     */
    static Class stringClass;
    static Class userAttributeClass;
    
    // register the persistent field metadata with OpenJPA
    static {
        // Runs once at class load, after the arrays above are set; pcPCSuperclass is still null
        // here, and the new UserAttribute() passed last is the prototype instance and gets its own
        // UUID.
        PCRegistry.register(userAttributeClass == null ? (userAttributeClass = UserAttribute.classForName("org.apache.roller.weblogger.pojos.UserAttribute")) : userAttributeClass,
                pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "UserAttribute", new UserAttribute());
    }
    
    public int pcGetEnhancementContractVersion() {
        return 2;
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
     * called from the static initializers above.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    /**
     * Nulls all four fields, including the id set at construction.
     */
    protected void pcClearFields() {
        pcsetName(null);
        pcsetId(null);
        pcsetUserName(null);
        pcsetValue(null);
    }
    
    /**
     * With clear, the fields are cleared, including the UUID from construction. The id is then
     * taken from oid, which must be a StringId.
     */
    public PersistenceCapable pcNewInstance(StateManager pcStateManager, Object oid, boolean clear) {
        // The constructor assigns a UUID, which clear discards; pcCopyKeyFieldsFromObjectId then
        // sets id from oid either way, so the result's id is always the oid's string, and an oid
        // that is not a StringId throws ClassCastException.
        UserAttribute me = new UserAttribute();
        if(clear) {
            me.pcClearFields();
        }
        me.pcStateManager = pcStateManager;
        me.pcCopyKeyFieldsFromObjectId(oid);
        return me;
    }
    
    /**
     * Without an oid, the id stays the constructor's UUID unless clear nulls it.
     */
    public PersistenceCapable pcNewInstance(StateManager pcStateManager, boolean clear) {
        UserAttribute me = new UserAttribute();
        if(clear) {
            me.pcClearFields();
        }
        me.pcStateManager = pcStateManager;
        return me;
    }
    
    /**
     * Four, matching the lengths of pcFieldNames, pcFieldTypes and pcFieldFlags.
     */
    protected static int pcGetManagedFieldCount() {
        return 4;
    }
    
    public void pcReplaceField(int field) {
        // Subtracts the inherited count to get the local index; the manager supplies the new value
        // and the pcset helper stores it without going through the public setter, so field 3
        // replaces value. Any index outside 0 to 3 ends in IllegalArgumentException.
        switch(field - pcInheritedFieldCount) {
        case 0:
            pcsetId(pcStateManager.replaceStringField(this, field));
            return;

        case 1:
            pcsetName(pcStateManager.replaceStringField(this, field));
            return;

        case 2:
            pcsetUserName(pcStateManager.replaceStringField(this, field));
            return;

        case 3:
            pcsetValue(pcStateManager.replaceStringField(this, field));
            return;
        }
        throw new IllegalArgumentException();
    }
    
    /**
     * Replaces the fields in array order; an invalid index throws partway through, and fields
     * replaced before it keep their new values.
     */
    public void pcReplaceFields(int fields[]) {
        for(int i = 0; i < fields.length; i++) {
            pcReplaceField(fields[i]);
        }
        
    }
    
    /**
     * Reverse of pcReplaceField: hands the current raw value to the manager, so field 0 passes the
     * id.
     */
    public void pcProvideField(int field) {
        switch(field - pcInheritedFieldCount) {
        case 0:
            pcStateManager.providedStringField(this, field, pcgetId());
            return;

        case 1:
            pcStateManager.providedStringField(this, field, pcgetName());
            return;

        case 2:
            pcStateManager.providedStringField(this, field, pcgetUserName());
            return;

        case 3:
            pcStateManager.providedStringField(this, field, pcgetValue());
            return;
        }
        throw new IllegalArgumentException();
    }
    
    public void pcProvideFields(int fields[]) {
        for(int i = 0; i < fields.length; i++) {
            pcProvideField(fields[i]);
        }
        
    }
    
    /**
     * Copies one field from o's raw storage into this object by local index, with no manager call.
     */
    protected void pcCopyField(UserAttribute o, int field) {
        switch(field - pcInheritedFieldCount) {
        case 0:
            pcsetId(o.pcgetId());
            return;

        case 1:
            pcsetName(o.pcgetName());
            return;

        case 2:
            pcsetUserName(o.pcgetUserName());
            return;

        case 3:
            pcsetValue(o.pcgetValue());
            return;
        }
        throw new IllegalArgumentException();
    }
    
    public void pcCopyFields(Object o, int fields[]) {
        // Both objects must share one manager, and it must not be null; otherwise an exception is
        // thrown before anything is copied.
        if(((UserAttribute)o).pcStateManager != pcStateManager) {
            throw new IllegalArgumentException();
        }
        if(pcStateManager == null) {
            throw new IllegalStateException();
        }
        for(int i = 0; i < fields.length; i++) {
            pcCopyField((UserAttribute)o, fields[i]);
        }
        
    }
    
    /**
     * Like the status queries below, answers from the manager when one is attached; an unmanaged
     * object gets null, false or no action instead.
     */
    public Object pcGetGenericContext() {
        if(pcStateManager == null) {
            return null;
        } else {
            return pcStateManager.getGenericContext();
        }
    }
    
    public Object pcFetchObjectId() {
        if(pcStateManager == null) {
            return null;
        } else {
            return pcStateManager.fetchObjectId();
        }
    }
    
    public boolean pcIsDeleted() {
        if(pcStateManager == null) {
            return false;
        } else {
            return pcStateManager.isDeleted();
        }
    }
    
    public boolean pcIsDirty() {
        if(pcStateManager == null) {
            return false;
        } else {
            StateManager sm = pcStateManager;
            // The manager is read into a local once, so dirtyCheck and isDirty both act on the
            // same instance.
            RedefinitionHelper.dirtyCheck(sm);
            return sm.isDirty();
        }
    }
    
    public boolean pcIsNew() {
        if(pcStateManager == null) {
            return false;
        } else {
            return pcStateManager.isNew();
        }
    }
    
    public boolean pcIsPersistent() {
        if(pcStateManager == null) {
            return false;
        } else {
            return pcStateManager.isPersistent();
        }
    }
    
    public boolean pcIsTransactional() {
        if(pcStateManager == null) {
            return false;
        } else {
            return pcStateManager.isTransactional();
        }
    }
    
    public boolean pcSerializing() {
        if(pcStateManager == null) {
            return false;
        } else {
            return pcStateManager.serializing();
        }
    }
    
    public void pcDirty(String field) {
        if(pcStateManager == null) {
            return;
        } else {
            pcStateManager.dirty(field);
            return;
        }
    }
    
    public StateManager pcGetStateManager() {
        return pcStateManager;
    }
    
    public Object pcGetVersion() {
        if(pcStateManager == null) {
            return null;
        } else {
            return pcStateManager.getVersion();
        }
    }
    
    /**
     * Synchronized so two threads cannot swap the manager at once; an existing manager is asked to
     * replace itself and its answer is stored, while with none the new one is set directly.
     */
    public synchronized void pcReplaceStateManager(StateManager sm) throws SecurityException {
        if(pcStateManager != null) {
            pcStateManager = pcStateManager.replaceStateManager(sm);
        } else {
            pcStateManager = sm;
        }
    }
    
    /**
     * Both overloads always throw InternalException; ids are built by pcNewObjectIdInstance
     * instead.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        throw new InternalException();
    }
    
    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }
    
    /**
     * oid must be a StringId or the cast throws; its string goes to the consumer as field 0, the
     * id.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        StringId o = (StringId)oid;
        fc.storeStringField(0 + pcInheritedFieldCount, o.getId());
    }
    
    /**
     * Same cast as above, but the id is stored directly in this object.
     */
    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        StringId o = (StringId)oid;
        pcsetId(o.getId());
    }
    
    /**
     * Wraps the given value, which must be a String, as a StringId for this class.
     */
    public Object pcNewObjectIdInstance(Object o) {
        return new StringId(userAttributeClass == null ? (userAttributeClass = UserAttribute.classForName("org.apache.roller.weblogger.pojos.UserAttribute")) : userAttributeClass, (String)o);
    }
    
    public Object pcNewObjectIdInstance() {
        // Builds the id from the current id field, which is the constructor's UUID unless it was
        // changed or cleared.
        return new StringId(userAttributeClass == null ? (userAttributeClass = UserAttribute.classForName("org.apache.roller.weblogger.pojos.UserAttribute")) : userAttributeClass, pcgetId());
    }
    
    protected String pcgetId() {
        return id;
    }
    
    protected void pcsetId(String id) {
        this.id = id;
    }
    
    protected String pcgetName() {
        return attrName;
    }
    
    protected void pcsetName(String attrName) {
        this.attrName = attrName;
    }
    
    protected String pcgetUserName() {
        return userName;
    }
    
    protected void pcsetUserName(String userName) {
        this.userName = userName;
    }
    
    protected String pcgetValue() {
        return attrValue;
    }
    
    protected void pcsetValue(String attrValue) {
        this.attrValue = attrValue;
    }
    
    /**
     * Returns TRUE or FALSE from an attached manager; otherwise TRUE when some detached state
     * other than DESERIALIZED is held. Because pcisDetachedStateDefinitive returns false, every
     * remaining case returns null, such as a new object with null state or a deserialized one
     * holding DESERIALIZED.
     */
    public Boolean pcIsDetached() {
        if(pcStateManager != null) {
            return pcStateManager. isDetached() ? Boolean.TRUE : Boolean.FALSE;
        }
        if(pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
            return Boolean.TRUE;
        }
        if(pcisDetachedStateDefinitive()) {
            return pcGetDetachedState() != null ? null : Boolean.FALSE;
        } else {
            return null;
        }
    }
    
    private boolean pcisDetachedStateDefinitive() {
        return false;
    }
    /**
     * Transient, so defaultWriteObject never writes it; readObject sets it to DESERIALIZED
     * instead.
     */
    private transient Object pcDetachedState;
    
    public Object pcGetDetachedState() {
        return pcDetachedState;
    }
    
    public void pcSetDetachedState(Object state) {
        pcDetachedState = state;
    }
    
    private void writeObject(ObjectOutputStream os) throws IOException {
        // pcSerializing is false when unmanaged; its answer is taken before defaultWriteObject,
        // and when it is true the detached state is cleared after the fields are written.
        boolean serializing = pcSerializing();
        os.defaultWriteObject();
        if(serializing) {
            pcSetDetachedState(null);
        }
    }
    
    private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
        // Marks the copy as deserialized before its fields are read; with no manager, pcIsDetached
        // then returns null for it.
        pcSetDetachedState(PersistenceCapable.DESERIALIZED);
        is.defaultReadObject();
    }

}

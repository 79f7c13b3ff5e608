/*
 * Holds one assignment of a role to a user (id, role, the User and a copied user name) and
 * implements OpenJPA's PersistenceCapable contract so a state manager can track it. While no state
 * manager is attached, the public getters and setters work on the fields directly. Once one is
 * attached, they report each read or write to it by field index. The state manager in turn reads
 * and writes fields through pcProvideField and pcReplaceField, whose index order matches
 * pcFieldNames. Equality uses only user name and role, and the serialization hooks mark copies so
 * pcIsDetached can tell them apart.
 */
package org.apache.roller.weblogger.pojos;

import java.io.Serializable;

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

// Associates a user and their role.
public class UserRole implements PersistenceCapable, Serializable {

    public static final long serialVersionUID = -4254083071697970972L;

    /**
     * Each new instance gets a fresh UUID, including the prototype built in the static block and
     * instances made by pcNewInstance. An object id or pcClearFields may overwrite it there.
     */
    private String id = UUIDGenerator.generateUUID();

    /**
     * Copied from the User in the three-argument constructor. setUser leaves it unchanged, so a
     * caller swapping the user must also set this to keep them in step.
     */
    private String userName = null;

    private User user;

    private String role = null;

    // Managed field indexes follow pcFieldNames: 0 id, 1 role, 2 user, 3 userName.
    private static int pcInheritedFieldCount;

    /**
     * These three arrays line up by index with each other and with the switch cases below.
     * Reordering one without the others would route values to the wrong field.
     */
    private static String[] pcFieldNames = {
        "id", "role", "user", "userName",
    };

    private static Class[] pcFieldTypes = {
        String.class, String.class, User.class, String.class,
    };

    private static byte[] pcFieldFlags = {
        26, 26, 26, 26,
    };

    /**
     * Never assigned, so it is null when passed to the registry.
     */
    private static Class pcPCSuperclass;

    /** State manager for this instance.  May be null if instance is transient. */
    protected transient StateManager pcStateManager;

    static {
        // Static initializers run in text order, so the arrays above are already filled when this
        // registration runs. The instance created here also draws a UUID.
        PCRegistry.register(UserRole.class, pcFieldNames, pcFieldTypes, pcFieldFlags,
                pcPCSuperclass, "UserRole", new UserRole());
    }

    /** No-argument constructor. */
    public UserRole() {

    }

    /**
     * Constructor.
     * @param id The unique id (not used, a new id is generated).
     * @param user The user Object.
     * @param role The role.
     */
    public UserRole(String id, User user, String role) {
        super();
        // A null user throws NullPointerException here, before any field is set.
        this.userName = user.getUserName();
        this.user = user;
        this.role = role;
    }

    /**
     * Get the id.
     */
    public String getId() {
        // With no state manager the instance is plain, so the field is read without notification.
        if (pcStateManager == null) {
            return pcgetId();
        }
        // Tells the state manager the field is about to be read, letting it load or track the
        // field first. The index is absolute, so the inherited count is added.
        pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return pcgetId();
    }

    /**
     * Set the id.
     */
    public void setId(String id) {
        if (pcStateManager == null) {
            pcsetId(id);
            return;
        }
        // The field is not assigned here. The state manager gets the old and new values and stores
        // the new one back through pcReplaceField.
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 0, pcgetId(), id, 0);
    }

    /**
     * Get the username.
     */
    public String getUserName() {
        if (pcStateManager == null) {
            return pcgetUserName();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return pcgetUserName();
    }

    /**
     * Set the username.
     */
    public void setUserName(String userName) {
        if (pcStateManager == null) {
            pcsetUserName(userName);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 3, pcgetUserName(), userName, 0);
    }

    /**
     * Get the User object.
     */
    public User getUser() {
        if (pcStateManager == null) {
            return pcgetUser();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return pcgetUser();
    }

    /**
     * Set the User object.
     */
    public void setUser(User user) {
        if (pcStateManager == null) {
            pcsetUser(user);
            return;
        }
        // Object-typed fields use the object variant. Role and id use the String variant with the
        // same index scheme.
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 2, pcgetUser(), user, 0);
    }

    /**
     * Get the Role.
     */
    public String getRole() {
        if (pcStateManager == null) {
            return pcgetRole();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return pcgetRole();
    }

    /**
     * Set the Role.
     * @param role The role.
     */
    public void setRole(String role) {
        if (pcStateManager == null) {
            pcsetRole(role);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 1, pcgetRole(), role, 0);
    }

    @Override
    public String toString() {
        // Reads the raw fields rather than the getters, so with a state manager it prints whatever
        // is currently loaded and triggers no access notification.
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(id);
        buf.append(", ").append(userName);
        buf.append(", ").append(role);
        buf.append("}");
        return buf.toString();
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof UserRole)) {
            return false;
        }

        UserRole o = (UserRole)other;

        // Id and user object are ignored: two instances with ids "a" and "b", both for user name
        // "bob" and role "admin", are equal. Going through the getters lets a state manager load
        // both fields before they are compared.
        return new EqualsBuilder().append(this.getRole(), o.getRole())
            .append(this.getUserName(), o.getUserName()).isEquals();
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Built from the same two values as equals, so equal instances always share a hash code.
        return new HashCodeBuilder().append(this.getUserName())
            .append(this.getRole()).toHashCode();
    }

    public int pcGetEnhancementContractVersion() {
        return 2;
    }

    /** Clear all fields in the instance. */
    protected void pcClearFields() {
        // Also discards the UUID set at construction, leaving id null until a key is copied in.
        pcsetId(null);
        pcsetRole(null);
        pcsetUser(null);
        pcsetUserName(null);
    }

    public PersistenceCapable pcNewInstance(StateManager stateManager, Object oid, boolean clearFields) {
        UserRole instance = new UserRole();
        if (clearFields) {
            instance.pcClearFields();
        }
        instance.pcStateManager = stateManager;
        // Replaces the freshly generated UUID with the key held in the object id. Any oid that is
        // not a StringId fails the cast.
        instance.pcCopyKeyFieldsFromObjectId(oid);
        return instance;
    }

    public PersistenceCapable pcNewInstance(StateManager stateManager, boolean clearFields) {
        UserRole instance = new UserRole();
        if (clearFields) {
            instance.pcClearFields();
        }
        instance.pcStateManager = stateManager;
        return instance;
    }

    protected static int pcGetManagedFieldCount() {
        return 4;
    }

    public void pcReplaceField(int field) {
        // With no inherited fields this is the field number itself. For example, field 2 maps to
        // the user case below.
        int relative = field - pcInheritedFieldCount;
        if (relative < 0) {
            throw new IllegalArgumentException();
        }
        switch (relative) {
            case 0:
                pcsetId(pcStateManager.replaceStringField(this, field));
                return;
            case 1:
                pcsetRole(pcStateManager.replaceStringField(this, field));
                return;
            case 2:
                // The state manager returns an Object for non-String fields, so it is cast back to
                // User.
                pcsetUser((User) pcStateManager.replaceObjectField(this, field));
                return;
            case 3:
                pcsetUserName(pcStateManager.replaceStringField(this, field));
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public void pcReplaceFields(int[] fields) {
        for (int i = 0; i < fields.length; i++) {
            pcReplaceField(fields[i]);
        }
    }

    public void pcProvideField(int field) {
        int relative = field - pcInheritedFieldCount;
        if (relative < 0) {
            throw new IllegalArgumentException();
        }
        switch (relative) {
            case 0:
                // Hands the current raw value to the state manager without notifying it of an
                // access, since the manager itself asked for it.
                pcStateManager.providedStringField(this, field, pcgetId());
                return;
            case 1:
                pcStateManager.providedStringField(this, field, pcgetRole());
                return;
            case 2:
                pcStateManager.providedObjectField(this, field, pcgetUser());
                return;
            case 3:
                pcStateManager.providedStringField(this, field, pcgetUserName());
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] fields) {
        for (int i = 0; i < fields.length; i++) {
            pcProvideField(fields[i]);
        }
    }

    protected void pcCopyField(UserRole source, int field) {
        int relative = field - pcInheritedFieldCount;
        if (relative < 0) {
            throw new IllegalArgumentException();
        }
        switch (relative) {
            case 0:
                pcsetId(source.pcgetId());
                return;
            case 1:
                pcsetRole(source.pcgetRole());
                return;
            case 2:
                pcsetUser(source.pcgetUser());
                return;
            case 3:
                pcsetUserName(source.pcgetUserName());
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object obj, int[] fields) {
        UserRole source = (UserRole) obj;
        // Both instances must share one state manager, and it must be non-null. If both are null,
        // the first check passes and the second throws IllegalStateException.
        if (source.pcStateManager != pcStateManager) {
            throw new IllegalArgumentException();
        }
        if (pcStateManager == null) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < fields.length; i++) {
            pcCopyField(source, fields[i]);
        }
    }

    public Object pcGetGenericContext() {
        if (pcStateManager == null) {
            return null;
        }
        return pcStateManager.getGenericContext();
    }

    public Object pcFetchObjectId() {
        if (pcStateManager == null) {
            return null;
        }
        return pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isDeleted();
    }

    public boolean pcIsDirty() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isDirty();
    }

    public boolean pcIsNew() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isNew();
    }

    public boolean pcIsPersistent() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isTransactional();
    }

    public boolean pcSerializing() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.serializing();
    }

    public void pcDirty(String fieldName) {
        if (pcStateManager == null) {
            return;
        }
        pcStateManager.dirty(fieldName);
    }

    public StateManager pcGetStateManager() {
        return pcStateManager;
    }

    public Object pcGetVersion() {
        if (pcStateManager == null) {
            return null;
        }
        return pcStateManager.getVersion();
    }

    public synchronized void pcReplaceStateManager(StateManager stateManager) throws SecurityException {
        if (this.pcStateManager != null) {
            // An attached manager decides what replaces it. Its return value, not the argument,
            // becomes the new manager.
            this.pcStateManager = this.pcStateManager.replaceStateManager(stateManager);
            return;
        }
        this.pcStateManager = stateManager;
    }

    public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object oid) {
        // The id is stored at its absolute index, matching the numbering used by pcReplaceField.
        StringId stringId = (StringId) oid;
        consumer.storeStringField(0 + pcInheritedFieldCount, stringId.getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        pcsetId(((StringId) oid).getId());
    }

    public Object pcNewObjectIdInstance(Object key) {
        return new StringId(UserRole.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        // Wraps the id currently held, which may be the generated UUID or null after
        // pcClearFields.
        return new StringId(UserRole.class, pcgetId());
    }

    private String pcgetId() {
        return id;
    }

    private void pcsetId(String id) {
        this.id = id;
    }

    private String pcgetRole() {
        return role;
    }

    private void pcsetRole(String role) {
        this.role = role;
    }

    private User pcgetUser() {
        return user;
    }

    private void pcsetUser(User user) {
        this.user = user;
    }

    private String pcgetUserName() {
        return userName;
    }

    private void pcsetUserName(String userName) {
        this.userName = userName;
    }

    public Boolean pcIsDetached() {
        // Three-valued result: with a state manager, its own answer decides.
        if (pcStateManager != null) {
            if (pcStateManager.isDetached()) { return Boolean.TRUE; }
            return Boolean.FALSE;
        } else {
            // Without a manager, any detached state other than the deserialization marker means
            // detached.
            if (pcGetDetachedState()!=null && pcGetDetachedState()!=PersistenceCapable.DESERIALIZED) {
                return Boolean.TRUE;
            } else {
                if (pcGetDetachedState()==null) {
                    return Boolean.FALSE;
                }
                // A deserialized copy with no other detached state is reported as unknown rather
                // than true or false.
                return null;
            }
        }
    }

    private transient Object pcDetachedState;

    public Object pcGetDetachedState() {
        return this.pcDetachedState;
    }

    public void pcSetDetachedState(Object detState) {
        this.pcDetachedState = detState;
    }

    private void writeObject(java.io.ObjectOutputStream oos) throws java.io.IOException {
        // Read before writing, because the state manager may report serializing only during this
        // call.
        boolean serializing = pcSerializing();
        oos.defaultWriteObject();
        if (serializing) {
            // Runs only after the default write. pcDetachedState is transient, so it is never
            // written anyway.
            pcSetDetachedState(null);
        }
    }

    private void readObject(java.io.ObjectInputStream ois) throws java.io.IOException, ClassNotFoundException {
        // Set before the fields are read. The transient state manager is null in the new copy, so
        // pcIsDetached reports it as unknown until other detached state is set.
        pcSetDetachedState(PersistenceCapable.DESERIALIZED);
        ois.defaultReadObject();
    }


}

/*
 * Holds one permission record (user name, object type and id, an actions string, a pending flag, a
 * creation date and a UUID key) and lets OpenJPA manage it through the PersistenceCapable
 * contract. Each public getter or setter checks pcStateManager: with none attached it reads or
 * writes the field directly, otherwise it first reports the access or change to the state manager
 * by the field's absolute index, which is the inherited offset plus a local index taken from the
 * alphabetical order of pcFieldNames. The state manager reads values through pcProvideField and
 * writes them back through pcReplaceField. The static block registers field names, types and flags
 * with PCRegistry when the class loads, and the object id is a StringId built from the id field.
 */
package org.apache.roller.weblogger.pojos;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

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
import org.apache.openjpa.util.UserException;
import org.apache.roller.util.UUIDGenerator;

/**
 * Defines shared functionality for implied permission for user's actions.
 */
public abstract class ObjectPermission extends RollerPermission implements PersistenceCapable {
    private static Log log = LogFactory.getLog(ObjectPermission.class);

    // managed fields
    protected String id = UUIDGenerator.generateUUID();

    protected String userName;

    /**
     * Not among the six managed names in pcFieldNames, so the state manager never tracks or stores
     * this field and its value lives only in this object.
     */
    protected String objectType;

    protected String objectId;

    /**
     * Defaults to false and dateCreated to the construction time; pcClearFields resets both to
     * false and null.
     */
    protected boolean pending = false;

    protected Date dateCreated = new Date();

    protected String actions;



    /** No-arg constructor. */
    public ObjectPermission() {
        super("");
    }
    
    public ObjectPermission(String name) {
        super(name);
    }

    /**
     * Reports a read of local index 2 before returning, so an attached state manager can load the
     * value first; id starts as a fresh UUID for each instance.
     */
    public String getId() {
        if (pcStateManager == null) {
            return pcgetId();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return pcgetId();
    }
    
    public void setId(String value) {
        if (pcStateManager == null) {
            pcsetId(value);
            return;
        }
        // Passes both the current and the new value so the state manager can record the change;
        // the field itself is written only when the state manager calls back through
        // pcReplaceField.
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 2, pcgetId(), value, 0);
    }

    @Override
    public void setActions(String actions) {
        if (pcStateManager == null) {
            pcsetActions(actions);
            return;
        }
        // Actions sorts first alphabetically, so it is local index 0.
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 0, pcgetActions(), actions, 0);
    }

    @Override
    public String getActions() {
        if (pcStateManager == null) {
            return pcgetActions();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return pcgetActions();
    }

    public String getUserName() {
        if (pcStateManager == null) {
            return pcgetUserName();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return pcgetUserName();
    }

    public void setUserName(String value) {
        if (pcStateManager == null) {
            pcsetUserName(value);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 5, pcgetUserName(), value, 0);
    }

    public String getObjectId() {
        if (pcStateManager == null) {
            return pcgetObjectId();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return pcgetObjectId();
    }

    public void setObjectId(String value) {
        if (pcStateManager == null) {
            pcsetObjectId(value);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 3, pcgetObjectId(), value, 0);
    }

    public Date getDateCreated() {
        if (pcStateManager == null) {
            return pcgetDateCreated();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return pcgetDateCreated();
    }

    public void setDateCreated(Date date) {
        if (pcStateManager == null) {
            pcsetDateCreated(date);
            return;
        }
        // Date uses the object variant of the setting call because it is neither a String nor a
        // primitive.
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 1, pcgetDateCreated(), date, 0);
    }

    public boolean isPending() {
        if (pcStateManager == null) {
            return pcisPending();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return pcisPending();
    }

    public void setPending(boolean pending) {
        if (pcStateManager == null) {
            pcsetPending(pending);
            return;
        }
        // The boolean variant keeps the primitive unboxed, index 4.
        pcStateManager.settingBooleanField(this, pcInheritedFieldCount + 4, pcisPending(), pending, 0);
    }
    /**
     * Class objects cached lazily: each use checks for null and loads through classForName only
     * once.
     */
    static Class stringClass;
    static Class dateClass;
    static Class objectPermissionClass;
    /**
     * Offset between the absolute indexes the state manager uses and local indexes 0 to 5; for
     * example absolute index pcInheritedFieldCount + 3 maps to objectId.
     */
    private static int pcInheritedFieldCount;
    private static Class pcPCSuperclass;
    /**
     * Position in this array is the local field index, so pcFieldTypes, pcFieldFlags and every
     * switch below must follow the same order.
     */
    private static String[] pcFieldNames = new String[]{"actions", "dateCreated", "id", "objectId", "pending", "userName"};
    /**
     * Types in the same order as the names: String for actions, id, objectId and userName, Date
     * for dateCreated, primitive boolean for pending.
     */
    private static Class[] pcFieldTypes = new Class[]{(stringClass == null) ? stringClass = classForName("java.lang.String") : stringClass, (dateClass == null) ? dateClass = classForName("java.util.Date") : dateClass, (stringClass == null) ? stringClass = classForName("java.lang.String") : stringClass, (stringClass == null) ? stringClass = classForName("java.lang.String") : stringClass, Boolean.TYPE, (stringClass == null) ? stringClass = classForName("java.lang.String") : stringClass};
    private static byte[] pcFieldFlags = new byte[]{26, 26, 26, 26, 26, 26};

    public int pcGetEnhancementContractVersion() {
        return 2;
    }

    /**
     * Resets every managed field to its Java default, null or false, through the raw setters so no
     * change is reported.
     */
    protected void pcClearFields() {
        pcsetActions(null);
        pcsetDateCreated(null);
        pcsetId(null);
        pcsetObjectId(null);
        pcsetPending(false);
        pcsetUserName(null);
    }

    /**
     * Six matches the length of pcFieldNames; objectType is not counted.
     */
    protected static int pcGetManagedFieldCount() {
        return 6;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so the lookup can be used inside
     * static field initializers and the static block.
     */
    static Class classForName(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Copies one field from pe through the raw accessors, bypassing the state manager; a local
     * index outside 0 to 5 throws IllegalArgumentException.
     */
    protected void pcCopyField(ObjectPermission pe, int field) {
        switch (field - pcInheritedFieldCount) {
            case 0:
                pcsetActions(pe.pcgetActions());
                break;
            case 1:
                pcsetDateCreated(pe.pcgetDateCreated());
                break;
            case 2:
                pcsetId(pe.pcgetId());
                break;
            case 3:
                pcsetObjectId(pe.pcgetObjectId());
                break;
            case 4:
                pcsetPending(pe.pcisPending());
                break;
            case 5:
                pcsetUserName(pe.pcgetUserName());
                break;
            default:
                throw new IllegalArgumentException();
        }
    }



    /**
     * Because this returns false, pcIsDetached answers null rather than false for an unmanaged
     * object without detached state.
     */
    private boolean pcisDetachedStateDefinitive() {
        return false;
    }

    /**
     * The class is abstract, so it cannot supply a new instance and throws UserException instead.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        throw new UserException();
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        throw new UserException();
    }

    /**
     * Negative local indexes are rejected here; indexes above 5 fall through the switch to the
     * throw at the end.
     */
    public void pcReplaceField(int field) {
        int i = field - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
            case 0:
                // Each case asks the state manager for the value and stores it raw, without
                // reporting it back as a change.
                pcsetActions(pcStateManager.replaceStringField(this, field));
                return;
            case 1:
                pcsetDateCreated((Date) pcStateManager.replaceObjectField(this, field));
                return;
            case 2:
                pcsetId(pcStateManager.replaceStringField(this, field));
                return;
            case 3:
                pcsetObjectId(pcStateManager.replaceStringField(this, field));
                return;
            case 4:
                pcsetPending(pcStateManager.replaceBooleanField(this, field));
                return;
            case 5:
                pcsetUserName(pcStateManager.replaceStringField(this, field));
                return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Works in array order; an invalid index throws after the earlier fields are already replaced.
     */
    public void pcReplaceFields(int[] fields) {
        for (int i = 0; i < fields.length; i++) {
            pcReplaceField(fields[i]);
        }
    }

    /**
     * Hands the current raw value to the state manager with the typed callback matching the
     * field's type.
     */
    public void pcProvideField(int field) {
        switch (field - pcInheritedFieldCount) {
            case 0:
                pcStateManager.providedStringField(this, field, pcgetActions());
                break;
            case 1:
                pcStateManager.providedObjectField(this, field, pcgetDateCreated());
                break;
            case 2:
                pcStateManager.providedStringField(this, field, pcgetId());
                break;
            case 3:
                pcStateManager.providedStringField(this, field, pcgetObjectId());
                break;
            case 4:
                pcStateManager.providedBooleanField(this, field, pcisPending());
                break;
            case 5:
                pcStateManager.providedStringField(this, field, pcgetUserName());
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] fields) {
        for (int i = 0; i < fields.length; i++) {
            pcProvideField(fields[i]);
        }
    }

    /**
     * Both objects must share one state manager; two unmanaged objects pass the first check, since
     * both are null, and then fail the second with IllegalStateException.
     */
    public void pcCopyFields(Object obj, int[] fields) {
        ObjectPermission pe = (ObjectPermission) obj;
        if (pe.pcStateManager != pcStateManager) {
            throw new IllegalArgumentException();
        }
        if (pcStateManager == null) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < fields.length; i++) {
            pcCopyField(pe, fields[i]);
        }
    }

    /**
     * Without a state manager these queries return defaults: null for objects and false for flags.
     */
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
        // Lets OpenJPA compare field values for changes first, so writes that skipped the setters
        // can still be seen before isDirty is read.
        RedefinitionHelper.dirtyCheck(this.pcStateManager);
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

    public void pcDirty(String fieldname) {
        if (pcStateManager == null) {
            return;
        }
        pcStateManager.dirty(fieldname);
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

    /**
     * Synchronized so two threads cannot attach at once; an existing state manager decides what
     * replaces it instead of being overwritten.
     */
    public synchronized void pcReplaceStateManager(StateManager sm)
            throws SecurityException {
        if (pcStateManager != null) {
            pcStateManager = pcStateManager.replaceStateManager(sm);
        } else {
            pcStateManager = sm;
        }
    }

    /**
     * Transient, so a deserialized copy starts without a state manager and behaves as unmanaged.
     */
    protected transient StateManager pcStateManager;

    /**
     * Both overloads throw InternalException, so filling an object id from this instance's fields
     * is not supported.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object o) {
        throw new InternalException();
    }

    /**
     * Unpacks the string key from the StringId and stores it into the consumer under the id's
     * absolute index.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object o) {
        StringId id = (StringId) o;
        fc.storeStringField(pcInheritedFieldCount + 2, id.getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object o) {
        pcsetId(((StringId) o).getId());
    }

    /**
     * The id is tagged with the ObjectPermission class, so every subclass shares one key space
     * keyed by the id string.
     */
    public Object pcNewObjectIdInstance(Object o) {
        return new StringId((objectPermissionClass == null) ? objectPermissionClass = ObjectPermission.classForName("org.apache.roller.weblogger.pojos.ObjectPermission") : objectPermissionClass, (String) o);
    }

    public Object pcNewObjectIdInstance() {
        return new StringId((objectPermissionClass == null) ? objectPermissionClass = ObjectPermission.classForName("org.apache.roller.weblogger.pojos.ObjectPermission") : objectPermissionClass, pcgetId());
    }

    /**
     * Raw accessors read and write the field directly and never notify the state manager; the
     * public methods wrap them.
     */
    protected String pcgetActions() {
        return this.actions;
    }

    protected void pcsetActions(String value) {
        this.actions = value;
    }

    protected Date pcgetDateCreated() {
        return this.dateCreated;
    }

    protected void pcsetDateCreated(Date value) {
        this.dateCreated = value;
    }

    protected String pcgetId() {
        return this.id;
    }

    protected void pcsetId(String value) {
        this.id = value;
    }

    protected String pcgetObjectId() {
        return this.objectId;
    }

    protected void pcsetObjectId(String value) {
        this.objectId = value;
    }

    protected boolean pcisPending() {
        return this.pending;
    }

    protected void pcsetPending(boolean value) {
        this.pending = value;
    }

    protected String pcgetUserName() {
        return this.userName;
    }

    protected void pcsetUserName(String value) {
        this.userName = value;
    }

    /**
     * Trace: managed gives the state manager's answer; otherwise a detached state other than the
     * DESERIALIZED marker gives TRUE; otherwise, as pcisDetachedStateDefinitive returns false, the
     * result is null, meaning not known.
     */
    public Boolean pcIsDetached() {
        if (pcStateManager != null) {
            if (pcStateManager.isDetached()) {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
            return Boolean.TRUE;
        }
        if (!pcisDetachedStateDefinitive()) {
            return null;
        }
        if (pcGetDetachedState() == null) {
            return Boolean.FALSE;
        }
        return null;
    }

    private transient Object pcDetachedState;

    public Object pcGetDetachedState() {
        return pcDetachedState;
    }

    public void pcSetDetachedState(Object state) {
        pcDetachedState = state;
    }

    /**
     * pcSerializing is read before writing fields because it asks the state manager; if it was
     * serializing, the detached state is cleared after the write.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        boolean serializing = pcSerializing();
        s.defaultWriteObject();
        if (serializing) {
            pcSetDetachedState(null);
        }
    }

    /**
     * The marker is set before the fields are read, so pcIsDetached on the copy does not treat it
     * as carrying real detached state.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        pcSetDetachedState(PersistenceCapable.DESERIALIZED);
        s.defaultReadObject();
    }

    static {
        // Runs at class load, registering the metadata under the alias ObjectPermission with no
        // superclass recorded.
        PCRegistry.register((objectPermissionClass == null) ? objectPermissionClass = ObjectPermission.classForName("org.apache.roller.weblogger.pojos.ObjectPermission") : objectPermissionClass, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "ObjectPermission", null);
    }
}

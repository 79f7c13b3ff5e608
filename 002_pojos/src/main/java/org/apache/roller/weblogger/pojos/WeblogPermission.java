/*
 * Records one user's access level on one weblog as a bit mask plus a pending flag, persisted
 * through OpenJPA's PersistenceCapable contract. Each public accessor checks for an attached
 * StateManager: with none, it reads or writes the private field directly; with one, it first
 * notifies the manager by field number and lets it load the value or record the change. The five
 * persistent fields are numbered 0 to 4 in the alphabetical order of pcFieldNames, and the
 * accessors, pcReplaceField, pcProvideField and pcCopyField all use these numbers, so they must
 * stay in step. The static block registers the field metadata and a prototype instance with
 * PCRegistry when the class loads.
 */
package org.apache.roller.weblogger.pojos;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;
import org.apache.roller.util.UUIDGenerator;

/**
 * A user's access permission on a weblog.
 */
public class WeblogPermission implements PersistenceCapable {

    /**
     * Each new instance receives a freshly generated UUID as its key, including instances built by
     * pcNewInstance before any clearing.
     */
    private String id = UUIDGenerator.generateUUID();
    private Weblog website = null;
    private User user = null;

    // Whether this permission is still pending.
    private boolean pending = true;
    
    /**
     * Levels are compared by bit inclusion in has(): ADMIN (3) includes AUTHOR's bit (1), and
     * LIMITED (0) is contained in every mask.
     */
    public static short LIMITED = 0;
    public static short AUTHOR = 1;
    public static short ADMIN = 3;
    /**
     * Defaults to LIMITED, so a new permission passes only has(LIMITED) until a mask is set.
     */
    private short permissionMask = LIMITED;
    
    /*
     * Create a permission for a user to access a weblog.
     */
    public WeblogPermission() {}
    
    /*
     * Does this user have specified permission(s). 
     */
    public boolean has(short permMask) {
        // True only when every bit of permMask is set. Example: a mask of 3 with permMask 1 gives
        // 3 & 1 = 1, so true; a mask of 1 with permMask 3 gives 1, not 3, so false; permMask 0 is
        // always true.
        return (getPermissionMask() & permMask) == permMask; 
    }
    
    /**
     * Field number 0 is id; the manager is told about the read first so it can load the value if
     * it is not yet present.
     */
    public String getId() {
        if (pcStateManager == null) {
            return pcgetId();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return pcgetId();
    }
    
    /**
     * When the instance is managed, the manager receives the old and new values and performs the
     * store itself, so the field is not written here directly.
     */
    public void setId(String id) {
        if (pcStateManager == null) {
            pcsetId(id);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 0, pcgetId(), id, 0);
    }
    
    /**
     * website is field number 4, matching its position in pcFieldNames.
     */
    public Weblog getWebsite() {
        if (pcStateManager == null) {
            return pcgetWebsite();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return pcgetWebsite();
    }
    
    public void setWebsite(Weblog website) {
        if (pcStateManager == null) {
            pcsetWebsite(website);
            return;
        }
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 4, pcgetWebsite(), website, 0);
    }
    
    /**
     * user is field number 3.
     */
    public User getUser() {
        if (pcStateManager == null) {
            return pcgetUser();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return pcgetUser();
    }
    
    public void setUser(User user) {
        if (pcStateManager == null) {
            pcsetUser(user);
            return;
        }
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 3, pcgetUser(), user, 0);
    }
    
    /**
     * Reads through the manager-aware path, so has() sees a loaded value on a managed instance.
     */
    public short getPermissionMask() {
        if (pcStateManager == null) {
            return pcgetPermissionMask();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return pcgetPermissionMask();
    }
    
    public void setPermissionMask(short permissionMask) {
        if (pcStateManager == null) {
            pcsetPermissionMask(permissionMask);
            return;
        }
        pcStateManager.settingShortField(this, pcInheritedFieldCount + 2, pcgetPermissionMask(), permissionMask, 0);
    }
    
    /**
     * Indicates whether this permission is still pending.
     */
    public boolean isPending() {
        // pending is field number 1.
        if (pcStateManager == null) {
            return pcisPending();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return pcisPending();
    }
    
    public void setPending(boolean pending) {
        if (pcStateManager == null) {
            pcsetPending(pending);
            return;
        }
        pcStateManager.settingBooleanField(this, pcInheritedFieldCount + 1, pcisPending(), pending, 0);
    }
    
    @Override
    public String toString() {
        // Reads fields directly rather than through the getters, so the state manager is not
        // notified and a managed instance prints whatever values are currently held in memory.
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(id);
        buf.append(", ").append(permissionMask);
        buf.append(", ").append(pending);
        buf.append("}");
        return buf.toString();
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if( !(other instanceof WeblogPermission) ) {
            return false;
        }
        WeblogPermission o = (WeblogPermission)other;
        // Identity is the (user, website) pair only: two permissions for the same user and weblog
        // compare equal even when their ids, masks or pending flags differ.
        return new EqualsBuilder()
            .append(this.getUser(), o.getUser())
            .append(this.getWebsite(), o.getWebsite())
            .isEquals();
    }
    
    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, so equal objects produce equal hash
        // codes.
        return new HashCodeBuilder()
            .append(this.getUser())
            .append(this.getWebsite())
            .toHashCode();
    }

private String pcgetId() {
return id;
}

/**
 * A null id is still stored, which clears the key; only empty or whitespace-only strings leave the
 * current id unchanged.
 */
private void pcsetId(String id) {
// blank ids are ignored
if (id != null &&
id.trim().length() == 0) return;
this.id = id;
}

private boolean pcisPending() {
return pending;
}

private void pcsetPending(boolean pending) {
this.pending = pending;
}

private short pcgetPermissionMask() {
return permissionMask;
}

private void pcsetPermissionMask(short permissionMask) {
this.permissionMask = permissionMask;
}

private User pcgetUser() {
return user;
}

private void pcsetUser(
User user) {
this.user = user;
}

private Weblog pcgetWebsite() {
return website;
}

private void pcsetWebsite(
Weblog website) {
this.website = website;
}

/**
 * With a manager attached, its answer decides. Without one, the instance counts as detached when
 * it carries detached state other than the DESERIALIZED marker, so an instance that was only
 * deserialized reports false.
 */
public Boolean pcIsDetached() {
if (pcStateManager != null) {
if (pcStateManager.isDetached()) {
return Boolean.TRUE;
}
return Boolean.FALSE;
}
if (pcGetDetachedState() != null &&
pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
return Boolean.TRUE;
}
return Boolean.FALSE;
}

public Object pcGetDetachedState() {
return pcDetachedState;
}

public void pcSetDetachedState(Object o) {
pcDetachedState = o;
}
    
    public int pcGetEnhancementContractVersion()  { return 2; }
    
    /**
     * The ternaries below fill these class references on first use. They are declared before
     * pcFieldTypes, so their null initializers run first and do not overwrite values loaded there.
     */
    static Class weblogPermissionClassRef = null, stringClassRef = null, userClassRef = null, weblogClassRef = null;
    
    /**
     * A missing class surfaces as NoClassDefFoundError, an Error, so static initialization fails
     * rather than continuing with a null class.
     */
    static Class loadClass(String className) {
       try {
          return Class.forName(className);
       } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
       }
    }
    
    /**
     * Resets every field to its Java default, which wipes the generated UUID and the pending =
     * true default set by the initializers.
     */
    protected void pcClearFields() {
       this.id = null;
       this.pending = false;
       this.permissionMask = 0;
       this.user = null;
       this.website = null;
    }
    
    /**
     * The no-arg constructor runs first, so without clear the new instance keeps a fresh UUID
     * until the key from oid overwrites it; oid must be a StringId.
     */
    public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(StateManager sm, java.lang.Object oid, boolean clear) {
       org.apache.roller.weblogger.pojos.WeblogPermission inst = new org.apache.roller.weblogger.pojos.WeblogPermission();
       if (clear) {
          inst.pcClearFields();
       }
       inst.pcStateManager = sm;
       // Goes through pcsetId, so an oid holding a blank string leaves the existing id in place.
       inst.pcCopyKeyFieldsFromObjectId(oid);
       return inst;
    }
    
    /**
     * Works like the variant above but takes no object id, so the key stays whatever the
     * constructor or the clearing left.
     */
    public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
       org.apache.roller.weblogger.pojos.WeblogPermission inst = new org.apache.roller.weblogger.pojos.WeblogPermission();
       if (clear) {
          inst.pcClearFields();
       }
       inst.pcStateManager = sm;
       return inst;
    }
    
    /**
     * Never assigned in the code shown, so it keeps the value 0 and absolute field numbers equal
     * the local indexes 0 to 4.
     */
    private static int pcInheritedFieldCount;
    /**
     * This order defines the field numbers; pcFieldTypes and pcFieldFlags are parallel arrays and
     * must follow it.
     */
    private static java.lang.String[] pcFieldNames = new String[] {
       "id",
       "pending",
       "permissionMask",
       "user",
       "website"
    };
    private static java.lang.Class[] pcFieldTypes = new Class[] {
       stringClassRef != null ? stringClassRef : (stringClassRef = loadClass("java.lang.String")),
       Boolean.TYPE,
       Short.TYPE,
       userClassRef != null ? userClassRef : (userClassRef = loadClass("org.apache.roller.weblogger.pojos.User")),
       weblogClassRef != null ? weblogClassRef : (weblogClassRef = loadClass("org.apache.roller.weblogger.pojos.Weblog"))
    };
    /**
     * One flag entry per field, in pcFieldNames order.
     */
    private static byte[] pcFieldFlags = new byte[] {
       26,
       26,
       26,
       26,
       26
    };
    /**
     * Left null and passed to the registry as the persistent superclass.
     */
    private static java.lang.Class pcPCSuperclass;
    
    /**
     * Matches the length of pcFieldNames and the cases handled by the switch statements below.
     */
    protected static int pcGetManagedFieldCount() {
       return 5;
    }
    
    /**
     * Pulls a value from the state manager into one field. Example: with no inherited fields,
     * field 3 gives index 3, and the value from replaceObjectField is cast to User and stored.
     * Numbers below the inherited count or above 4 throw IllegalArgumentException.
     */
    public void pcReplaceField(int field) {
       int fieldIndex = field - pcInheritedFieldCount;
       if (fieldIndex < 0) throw new IllegalArgumentException();
       switch (fieldIndex) {
          default:
             throw new IllegalArgumentException();
          case 0: 
             // Stores through pcsetId, so a blank replacement string does not change the id.
             this.pcsetId(this.pcStateManager.replaceStringField(this, pcInheritedFieldCount + 0));
             return;
          case 1: 
             this.pcsetPending(this.pcStateManager.replaceBooleanField(this, pcInheritedFieldCount + 1));
             return;
          case 2: 
             this.pcsetPermissionMask(this.pcStateManager.replaceShortField(this, pcInheritedFieldCount + 2));
             return;
          case 3: 
             this.pcsetUser((User)this.pcStateManager.replaceObjectField(this, pcInheritedFieldCount + 3));
             return;
          case 4: 
             this.pcsetWebsite((Weblog)this.pcStateManager.replaceObjectField(this, pcInheritedFieldCount + 4));
             return;
       }
    }
    
    /**
     * Applies the indices in order; an invalid index throws partway through, leaving the earlier
     * fields already replaced.
     */
    public void pcReplaceFields (int[] indices) {
       int i = 0;
       for (; i < indices.length; ++i) {
          this.pcReplaceField(indices[i]);
       }
    }
    
    /**
     * The reverse of pcReplaceField: hands the current in-memory value of one field to the state
     * manager, with the same numbering and range checks.
     */
    public void pcProvideField(int field) {
       int fieldIndex = field - pcInheritedFieldCount;
       if (fieldIndex < 0) throw new IllegalArgumentException();
       switch (fieldIndex) {
          default:
             throw new IllegalArgumentException();
          case 0: 
             this.pcStateManager.providedStringField(this, pcInheritedFieldCount + 0, this.pcgetId());
             return;
          case 1: 
             this.pcStateManager.providedBooleanField(this, pcInheritedFieldCount + 1, this.pcisPending());
             return;
          case 2: 
             this.pcStateManager.providedShortField(this, pcInheritedFieldCount + 2, this.pcgetPermissionMask());
             return;
          case 3: 
             this.pcStateManager.providedObjectField(this, pcInheritedFieldCount + 3, this.pcgetUser());
             return;
          case 4: 
             this.pcStateManager.providedObjectField(this, pcInheritedFieldCount + 4, this.pcgetWebsite());
             return;
       }
    }
    
    public void pcProvideFields (int[] indices) {
       int i = 0;
       for (; i < indices.length; ++i) {
          this.pcProvideField(indices[i]);
       }
    }
    
    /**
     * Copies one field's raw value from another instance without notifying any manager;
     * pcCopyFields checks the managers before calling it.
     */
    protected void pcCopyField(org.apache.roller.weblogger.pojos.WeblogPermission weblogPermission, int field) {
       int fieldIndex = field - pcInheritedFieldCount;
       if (fieldIndex < 0) throw new IllegalArgumentException();
       switch (fieldIndex) {
          default:
             throw new IllegalArgumentException();
          case 0: 
             this.pcsetId(weblogPermission.pcgetId());
             return;
          case 1: 
             this.pcsetPending(weblogPermission.pcisPending());
             return;
          case 2: 
             this.pcsetPermissionMask(weblogPermission.pcgetPermissionMask());
             return;
          case 3: 
             this.pcsetUser(weblogPermission.pcgetUser());
             return;
          case 4: 
             this.pcsetWebsite(weblogPermission.pcgetWebsite());
             return;
       }
    }
    
    /**
     * The cast throws ClassCastException when other is not a WeblogPermission.
     */
    public void pcCopyFields (Object other, int[] indices) {
       org.apache.roller.weblogger.pojos.WeblogPermission weblogPermission = (org.apache.roller.weblogger.pojos.WeblogPermission)other;
       // Both instances must share the same manager, and that manager must exist; otherwise the
       // method throws before any field is copied.
       if (weblogPermission.pcStateManager != this.pcStateManager) throw new IllegalArgumentException();
       if (this.pcStateManager == null) throw new IllegalStateException();
       int i = 0;
       for (; i < indices.length; ++i) {
          this.pcCopyField(weblogPermission, indices[i]);
       }
    }
    
    /**
     * These query methods return null or false for an unmanaged instance rather than throwing.
     */
    public Object pcGetGenericContext() {
       return this.pcStateManager == null ? null : this.pcStateManager.getGenericContext();
    }
    
    public Object pcFetchObjectId() {
       return this.pcStateManager == null ? null : this.pcStateManager.fetchObjectId();
    }
    
    public boolean pcIsDeleted() {
       return this.pcStateManager == null ? false : this.pcStateManager.isDeleted();
    }
    
    public boolean pcIsDirty() {
       return this.pcStateManager == null ? false : this.pcStateManager.isDirty();
    }
    
    public boolean pcIsNew() {
       return this.pcStateManager == null ? false : this.pcStateManager.isNew();
    }
    
    public boolean pcIsPersistent() {
       return this.pcStateManager == null ? false : this.pcStateManager.isPersistent();
    }
    
    public boolean pcIsTransactional() {
       return this.pcStateManager == null ? false : this.pcStateManager.isTransactional();
    }
    
    public boolean pcSerializing() {
       return this.pcStateManager == null ? false : this.pcStateManager.serializing();
    }
    
    /**
     * Marks a field dirty by name; does nothing when the instance is unmanaged.
     */
    public void pcDirty(String fieldName) {
       if (this.pcStateManager != null) this.pcStateManager.dirty(fieldName);
    }
    
    public org.apache.openjpa.enhance.StateManager pcGetStateManager() {
       return this.pcStateManager;
    }
    
    public Object pcGetVersion() {
       return this.pcStateManager == null ? null : this.pcStateManager.getVersion();
    }
    
    /**
     * Synchronized so that concurrent callers see a consistent reference. When a manager already
     * exists, the result of its replaceStateManager becomes the new manager instead of sm itself.
     */
    public synchronized void pcReplaceStateManager(org.apache.openjpa.enhance.StateManager sm) throws SecurityException {
       if (this.pcStateManager != null) {
          this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
       } else {
          this.pcStateManager = sm;
       }
    }
    
    /**
     * Both variants always throw InternalException.
     */
    public void pcCopyKeyFieldsToObjectId(org.apache.openjpa.enhance.FieldSupplier supplier, java.lang.Object oid) {
       throw new org.apache.openjpa.util.InternalException();
    }
    
    public void pcCopyKeyFieldsToObjectId(java.lang.Object oid) {
       throw new org.apache.openjpa.util.InternalException();
    }
    
    /**
     * Expects a StringId and passes its string to the consumer as field 0, the id.
     */
    public void pcCopyKeyFieldsFromObjectId(org.apache.openjpa.enhance.FieldConsumer consumer, java.lang.Object obj) {
       org.apache.openjpa.util.StringId id = (org.apache.openjpa.util.StringId)obj;
       consumer.storeStringField(pcInheritedFieldCount + 0, id.getId());
    }
    
    /**
     * Sets the id directly and bypasses any manager; pcsetId ignores blank strings.
     */
    public void pcCopyKeyFieldsFromObjectId(java.lang.Object obj) {
       org.apache.openjpa.util.StringId objectId = (org.apache.openjpa.util.StringId)obj;
       this.pcsetId(objectId.getId());
    }
    
    /**
     * Builds a StringId for this class from the given value, which must be a String or null.
     */
    public java.lang.Object pcNewObjectIdInstance(java.lang.Object o) {
       return new org.apache.openjpa.util.StringId(weblogPermissionClassRef != null ? weblogPermissionClassRef : (weblogPermissionClassRef = loadClass("org.apache.roller.weblogger.pojos.WeblogPermission")), (String)o);
    }
    
    /**
     * Uses the raw id field, so the result reflects the in-memory key even on a managed instance.
     */
    public java.lang.Object pcNewObjectIdInstance() {
       return new org.apache.openjpa.util.StringId(weblogPermissionClassRef != null ? weblogPermissionClassRef : (weblogPermissionClassRef = loadClass("org.apache.roller.weblogger.pojos.WeblogPermission")), this.pcgetId());
    }
    
    /**
     * Both fields are transient, so neither the detached state nor the manager is written by Java
     * serialization.
     */
    private transient Object pcDetachedState;
    protected transient org.apache.openjpa.enhance.StateManager pcStateManager;
    
    static {
       // Runs after all the static fields above are initialized, because static initializers
       // execute in textual order. Creating the prototype instance here also runs the UUID
       // initializer.
       org.apache.openjpa.enhance.PCRegistry.register(weblogPermissionClassRef != null ? weblogPermissionClassRef : (weblogPermissionClassRef = loadClass("org.apache.roller.weblogger.pojos.WeblogPermission")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "WeblogPermission", new org.apache.roller.weblogger.pojos.WeblogPermission());
    }
}

/*
 * Persistent record pairing a user name with a role string, identified by a random UUID id, that
 * takes part in OpenJPA's persistence-capable contract. The public getters and setters first check
 * for an attached StateManager. With none, they read or write the fields directly. Otherwise they
 * report each access to the manager by field index (id 0, role 1, userName 2), so it can load
 * values and track changes. The manager pushes and pulls values through pcReplaceField and
 * pcProvideField using the same indices, and custom serialization marks deserialized copies so
 * pcIsDetached can judge them.
 */
package org.apache.roller.weblogger.pojos;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.roller.util.UUIDGenerator;

public class UserRole implements Serializable, org.apache.openjpa.enhance.PersistenceCapable {
  public static final long serialVersionUID = -4254083071697970972L;

  /**
   * A fresh UUID is assigned on construction, so even an unsaved instance has a non-null id; the
   * two-argument constructor keeps it.
   */
  private String id = UUIDGenerator.generateUUID();

  private String userName;

  private String role;

  /**
   * Zero because there is no persistent superclass, so every absolute field index equals its local
   * index.
   */
  private static int pcInheritedFieldCount = 0;

  /**
   * This order fixes the field indices used throughout: id 0, role 1, userName 2. pcFieldTypes and
   * pcFieldFlags must stay parallel to it.
   */
  private static String[] pcFieldNames = new String[] { "id", "role",
      "userName" };

  // cached class lookups, filled lazily through classForName
  static java.lang.Class stringClass;

  static java.lang.Class userRoleClass;

  private static java.lang.Class[] pcFieldTypes = new java.lang.Class[] {
      (stringClass != null ? stringClass
          : (stringClass = UserRole.classForName("java.lang.String"))),
      (stringClass != null ? stringClass
          : (stringClass = UserRole.classForName("java.lang.String"))),
      (stringClass != null ? stringClass
          : (stringClass = UserRole.classForName("java.lang.String"))) };

  private static byte[] pcFieldFlags = new byte[] { 26, 26, 26 };

  private static java.lang.Class pcPCSuperclass = null;

  static {
    // Registers the field metadata and a prototype instance once, when the class loads; the
    // prototype gets its own UUID like any other instance.
    org.apache.openjpa.enhance.PCRegistry.register(
        (userRoleClass != null ? userRoleClass
            : (userRoleClass = UserRole.classForName("org.apache.roller.weblogger.pojos.UserRole"))),
        pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "UserRole",
        new UserRole());
  }

  /**
   * Null while the object is unmanaged; every pc* query method treats null as not persistent, not
   * dirty, not new and so on.
   */
  protected transient org.apache.openjpa.enhance.StateManager pcStateManager;

  /** No-args constructor */
  public UserRole() {
  }

  /** User-role constructor */
  public UserRole(String username, String role) {
    this.userName = username;
    this.role = role;
  }

  /** Id */
  public String getId() {
    if (pcStateManager == null) {
      return pcgetId();
    }
    // Tells the manager that field 0 is being read, so it can load the value first if needed.
    pcStateManager.accessingField(pcInheritedFieldCount + 0);
    return pcgetId();
  }

  /** Id */
  public void setId(String id) {
    if (pcStateManager == null) {
      pcsetId(id);
      return;
    }
    // Hands the old and new values to the manager, which decides how to store them and marks the
    // field dirty; this branch does not assign the field itself.
    pcStateManager.settingStringField(this, pcInheritedFieldCount + 0, pcgetId(), id, 0);
  }

  /**
   * Get User name.
   */
  public String getUserName() {
    if (pcStateManager == null) {
      return pcgetUserName();
    }
    pcStateManager.accessingField(pcInheritedFieldCount + 2);
    return pcgetUserName();
  }

  /**
   * Set User name.
   */
  public void setUserName(String username) {
    if (pcStateManager == null) {
      pcsetUserName(username);
      return;
    }
    pcStateManager.settingStringField(this, pcInheritedFieldCount + 2, pcgetUserName(), username, 0);
  }

  /**
   * Get role string.
   */
  public String getRole() {
    if (pcStateManager == null) {
      return pcgetRole();
    }
    pcStateManager.accessingField(pcInheritedFieldCount + 1);
    return pcgetRole();
  }

  /**
   * Set role string.
   */
  public void setRole(String role) {
    if (pcStateManager == null) {
      this.pcsetRole(role);
      return;
    }
    pcStateManager.settingStringField(this, pcInheritedFieldCount + 1, pcgetRole(), role, 0);
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Reads the fields directly rather than through the getters, so under a manager an unloaded
    // field may print as null.
    StringBuffer buf = new StringBuffer();
    buf.append("{");
    buf.append(this.id);
    buf.append(", ").append(this.userName);
    buf.append(", ").append(this.role);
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
    if (!(other instanceof UserRole)) {
      return false;
    }
    UserRole o = (UserRole) other;
    // Equality ignores id, so two instances with the same role and userName are equal even with
    // different UUIDs. The getters are used so that a managed instance loads its fields before
    // comparing.
    return new EqualsBuilder().append(this.getRole(), o.getRole()).append(
        this.getUserName(), o.getUserName()).isEquals();
  }

  /**
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // Hashes the same two fields as equals, which keeps the equals/hashCode contract.
    return new HashCodeBuilder().append(this.getUserName()).append(this.getRole()).toHashCode();
  }

  public int pcGetEnhancementContractVersion() {
    return 2;
  }

  static java.lang.Class classForName(String s) {
    try {
      return java.lang.Class.forName(s);
    } catch (ClassNotFoundException e) {
      // Turns the checked exception into an Error, so a missing class fails static initialisation
      // instead of yielding null.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  protected void pcClearFields() {
    pcsetId(null);
    pcsetRole(null);
    pcsetUserName(null);
  }

  public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(
      org.apache.openjpa.enhance.StateManager sm, java.lang.Object oid,
      boolean clearFields) {
    UserRole o = new UserRole();
    if (clearFields) {
      o.pcClearFields();
    }
    o.pcStateManager = sm;
    // oid must be a StringId, otherwise the cast inside throws ClassCastException; its string
    // becomes the new instance's id.
    o.pcCopyKeyFieldsFromObjectId(oid);
    return o;
  }

  public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(
      org.apache.openjpa.enhance.StateManager sm, boolean clearFields) {
    UserRole o = new UserRole();
    if (clearFields) {
      o.pcClearFields();
    }
    o.pcStateManager = sm;
    return o;
  }

  protected static int pcGetManagedFieldCount() {
    return 3;
  }

  public void pcReplaceField(int i) {
    // Converts an absolute index to a local one; for example, i = 2 gives field 2, userName. A
    // result below 0 or above 2 is rejected.
    int field = i - pcInheritedFieldCount;
    if (field < 0) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case 0: {
      // Pulls the new value from the manager, so pcStateManager must be non-null when this is
      // called.
      pcsetId(pcStateManager.replaceStringField(this, i));
      return;
    }
    case 1: {
      pcsetRole(pcStateManager.replaceStringField(this, i));
      return;
    }
    case 2: {
      pcsetUserName(pcStateManager.replaceStringField(this,
          i));
      return;
    }
    default:
      throw new IllegalArgumentException();
    }
  }

  public void pcReplaceFields(int[] indices) {
    for (int i = 0; i < indices.length; i++) {
      pcReplaceField(indices[i]);
    }
  }

  public void pcProvideField(int i) {
    int field = i - pcInheritedFieldCount;
    if (field < 0) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case 0: {
      // Pushes the current value to the manager, the reverse direction of pcReplaceField.
      pcStateManager.providedStringField(this, i, pcgetId());
      return;
    }
    case 1: {
      pcStateManager.providedStringField(this, i, pcgetRole());
      return;
    }
    case 2: {
      pcStateManager.providedStringField(this, i, pcgetUserName());
      return;
    }
    default:
      throw new IllegalArgumentException();
    }
  }

  public void pcProvideFields(int[] indices) {
    for (int i = 0; i < indices.length; i++) {
      pcProvideField(indices[i]);
    }
  }

  protected void pcCopyField(UserRole o, int i) {
    int field = i - pcInheritedFieldCount;
    if (field < 0) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case 0: {
      pcsetId(o.pcgetId());
      return;
    }
    case 1: {
      pcsetRole(o.pcgetRole());
      return;
    }
    case 2: {
      pcsetUserName(o.pcgetUserName());
      return;
    }
    default:
      throw new IllegalArgumentException();
    }
  }

  public void pcCopyFields(java.lang.Object obj, int[] indices) {
    UserRole o = (UserRole) obj;
    // Both instances must share one manager, and it must be non-null; otherwise the copy is
    // refused before any field is touched.
    if (o.pcStateManager != pcStateManager) {
      throw new IllegalArgumentException();
    }
    if (pcStateManager == null) {
      throw new IllegalStateException();
    }
    for (int i = 0; i < indices.length; i++) {
      pcCopyField(o, indices[i]);
    }
  }

  public java.lang.Object pcGetGenericContext() {
    return pcStateManager != null ? pcStateManager.getGenericContext() : null;
  }

  public java.lang.Object pcFetchObjectId() {
    return pcStateManager != null ? pcStateManager.fetchObjectId() : null;
  }

  public boolean pcIsDeleted() {
    return pcStateManager != null ? pcStateManager.isDeleted() : false;
  }

  public boolean pcIsDirty() {
    if (pcStateManager == null) {
      return false;
    } else {
      org.apache.openjpa.enhance.StateManager sm = pcStateManager;
      // Lets the helper detect field changes made without the setters before the manager is asked.
      org.apache.openjpa.enhance.RedefinitionHelper.dirtyCheck(sm);
      return sm.isDirty();
    }
  }

  public boolean pcIsNew() {
    return pcStateManager != null ? pcStateManager.isNew() : false;
  }

  public boolean pcIsPersistent() {
    return pcStateManager != null ? pcStateManager.isPersistent() : false;
  }

  public boolean pcIsTransactional() {
    return pcStateManager != null ? pcStateManager.isTransactional() : false;
  }

  public boolean pcSerializing() {
    return pcStateManager != null ? pcStateManager.serializing() : false;
  }

  public void pcDirty(String s) {
    if (pcStateManager == null) {
      return;
    } else {
      pcStateManager.dirty(s);
      return;
    }
  }

  public org.apache.openjpa.enhance.StateManager pcGetStateManager() {
    return pcStateManager;
  }

  public java.lang.Object pcGetVersion() {
    return pcStateManager != null ? pcStateManager.getVersion() : null;
  }

  /**
   * Synchronized so that concurrent swaps cannot interleave. An existing manager chooses its own
   * replacement instead of being overwritten.
   */
  public synchronized void pcReplaceStateManager(
      org.apache.openjpa.enhance.StateManager sm) throws java.lang.SecurityException {
    if (pcStateManager == null) {
      pcStateManager = sm;
    } else {
      pcStateManager = pcStateManager.replaceStateManager(sm);
    }
  }

  public void pcCopyKeyFieldsToObjectId(
      org.apache.openjpa.enhance.FieldSupplier fs, java.lang.Object obj) {
    throw new org.apache.openjpa.util.InternalException();
  }

  public void pcCopyKeyFieldsToObjectId(java.lang.Object obj) {
    throw new org.apache.openjpa.util.InternalException();
  }

  public void pcCopyKeyFieldsFromObjectId(
      org.apache.openjpa.enhance.FieldConsumer fm, java.lang.Object obj) {
    org.apache.openjpa.util.StringId o = (org.apache.openjpa.util.StringId) obj;
    fm.storeStringField(0 + pcInheritedFieldCount, o.getId());
  }

  public void pcCopyKeyFieldsFromObjectId(java.lang.Object obj) {
    org.apache.openjpa.util.StringId o = (org.apache.openjpa.util.StringId) obj;
    // Copies the string from a StringId object id into the id field; any other id type throws
    // ClassCastException.
    pcsetId(o.getId());
  }

  public java.lang.Object pcNewObjectIdInstance(java.lang.Object obj) {
    return new org.apache.openjpa.util.StringId(userRoleClass != null ? userRoleClass
        : (userRoleClass = UserRole.classForName("org.apache.roller.weblogger.pojos.UserRole")),
        (String) obj);
  }

  public java.lang.Object pcNewObjectIdInstance() {
    // Builds an object id from this class and the current id value.
    return new org.apache.openjpa.util.StringId(userRoleClass != null ? userRoleClass
        : (userRoleClass = UserRole.classForName("org.apache.roller.weblogger.pojos.UserRole")),
        pcgetId());
  }

  protected String pcgetId() {
    return id;
  }

  protected void pcsetId(String id) {
    this.id = id;
  }

  protected String pcgetRole() {
    return role;
  }

  protected void pcsetRole(String role) {
    this.role = role;
  }

  protected String pcgetUserName() {
    return userName;
  }

  protected void pcsetUserName(String userName) {
    this.userName = userName;
  }

  public java.lang.Boolean pcIsDetached() {
    // With a manager, its answer is returned. Without one, a detached state set to anything other
    // than DESERIALIZED gives TRUE. Otherwise the result is null, meaning unknown, because
    // pcisDetachedStateDefinitive returns false. For example, a freshly deserialized copy with no
    // manager returns null.
    if (pcStateManager != null) {
      return pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;
    } else if (pcGetDetachedState() != null
        && pcGetDetachedState() != org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED) {
      return Boolean.TRUE;
    } else if (!pcisDetachedStateDefinitive()) {
      return null;
    } else if (pcGetDetachedState() == null) {
      return Boolean.FALSE;
    } else {
      return null;
    }
  }

  private boolean pcisDetachedStateDefinitive() {
    return false;
  }

  public java.lang.Object pcGetDetachedState() {
    return pcDetachedState;
  }

  public void pcSetDetachedState(Object obj) {
    pcDetachedState = obj;
  }

  private void writeObject(java.io.ObjectOutputStream oos)
      throws java.io.IOException {
    // Queried before writing, because the manager's serializing state decides whether the detached
    // state is cleared afterwards.
    boolean serializing = pcSerializing();
    oos.defaultWriteObject();
    if (serializing) {
      pcSetDetachedState(null);
    }
  }

  private void readObject(java.io.ObjectInputStream ois)
      throws java.io.IOException, java.lang.ClassNotFoundException {
    // Set before the fields are read so that pcIsDetached sees the deserialized marker; the field
    // is transient, so defaultReadObject does not restore it.
    pcSetDetachedState(org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED);
    ois.defaultReadObject();
  }

  /**
   * Transient, so default serialization never writes it; readObject gives it the DESERIALIZED
   * marker on the receiving side.
   */
  private transient java.lang.Object pcDetachedState;
}

/*
 * Holds one weblog user's account data (login name, password, names, email, creation date, locale,
 * time zone, enabled flag, activation code, roles and permissions) and lets OpenJPA manage it
 * through the PersistenceCapable contract. Each public getter and setter checks for an attached
 * StateManager. With none, it reads or writes the backing field directly; with one, it reports the
 * access or change by field index first. Field indices follow the alphabetical order of
 * pcFieldNames in the static block, so the accessor offsets, the switch cases and the metadata
 * arrays must stay in step. Serialization hooks mark deserialized copies, so pcIsDetached can tell
 * them apart from managed or new instances.
 */
package org.apache.roller.weblogger.pojos;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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
import org.apache.roller.weblogger.WebloggerException;
import org.apache.roller.weblogger.config.WebloggerConfig;
import org.apache.roller.weblogger.util.Utilities;

public class User implements PersistenceCapable, Serializable {
    /**
     * Stays zero because no persistent superclass is registered (pcPCSuperclass is null), so
     * absolute field numbers equal local ones; every index calculation adds it anyway.
     */
    private static int pcInheritedFieldCount = 0;
    /**
     * These Class fields are caches that loadClass fills the first time each is needed and later
     * lookups reuse.
     */
    static Class stringClass;
    static Class dateClass;
    static Class booleanClass;
    static Class listClass;
    static Class setClass;
    static Class userClass;
    private String id;
    private String userName;
    private String password;
    private String screenName;
    private String fullName;
    private String emailAddress;
    private Date dateCreated;
    private String locale;
    private String timeZone;
    private Boolean enabled;
    private String activationCode;
    private Set roles;
    private List permissions;
    private static String[] pcFieldNames;
    private static Class[] pcFieldTypes;
    private static byte[] pcFieldFlags;
    private static Class pcPCSuperclass;
    /**
     * Null means the object is not managed: every accessor then works on the raw fields and every
     * pcIs... query answers false or null. It is transient, so a deserialized copy starts
     * unmanaged.
     */
    protected transient StateManager pcStateManager;

    /**
     * Each new instance gets a fresh UUID, is enabled, and has empty role and permission
     * collections, so hasRole and grantRole work before the object is ever persisted.
     */
    public User() {
        id = UUIDGenerator.generateUUID();
        enabled = Boolean.TRUE;
        roles = new HashSet();
        permissions = new ArrayList();
    }

    // The id argument is not used; a fresh UUID is always assigned.
    public User(String id, String userName, String password, String fullName, String emailAddress, String locale, String timeZone, Date dateCreated, Boolean isEnabled) {
        this.id = UUIDGenerator.generateUUID();
        enabled = Boolean.TRUE;
        roles = new HashSet();
        permissions = new ArrayList();
        this.userName = userName;
        this.password = password;
        this.fullName = fullName;
        this.emailAddress = emailAddress;
        // dateCreated must be non-null here because it is cloned. The clone keeps later changes to
        // the caller's Date from reaching this object.
        this.dateCreated = (Date) dateCreated.clone();
        this.locale = locale;
        this.timeZone = timeZone;
        // Overrides the TRUE default set above, so a null isEnabled leaves the user with a null
        // flag rather than enabled.
        this.enabled = isEnabled;
    }

    public String getId() {
        if (pcGetStateManager() == null) {
            return pcgetId();
        }
        // Index 5 is "id" in pcFieldNames. The state manager is told before the read so it can
        // supply the value if needed; the field is then read directly.
        pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return pcgetId();
    }

    public void setId(String id) {
        if (pcGetStateManager() == null) {
            pcsetId(id);
        } else {
            // The field is not written here. The state manager receives the old and new values
            // together with the field number and handles the change.
            pcStateManager.settingStringField(this, pcInheritedFieldCount + 5, pcgetId(), id, 0);
        }
    }

    public String getUserName() {
        if (pcGetStateManager() == null) {
            return pcgetUserName();
        }
        // Index 12 is "userName", the last entry in pcFieldNames.
        pcStateManager.accessingField(pcInheritedFieldCount + 12);
        return pcgetUserName();
    }

    public void setUserName(String userName) {
        if (pcGetStateManager() == null) {
            pcsetUserName(userName);
        } else {
            pcStateManager.settingStringField(this, pcInheritedFieldCount + 12, pcgetUserName(), userName, 0);
        }
    }

    public String getPassword() {
        if (pcGetStateManager() == null) {
            return pcgetPassword();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 7);
        return pcgetPassword();
    }

    public void setPassword(String password) {
        if (pcGetStateManager() == null) {
            pcsetPassword(password);
        } else {
            pcStateManager.settingStringField(this, pcInheritedFieldCount + 7, pcgetPassword(), password, 0);
        }
    }

    public void resetPassword(String value) throws WebloggerException {
        // Both settings come from WebloggerConfig on each call, so a configuration change applies
        // to the next reset without reloading this object.
        String enabledStr = WebloggerConfig.getProperty("passwds.encryption.enabled");
        String algorithm = WebloggerConfig.getProperty("passwds.encryption.algorithm");
        // Boolean's string constructor yields true only for "true" in any letter case. A missing
        // or misspelled property therefore stores the value as plain text. Otherwise the value is
        // encoded with the configured algorithm before being stored.
        if (new Boolean(enabledStr).booleanValue()) {
            setPassword(Utilities.encodePassword(value, algorithm));
        } else {
            setPassword(value);
        }
    }

    public String getScreenName() {
        if (pcGetStateManager() == null) {
            return pcgetScreenName();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 10);
        return pcgetScreenName();
    }

    public void setScreenName(String screenName) {
        if (pcGetStateManager() == null) {
            pcsetScreenName(screenName);
        } else {
            pcStateManager.settingStringField(this, pcInheritedFieldCount + 10, pcgetScreenName(), screenName, 0);
        }
    }

    public String getFullName() {
        if (pcGetStateManager() == null) {
            return pcgetFullName();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return pcgetFullName();
    }

    public void setFullName(String fullName) {
        if (pcGetStateManager() == null) {
            pcsetFullName(fullName);
        } else {
            pcStateManager.settingStringField(this, pcInheritedFieldCount + 4, pcgetFullName(), fullName, 0);
        }
    }

    public String getEmailAddress() {
        if (pcGetStateManager() == null) {
            return pcgetEmailAddress();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return pcgetEmailAddress();
    }

    public void setEmailAddress(String emailAddress) {
        if (pcGetStateManager() == null) {
            pcsetEmailAddress(emailAddress);
        } else {
            pcStateManager.settingStringField(this, pcInheritedFieldCount + 2, pcgetEmailAddress(), emailAddress, 0);
        }
    }

    public Date getDateCreated() {
        if (pcGetStateManager() == null) {
            return pcgetDateCreated();
        }
        // Index 1 is "dateCreated". It uses settingObjectField in the setter because Date is not a
        // String; pcgetDateCreated hands out a clone either way.
        pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return pcgetDateCreated();
    }

    public void setDateCreated(Date dateCreated) {
        if (pcGetStateManager() == null) {
            pcsetDateCreated(dateCreated);
        } else {
            pcStateManager.settingObjectField(this, pcInheritedFieldCount + 1, pcgetDateCreated(), dateCreated, 0);
        }
    }

    public String getLocale() {
        if (pcGetStateManager() == null) {
            return pcgetLocale();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return pcgetLocale();
    }

    public void setLocale(String locale) {
        if (pcGetStateManager() == null) {
            pcsetLocale(locale);
        } else {
            pcStateManager.settingStringField(this, pcInheritedFieldCount + 6, pcgetLocale(), locale, 0);
        }
    }

    public String getTimeZone() {
        if (pcGetStateManager() == null) {
            return pcgetTimeZone();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 11);
        return pcgetTimeZone();
    }

    public void setTimeZone(String timeZone) {
        if (pcGetStateManager() == null) {
            pcsetTimeZone(timeZone);
        } else {
            pcStateManager.settingStringField(this, pcInheritedFieldCount + 11, pcgetTimeZone(), timeZone, 0);
        }
    }

    public Boolean getEnabled() {
        if (pcGetStateManager() == null) {
            return pcgetEnabled();
        }
        // Index 3 is "enabled", stored as a nullable Boolean object, not a primitive.
        pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return pcgetEnabled();
    }

    public void setEnabled(Boolean enabled) {
        if (pcGetStateManager() == null) {
            pcsetEnabled(enabled);
        } else {
            pcStateManager.settingObjectField(this, pcInheritedFieldCount + 3, pcgetEnabled(), enabled, 0);
        }
    }

    public String getActivationCode() {
        if (pcGetStateManager() == null) {
            return pcgetActivationCode();
        }
        // Index 0 is "activationCode", first alphabetically among the managed fields.
        pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return pcgetActivationCode();
    }

    public void setActivationCode(String activationCode) {
        if (pcGetStateManager() == null) {
            pcsetActivationCode(activationCode);
        } else {
            pcStateManager.settingStringField(this, pcInheritedFieldCount + 0, pcgetActivationCode(), activationCode, 0);
        }
    }

    public List getPermissions() {
        if (pcGetStateManager() == null) {
            return pcgetPermissions();
        }
        // Returns the live List itself, not a copy, so callers that add or remove entries change
        // this user's permissions directly.
        pcStateManager.accessingField(pcInheritedFieldCount + 8);
        return pcgetPermissions();
    }

    public void setPermissions(List permissions) {
        if (pcGetStateManager() == null) {
            pcsetPermissions(permissions);
        } else {
            pcStateManager.settingObjectField(this, pcInheritedFieldCount + 8, pcgetPermissions(), permissions, 0);
        }
    }

    public Set getRoles() {
        if (pcGetStateManager() == null) {
            return pcgetRoles();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 9);
        return pcgetRoles();
    }

    /**
     * Private, so outside code changes roles only through grantRole or by changing the Set that
     * getRoles returns.
     */
    private void setRoles(Set roles) {
        if (pcGetStateManager() == null) {
            pcsetRoles(roles);
        } else {
            pcStateManager.settingObjectField(this, pcInheritedFieldCount + 9, pcgetRoles(), roles, 0);
        }
    }

    /**
     * Matches by role name string, not by UserRole equality. The roles set must be non-null, which
     * it is not after pcClearFields until a state manager supplies it again.
     */
    public boolean hasRole(String roleName) {
        Set userRoles = getRoles();
        Iterator ri = userRoles.iterator();
        for (; ri.hasNext();) {
            UserRole role = (UserRole) ri.next();
            if (role.getRole().equals(roleName))
                return true;
        }

        return false;
    }

    /**
     * The hasRole check keeps a second role with the same name from being added, whatever the Set
     * itself would accept. The new UserRole is added to the live set from getRoles, so setRoles is
     * never called. Example: granting "editor" twice leaves one "editor" entry.
     */
    public void grantRole(String roleName) throws WebloggerException {
        if (!hasRole(roleName)) {
            UserRole role = new UserRole(null, this, roleName);
            getRoles().add(role);
            role.setUser(this);
        }
    }

    /**
     * Reads the fields directly rather than through the getters, so no access is reported to a
     * state manager and fields not yet supplied print as null. Password, roles and permissions are
     * left out of the text.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(id);
        buf.append(", ").append(userName);
        buf.append(", ").append(fullName);
        buf.append(", ").append(emailAddress);
        buf.append(", ").append(dateCreated);
        buf.append(", ").append(enabled);
        buf.append("}");
        return buf.toString();
    }

    /**
     * Identity rests only on userName. Two different User objects with the same userName are
     * equal, and two with null userNames are also equal, since EqualsBuilder treats a pair of
     * nulls as equal.
     */
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof User))
            return false;
        User user = (User) other;
        return (new EqualsBuilder()).append(getUserName(), user.getUserName()).isEquals();
    }

    public int hashCode() {
        // Built from userName alone to stay consistent with equals, so changing userName while the
        // object sits in a HashSet or HashMap leaves it under its old hash.
        return (new HashCodeBuilder()).append(getUserName()).toHashCode();
    }

    public int pcGetEnhancementContractVersion() {
        return 2;
    }

    /**
     * Turns a checked ClassNotFoundException into NoClassDefFoundError, so the static initializer
     * and pcNewObjectIdInstance can call it without a throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Nulls all thirteen managed fields, including the id the constructor generated and the role
     * and permission collections.
     */
    protected void pcClearFields() {
        pcsetActivationCode(null);
        pcsetDateCreated(null);
        pcsetEmailAddress(null);
        pcsetEnabled(null);
        pcsetFullName(null);
        pcsetId(null);
        pcsetLocale(null);
        pcsetPassword(null);
        pcsetPermissions(null);
        pcsetRoles(null);
        pcsetScreenName(null);
        pcsetTimeZone(null);
        pcsetUserName(null);
    }

    /**
     * Starts from the no-arg constructor, so the copy first gets a fresh UUID and empty
     * collections. clear=true wipes them, and the id then comes from oid in every case, since the
     * key is copied after the state manager is attached.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        User result = new User();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    /**
     * Like the overload above but takes no key: with clear=false the new instance keeps the UUID
     * and empty collections from the constructor.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        User result = new User();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /**
     * Must equal the length of pcFieldNames and the number of switch cases below (0 to 12).
     */
    protected static int pcGetManagedFieldCount() {
        return 13;
    }

    public void pcReplaceField(int i) {
        // Converts an absolute field number into this class's local index. Example: with
        // pcInheritedFieldCount 0, i=12 gives j=12, which is userName.
        int j = i - pcInheritedFieldCount;
        if (j < 0)
            throw new IllegalArgumentException();
        switch (j) {
            case 0:
                // Each case pulls the new value from the state manager with the typed call that
                // matches the field's type in pcFieldTypes.
                pcsetActivationCode(pcStateManager.replaceStringField(this, i));
                break;

            case 1:
                pcsetDateCreated((Date) pcStateManager.replaceObjectField(this, i));
                break;

            case 2:
                pcsetEmailAddress(pcStateManager.replaceStringField(this, i));
                break;

            case 3:
                pcsetEnabled((Boolean) pcStateManager.replaceObjectField(this, i));
                break;

            case 4:
                pcsetFullName(pcStateManager.replaceStringField(this, i));
                break;

            case 5:
                pcsetId(pcStateManager.replaceStringField(this, i));
                break;

            case 6:
                pcsetLocale(pcStateManager.replaceStringField(this, i));
                break;

            case 7:
                pcsetPassword(pcStateManager.replaceStringField(this, i));
                break;

            case 8:
                pcsetPermissions((List) pcStateManager.replaceObjectField(this, i));
                break;

            case 9:
                pcsetRoles((Set) pcStateManager.replaceObjectField(this, i));
                break;

            case 10:
                pcsetScreenName(pcStateManager.replaceStringField(this, i));
                break;

            case 11:
                pcsetTimeZone(pcStateManager.replaceStringField(this, i));
                break;

            case 12:
                pcsetUserName(pcStateManager.replaceStringField(this, i));
                break;

            // Any index above 12 is outside this class's fields and is rejected, as is any
            // negative local index above.
            default:
                throw new IllegalArgumentException();
        }
    }

    public void pcReplaceFields(int indices[]) {
        // Replaces fields in array order. The first bad index throws and leaves the later ones
        // untouched.
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);

    }

    /**
     * Reverses pcReplaceField: it pushes the current value of one field to the state manager. For
     * dateCreated that value is a clone.
     */
    public void pcProvideField(int i) {
        int j = i - pcInheritedFieldCount;
        if (j < 0)
            throw new IllegalArgumentException();
        switch (j) {
            case 0:
                pcStateManager.providedStringField(this, i, pcgetActivationCode());
                break;

            case 1:
                pcStateManager.providedObjectField(this, i, pcgetDateCreated());
                break;

            case 2:
                pcStateManager.providedStringField(this, i, pcgetEmailAddress());
                break;

            case 3:
                pcStateManager.providedObjectField(this, i, pcgetEnabled());
                break;

            case 4:
                pcStateManager.providedStringField(this, i, pcgetFullName());
                break;

            case 5:
                pcStateManager.providedStringField(this, i, pcgetId());
                break;

            case 6:
                pcStateManager.providedStringField(this, i, pcgetLocale());
                break;

            case 7:
                pcStateManager.providedStringField(this, i, pcgetPassword());
                break;

            case 8:
                pcStateManager.providedObjectField(this, i, pcgetPermissions());
                break;

            case 9:
                pcStateManager.providedObjectField(this, i, pcgetRoles());
                break;

            case 10:
                pcStateManager.providedStringField(this, i, pcgetScreenName());
                break;

            case 11:
                pcStateManager.providedStringField(this, i, pcgetTimeZone());
                break;

            case 12:
                pcStateManager.providedStringField(this, i, pcgetUserName());
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int indices[]) {
        for (int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);

    }

    /**
     * Copies straight from another instance's backing fields, bypassing both objects' public
     * accessors. Collections are shared by reference, while dateCreated is cloned by
     * pcgetDateCreated and again by pcsetDateCreated.
     */
    protected void pcCopyField(User obj, int i) {
        int j = i - pcInheritedFieldCount;
        if (j < 0)
            throw new IllegalArgumentException();
        switch (j) {
            case 0:
                pcsetActivationCode(obj.pcgetActivationCode());
                break;

            case 1:
                pcsetDateCreated(obj.pcgetDateCreated());
                break;

            case 2:
                pcsetEmailAddress(obj.pcgetEmailAddress());
                break;

            case 3:
                pcsetEnabled(obj.pcgetEnabled());
                break;

            case 4:
                pcsetFullName(obj.pcgetFullName());
                break;

            case 5:
                pcsetId(obj.pcgetId());
                break;

            case 6:
                pcsetLocale(obj.pcgetLocale());
                break;

            case 7:
                pcsetPassword(obj.pcgetPassword());
                break;

            case 8:
                pcsetPermissions(obj.pcgetPermissions());
                break;

            case 9:
                pcsetRoles(obj.pcgetRoles());
                break;

            case 10:
                pcsetScreenName(obj.pcgetScreenName());
                break;

            case 11:
                pcsetTimeZone(obj.pcgetTimeZone());
                break;

            case 12:
                pcsetUserName(obj.pcgetUserName());
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object obj, int indices[]) {
        User o = (User) obj;
        // Copying is allowed only between instances managed by the same state manager, and that
        // manager must exist. A mismatch throws before any field is copied.
        if (o.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(o, indices[i]);

    }

    /**
     * Each state-manager query below has the same shape: an unmanaged instance answers null or
     * false instead of failing.
     */
    public Object pcGetGenericContext() {
        if (pcStateManager == null)
            return null;
        else
            return pcStateManager.getGenericContext();
    }

    public Object pcFetchObjectId() {
        if (pcStateManager == null)
            return null;
        else
            return pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted() {
        if (pcStateManager == null)
            return false;
        else
            return pcStateManager.isDeleted();
    }

    public boolean pcIsDirty() {
        if (pcStateManager == null)
            return false;
        else
            return pcStateManager.isDirty();
    }

    public boolean pcIsNew() {
        if (pcStateManager == null)
            return false;
        else
            return pcStateManager.isNew();
    }

    public boolean pcIsPersistent() {
        if (pcStateManager == null)
            return false;
        else
            return pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional() {
        if (pcStateManager == null)
            return false;
        else
            return pcStateManager.isTransactional();
    }

    public boolean pcSerializing() {
        if (pcStateManager == null)
            return false;
        else
            return pcStateManager.serializing();
    }

    /**
     * On an unmanaged instance the dirty notice is silently dropped.
     */
    public void pcDirty(String s) {
        if (pcStateManager == null) {
            return;
        } else {
            pcStateManager.dirty(s);
            return;
        }
    }

    public StateManager pcGetStateManager() {
        return pcStateManager;
    }

    public Object pcGetVersion() {
        if (pcStateManager == null)
            return null;
        else
            return pcStateManager.getVersion();
    }

    /**
     * If a manager is already attached, that manager decides which one remains by way of
     * replaceStateManager. Only a detached instance takes sm directly. Synchronization keeps two
     * concurrent replacements from interleaving on one object.
     */
    public synchronized void pcReplaceStateManager(StateManager sm) throws SecurityException {
        if (pcStateManager != null) {
            pcStateManager = pcStateManager.replaceStateManager(sm);
            return;
        } else {
            pcStateManager = sm;
            return;
        }
    }

    /**
     * Both overloads that copy key fields out to an object id throw InternalException on every
     * call.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        // Expects a StringId and fails with ClassCastException on any other id type. Its string
        // goes to field 5, the id.
        StringId o = (StringId) oid;
        fc.storeStringField(5 + pcInheritedFieldCount, o.getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        StringId o = (StringId) oid;
        pcsetId(o.getId());
    }

    /**
     * The id pairs this class with the given string, so two Users with equal id strings produce
     * equal-looking ids.
     */
    public Object pcNewObjectIdInstance(Object oid) {
        return new StringId(userClass == null ? (userClass = loadClass("org.apache.roller.weblogger.pojos.User"))
                : userClass, (String) oid);
    }

    public Object pcNewObjectIdInstance() {
        // Builds the id from the current id field, read without notifying any state manager.
        return new StringId(userClass == null ? (userClass = loadClass("org.apache.roller.weblogger.pojos.User"))
                : userClass, pcgetId());
    }

    private String pcgetActivationCode() {
        return activationCode;
    }

    private void pcsetActivationCode(String val) {
        activationCode = val;
    }

    /**
     * Hands out a copy, so a caller that mutates the returned Date leaves the stored creation date
     * unchanged.
     */
    private Date pcgetDateCreated() {
        if (dateCreated == null)
            return null;
        else
            return (Date) dateCreated.clone();
    }

    private void pcsetDateCreated(Date val) {
        // Stores a copy for the same reason, and null clears the field instead of throwing.
        if (val != null)
            dateCreated = (Date) val.clone();
        else
            dateCreated = null;
    }

    private String pcgetEmailAddress() {
        return emailAddress;
    }

    private void pcsetEmailAddress(String val) {
        emailAddress = val;
    }

    private Boolean pcgetEnabled() {
        return enabled;
    }

    private void pcsetEnabled(Boolean val) {
        enabled = val;
    }

    private String pcgetFullName() {
        return fullName;
    }

    private void pcsetFullName(String val) {
        fullName = val;
    }

    private String pcgetId() {
        return id;
    }

    private void pcsetId(String val) {
        id = val;
    }

    private String pcgetLocale() {
        return locale;
    }

    private void pcsetLocale(String val) {
        locale = val;
    }

    private String pcgetPassword() {
        return password;
    }

    private void pcsetPassword(String val) {
        password = val;
    }

    private List pcgetPermissions() {
        return permissions;
    }

    private void pcsetPermissions(List val) {
        permissions = val;
    }

    private Set pcgetRoles() {
        return roles;
    }

    private void pcsetRoles(Set val) {
        roles = val;
    }

    private String pcgetScreenName() {
        return screenName;
    }

    private void pcsetScreenName(String val) {
        screenName = val;
    }

    private String pcgetTimeZone() {
        return timeZone;
    }

    private void pcsetTimeZone(String val) {
        timeZone = val;
    }

    private String pcgetUserName() {
        return userName;
    }

    private void pcsetUserName(String val) {
        userName = val;
    }

    public Boolean pcIsDetached() {
        // Gives a three-way answer. A managed instance asks its manager. An unmanaged one with
        // detached state other than the DESERIALIZED marker is detached (TRUE). The marker alone
        // gives null, meaning unknown, and no detached state gives FALSE.
        if (pcStateManager != null)
            return pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;
        if (pcGetDetachedState() != null && pcGetDetachedState() != DESERIALIZED)
            return Boolean.TRUE;
        return pcGetDetachedState() != null ? null : Boolean.FALSE;
    }

    public Object pcGetDetachedState() {
        return pcDetachedState;
    }

    public void pcSetDetachedState(Object state) {
        pcDetachedState = state;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The flag is captured before writing because the state manager's serializing answer may
        // no longer hold once writing is done. When the framework drives serialization, the local
        // detached state is cleared afterwards.
        boolean framework = pcSerializing();
        out.defaultWriteObject();
        if (framework)
            pcSetDetachedState(null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Set before defaultReadObject; the field is transient, so reading does not overwrite it.
        // A freshly read copy therefore reports null from pcIsDetached until told otherwise.
        pcSetDetachedState(DESERIALIZED);
        in.defaultReadObject();
    }

    private transient Object pcDetachedState;
    public static final long serialVersionUID = -6354583200913127874L;
    // Field metadata for the persistence enhancer, registered with OpenJPA on class load.
    static {
        // The order here fixes every field number used in the accessors and switches. Inserting or
        // reordering a name shifts all later indices, so those constants must change with it.
        pcFieldNames = (new String[]{
                "activationCode", "dateCreated", "emailAddress", "enabled", "fullName", "id", "locale", "password",
                "permissions", "roles", "screenName", "timeZone", "userName"});
        // Entry n is the declared type of pcFieldNames[n]; the cached Class objects are loaded on
        // first use.
        pcFieldTypes = (new Class[]{
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass,
                dateClass == null ? (dateClass = loadClass("java.util.Date"))
                        : dateClass,
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass,
                booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean"))
                        : booleanClass,
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass,
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass,
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass,
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass,
                listClass == null ? (listClass = loadClass("java.util.List"))
                        : listClass,
                setClass == null ? (setClass = loadClass("java.util.Set"))
                        : setClass,
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass,
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass,
                stringClass == null ? (stringClass = loadClass("java.lang.String"))
                        : stringClass});
        // Holds one flag byte per field, in the same order as the names. The two entries that
        // differ belong to permissions and roles.
        pcFieldFlags = (new byte[]{26, 26, 26, 26, 26, 26, 26, 26, 5, 5, 26, 26, 26});
        // Registration hands the registry a sample instance made by the no-arg constructor, so
        // loading this class also runs that constructor once.
        PCRegistry
                .register(userClass == null ? (userClass = loadClass("org.apache.roller.weblogger.pojos.User"))
                                : userClass, pcFieldNames, pcFieldTypes,
                        pcFieldFlags, pcPCSuperclass, "User", new User());
    }
}

/*
 * Holds one weblog user's account data and makes it persistable through OpenJPA's
 * PersistenceCapable contract. Each public getter and setter goes straight to its field when no
 * StateManager is attached. Otherwise it reports the read or write to pcStateManager under that
 * field's position in pcFieldNames. The manager in turn reads and writes fields by the same index
 * through pcProvideField and pcReplaceField, and it builds ids through the StringId methods. The
 * static initializer registers the field metadata with PCRegistry when the class loads, and
 * equality, hashing and permission checks rest on the user name and the UserManager.
 */
package org.apache.roller.weblogger.pojos;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import org.apache.roller.weblogger.WebloggerException;
import org.apache.roller.weblogger.business.UserManager;
import org.apache.roller.weblogger.business.WebloggerFactory;
import org.apache.roller.weblogger.config.WebloggerConfig;
import org.apache.roller.weblogger.util.Utilities;

public class User implements Serializable, PersistenceCapable
{
    public static final long serialVersionUID = -6354583200913127874L;
    
    // user data
    private String id = UUIDGenerator.generateUUID();
    /**
     * The only field compared by equals and hashCode, so it acts as the user's identity for
     * collections.
     */
    private String userName;
    /**
     * Holds whatever was last stored: setPassword keeps its argument unchanged, while
     * resetPassword may store an encoded form.
     */
    private String password;
    private String screenName;
    private String fullName;
    private String emailAddress;
    /**
     * The constructor and pcsetDateCreated store a clone and pcgetDateCreated returns a clone, so
     * a caller changing its own Date does not change this field.
     */
    private java.util.Date dateCreated;
    private String locale;
    private String timeZone;
    /**
     * Defaults to TRUE for new objects, but pcClearFields sets it to null, so getEnabled can
     * return null.
     */
    private Boolean enabled = Boolean.TRUE;
    private String activationCode;
    
    /**
     * Neither roles nor permissions appears in pcFieldNames, so no accessor here reports them to
     * the StateManager.
     */
    private Set roles = new HashSet();
    
    private List permissions = new ArrayList();
    
    // cached class references used by the persistence metadata below
    static Class stringClass;
    static Class dateClass;
    static Class booleanClass;
    static Class userClass;
    
    /**
     * Zero because pcPCSuperclass is never assigned, so absolute and relative field indexes are
     * the same; for example, userName is index 10 either way.
     */
    private static int pcInheritedFieldCount = 0;
    /**
     * The order of this array defines every field index below: activationCode is 0, dateCreated 1,
     * emailAddress 2, enabled 3, fullName 4, id 5, locale 6, password 7, screenName 8, timeZone 9
     * and userName 10. Reordering it means changing pcFieldTypes, pcFieldFlags, every switch and
     * every fixed offset together.
     */
    private static String[] pcFieldNames = new String[] {
        "activationCode",
        "dateCreated",
        "emailAddress",
        "enabled",
        "fullName",
        "id",
        "locale",
        "password",
        "screenName",
        "timeZone",
        "userName"
    };
    /**
     * Parallel to pcFieldNames, so position 1 is Date, position 3 is Boolean and the rest are
     * String. Each ternary loads a Class once and caches it in the static field, so later entries
     * reuse it.
     */
    private static Class[] pcFieldTypes = new Class[] {
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
        dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date")),
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
        booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")),
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")),
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))
    };
    /**
     * One flag byte per managed field, parallel to pcFieldNames, passed unchanged to PCRegistry.
     */
    private static byte[] pcFieldFlags = new byte[] {
        26,
        26,
        26,
        26,
        26,
        26,
        26,
        26,
        26,
        26,
        26
    };
    private static Class pcPCSuperclass;
    /**
     * Null while the object is unmanaged. Every public accessor tests it to choose between direct
     * field access and going through the manager.
     */
    protected transient StateManager pcStateManager;
    /**
     * Set to DESERIALIZED by readObject, cleared by writeObject when pcSerializing was true, and
     * read by pcIsDetached.
     */
    private transient Object pcDetachedState;
    
    /**
     * Runs after the static arrays above are built, because static initializers run in textual
     * order. It hands the metadata and a prototype built by the no-arg constructor to PCRegistry.
     */
    static
    {
        PCRegistry.register((userClass != null ? userClass : (userClass = loadClass("org.apache.roller.weblogger.pojos.User"))),
                pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "User", new User());
    }
    
    /** Creates a new instance of User */
    public User()
    {
    }
    
    /**
     * Assigns the fields directly rather than through the setters, so no StateManager is involved;
     * screenName is left null.
     */
    public User(String id, String userName, String password,
                String fullName, String emailAddress,
                String locale, String timeZone,
                java.util.Date dateCreated, Boolean isEnabled)
    {
        this.userName = userName;
        this.password = password;
        this.fullName = fullName;
        this.emailAddress = emailAddress;
        // dateCreated must not be null: it is cloned here, and a null argument throws
        // NullPointerException.
        this.dateCreated = (java.util.Date)dateCreated.clone();
        this.locale = locale;
        this.timeZone = timeZone;
        this.enabled = isEnabled;
    }
    
    public String getId()
    {
        if (pcStateManager == null)
        {
            return pcgetId();
        }
        // Index 5 is id's slot in pcFieldNames; accessingField tells the manager the field is
        // about to be read, before the raw value is returned.
        pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return pcgetId();
    }
    
    public void setId(String id)
    {
        if (pcStateManager == null)
        {
            pcsetId(id);
            return;
        }
        // In this branch the field is not assigned here; the manager receives the old and new
        // values for index 5.
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 5, pcgetId(), id, 0);
    }
    
    public String getUserName()
    {
        if (pcStateManager == null)
        {
            return pcgetUserName();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 10);
        return pcgetUserName();
    }
    
    public void setUserName(String userName)
    {
        if (pcStateManager == null)
        {
            pcsetUserName(userName);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 10, pcgetUserName(), userName, 0);
    }
    
    public String getPassword()
    {
        if (pcStateManager == null)
        {
            return pcgetPassword();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 7);
        return pcgetPassword();
    }
    
    public void setPassword(String password)
    {
        if (pcStateManager == null)
        {
            pcsetPassword(password);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 7, pcgetPassword(), password, 0);
    }
    
    
    /**
     * Reset user's password, with encryption if its enabled.
     */
    public void resetPassword(String newPassword) throws WebloggerException
    {
        // Check if password should be encrypted
        String encrypt = WebloggerConfig.getProperty("passwds.encryption.enabled");
        String algorithm = WebloggerConfig.getProperty("passwds.encryption.algorithm");
        // new Boolean(String) is true only for "true" ignoring case. So a missing property (null)
        // or a value such as "yes" stores the plain password, while "TRUE" encodes it with the
        // configured algorithm.
        if(new Boolean(encrypt).booleanValue())
        {
            // Goes through setPassword so that a managed instance reports the change to its
            // manager.
            setPassword(Utilities.encodePassword(newPassword, algorithm));
        }
        else
        {
            setPassword(newPassword);
        }
    }
    
    
    public String getScreenName()
    {
        if (pcStateManager == null)
        {
            return pcgetScreenName();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 8);
        return pcgetScreenName();
    }
    
    public void setScreenName(String screenName)
    {
        if (pcStateManager == null)
        {
            pcsetScreenName(screenName);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 8, pcgetScreenName(), screenName, 0);
    }
    
    public String getFullName()
    {
        if (pcStateManager == null)
        {
            return pcgetFullName();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return pcgetFullName();
    }
    
    public void setFullName(String fullName)
    {
        if (pcStateManager == null)
        {
            pcsetFullName(fullName);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 4, pcgetFullName(), fullName, 0);
    }
    
    public String getEmailAddress()
    {
        if (pcStateManager == null)
        {
            return pcgetEmailAddress();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return pcgetEmailAddress();
    }
    
    public void setEmailAddress(String emailAddress)
    {
        if (pcStateManager == null)
        {
            pcsetEmailAddress(emailAddress);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 2, pcgetEmailAddress(), emailAddress, 0);
    }
    
    public java.util.Date getDateCreated()
    {
        if (pcStateManager == null)
        {
            return pcgetDateCreated();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return pcgetDateCreated();
    }
    
    public void setDateCreated(java.util.Date date)
    {
        if (pcStateManager == null)
        {
            pcsetDateCreated(date);
            return;
        }
        // Date is not a String, so the object variant of the setting call is used, with index 1.
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 1, pcgetDateCreated(), date, 0);
    }
    
    public String getLocale()
    {
        if (pcStateManager == null)
        {
            return pcgetLocale();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return pcgetLocale();
    }
    
    public void setLocale(String locale)
    {
        if (pcStateManager == null)
        {
            pcsetLocale(locale);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 6, pcgetLocale(), locale, 0);
    }
    
    public String getTimeZone()
    {
        if (pcStateManager == null)
        {
            return pcgetTimeZone();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 9);
        return pcgetTimeZone();
    }
    
    public void setTimeZone(String timeZone)
    {
        if (pcStateManager == null)
        {
            pcsetTimeZone(timeZone);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 9, pcgetTimeZone(), timeZone, 0);
    }
    
    public Boolean getEnabled()
    {
        if (pcStateManager == null)
        {
            return pcgetEnabled();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return pcgetEnabled();
    }
    
    public void setEnabled(Boolean enabled)
    {
        if (pcStateManager == null)
        {
            pcsetEnabled(enabled);
            return;
        }
        // Boolean also uses the object variant, with index 3.
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 3, pcgetEnabled(), enabled, 0);
    }
    
    public String getActivationCode()
    {
        if (pcStateManager == null)
        {
            return pcgetActivationCode();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return pcgetActivationCode();
    }
    
    public void setActivationCode(String activationCode)
    {
        if (pcStateManager == null)
        {
            pcsetActivationCode(activationCode);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 0, pcgetActivationCode(), activationCode, 0);
    }
    
    
    /**
     * Convenience method to test if user has a particular global permission.
     */
    public boolean hasGlobalPermission(String action)
    {
        // Wraps the single action in a one-element list and applies the all-of check below.
        return this.hasGlobalPermissions(Collections.singletonList(action));
    }
    
    
    /**
     * Convenience method to test if user has all of the listed global
     * permissions.
     */
    public boolean hasGlobalPermissions(List<String> actions)
    {
        // Any WebloggerException from building the permission, reaching the UserManager or
        // checking gives false, so a failure denies rather than grants.
        try
        {
            GlobalPermission perm = new GlobalPermission(actions);
            
            UserManager userMgr = WebloggerFactory.getWeblogger().getUserManager();
            return userMgr.checkPermission(perm, this);
        }
        catch(WebloggerException ex)
        {
            return false;
        }
    }
    
    
    /**
     * Reads the fields directly without asking the state manager to load them. Password, screen
     * name, locale, time zone and activation code are left out of the text.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(this.id);
        buf.append(", ").append(this.userName);
        buf.append(", ").append(this.fullName);
        buf.append(", ").append(this.emailAddress);
        buf.append(", ").append(this.dateCreated);
        buf.append(", ").append(this.enabled);
        buf.append("}");
        return buf.toString();   
    }
    
    /**
     * Two instances with the same user name are equal whatever their ids, and two with null user
     * names are also equal, because EqualsBuilder treats two nulls as equal.
     */
    public boolean equals(Object other)
    {
		if (other == this)
		{
			return true;
		}
		if (!(other instanceof User))
		{
			return false;
		}
		User user = (User)other;
		return new EqualsBuilder().append(getUserName(), user.getUserName()).isEquals();
	}
    
    /**
     * Consistent with equals because it hashes only the user name. Changing the user name of a
     * User held in a HashSet or HashMap key changes its hash.
     */
    public int hashCode()
    {
		return new HashCodeBuilder().append(getUserName()).toHashCode();
	}
    
    // OpenJPA persistence-capable bookkeeping
    
    public int pcGetEnhancementContractVersion()
    {
        // Reports which version of the PersistenceCapable contract this class implements.
        return 2;
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so static field
     * initializers can call it without handling a checked exception.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Nulls all eleven managed fields, including id and enabled, which overrides their
     * field-initializer defaults; roles and permissions keep their empty collections.
     */
    protected void pcClearFields()
    {
        pcsetActivationCode(null);
        pcsetDateCreated(null);
        pcsetEmailAddress(null);
        pcsetEnabled(null);
        pcsetFullName(null);
        pcsetId(null);
        pcsetLocale(null);
        pcsetPassword(null);
        pcsetScreenName(null);
        pcsetTimeZone(null);
        pcsetUserName(null);
    }
    
    /**
     * Clearing happens before the key is copied, so the id taken from objectId is not nulled
     * afterwards. objectId must be a StringId, or a ClassCastException follows.
     */
    public PersistenceCapable pcNewInstance(StateManager stateManager, Object objectId, boolean clearFields)
    {
        User user = new User();
        if(clearFields)
        {
            user.pcClearFields();
        }
        user.pcStateManager = stateManager;
        user.pcCopyKeyFieldsFromObjectId(objectId);
        return user;
    }
    
    /**
     * Without an object id the instance keeps its freshly generated id unless clearFields nulls
     * it.
     */
    public PersistenceCapable pcNewInstance(StateManager stateManager, boolean clearFields)
    {
        User user = new User();
        if(clearFields)
        {
            user.pcClearFields();
        }
        user.pcStateManager = stateManager;
        return user;
    }
    
    protected static int pcGetManagedFieldCount()
    {
        // Must equal pcFieldNames.length and the number of cases in each switch below.
        return 11;
    }
    
    /**
     * Pulls a new value for one field from the manager and stores it through the raw pc setter, so
     * the change is not reported back to the manager. For example, fieldIndex 10 minus 0 inherited
     * fields selects case 10, userName.
     */
    public void pcReplaceField(int fieldIndex)
    {
        int relativeIndex = fieldIndex - pcInheritedFieldCount;
        // A negative relative index, or one above 10 through the default case, throws
        // IllegalArgumentException.
        if(relativeIndex < 0)
            throw new IllegalArgumentException();
        switch(relativeIndex)
        {
            case 0:
                pcsetActivationCode(pcStateManager.replaceStringField(this, fieldIndex));
                return;
            case 1:
                // The manager returns an Object, which is cast to Date; pcsetDateCreated then
                // stores a clone.
                pcsetDateCreated((Date)pcStateManager.replaceObjectField(this, fieldIndex));
                return;
            case 2:
                pcsetEmailAddress(pcStateManager.replaceStringField(this, fieldIndex));
                return;
            case 3:
                pcsetEnabled((Boolean)pcStateManager.replaceObjectField(this, fieldIndex));
                return;
            case 4:
                pcsetFullName(pcStateManager.replaceStringField(this, fieldIndex));
                return;
            case 5:
                pcsetId(pcStateManager.replaceStringField(this, fieldIndex));
                return;
            case 6:
                pcsetLocale(pcStateManager.replaceStringField(this, fieldIndex));
                return;
            case 7:
                pcsetPassword(pcStateManager.replaceStringField(this, fieldIndex));
                return;
            case 8:
                pcsetScreenName(pcStateManager.replaceStringField(this, fieldIndex));
                return;
            case 9:
                pcsetTimeZone(pcStateManager.replaceStringField(this, fieldIndex));
                return;
            case 10:
                pcsetUserName(pcStateManager.replaceStringField(this, fieldIndex));
                return;
            default:
                throw new IllegalArgumentException();
        }
    }
    
    /**
     * Fields are replaced in array order; an invalid index throws partway, and the fields before
     * it stay replaced.
     */
    public void pcReplaceFields(int[] fieldIndexes)
    {
        for(int i = 0; i < fieldIndexes.length; i++)
        {
            this.pcReplaceField(fieldIndexes[i]);
        }
    }
    
    /**
     * Opposite direction to pcReplaceField: hands one field's current raw value to the manager,
     * and dateCreated goes out as a clone.
     */
    public void pcProvideField(int fieldIndex)
    {
        int relativeIndex = fieldIndex - pcInheritedFieldCount;
        if(relativeIndex < 0)
            throw new IllegalArgumentException();
        switch(relativeIndex)
        {
            case 0:
                pcStateManager.providedStringField(this, fieldIndex, pcgetActivationCode());
                return;
            case 1:
                pcStateManager.providedObjectField(this, fieldIndex, pcgetDateCreated());
                return;
            case 2:
                pcStateManager.providedStringField(this, fieldIndex, pcgetEmailAddress());
                return;
            case 3:
                pcStateManager.providedObjectField(this, fieldIndex, pcgetEnabled());
                return;
            case 4:
                pcStateManager.providedStringField(this, fieldIndex, pcgetFullName());
                return;
            case 5:
                pcStateManager.providedStringField(this, fieldIndex, pcgetId());
                return;
            case 6:
                pcStateManager.providedStringField(this, fieldIndex, pcgetLocale());
                return;
            case 7:
                pcStateManager.providedStringField(this, fieldIndex, pcgetPassword());
                return;
            case 8:
                pcStateManager.providedStringField(this, fieldIndex, pcgetScreenName());
                return;
            case 9:
                pcStateManager.providedStringField(this, fieldIndex, pcgetTimeZone());
                return;
            case 10:
                pcStateManager.providedStringField(this, fieldIndex, pcgetUserName());
                return;
            default:
                throw new IllegalArgumentException();
        }
    }
    
    /**
     * Same ordering as pcReplaceFields: an invalid index stops the loop after the earlier fields
     * were already provided.
     */
    public void pcProvideFields(int[] fieldIndexes)
    {
        for(int i = 0; i < fieldIndexes.length; i++)
        {
            this.pcProvideField(fieldIndexes[i]);
        }
    }
    
    /**
     * Copies straight from another User's raw fields; a Date is cloned on the read and again on
     * the store.
     */
    protected void pcCopyField(User source, int fieldIndex)
    {
        int relativeIndex = fieldIndex - pcInheritedFieldCount;
        if(relativeIndex < 0)
            throw new IllegalArgumentException();
        switch(relativeIndex)
        {
            case 0:
                pcsetActivationCode(source.pcgetActivationCode());
                break;
            case 1:
                pcsetDateCreated(source.pcgetDateCreated());
                break;
            case 2:
                pcsetEmailAddress(source.pcgetEmailAddress());
                break;
            case 3:
                pcsetEnabled(source.pcgetEnabled());
                break;
            case 4:
                pcsetFullName(source.pcgetFullName());
                break;
            case 5:
                pcsetId(source.pcgetId());
                break;
            case 6:
                pcsetLocale(source.pcgetLocale());
                break;
            case 7:
                pcsetPassword(source.pcgetPassword());
                break;
            case 8:
                pcsetScreenName(source.pcgetScreenName());
                break;
            case 9:
                pcsetTimeZone(source.pcgetTimeZone());
                break;
            case 10:
                pcsetUserName(source.pcgetUserName());
                break;
            default:
                throw new IllegalArgumentException();
        }
    }
    
    /**
     * Both objects must share the same non-null manager. A different manager throws
     * IllegalArgumentException; if both are null, the first check passes and IllegalStateException
     * is thrown.
     */
    public void pcCopyFields(Object source, int[] fieldIndexes)
    {
        // A source that is not a User throws ClassCastException before any check.
        User user = (User)source;
        if(user.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if(pcStateManager == null)
            throw new IllegalStateException();
        for(int i = 0; i < fieldIndexes.length; i++)
        {
            this.pcCopyField(user, fieldIndexes[i]);
        }
    }
    
    /**
     * Without a manager the object counts as unmanaged: this and the status queries below return
     * null or false.
     */
    public Object pcGetGenericContext()
    {
        return pcStateManager == null ? null : pcStateManager.getGenericContext();
    }
    
    public Object pcFetchObjectId()
    {
        return pcStateManager == null ? null : pcStateManager.fetchObjectId();
    }
    
    public boolean pcIsDeleted()
    {
        return pcStateManager == null ? false : pcStateManager.isDeleted();
    }
    
    /**
     * Runs RedefinitionHelper.dirtyCheck on the manager before reading isDirty, so the answer
     * reflects that check. With no manager the result is false.
     */
    public boolean pcIsDirty()
    {
        if(pcStateManager == null)
            return false;
        StateManager stateManager = pcStateManager;
        RedefinitionHelper.dirtyCheck(stateManager);
        return stateManager.isDirty();
    }
    
    public boolean pcIsNew()
    {
        return pcStateManager == null ? false : pcStateManager.isNew();
    }
    
    public boolean pcIsPersistent()
    {
        return pcStateManager == null ? false : pcStateManager.isPersistent();
    }
    
    public boolean pcIsTransactional()
    {
        return pcStateManager == null ? false : pcStateManager.isTransactional();
    }
    
    public boolean pcSerializing()
    {
        return pcStateManager == null ? false : pcStateManager.serializing();
    }
    
    public void pcDirty(String fieldName)
    {
        // With no manager, marking a field dirty does nothing.
        if(pcStateManager == null)
            return;
        pcStateManager.dirty(fieldName);
    }
    
    public StateManager pcGetStateManager()
    {
        return pcStateManager;
    }
    
    public Object pcGetVersion()
    {
        return pcStateManager == null ? null : pcStateManager.getVersion();
    }
    
    /**
     * Synchronized so that two replacements cannot interleave. When a manager is already attached,
     * that manager returns the one to keep instead of being overwritten.
     */
    public synchronized void pcReplaceStateManager(StateManager stateManager) throws SecurityException
    {
        if(pcStateManager != null)
        {
            pcStateManager = pcStateManager.replaceStateManager(stateManager);
        }
        else
        {
            pcStateManager = stateManager;
        }
    }
    
    public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object objectId)
    {
        // Copying key fields into an object id is not supported here; both overloads throw
        // InternalException.
        throw new InternalException();
    }
    
    public void pcCopyKeyFieldsToObjectId(Object objectId)
    {
        throw new InternalException();
    }
    
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object objectId)
    {
        // objectId must be a StringId; its value goes to the consumer under id's index 5.
        StringId stringId = (StringId)objectId;
        consumer.storeStringField(5 + pcInheritedFieldCount, stringId.getId());
    }
    
    public void pcCopyKeyFieldsFromObjectId(Object objectId)
    {
        // Writes the key straight into id through the raw setter, without notifying any manager.
        pcsetId(((StringId)objectId).getId());
    }
    
    public Object pcNewObjectIdInstance(Object key)
    {
        // Builds a StringId for the User class from a key that must be a String.
        return new StringId((userClass != null ? userClass : (userClass = loadClass("org.apache.roller.weblogger.pojos.User"))), (String)key);
    }
    
    public Object pcNewObjectIdInstance()
    {
        // Uses the current raw id, which may still be the generated one or null after
        // pcClearFields.
        return new StringId((userClass != null ? userClass : (userClass = loadClass("org.apache.roller.weblogger.pojos.User"))), pcgetId());
    }
    
    protected String pcgetActivationCode()
    {
        return activationCode;
    }
    
    protected void pcsetActivationCode(String activationCode)
    {
        this.activationCode = activationCode;
    }
    
    protected java.util.Date pcgetDateCreated()
    {
        // Returns null when unset and otherwise a clone.
        return dateCreated == null ? null : (Date)dateCreated.clone();
    }
    
    protected void pcsetDateCreated(java.util.Date date)
    {
        // A null date clears the field, and any other date is stored as a clone.
        if(date != null)
        {
            dateCreated = (Date)date.clone();
        }
        else
        {
            dateCreated = null;
        }
    }
    
    protected String pcgetEmailAddress()
    {
        return emailAddress;
    }
    
    protected void pcsetEmailAddress(String emailAddress)
    {
        this.emailAddress = emailAddress;
    }
    
    protected Boolean pcgetEnabled()
    {
        return enabled;
    }
    
    protected void pcsetEnabled(Boolean enabled)
    {
        this.enabled = enabled;
    }
    
    protected String pcgetFullName()
    {
        return fullName;
    }
    
    protected void pcsetFullName(String fullName)
    {
        this.fullName = fullName;
    }
    
    protected String pcgetId()
    {
        return id;
    }
    
    protected void pcsetId(String id)
    {
        this.id = id;
    }
    
    protected String pcgetLocale()
    {
        return locale;
    }
    
    protected void pcsetLocale(String locale)
    {
        this.locale = locale;
    }
    
    protected String pcgetPassword()
    {
        return password;
    }
    
    protected void pcsetPassword(String password)
    {
        this.password = password;
    }
    
    protected String pcgetScreenName()
    {
        return screenName;
    }
    
    protected void pcsetScreenName(String screenName)
    {
        this.screenName = screenName;
    }
    
    protected String pcgetTimeZone()
    {
        return timeZone;
    }
    
    protected void pcsetTimeZone(String timeZone)
    {
        this.timeZone = timeZone;
    }
    
    protected String pcgetUserName()
    {
        return userName;
    }
    
    protected void pcsetUserName(String userName)
    {
        this.userName = userName;
    }
    
    public Boolean pcIsDetached()
    {
        // With a manager, its isDetached answer decides.
        if(pcStateManager != null)
        {
            if(pcStateManager.isDetached())
            {
                return Boolean.TRUE;
            }
            else
            {
                return Boolean.FALSE;
            }
        }
        else if(pcGetDetachedState() != null)
        {
            if(!(pcGetDetachedState() == PersistenceCapable.DESERIALIZED))
            {
                return Boolean.TRUE;
            }
            else if(pcisDetachedStateDefinitive())
            {
                if(pcGetDetachedState() == null)
                {
                    return Boolean.FALSE;
                }
                else
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
        }
        else if(pcisDetachedStateDefinitive())
        {
            if(pcGetDetachedState() == null)
            {
                return Boolean.FALSE;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Returning false means a null detached state is not taken as proof that the object is
     * attached.
     */
    private boolean pcisDetachedStateDefinitive()
    {
        return false;
    }
    
    public Object pcGetDetachedState()
    {
        return pcDetachedState;
    }
    
    public void pcSetDetachedState(Object detachedState)
    {
        pcDetachedState = detachedState;
    }
    
    /**
     * pcSerializing is read before the fields are written, and the detached state is cleared
     * afterwards only when it was true. The transient manager and detached state are not written
     * by defaultWriteObject.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        boolean serializing = pcSerializing();
        stream.defaultWriteObject();
        if(serializing)
        {
            pcSetDetachedState(null);
        }
    }
    
    /**
     * pcStateManager is transient and comes back null, so marking DESERIALIZED first makes
     * pcIsDetached return null for the restored object.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        pcSetDetachedState(PersistenceCapable.DESERIALIZED);
        stream.defaultReadObject();
    }
}

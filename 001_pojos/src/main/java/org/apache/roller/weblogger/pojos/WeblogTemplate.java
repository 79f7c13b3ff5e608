/*
 * Holds one weblog template, with its name, link, contents, decorator name, rendering language and
 * flags, and lets OpenJPA manage it through the PersistenceCapable contract. Each public getter
 * and setter checks pcStateManager: when none is attached it uses the plain pcget/pcset accessors,
 * and otherwise it reports the access to the state manager using a fixed field index. That index
 * is the field's position in pcFieldNames plus pcInheritedFieldCount. The state manager reads and
 * writes fields by the same indices through pcProvideField, pcReplaceField and pcCopyField, so the
 * order must match across the accessors, the three switches and the static metadata tables. equals
 * and hashCode compare the name plus the enclosing weblog, while the persistence key is the id
 * string wrapped in a StringId.
 */
package org.apache.roller.weblogger.pojos;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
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
import org.apache.roller.util.UUIDGenerator;
import org.apache.roller.weblogger.WebloggerException;

/**
 * Represents a theme-based template.
 */
public class WeblogTemplate implements ThemeTemplate, Serializable, PersistenceCapable {

    public static final long serialVersionUID = -613737191638263428L;

    // well known page names identifying roller-specific pages
    public static final String DEFAULT_PAGE         = "Weblog";  // default
    
    private static Log log = LogFactory.getLog(WeblogTemplate.class);

    /**
     * Names that make a template required; filled once in the static block below and in this class
     * only read afterwards, by isRequired.
     */
    private static Set requiredTemplates = null;
    static {
        requiredTemplates = new HashSet();
        requiredTemplates.add(DEFAULT_PAGE);
        requiredTemplates.add("_day");
    }
    
    
    /**
     * Each new instance gets a fresh UUID as its id; pcNewInstance with clear set wipes it to null
     * and then takes the key from the object id instead.
     */
    private String id = UUIDGenerator.generateUUID();
    /**
     * Only compared with "custom" in isCustom; other values are not interpreted in this class.
     */
    private String action = null;
    private String name = null;
    private String description = null;
    private String link = null;
    private String contents = null;
    private Date lastModified = null;
    private String templateLanguage = null;
    private boolean hidden = false;
    private boolean navbar = false;
    /**
     * Resolved by name against the weblog's theme in getDecorator.
     */
    private String decoratorName = null;
    private String outputContentType = null;
    
    // Enclosing website
    private Weblog weblog = null;
    
    
    // no-arg constructor
    public WeblogTemplate() {}

    /**
     * Get decorator template to be used with this page
     */
    public ThemeTemplate getDecorator() {
        // Returns null without a lookup when no decorator name is set, or when the decorator name
        // equals this template's own id.
        if(getDecoratorName() != null && !getId().equals(getDecoratorName())) {
            try {
                // Needs the weblog and its theme to be set, as both are dereferenced directly;
                // only WebloggerException is caught.
                return getWebsite().getTheme().getTemplateByName(getDecoratorName());
            } catch (WebloggerException ex) {
                // A failed lookup is logged and turned into null, so callers see the same result
                // as having no decorator.
                log.error("Error getting decorator["+decoratorName+"] " +
                        "for template "+id);
                return null;
            }
        }
        return null;
    }
    
    
    //-----------------------------------------------------------------------
    public String getId() {
        // Unmanaged instances read the field directly; managed ones first tell the state manager
        // that index 5 (id in pcFieldNames) is being read, so it can load it before pcgetId
        // returns the value.
        if (pcStateManager == null) {
            return pcgetId();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return pcgetId();
    }

    /** @param id The id to set. */
    public void setId(String id) {
        if (pcStateManager == null) {
            pcsetId(id);
            return;
        }
        // In the managed case this method does not assign; it passes the old and new value for
        // index 5 to the state manager, which performs the change.
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 5, pcgetId(), id, 0);
    }
    
    /** Get enclosing website */
    public Weblog getWebsite() {
        if (pcStateManager == null) {
            return pcgetWebsite();
        }
        // Index 12 is website, the last entry in pcFieldNames.
        pcStateManager.accessingField(pcInheritedFieldCount + 12);
        return pcgetWebsite();
    }
    
    /** Set enclosing website */
    public void setWebsite(Weblog weblog) {
        if (pcStateManager == null) {
            pcsetWebsite(weblog);
            return;
        }
        // Weblog is a reference type, so the object variant of the setting call is used rather
        // than the string one.
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 12, pcgetWebsite(), weblog, 0);
    }

    public String getAction() {
        if (pcStateManager == null) {
            return pcgetAction();
        }
        // Index 0 is action, the first entry in the alphabetical pcFieldNames table.
        pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return pcgetAction();
    }

    /** @param action The action to set. */
    public void setAction(String action) {
        if (pcStateManager == null) {
            pcsetAction(action);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 0, pcgetAction(), action, 0);
    }

    public String getName() {
        if (pcStateManager == null) {
            return pcgetName();
        }
        // Index 8 is name; with pcInheritedFieldCount 0 the absolute index is also 8.
        pcStateManager.accessingField(pcInheritedFieldCount + 8);
        return pcgetName();
    }

    /** @param name The name to set. */
    public void setName(String name) {
        if (pcStateManager == null) {
            pcsetName(name);
            return;
        }
        // Name takes part in equals and hashCode, so changing it on an instance already held in a
        // hash-based collection leaves it in the wrong bucket.
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 8, pcgetName(), name, 0);
    }

    public String getDescription() {
        if (pcStateManager == null) {
            return pcgetDescription();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return pcgetDescription();
    }

    /** @param description The description to set. */
    public void setDescription(String description) {
        if (pcStateManager == null) {
            pcsetDescription(description);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 3, pcgetDescription(), description, 0);
    }

    public String getLink() {
        if (pcStateManager == null) {
            return pcgetLink();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 7);
        return pcgetLink();
    }

    /** @param link The link to set. */
    public void setLink(String link) {
        if (pcStateManager == null) {
            pcsetLink(link);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 7, pcgetLink(), link, 0);
    }

    public String getContents() {
        if (pcStateManager == null) {
            return pcgetContents();
        }
        pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return pcgetContents();
    }

    /** @param contents The contents to set. */
    public void setContents(String contents) {
        if (pcStateManager == null) {
            pcsetContents(contents);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 1, pcgetContents(), contents, 0);
    }

    public Date getLastModified() {
        if (pcStateManager == null) {
            return pcgetLastModified();
        }
        // Index 6 is lastModified; the Date is returned as the same object, not a copy.
        pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return pcgetLastModified();
    }

    /** @param lastModified The lastModified to set. */
    public void setLastModified(Date lastModified) {
        if (pcStateManager == null) {
            pcsetLastModified(lastModified);
            return;
        }
        // The Date goes through the object variant because it is not a string or primitive.
        pcStateManager.settingObjectField(this, pcInheritedFieldCount + 6, pcgetLastModified(), lastModified, 0);
    }
    
    /**
     * Language used to render this template.
     */
    public String getTemplateLanguage() {
        if (pcStateManager == null) {
            return pcgetTemplateLanguage();
        }
        // Index 11 is templateLanguage.
        pcStateManager.accessingField(pcInheritedFieldCount + 11);
        return pcgetTemplateLanguage();
    }
    
    /**
     * @param templateLanguage The templateLanguage to set.
     */
    public void setTemplateLanguage(String templateLanguage) {
        if (pcStateManager == null) {
            pcsetTemplateLanguage(templateLanguage);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 11, pcgetTemplateLanguage(), templateLanguage, 0);
    }
    
    /**
     * Is this template a candidate for the navbar?
     */
    public boolean isNavbar() {
        if (pcStateManager == null) {
            return pcisNavbar();
        }
        // Index 9 is navbar; booleans use the boolean variants on the state manager.
        pcStateManager.accessingField(pcInheritedFieldCount + 9);
        return pcisNavbar();
    }
    
    /**
     * @param navbar True if this template is a candidate for navbar
     */
    public void setNavbar(boolean navbar) {
        if (pcStateManager == null) {
            pcsetNavbar(navbar);
            return;
        }
        // The current value comes from pcisNavbar, the raw read, so obtaining the old value does
        // not trigger another access notification.
        pcStateManager.settingBooleanField(this, pcInheritedFieldCount + 9, pcisNavbar(), navbar, 0);
    }
    
    /**
     * Is this template hidden?
     */
    public boolean isHidden() {
        if (pcStateManager == null) {
            return pcisHidden();
        }
        // Index 4 is hidden.
        pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return pcisHidden();
    }
    
    /**
     * @param hidden True if this template is hidden, false otherwise.
     */
    public void setHidden(boolean hidden) {
        if (pcStateManager == null) {
            pcsetHidden(hidden);
            return;
        }
        pcStateManager.settingBooleanField(this, pcInheritedFieldCount + 4, pcisHidden(), hidden, 0);
    }

    /*
     * @return Returns the decoratorName.
     */
    public String getDecoratorName() {
        if (pcStateManager == null) {
            return pcgetDecoratorName();
        }
        // Index 2 is decoratorName, the value getDecorator uses to find the theme template.
        pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return pcgetDecoratorName();
    }

    /*
     * @param decoratorName The decoratorName to set.
     */
    public void setDecoratorName(String decoratorName) {
        if (pcStateManager == null) {
            pcsetDecoratorName(decoratorName);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 2, pcgetDecoratorName(), decoratorName, 0);
    }
    
    /**
     * Content-Type of output generated from this template.
     */
    public String getOutputContentType() {
        if (pcStateManager == null) {
            return pcgetOutputContentType();
        }
        // Index 10 is outputContentType.
        pcStateManager.accessingField(pcInheritedFieldCount + 10);
        return pcgetOutputContentType();
    }
    
    /**
     * Set content-type of output generated from this template.
     */
    public void setOutputContentType(String outputContentType) {
        if (pcStateManager == null) {
            pcsetOutputContentType(outputContentType);
            return;
        }
        pcStateManager.settingStringField(this, pcInheritedFieldCount + 10, pcgetOutputContentType(), outputContentType, 0);
    }
    
    /**
     * Indicates if template is required.
     */
    public boolean isRequired() {
        // True when the name is "Weblog" or "_day", or when the link is "Weblog"; for example,
        // name "_day" with any link gives true, while name "main" with link "main" gives false.
        return (requiredTemplates.contains(getName()) || DEFAULT_PAGE.equals(getLink()));
    }
    
    /**
     * Indicates if this is custom template not controlled by Theme.
     */
    public boolean isCustom() {
        // A null action gives false, since the literal is the receiver of equals; a required
        // template is never custom, even with action "custom".
        return "custom".equals(getAction()) && !isRequired();
    }

    //-----------------------------------------------------------------------
    public String toString() {
        // Reads the fields directly instead of through the getters, so it sends no access
        // notification to the state manager and shows whatever the fields currently hold.
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        buf.append(id);
        buf.append(", ").append(name);
        buf.append(", ").append(link);
        buf.append(", ").append(decoratorName);
        buf.append(", ").append(templateLanguage);
        buf.append("}");
        return buf.toString();
    }

    //-----------------------------------------------------------------------
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Any WeblogTemplate instance passes this test, including subclasses.
        if (!(other instanceof WeblogTemplate)) {
            return false;
        }
        
        WeblogTemplate o = (WeblogTemplate) other;
        // Equality is name plus weblog only; two templates with different ids but the same name on
        // the same weblog are equal. The getters are used so managed fields are loaded first.
        return new EqualsBuilder()
            .append(this.getName(), o.getName())
            .append(this.getWebsite(), o.getWebsite())
            .isEquals();
    }
    
    //-----------------------------------------------------------------------
    public int hashCode() {
        // Built from the same two values as equals, keeping equal objects on equal hash codes.
        return new HashCodeBuilder()
            .append(getName())
            .append(getWebsite())
            .toHashCode();
    }
    
    //-----------------------------------------------------------------------
    protected Weblog pcgetWebsite() {
        // Raw accessors: they touch only the field, with no state manager involvement, and are
        // used by the unmanaged path of the public accessors and by the state manager callbacks.
        return weblog;
    }
    protected void pcsetWebsite(Weblog val) {
        weblog = val;
    }
    protected String pcgetAction() {
        return action;
    }
    protected void pcsetAction(String val) {
        action = val;
    }
    protected String pcgetDescription() {
        return description;
    }
    protected void pcsetDescription(String val) {
        description = val;
    }
    protected boolean pcisHidden() {
        return hidden;
    }
    protected void pcsetHidden(boolean val) {
        hidden = val;
    }
    protected String pcgetId() {
        return id;
    }
    protected void pcsetId(String val) {
        id = val;
    }
    protected Date pcgetLastModified() {
        return lastModified;
    }
    protected void pcsetLastModified(Date val) {
        lastModified = val;
    }
    protected String pcgetLink() {
        return link;
    }
    protected void pcsetLink(String val) {
        link = val;
    }
    protected String pcgetName() {
        return name;
    }
    protected void pcsetName(String val) {
        name = val;
    }
    protected boolean pcisNavbar() {
        return navbar;
    }
    protected void pcsetNavbar(boolean val) {
        navbar = val;
    }
    protected String pcgetContents() {
        return contents;
    }
    protected void pcsetContents(String val) {
        contents = val;
    }
    protected String pcgetTemplateLanguage() {
        return templateLanguage;
    }
    protected void pcsetTemplateLanguage(String val) {
        templateLanguage = val;
    }
    protected String pcgetDecoratorName() {
        return decoratorName;
    }
    protected void pcsetDecoratorName(String val) {
        decoratorName = val;
    }
    protected String pcgetOutputContentType() {
        return outputContentType;
    }
    protected void pcsetOutputContentType(String val) {
        outputContentType = val;
    }

    public int pcGetEnhancementContractVersion()
    {
        return 2;
    }

    /**
     * Get the classname of the class represented by str, and
     * will throw the necessary Errors.
     */
    static Class<?> classForName(final String str)
    {
        try
        {
            // Turns the checked ClassNotFoundException into NoClassDefFoundError, which the static
            // field initializers and static block below can propagate because it is unchecked.
            return Class.forName(str);
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Clear the fields of the class
    protected void pcClearFields()
    {
        // Resets every managed field to its Java default, including id, so the UUID assigned at
        // construction is discarded.
        pcsetAction(null);

        pcsetContents(null);

        pcsetDecoratorName(null);

        pcsetDescription(null);

        pcsetHidden(false);

        pcsetId(null);

        pcsetLastModified(null);

        pcsetLink(null);

        pcsetName(null);

        pcsetNavbar(false);

        pcsetOutputContentType(null);

        pcsetTemplateLanguage(null);

        pcsetWebsite(null);
    }

    // Create a new instance of the pc class from a given state manager and object Id
    public PersistenceCapable pcNewInstance(final StateManager sm, final Object oid, final boolean clear)
    {
        // Built with the no-arg constructor, so a fresh UUID is generated first and only replaced
        // if clear is set or the key is copied in.
        final WeblogTemplate o = new WeblogTemplate();

        if (clear) {
            o.pcClearFields();
        }

        // The state manager is attached before the key copy, but the copy uses pcsetId directly,
        // so it is not reported as a change.
        o.pcStateManager = sm;
        o.pcCopyKeyFieldsFromObjectId(oid);

        return o;
    }

    // Create a new instance of the pc class from a given state manager
    public PersistenceCapable pcNewInstance(final StateManager sm, final boolean clear)
    {
        final WeblogTemplate o = new WeblogTemplate();

        if (clear) {
            o.pcClearFields();
        }
        o.pcStateManager = sm;

        return o;
    }
    
    // Copy the key fields from an object Id to the supplied field consumer
    public void pcCopyKeyFieldsFromObjectId(final FieldConsumer fc, final Object obj)
    {
        // Only StringId keys are accepted; any other id type fails with ClassCastException.
        final StringId id = (StringId) obj;

        // Index 5 is id, the single key field.
        fc.storeStringField(5 + pcInheritedFieldCount, id.getId());
    }

    // Copy the key fields from an object Id to the class
    public void pcCopyKeyFieldsFromObjectId(final Object obj)
    {
        pcsetId(((StringId) obj).getId());
    }

    // Copy the key fields from the class to an object Id
    public void pcCopyKeyFieldsToObjectId(final FieldSupplier fs, final Object oid)
    {
        // Always throws InternalException; object ids are built from the id string by
        // pcNewObjectIdInstance instead.
        throw new InternalException();
    }

    // Get the count of all managed fields 
    protected static int pcGetManagedFieldCount() { return 13; }

    // Replace a single field with the value from the state manager.
    public void pcReplaceField(final int index)
    {
        // Converts the absolute index to a local position; with pcInheritedFieldCount 0, index 8
        // gives position 8, so the name is replaced with the string the state manager supplies. A
        // negative position, or one above 12 via the default branch, throws
        // IllegalArgumentException.
        final int field = index - pcInheritedFieldCount;
        if (field < 0) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case 0:
                pcsetAction(pcStateManager.
                    replaceStringField(this, index));

                return;

            case 1:
                pcsetContents(pcStateManager.
                    replaceStringField(this, index));

                return;

            case 2:
                pcsetDecoratorName(pcStateManager.
                    replaceStringField(this, index));

                return;

            case 3:
                pcsetDescription(pcStateManager.
                    replaceStringField(this, index));

                return;

            case 4:
                pcsetHidden(pcStateManager.replaceBooleanField(this,
                        index));

                return;

            case 5:
                pcsetId(pcStateManager.replaceStringField(this,
                        index));

                return;

            case 6:
                // The state manager returns Object for object fields, so the value is cast back to
                // the field's type.
                pcsetLastModified((java.util.Date)pcStateManager.
                    replaceObjectField(this, index));

                return;

            case 7:
                pcsetLink(pcStateManager.replaceStringField(this,
                        index));

                return;

            case 8:
                pcsetName(pcStateManager.replaceStringField(this,
                        index));

                return;

            case 9:
                pcsetNavbar(pcStateManager.replaceBooleanField(this,
                        index));

                return;

            case 10:
                pcsetOutputContentType(pcStateManager.
                    replaceStringField(this, index));

                return;

            case 11:
                pcsetTemplateLanguage(pcStateManager.
                    replaceStringField(this, index));

                return;

            case 12:
                // Cast back to Weblog; a value of another type fails here with ClassCastException.
                pcsetWebsite((org.apache.roller.weblogger.pojos.Weblog)pcStateManager.
                    replaceObjectField(this, index));

                return;

            default:
                throw new IllegalArgumentException();
        }
    }

    // Replace multiple fields with the values from the state manager.
    public void pcReplaceFields(final int[] indices)
    {
        // Replaces in the order given; an invalid index throws partway, leaving the earlier fields
        // already replaced.
        for (int index = 0; index < indices.length; index++)
        {
            pcReplaceField(indices[index]);
        }
    }
    
    // Copy a single field from the class to the state manager.
    public void pcProvideField(final int index)
    {
        // The reverse of pcReplaceField: pushes the current raw value at the same position to the
        // state manager.
        final int field = index - pcInheritedFieldCount;
        if (field < 0) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case 0:
                pcStateManager.providedStringField(this, index,
                    pcgetAction());

                return;

            case 1:
                pcStateManager.providedStringField(this, index,
                    pcgetContents());

                return;

            case 2:
                pcStateManager.providedStringField(this, index,
                    pcgetDecoratorName());

                return;

            case 3:
                pcStateManager.providedStringField(this, index,
                    pcgetDescription());

                return;

            case 4:
                pcStateManager.providedBooleanField(this, index, pcisHidden());

                return;

            case 5:
                pcStateManager.providedStringField(this, index, pcgetId());

                return;

            case 6:
                pcStateManager.providedObjectField(this, index,
                    pcgetLastModified());

                return;

            case 7:
                pcStateManager.providedStringField(this, index, pcgetLink());

                return;

            case 8:
                pcStateManager.providedStringField(this, index, pcgetName());

                return;

            case 9:
                pcStateManager.providedBooleanField(this, index, pcisNavbar());

                return;

            case 10:
                pcStateManager.providedStringField(this, index,
                    pcgetOutputContentType());

                return;

            case 11:
                pcStateManager.providedStringField(this, index,
                    pcgetTemplateLanguage());

                return;

            case 12:
                pcStateManager.providedObjectField(this, index,
                    pcgetWebsite());

                return;

            default:
                throw new IllegalArgumentException();
        }
    }

    // Copy multiple fields from the class to the state manager.
    public void pcProvideFields(final int[] indices)
    {
        // Same order and partial-failure behaviour as pcReplaceFields.
        for (int index = 0; index < indices.length; index++)
        {
            pcProvideField(indices[index]);
        }
    }

    // Copy a field from another instance of the same class to the instance of the class that this
    // method is called from 
    protected void pcCopyField(final org.apache.roller.weblogger.pojos.WeblogTemplate other,
        final int index)
    {
        // Copies raw values from the other instance without notifying the state manager; index
        // handling matches pcReplaceField.
        final int field = index - pcInheritedFieldCount;
        if (field < 0) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case 0:
                pcsetAction(other.pcgetAction());

                return;

            case 1:
                pcsetContents(other.pcgetContents());

                return;

            case 2:
                pcsetDecoratorName(other.pcgetDecoratorName());

                return;

            case 3:
                pcsetDescription(other.pcgetDescription());

                return;

            case 4:
                pcsetHidden(other.pcisHidden());

                return;

            case 5:
                pcsetId(other.pcgetId());

                return;

            case 6:
                pcsetLastModified(other.pcgetLastModified());

                return;

            case 7:
                pcsetLink(other.pcgetLink());

                return;

            case 8:
                pcsetName(other.pcgetName());

                return;

            case 9:
                pcsetNavbar(other.pcisNavbar());

                return;

            case 10:
                pcsetOutputContentType(other.pcgetOutputContentType());

                return;

            case 11:
                pcsetTemplateLanguage(other.pcgetTemplateLanguage());

                return;

            case 12:
                pcsetWebsite(other.pcgetWebsite());

                return;

            default:
                throw new IllegalArgumentException();
        }
    }

    // Copy multiple fields from another instance sharing the same state manager.
    public void pcCopyFields(final Object pc, final int[] indices)
    {
        final org.apache.roller.weblogger.pojos.WeblogTemplate other = (WeblogTemplate) pc;

        // Both instances must share one state manager; two unmanaged instances pass this check and
        // then fail on the next one.
        if (other.pcStateManager != pcStateManager) {
            throw new IllegalArgumentException();
        }

        if (pcStateManager == null) {
            throw new IllegalStateException();
        }

        for (int index = 0; index < indices.length; index++)
        {
            pcCopyField(other, indices[index]);
        }
    }
    
    // Get the generic context from the state manager
    public Object pcGetGenericContext()
    {
        // Without a state manager there is no context, object id or version, so these methods
        // return null.
        if (pcStateManager == null) {
            return null;
        } else {
            return pcStateManager.getGenericContext();
        }
    }
    
    // Get the object Id from the state manager
    public Object pcFetchObjectId()
    {
        if (pcStateManager == null) {
            return null;
        } else {
            return pcStateManager.fetchObjectId();
        }
    }
    
    // Determines if this instance is deleted
    public boolean pcIsDeleted()
    {
        // An instance with no state manager counts as not deleted, dirty, new, persistent,
        // transactional or serializing.
        if (pcStateManager == null) {
            return false;
        } else {
            return pcStateManager.isDeleted();
        }
    }

    // Determines if this instance is dirty 
    public boolean pcIsDirty()
    {
        if (pcStateManager == null) {
            return false;
        } else {
            final StateManager sm = pcStateManager;
            // RedefinitionHelper gets to run its dirty check on the state manager before the dirty
            // flag is read.
            RedefinitionHelper.dirtyCheck(sm);

            return sm.isDirty();
        }
    }

    // Determines if this instance is new 
    public boolean pcIsNew()
    {
        if (pcStateManager == null) {
            return false;
        } else {
            return pcStateManager.isNew();
        }
    }

    // Determines if this instance is persistent 
    public boolean pcIsPersistent()
    {
        if (pcStateManager == null) {
            return false;
        } else {
            return pcStateManager.isPersistent();
        }
    }

    // Determines if this instance is transactional 
    public boolean pcIsTransactional()
    {
        if (pcStateManager == null) {
            return false;
        } else {
            return pcStateManager.isTransactional();
        }
    }

    // Determines if this instance is undergoing serialization
    public boolean pcSerializing()
    {
        if (pcStateManager == null) {
            return false;
        } else {
            return pcStateManager.serializing();
        }
    }

    // Mark the desired field as dirty 
    public void pcDirty(final String fieldName)
    {
        if (pcStateManager == null) {
            return;
        } else {
            // A call with no state manager is silently ignored.
            pcStateManager.dirty(fieldName);
        }
    }

    // Get the state manager associated to this class
    public StateManager pcGetStateManager()
    {
        return pcStateManager;
    }

    // Get the version of this class from the state manager 
    public Object pcGetVersion()
    {
        if (pcStateManager == null) {
            return null;
        } else {
            return pcStateManager.getVersion();
        }
    }

    // Replace the state manager for this class
    public synchronized void pcReplaceStateManager(final StateManager sm)
        throws SecurityException
    {
        // An existing state manager decides what replaces it; only a null one is overwritten
        // directly. The method is synchronized so two replacements cannot interleave.
        if (this.pcStateManager != null) {
            this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
        } else {
            this.pcStateManager = sm;
        }
    }

    // Copy the key fields from the class to an object Id
    public void pcCopyKeyFieldsToObjectId(final Object oid)
    {
        // Always throws InternalException, like the two-argument form.
        throw new InternalException();
    }

    // Create a new object Id
    public java.lang.Object pcNewObjectIdInstance(
        final java.lang.Object obj)
    {
        // The argument must be a String, the id value; anything else fails with
        // ClassCastException.
        return new StringId(classForName("org.apache.roller.weblogger.pojos.WeblogTemplate"),
            ((java.lang.String)obj));
    }

    // Create a new object Id
    public java.lang.Object pcNewObjectIdInstance()
    {
        // Wraps the current id, which is null after pcClearFields until a key is copied in.
        return new StringId(classForName("org.apache.roller.weblogger.pojos.WeblogTemplate"),
            this.pcgetId());
    }

    /*
     * Determines if this instance is detached; null if it cannot be told.
     */
    public Boolean pcIsDetached()
    {
        // A state manager's answer is definitive. Without one, a detached state other than
        // DESERIALIZED means detached; otherwise the result is null, meaning unknown, because
        // pcisDetachedStateDefinitive returns false.
        if (pcStateManager != null) {
            if (pcStateManager.isDetached()) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        } else if ((pcGetDetachedState() != null) &&
                (pcGetDetachedState() != PersistenceCapable.DESERIALIZED)) {
            return Boolean.TRUE;
        } else if (!this.pcisDetachedStateDefinitive()) {
            return null;
        } else if (pcGetDetachedState() == null) {
            return Boolean.FALSE;
        } else {
            return null;
        }
    }
    
    // The detached state alone is never taken as definitive
    private boolean pcisDetachedStateDefinitive()
    {
        return false;
    }

    // Get the detached state
    public Object pcGetDetachedState()
    {
        return pcDetachedState;
    }

    // Set the detached state
    public void pcSetDetachedState(final Object detachedState)
    {
        this.pcDetachedState = detachedState;
    }

    /**
     * Zero because pcPCSuperclass is null, so each absolute field index equals the position in the
     * tables below.
     */
    private static int pcInheritedFieldCount = 0;
    /**
     * Alphabetical; each position is the index used by every accessor and switch, so inserting a
     * name shifts all later indices.
     */
    private static String[] pcFieldNames = { "action", "contents", "decoratorName", "description", "hidden", "id", "lastModified", "link", "name", "navbar", "outputContentType", "templateLanguage", "website" };
    /**
     * Parallel to pcFieldNames; the two booleans use Boolean.TYPE because they are primitive
     * fields.
     */
    private static Class<?>[] pcFieldTypes = new Class[] { classForName("java.lang.String"), classForName("java.lang.String"), classForName("java.lang.String"), classForName("java.lang.String"), Boolean.TYPE, classForName("java.lang.String"), classForName("java.util.Date"), classForName("java.lang.String"), classForName("java.lang.String"), Boolean.TYPE, classForName("java.lang.String"), classForName("java.lang.String"), classForName("org.apache.roller.weblogger.pojos.Weblog") };
    private static byte[] pcFieldFlags = { 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 26 };
    private static Class<?> pcPCSuperclass = null;

    /**
     * Transient, so a deserialized copy starts with no state manager and its accessors use the
     * fields directly.
     */
    protected transient StateManager pcStateManager;

    static
    {
        // Registers the field metadata and a template instance with PCRegistry. Static
        // initializers run in textual order, so the tables above must stay declared before this
        // block, or null tables would be registered.
        PCRegistry.register(classForName("org.apache.roller.weblogger.pojos.WeblogTemplate"),
            pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass,
            "WeblogTemplate", new WeblogTemplate());
    }

    /**
     * Not written by default serialization; writeObject and readObject manage it explicitly.
     */
    private transient Object pcDetachedState;

    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        // Read before writing, since the state manager's serializing flag decides whether the
        // detached state is cleared afterwards.
        boolean serializing = this.pcSerializing();

        out.defaultWriteObject();

        if (serializing) {
            // Cleared only when the state manager reported serialization in progress.
            this.pcSetDetachedState(null);
        }
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Marks the instance as deserialized before the fields are read; with no state manager,
        // pcIsDetached then returns null rather than true.
        this.pcSetDetachedState(PersistenceCapable.DESERIALIZED);
        in.defaultReadObject();
    }

}

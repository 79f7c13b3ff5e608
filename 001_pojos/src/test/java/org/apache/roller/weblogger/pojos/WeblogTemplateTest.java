/*
 * Checks how a template's name, link and action decide whether it is required or custom, and how
 * getDecorator finds the decorator template by name. The decorator tests store the weblogs and
 * templates first. A second weblog holding a template of the same name shows that the lookup stays
 * within the page's weblog.
 */
package org.apache.roller.weblogger.pojos;

import static org.apache.roller.weblogger.pojos.TestUtils.store;
import static org.apache.roller.weblogger.pojos.TestUtils.unloaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Required and custom templates, and the decorator lookup.
 */
public class WeblogTemplateTest {
    
    private static WeblogTemplate template(Weblog weblog, String name, String decoratorName) {
        WeblogTemplate template = new WeblogTemplate();
        template.setWebsite(weblog);
        template.setName(name);
        template.setDecoratorName(decoratorName);
        return template;
    }
    
    @Test
    public void requiredAndCustomTemplates() {
        WeblogTemplate template = template(null, "Weblog", null);
        assertTrue(template.isRequired());
        template.setName("_day");
        assertTrue(template.isRequired());
        template.setName("about");
        assertFalse(template.isRequired());
        assertFalse(template.isCustom());
        template.setAction("custom");
        assertTrue(template.isCustom());
        // A link of "Weblog" makes the template required even though its name is "about", and
        // required then overrides the custom action.
        template.setLink("Weblog");
        assertTrue(template.isRequired());
        assertFalse(template.isCustom());
    }
    
    @Test
    public void unloadedTemplateIsReadThroughTheStateManager() {
        Weblog weblog = new Weblog(TestUtils.unique("blog"));
        WeblogTemplate page = template(weblog, "Weblog", null);
        store(weblog, page);
        // Both calls read from a reference that has not loaded its fields, and equality with the
        // in-memory page still holds.
        assertTrue(unloaded(WeblogTemplate.class, page.getId()).isRequired());
        assertEquals(unloaded(WeblogTemplate.class, page.getId()), page);
    }
    
    @Test
    public void decoratorIsTheStoredTemplateOfThatNameInTheSameWeblog() {
        Weblog weblog = new Weblog(TestUtils.unique("blog"));
        Weblog other = new Weblog(TestUtils.unique("blog"));
        WeblogTemplate page = template(weblog, "Weblog", "_decorator");
        WeblogTemplate decorator = template(weblog, "_decorator", null);
        decorator.setContents("<body>$content</body>");
        store(weblog, other, page, decorator, template(other, "_decorator", null));
        
        ThemeTemplate found = page.getDecorator();
        assertEquals(decorator.getId(), found.getId());
        assertEquals("<body>$content</body>", found.getContents());
        // The decorator names no decorator of its own, so the chain stops there.
        assertNull(found.getDecorator());
        // The lookup also works from an unloaded reference to the page.
        assertEquals(decorator.getId(), unloaded(WeblogTemplate.class, page.getId()).getDecorator().getId());
    }
    
    @Test
    public void noDecoratorWhenUnnamedUnknownOrSelf() {
        Weblog weblog = new Weblog(TestUtils.unique("blog"));
        WeblogTemplate page = template(weblog, "Weblog", null);
        store(weblog, page);
        // With no decorator name set, the result is null.
        assertNull(page.getDecorator());
        page.setDecoratorName("_missing");
        assertNull(page.getDecorator());
        // Naming the page's own id as its decorator gives no decorator either.
        page.setDecoratorName(page.getId());
        assertNull(page.getDecorator());
    }
}

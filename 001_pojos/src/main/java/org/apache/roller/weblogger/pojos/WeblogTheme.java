package org.apache.roller.weblogger.pojos;

import java.util.List;

import javax.persistence.PersistenceException;

import org.apache.roller.weblogger.WebloggerException;
import org.apache.roller.weblogger.business.WebloggerFactory;

/**
 * The theme of one weblog: the templates stored for it.
 */
public class WeblogTheme {
    
    private final Weblog weblog;
    
    public WeblogTheme(Weblog weblog) {
        this.weblog = weblog;
    }
    
    /**
     * This weblog's stored template of that name, or null when it has none.
     */
    public ThemeTemplate getTemplateByName(String name) throws WebloggerException {
        try {
            List<WeblogTemplate> templates = WebloggerFactory.getWeblogger().getEntityManager()
                .createQuery("SELECT t FROM WeblogTemplate t WHERE t.website = ?1 AND t.name = ?2",
                        WeblogTemplate.class)
                .setParameter(1, weblog)
                .setParameter(2, name)
                .getResultList();
            return templates.isEmpty() ? null : templates.get(0);
        } catch (PersistenceException e) {
            throw new WebloggerException("Error fetching template " + name, e);
        }
    }
}

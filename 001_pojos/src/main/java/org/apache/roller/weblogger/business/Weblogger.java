package org.apache.roller.weblogger.business;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * The business layer: holds the one EntityManagerFactory and the managers that work through it.
 * Each thread gets its own EntityManager, which the managers use and through which a caller
 * stores its own objects, so both see the same persistence context.
 */
public class Weblogger {
    
    public static final String PERSISTENCE_UNIT = "weblogger";
    
    private final EntityManagerFactory emf;
    
    private final ThreadLocal<EntityManager> threadEntityManager = new ThreadLocal<EntityManager>();
    
    private final UserManager userManager = new UserManager(this);
    
    private final BookmarkManager bookmarkManager = new BookmarkManager(this);
    
    private final URLStrategy urlStrategy = new URLStrategy();
    
    Weblogger() {
        emf = Persistence.createEntityManagerFactory(PERSISTENCE_UNIT);
    }
    
    /**
     * The EntityManager of the calling thread, opened on first use.
     */
    public EntityManager getEntityManager() {
        EntityManager em = threadEntityManager.get();
        if (em == null || !em.isOpen()) {
            em = emf.createEntityManager();
            threadEntityManager.set(em);
        }
        return em;
    }
    
    public UserManager getUserManager() {
        return userManager;
    }
    
    public BookmarkManager getBookmarkManager() {
        return bookmarkManager;
    }
    
    public URLStrategy getUrlStrategy() {
        return urlStrategy;
    }
}

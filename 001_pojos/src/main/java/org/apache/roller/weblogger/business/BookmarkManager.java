/*
 * Reads the bookmarks of a folder, optionally with every folder below it, and stores folders. Both
 * methods work through the calling thread's EntityManager from Weblogger, so they see the caller's
 * persistence context. Persistence errors come out as WebloggerException carrying the folder's
 * path.
 */
package org.apache.roller.weblogger.business;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.TypedQuery;

import org.apache.roller.weblogger.WebloggerException;
import org.apache.roller.weblogger.pojos.WeblogBookmark;
import org.apache.roller.weblogger.pojos.WeblogBookmarkFolder;

/**
 * Reads bookmarks and saves bookmark folders.
 */
public class BookmarkManager {
    
    private final Weblogger weblogger;
    
    BookmarkManager(Weblogger weblogger) {
        this.weblogger = weblogger;
    }
    
    /**
     * The stored bookmarks of a folder and, with subfolders, also those of every folder below it
     * in the same weblog.
     */
    public List getBookmarks(WeblogBookmarkFolder folder, boolean subfolders)
            throws WebloggerException {
        try {
            EntityManager em = weblogger.getEntityManager();
            TypedQuery<WeblogBookmark> query;
            // A folder counts as below this one when it belongs to the same weblog and its path
            // starts with this folder's path plus a slash. For /news the prefix is /news/, which
            // matches /news/local but not /newsletter. For the root / the prefix is / itself,
            // which matches every folder of the weblog.
            if (subfolders) {
                String below = "/".equals(folder.getPath()) ? "/" : folder.getPath() + "/";
                query = em.createQuery("SELECT b FROM WeblogBookmark b WHERE b.folder = ?1"
                        + " OR (b.folder.website = ?2 AND LOCATE(?3, b.folder.path) = 1)",
                        WeblogBookmark.class)
                    .setParameter(2, folder.getWebsite())
                    .setParameter(3, below);
            } else {
                query = em.createQuery("SELECT b FROM WeblogBookmark b WHERE b.folder = ?1",
                        WeblogBookmark.class);
            }
            // Parameter 1 is bound here so both query forms share it.
            return query.setParameter(1, folder).getResultList();
        } catch (PersistenceException e) {
            throw new WebloggerException("Error fetching bookmarks of folder " + folder.getPath(), e);
        }
    }
    
    /**
     * Stores a new or changed folder and commits.
     */
    public void saveFolder(WeblogBookmarkFolder folder) throws WebloggerException {
        EntityManager em = weblogger.getEntityManager();
        try {
            // Joins a transaction the caller already began instead of starting a second one;
            // either way, this method commits it.
            if (!em.getTransaction().isActive()) {
                em.getTransaction().begin();
            }
            // A folder already managed by this EntityManager is not persisted again; its changes
            // are written on commit.
            if (!em.contains(folder)) {
                em.persist(folder);
            }
            em.getTransaction().commit();
        } catch (PersistenceException e) {
            // A failed commit may already have ended the transaction, so rollback runs only while
            // one is still active.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            throw new WebloggerException("Error saving folder " + folder.getPath(), e);
        }
    }
}

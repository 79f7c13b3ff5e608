package org.apache.roller.weblogger.pojos;

import javax.persistence.EntityManager;

import org.apache.roller.util.UUIDGenerator;
import org.apache.roller.weblogger.business.WebloggerFactory;

/**
 * Stores test data through the Weblogger's EntityManager, as a caller of the library does.
 */
class TestUtils {
    
    static EntityManager em() {
        return WebloggerFactory.getWeblogger().getEntityManager();
    }
    
    static void store(Object... objects) {
        EntityManager em = em();
        em.getTransaction().begin();
        for (Object o : objects) {
            em.persist(o);
        }
        em.getTransaction().commit();
    }
    
    /**
     * A new EntityManager, which reads what is stored rather than what the Weblogger's holds.
     */
    static EntityManager fresh() {
        return em().getEntityManagerFactory().createEntityManager();
    }
    
    /**
     * A stored object as a new EntityManager first hands it out, before any of its fields is loaded.
     */
    static <T> T unloaded(Class<T> type, Object id) {
        return fresh().getReference(type, id);
    }
    
    /**
     * A name no other test uses, since all tests share one database.
     */
    static String unique(String prefix) {
        return prefix + "-" + UUIDGenerator.generateUUID();
    }
    
    static User storedUser(String... roles) {
        User user = new User();
        user.setUserName(unique("user"));
        store(user);
        for (String role : roles) {
            store(new UserRole(user.getUserName(), role));
        }
        return user;
    }
}

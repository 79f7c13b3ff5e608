package org.apache.roller.weblogger.business;

import java.util.List;

import javax.persistence.PersistenceException;

import org.apache.roller.weblogger.WebloggerException;
import org.apache.roller.weblogger.pojos.GlobalPermission;
import org.apache.roller.weblogger.pojos.RollerPermission;
import org.apache.roller.weblogger.pojos.User;

/**
 * Looks up users and checks their global permissions.
 */
public class UserManager {
    
    private final Weblogger weblogger;
    
    UserManager(Weblogger weblogger) {
        this.weblogger = weblogger;
    }
    
    /**
     * The stored user of that name, or null when there is none.
     */
    public User getUserByUserName(String userName) throws WebloggerException {
        try {
            List<User> users = weblogger.getEntityManager()
                .createQuery("SELECT u FROM User u WHERE u.userName = ?1", User.class)
                .setParameter(1, userName)
                .getResultList();
            return users.isEmpty() ? null : users.get(0);
        } catch (PersistenceException e) {
            throw new WebloggerException("Error fetching user " + userName, e);
        }
    }
    
    /**
     * True when the names of the user's stored roles, taken as the actions of a global
     * permission, imply the given permission.
     */
    public boolean checkPermission(RollerPermission perm, User user) throws WebloggerException {
        List<String> roleNames;
        try {
            roleNames = weblogger.getEntityManager()
                .createQuery("SELECT r.role FROM UserRole r WHERE r.userName = ?1", String.class)
                .setParameter(1, user.getUserName())
                .getResultList();
        } catch (PersistenceException e) {
            throw new WebloggerException("Error fetching roles of user " + user.getUserName(), e);
        }
        return new GlobalPermission(roleNames).implies(perm);
    }
}

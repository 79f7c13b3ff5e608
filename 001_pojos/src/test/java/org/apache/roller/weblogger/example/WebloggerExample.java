/*
 * Builds one weblog's objects in memory, persists them in a single transaction, then calls pojo
 * methods whose lookups go through the same thread's EntityManager. Values that must show what was
 * committed are read through separate EntityManagers from the same factory, which have not cached
 * the in-memory objects.
 */
package org.apache.roller.weblogger.example;

import javax.persistence.EntityManager;

import org.apache.roller.weblogger.business.WebloggerFactory;
import org.apache.roller.weblogger.pojos.MediaFile;
import org.apache.roller.weblogger.pojos.MediaFileDirectory;
import org.apache.roller.weblogger.pojos.User;
import org.apache.roller.weblogger.pojos.UserRole;
import org.apache.roller.weblogger.pojos.Weblog;
import org.apache.roller.weblogger.pojos.WeblogBookmark;
import org.apache.roller.weblogger.pojos.WeblogBookmarkFolder;
import org.apache.roller.weblogger.pojos.WeblogTemplate;

/**
 * A caller of the library: stores a weblog with a user, bookmarks, templates and a media file
 * through the Weblogger's EntityManager, then prints what the pojos answer. Settings given as
 * JVM properties (e.g. -Dpasswds.encryption.enabled=true) change what it prints.
 */
public class WebloggerExample {
    
    public static void main(String[] args) throws Exception {
        // Taken from the Weblogger so that this code and any queries the pojos run share one
        // persistence context on this thread.
        EntityManager em = WebloggerFactory.getWeblogger().getEntityManager();
        
        Weblog weblog = new Weblog("example");
        User user = new User();
        user.setUserName("alice");
        user.setPassword("changeme");
        UserRole role = new UserRole("alice", "admin");
        
        // Each folder names its parent here and is also added to its parent below. Only root is
        // passed to persist, so news, local and the three bookmarks are stored only if persisting
        // root reaches them.
        WeblogBookmarkFolder root = new WeblogBookmarkFolder(null, "root", null, weblog);
        WeblogBookmarkFolder news = new WeblogBookmarkFolder(root, "news", null, weblog);
        WeblogBookmarkFolder local = new WeblogBookmarkFolder(news, "local", null, weblog);
        root.addFolder(news);
        news.addFolder(local);
        root.addBookmark(new WeblogBookmark(root, "Search", null, "https://search.example", null, 0, 1, null));
        news.addBookmark(new WeblogBookmark(news, "Daily", null, "https://daily.example", null, 0, 1, null));
        local.addBookmark(new WeblogBookmark(local, "Village", null, "https://village.example", null, 0, 1, null));
        
        WeblogTemplate decorator = new WeblogTemplate();
        decorator.setName("_decorator");
        decorator.setWebsite(weblog);
        WeblogTemplate page = new WeblogTemplate();
        page.setName(WeblogTemplate.DEFAULT_PAGE);
        page.setDecoratorName("_decorator");
        page.setWebsite(weblog);
        
        MediaFileDirectory directory = new MediaFileDirectory("/images");
        MediaFile photo = new MediaFile();
        photo.setName("sunset.jpg");
        photo.setContentType("image/jpeg");
        photo.setWidth(1600);
        photo.setHeight(1200);
        photo.setDirectory(directory);
        photo.setWeblog(weblog);
        photo.setCreatorUserName("alice");
        
        em.getTransaction().begin();
        // All eight objects go in under one transaction, so nothing is committed unless every
        // persist succeeds.
        for (Object o : new Object[] {weblog, user, role, root, decorator, page, directory, photo}) {
            em.persist(o);
        }
        em.getTransaction().commit();
        
        // alice's only stored role is admin, so these two lines compare a role she has with one
        // she lacks.
        System.out.println("hasGlobalPermission(admin): " + user.hasGlobalPermission("admin"));
        System.out.println("hasGlobalPermission(login): " + user.hasGlobalPermission("login"));
        
        em.getTransaction().begin();
        // The change runs inside its own transaction and is read back through a new EntityManager,
        // so the printed value is the stored one.
        user.resetPassword("s3cret");
        em.getTransaction().commit();
        System.out.println("password stored after resetPassword(s3cret): "
                + em.getEntityManagerFactory().createEntityManager().find(User.class, user.getId()).getPassword());
        
        System.out.println("retrieveBookmarks(false) of /news: " + news.retrieveBookmarks(false));
        // local, which sits below news, holds its own bookmark, so the second call has one more
        // bookmark to find when subfolders are taken in.
        System.out.println("retrieveBookmarks(true) of /news: " + news.retrieveBookmarks(true));
        
        // No transaction is begun around this rename, and reader sees only what reached the
        // database. The second line shows whether local's stored path followed its parent's new
        // name.
        news.updateName("press");
        EntityManager reader = em.getEntityManagerFactory().createEntityManager();
        System.out.println("stored path of news after updateName(press): "
                + reader.find(WeblogBookmarkFolder.class, news.getId()).getPath());
        System.out.println("stored path of its subfolder local: "
                + reader.find(WeblogBookmarkFolder.class, local.getId()).getPath());
        
        System.out.println("getDecorator: " + page.getDecorator());
        System.out.println("getPermalink: " + photo.getPermalink());
        System.out.println("getThumbnailURL: " + photo.getThumbnailURL());
        System.out.println("getCreator: " + photo.getCreator());
        // 1600x1200 scales by the rule MediaFileTest checks: the longer side becomes 120, giving
        // 120x90.
        System.out.println("thumbnail size: " + photo.getThumbnailWidth() + "x" + photo.getThumbnailHeight());
    }
}

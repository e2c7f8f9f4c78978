/*
 * Builds one SessionFactory from Hibernate's default configuration when the class loads, and gives
 * each thread its own lazily opened Session until closeSession is called on that thread.
 */
package br.evrovex.hibernate;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HibernateUtil {

    private static final SessionFactory sessionFactory;
    public static final ThreadLocal<Session> session = new ThreadLocal<Session>();
    private static Logger logger = Logger.getLogger(HibernateUtil.class);
    static {
    	try {
    		logger.error("CreatingSessionFactory");
		    sessionFactory = new Configuration().configure().buildSessionFactory();
	    } catch (Throwable ex) {
	        logger.error("EX_SessionFactoryCreation: " + ex.getMessage());
	        // Wrapping the error makes class initialization fail, so any later use of this class
	        // fails too.
	        throw new ExceptionInInitializerError(ex);
	    }
    }
    
    public static Session currentSession() throws HibernateException {
        Session s = session.get();
	    // Open a new Session, if this Thread has none yet
        if (s == null) {
            s = sessionFactory.openSession();
            session.set(s);
        }
        return s;
    }
    
    public static void closeSession() throws HibernateException {
        Session s = session.get();
        // Clearing before closing means that a failing close still lets the next currentSession
        // open a new session.
        session.set(null);
	    if (s != null)
	        s.close();
    }
}

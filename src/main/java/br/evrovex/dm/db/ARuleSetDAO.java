package br.evrovex.dm.db;

import br.evrovex.dm.ARule;
import br.evrovex.dm.ARuleSet;
import br.evrovex.dm.I18nUtil;
import br.evrovex.hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Expression;

/**
 * Manages the saving and loading of ARuleSets objects to and from the database.
 */
public class ARuleSetDAO {

    /** Usual Log4j logger */
    private static Logger logger = Logger.getLogger(ARuleSetDAO.class);

    /**
     * Returns all the rule sets stored in the database.
     * @return <code>List<ARuleSet></code> with all rule sets.
     * @throws java.lang.Exception
     * 	if a hibernate exception occurs
     */
    public static List<ARuleSet> getAllARuleSets() throws Exception {
        try {
            Session session = HibernateUtil.currentSession();
            Criteria crit = session.createCriteria(ARuleSet.class);
            List<ARuleSet> rsl = crit.list();
            HibernateUtil.closeSession();
            return rsl;
        } catch (Exception e) {
            HibernateUtil.closeSession();
            logger.error("[Exception] " + e.getMessage());
            throw new Exception(e.getMessage());
        }
    }

    /**
     * It is like search for the generalized rule sets in the system.
     * The original rule set id is null in the other rule sets.
     *
     * @return
     * 	<code>List<ARuleSet></code> with the available generalized rule sets.
     *
     * @throws Exception
     * 	if a hibernate exception occurs
     */
    public static List<ARuleSet> getAllGeneralizedARuleSets() throws Exception {
        logger.debug("> ARuleSetDAO.getAllGeneralizedARuleSets()");
        try {
            Session session = HibernateUtil.currentSession();
            Criteria crit = session.createCriteria(ARuleSet.class);
            crit.add(Expression.isNotNull("originalRsID"));
            List<ARuleSet> rsl = crit.list();
            HibernateUtil.closeSession();
            logger.debug("< ARuleSetDAO.getAllGeneralizedARuleSets()");
            return rsl;
        } catch (Exception e) {
            HibernateUtil.closeSession();
            logger.error(I18nUtil.getResourceString("[Exception]") + e.getMessage());
            throw new Exception(e.getMessage());
        }
    }

    /**
     * It is like search for the not generalized rule sets in the system.
     * The orignial rule set id is null in the other rule sets.
     * @return
     * 	<code>List<ARuleSet></code> with the available original rule sets.
     * @throws Exception
     * 	if a hibernate exception occurs
     */
    public static List<ARuleSet> getAllNotGeneralizedARuleSets() throws Exception {
        try {
            Session session = HibernateUtil.currentSession();
            Criteria crit = session.createCriteria(ARuleSet.class);
            crit.add(Expression.isNull("originalRsID"));
            List<ARuleSet> rsl = crit.list();
            HibernateUtil.closeSession();
            return rsl;
        } catch (Exception e) {
            HibernateUtil.closeSession();
            logger.error(I18nUtil.getResourceString("[Exception]") + e.getMessage());
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Saves the input ruleset using Hibernate save or update method.
     * This method is also used to save the generalized rule set.
     * @param rs The ruleset to be saved.
     * @throws java.lang.Exception
     */
    public static void saveARuleSet(ARuleSet rs) throws Exception {
        Transaction tx = null;
        try {
            Session session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            session.saveOrUpdate(rs);
            session.flush();
            tx.commit();
            HibernateUtil.closeSession();
        } catch (Exception e) {
            if (tx != null) tx.rollback();
            HibernateUtil.closeSession();
            logger.error("[Exception] " + e.getMessage());
            throw new Exception(e.getMessage());
        }
    }

    /**
     * The standard load function with Hibernate, get the rule set with the informed ID.
     * @param id The id of the rule set to load.
     * @return The ruleset object with the given id.
     * @throws Exception
     */
    public static ARuleSet loadARuleSet(Long id) throws Exception {
        try {
            Session session = HibernateUtil.currentSession();
            ARuleSet rs = (ARuleSet) session.get(ARuleSet.class, id);
            HibernateUtil.closeSession();
            return rs;
        } catch (Exception e) {
            HibernateUtil.closeSession();
            logger.error(I18nUtil.getResourceString("[Exception]") + e.getMessage());
            throw new Exception(e.getMessage());
        }
    }

    /**
     * The standard load function with Hibernate, gets the rule set with the informed ID.
     * This method does not close the session. It should only be used by the other methods.
     * @param id The id of the rule set to load.
     * @return The ruleset object with the given id.
     * @throws java.lang.Exception
     */
    public static ARuleSet loadARuleSetWithoutClosingSession(Long id) throws Exception {
        try {
            Session session = HibernateUtil.currentSession();
            ARuleSet rs = (ARuleSet) session.get(ARuleSet.class, id);
            return rs;
        } catch (Exception e) {
            logger.error(I18nUtil.getResourceString("[Exception]") + e.getMessage());
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Same as load ARule set but working with generalized rule in the second generalized rule set.
     * The source rules of each generalized rule are looked up in the original rule set.
     * @param id The id of the generalized rule set to load.
     * @return The generalized ruleset with its source rules attached.
     * @throws Exception
     */
    public static ARuleSet loadGeneralizedARuleSet(Long id) throws Exception {
        logger.debug("> ARuleSetDAO.loadGeneralizedARuleSet()");
        try {
            Session session = HibernateUtil.currentSession();
            ARuleSet grs = (ARuleSet) session.get(ARuleSet.class, id);
            Long originalID = grs.getOriginalRsID();
            ARuleSet origrs = (ARuleSet) session.get(ARuleSet.class, originalID);
            String sourceRuleIds;
            Iterator grit;
            ARule r;
            for (grit = grs.getRules().listIterator(); grit.hasNext();) {
                r = (ARule) grit.next();
                if (r.hasSourceRulesIds()) {
                    sourceRuleIds = r.getTemporarySourceRulesIDs();
                    StringTokenizer st = new StringTokenizer(sourceRuleIds, ",");
                    List<ARule> sourceRules = new ArrayList<ARule>();
                    while (st.hasMoreElements()) {
                        sourceRules.add(origrs.findRuleWithId(st.nextToken()));
                    }
                    r.setGeneralizedRules(sourceRules);
                }// if
            }// for
            HibernateUtil.closeSession();
            logger.debug("< ARuleSetDAO.loadGeneralizedARuleSet()");
            return grs;
        } catch (Exception e) {
            HibernateUtil.closeSession();
            logger.error(I18nUtil.getResourceString("[Exception]") + e.getMessage());
            throw new Exception(e.getMessage());
        }
    }
}

package br.evrovex.dm.db;

import br.evrovex.dm.I18nUtil;
import br.evrovex.dm.TaxonomySet;
import br.evrovex.hibernate.HibernateUtil;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Loads, retrieves and saves {@link TaxonomySet} objects from a database.
 */
public class TaxonomySetDAO {

    /** Usual Log4j logger */
    public static Logger logger = Logger.getLogger(TaxonomySetDAO.class);

    /**
     * Returns a <code>List</code> with all the taxonomy sets saved in the database using Hibernate.
     * 
     * @return A <code>List</code> of taxonomy sets saved in the database.
     * 
     * @throws Exception
     *      If there is a Hibernate session error
     */
    public static List<TaxonomySet> getAllTaxonomySets() throws Exception {
        try {
            Session session = HibernateUtil.currentSession();
            Criteria crit = session.createCriteria(TaxonomySet.class);
            List<TaxonomySet> taxonomySets = crit.list();
            HibernateUtil.closeSession();
            return taxonomySets;
        } catch (Exception e) {
            HibernateUtil.closeSession();
            logger.error(I18nUtil.getResourceString("[Exception]") + e.getMessage());
            throw new Exception(e.getMessage());
        }
    }// getAllTaxonomySets
 

    /**
     * Saves a single TaxonomySet using Hibernate.<BR>
     * 
	 * @param taxonomySet
	 *      TaxonomySet to be saved
     * 
     * @throws Exception
     *      If there is a Hibernate session error
     */
    public static void saveTaxonomySet(TaxonomySet taxonomySet) throws Exception {
        Transaction tx = null;
        try {
            Session session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            session.saveOrUpdate(taxonomySet);
            session.flush();
            tx.commit();
            HibernateUtil.closeSession();
        } catch (Exception e) {
            if (tx != null) tx.rollback();
            HibernateUtil.closeSession();
            logger.error(I18nUtil.getResourceString("[Exception]") + e.getMessage());
            throw new Exception(e.getMessage());
        }
    }// saveTaxonomySet

    /**
     * Loads a single TaxonomySet using Hibernate.<BR>
	 * 
	 * @param taxonomySetId
	 *      the database ID of the desired TaxonomySet
	 * 
     * @throws Exception
     *      If there is a Hibernate session error
     */
    public static TaxonomySet loadTaxonomySet(Long taxonomySetId) throws Exception {
        try {
            Session session = HibernateUtil.currentSession();
            TaxonomySet ts = (TaxonomySet) session.get(TaxonomySet.class, taxonomySetId);
            HibernateUtil.closeSession();
            return ts;
        } catch (Exception e) {
            HibernateUtil.closeSession();
            logger.error(I18nUtil.getResourceString("[Exception]") + e.getMessage());
            throw new Exception(e.getMessage());
        }
    }// loadTaxonomySet
}

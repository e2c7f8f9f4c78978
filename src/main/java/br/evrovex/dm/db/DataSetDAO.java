package br.evrovex.dm.db;

import br.evrovex.dm.DataSet;
import br.evrovex.dm.I18nUtil;
import br.evrovex.dm.ItemSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;

/**
 * Loads, retrieves and saves {@link DataSet} objects from a database.
 *
 * Uses plain JDBC.
 */
public class DataSetDAO {

    /**
	 * the JDBC connection used in the <code>static</code> methods 
	 * of the class.
     */
    static Connection conn = null;
	
	/** Usual Log4j logger */
    public static Logger logger = Logger.getLogger(DataSetDAO.class);

	/**
	 * Saves a single DataSet with its itemsets using JDBC.
	 * 
	 * @param ds
	 *      DataSet to be saved
	 * @throws Exception
	 *      if there is a DB connection error
	 */
    public static void saveDataSet(DataSet ds) throws Exception {
        try {
            // Loading the JDBC driver
            Class.forName("org.postgresql.Driver");
        } catch (ClassNotFoundException e) {
            logger.debug(I18nUtil.getResourceString("EX_SavingDataSet") + ": " + e.getMessage());
            throw new Exception(I18nUtil.getResourceString("EX_SavingDataSet")
                    + ": " + e.getMessage());
        }
        try {
            // Saving DataSet
            Connection connection = DBUtil.getConnection();
            PreparedStatement st = connection.prepareStatement("INSERT INTO dataset (name, description)"
                    + "VALUES (?, ?)");
            st.setString(1, ds.getName());
            st.setString(2, ds.getDescription());
            st.execute();
            st.close();
            ResultSet rs = connection.createStatement()
                    .executeQuery("SELECT currval('dataset_ds_uid_seq')");
            rs.next();
            int ds_uid = rs.getInt(1);
            rs.getStatement().close();
            // Saving ItemSets
            ItemSet is;
            ListIterator lit;
            ListIterator lit2;
            String s;
            int is_uid = 0;
            for (lit = ds.getItems().listIterator(); lit.hasNext();) {
                is = (ItemSet) lit.next();
                is_uid++;
                for (lit2 = is.getItems().listIterator(); lit2.hasNext();) {
                    s = (String) lit2.next();
                    PreparedStatement itemSt = connection.prepareStatement("INSERT INTO itemset (ds_uid, is_uid, item)"
                            + "VALUES ('" + ds_uid + "', '" + is_uid + "', ?)");
                    itemSt.setString(1, s);
                    itemSt.execute();
                    itemSt.close();
                }
            }
        } catch (SQLException e) {
            logger.debug(I18nUtil.getResourceString("[Exception]")
                    + I18nUtil.getResourceString("EX_SavingDataSet")
                    + ": " + e.getMessage());
            throw new Exception(I18nUtil.getResourceString("[Exception]")
                    + I18nUtil.getResourceString("EX_SavingDataSet")
                    + ": " + e.getMessage());
        }// catch
    }// saveDataSet

    /**
	 * Loads a single DataSet with its itemsets using SQL/JDBC.
	 * 
	 * @param dsUid
	 *      the database ID of the DataSet to load
     * @param loadItemSets
     *      boolean to indicate if the ItemSets data should be loaded, 
	 * as a DataSet may contains thounsands of ItemSets.
	 * 
	 * @return the DataSet found, with its itemsets only if requested, or
	 *      <code>null</code> if there is none with the given ID.
	 * 
	 *  @throws Exception
	 *      If there is a DB connection error
	 */
    public static DataSet loadDataSet(Long dsUid, boolean loadItemSets) throws Exception {
        DataSet ds = null;
        Statement st = null;
        ResultSet rs = null;
        Connection conn = DBUtil.getConnection();
        try {
            st = conn.createStatement();
            rs = st.executeQuery("SELECT * FROM dataset WHERE ds_uid = " + dsUid);
            if (rs.next()) {
                ds = new DataSet();
                ds.setHibID(rs.getLong(1));
                ds.setName(rs.getString(2));
                ds.setDescription(rs.getString(3));
                if (loadItemSets) {
					rs = st.executeQuery(" SELECT *" + 
						"  FROM itemset " +
						"  WHERE ds_uid = " + dsUid + 
						" ORDER BY is_uid");
                    ItemSet is;
                    String itemName;
                    List<ItemSet> list = new ArrayList<ItemSet>();
					Long currentIsUid;
					Long isUid;
					logger.debug("LoadingItemset");
                    if (rs.next()) {
                        is = new ItemSet();
                        itemName = rs.getString(3);
                        currentIsUid = rs.getLong(2);
                        is.addItem(itemName);
                        while (rs.next()) {
                            itemName = rs.getString(3);
                            isUid = rs.getLong(2);
                            if (isUid.equals(currentIsUid)) {
                                is.addItem(itemName);
                            } else {
                                list.add(is);
                                is = new ItemSet();
                                is.addItem(itemName);
                                currentIsUid = isUid;
                            }
                        }// while 2
                        list.add(is);
                    }// if
                    logger.debug("ItemsetLoadedSuccessfully");
                    ds.setItems(list);
                }// if
            }
        } catch (SQLException e) {
            logger.debug(I18nUtil.getResourceString("[Exception]")
                    + I18nUtil.getResourceString("EX_LoadingDataSet")
                    + ": " + e.getMessage());
            throw new Exception(I18nUtil.getResourceString("[Exception]")
                    + I18nUtil.getResourceString("EX_LoadingDataSet")
                    + ": " + e.getMessage());
        }// catch
        finally {
            if (st != null) st.close();
        }
        return ds;
    }// loadDataSet

    /**
	 * Returns a <code>List</code> with all the datasets saved in the database using SQL/JDBC.
	 * However, these datasets are returned without their itemsets.
	 * 
	 * @return List of datasets saved in the database.
	 * 
	 * @throws Exception 
	 * 	if there is a connection exception
	 */
    public static List<DataSet> getAllDataSets() throws Exception {
        List<DataSet> allDataSets;
        DataSet ds;
        allDataSets = new ArrayList<DataSet>();
        Statement st = null;
        ResultSet rs = null;
        Connection conn = DBUtil.getConnection();
        try {
            st = conn.createStatement();
            rs = st.executeQuery("SELECT * FROM dataset ");
            while (rs.next()) {
                ds = new DataSet();
                ds.setHibID(rs.getLong(1));
                ds.setName(rs.getString(2));
                ds.setDescription(rs.getString(3));
                allDataSets.add(ds);
            }
        } catch (SQLException e) {
            logger.error("[Exception] " + e.getMessage());
            throw new Exception(e.getMessage());
        }// catch
        finally {
            if (st != null) st.close();
        }
        return allDataSets;
    }// getAllDataSets
}// class

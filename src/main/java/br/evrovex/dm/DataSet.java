/*
 * Holds a named set of ItemSet lines read from a text file and answers counting questions about
 * the same dataset as stored in the database. The in-memory items list is filled only by the file
 * constructor, addItem or setItems. The count methods never read that list: they run SQL through
 * DBUtil.getConnection() and match the dataset table by name, so the current name must equal a
 * stored row for a count to be non-zero. Item values go through formatCollectionAsSqlParameter and
 * escapeSqlLiteral before being concatenated into the SQL text.
 */
package br.evrovex.dm;

import br.evrovex.dm.db.DBUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;

 
public class DataSet {
	Long hibID;
	String name;
	String description;
	List<ItemSet> items;
	public static Logger logger = Logger.getLogger(DataSet.class);

	/**
	 * Starts with an empty list and placeholder texts, so addItem works on a new instance and the
	 * file constructor can rely on it.
	 */
	public DataSet() {
		items = new ArrayList<ItemSet>();
		name = "Unnamed";
		description = "Not informed";
	}

	/**
	 * Turns each non-blank line of the file into one ItemSet; a line of only spaces is skipped
	 * because it is trimmed before the test. Any exception, including one from the ItemSet
	 * constructor, is printed and stops reading, and the items read so far are kept.
	 */
	public DataSet(File fromFile) {
		this();
		String line;
		try (FileReader fr = new FileReader(fromFile)) {
			BufferedReader br = new BufferedReader(fr);
			try {
				while ((line = br.readLine()) != null) {
					if (!line.trim().equals("")) {
						this.addItem(new ItemSet(line));
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
			        e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Long getHibID() {
		return hibID;
	}

	public void setHibID(Long hibID) {
		this.hibID = hibID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<ItemSet> getItems() {
		return items;
	}

	/**
	 * Replaces the list reference itself, so later addItem calls add to the caller's list.
	 */
	public void setItems(List<ItemSet> items) {
		this.items = items;
	}
	public void addItem(ItemSet newItem) {
		items.add(newItem);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
		
	/**
	 * Counts distinct itemset ids joined to the dataset row with this name. An aggregate without
	 * GROUP BY returns one row, so rs.next() is not checked. Exceptions from getting the
	 * connection propagate, while a SQLException is printed and 0 is returned.
	 */
	public int getNumberItems() throws Exception {
		logger.debug("> getNumberItems()");
		int nItems = 0;
		Connection sql = DBUtil.getConnection();
		try {
			Statement comando = sql.createStatement();
			ResultSet rs = comando
					.executeQuery("SELECT count(distinct i.is_uid)"
							+ " FROM dataset d"
							+ "    JOIN itemset i "
							+ "		ON d.ds_uid = i.ds_uid"
							+ " WHERE d.name = '"
							+ escapeSqlLiteral(this.getName())
							+ "'"
					);
			rs.next();
			nItems = rs.getInt(1);
			comando.close();
			
		}catch(SQLException e) {
			e.printStackTrace();
		}
		logger.debug("< getNumberItems()");
		return nItems;		
	}
	/**
	 * Counts itemsets that contain every listed item. The IN filter keeps only matching rows, and
	 * HAVING count(*) = size keeps ids matched once per listed item. For {a,b}, an itemset a,b,c
	 * has 2 matching rows and is counted, while one with only a has 1 and is not. Duplicates in
	 * itemlist raise the required count without adding matches. The returned ids are counted row
	 * by row.
	 */
	public int getNumberItemsWithAll(Collection<String> itemlist) throws Exception {
		int nItems = 0;
		Connection sql = DBUtil.getConnection();
		try {
			Statement comando = sql.createStatement();
			String sqlQuery = 
					"SELECT i.is_uid, count(*)"
						+ " FROM dataset d"
						+ "    JOIN itemset i "
						+ "		ON d.ds_uid = i.ds_uid "
						+ "			AND i.item in ("
						+ formatCollectionAsSqlParameter(itemlist)
						+ "			) "
						+ "WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "'"
						+ "GROUP BY i.is_uid "
						+ "HAVING count(*) = " + itemlist.size();
			ResultSet rs = comando.executeQuery(sqlQuery);
			while (rs.next()) nItems ++;
			comando.close();
		}catch(SQLException e) {
			e.printStackTrace();
		}
		return nItems;				
	}
	/**
	 * Counts itemsets of this dataset that hold neither all of listA nor all of listB. It starts
	 * from every itemset id and removes, in two EXCEPT steps, the ids holding all of listA and
	 * then those holding all of listB. For listA {a,b} and listB {c}, an itemset a,c is removed by
	 * the listB block and one with a,d stays.
	 */
	public int getNumberItemsWithoutAll(Collection<String> listA, Collection<String> listB) throws Exception {
		int nItems = 0;
		
		Connection sql = DBUtil.getConnection();
		try {
			Statement comando = sql.createStatement();
			String sqlQuery = 
					"SELECT distinct i.is_uid"
							+ " FROM dataset d"
							+ "    JOIN itemset i "
							+ "		ON d.ds_uid = i.ds_uid"
							+ " WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "'"
							+ "EXCEPT "
							+ "SELECT i.is_uid "
							+ "FROM dataset d "
							+ "   JOIN itemset i "
							+ "		ON d.ds_uid = i.ds_uid "
							+ "			AND i.item in ("
							+ formatCollectionAsSqlParameter(listA)
							+ "			) "
							+ "WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "'"
							+ "GROUP BY i.is_uid "
							+ "HAVING count(*) = " + listA.size() + " "
							+ "EXCEPT "
							+ "SELECT i.is_uid "
							+ "FROM dataset d "
							+ "   JOIN itemset i "
							+ "		ON d.ds_uid = i.ds_uid "
							+ "			AND i.item in ("
							+ formatCollectionAsSqlParameter(listB)
							+ "			) "
							+ "WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "'"
							+ "GROUP BY i.is_uid "
							+ "HAVING count(*) = " + listB.size();
			
			ResultSet rs = comando.executeQuery(sqlQuery);
			while (rs.next()) nItems ++;
			comando.close();
		}catch(SQLException e) {
			e.printStackTrace();
		}
		return nItems;		
	}
	/**
	 * Counts itemsets that contain every item of at least one of the collections. The first
	 * collection starts the query, so listLists must not be empty or it.next() throws
	 * NoSuchElementException. Each further collection adds a UNION block with the same all-items
	 * test. UNION drops duplicate ids, so an itemset that completes two collections counts once.
	 */
	public int getNumberItemsWithAnyCompleteItemset(Collection<Collection<String>> listLists) throws Exception {
		int nItems = 0;
		Connection sql = DBUtil.getConnection();
		try {
			Statement comando = sql.createStatement();
			String sqlQuery;
			Iterator<Collection<String>> it;
			Collection<String> col;
			
			it = listLists.iterator();
			col = it.next();
			sqlQuery = 
					"SELECT i.is_uid"
						+ " FROM dataset d"
						+ "    JOIN itemset i "
						+ "		ON d.ds_uid = i.ds_uid"
						+ " WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "'"
						+ "	AND i.item in ( "
						+ formatCollectionAsSqlParameter(col)
						+ ") "
						+ "GROUP BY i.is_uid "
						+ "HAVING count(*) = " + col.size();
			while (it.hasNext()) {
				col = it.next();
				sqlQuery = sqlQuery
						+ " UNION "
						+ "SELECT i.is_uid "
						+ "FROM dataset d "
						+ "   JOIN itemset i "
						+ "		ON d.ds_uid = i.ds_uid"
						+ " WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "'"
						+ "	AND i.item in ( "
						+ formatCollectionAsSqlParameter(col)
						+ ") "
						+ "GROUP BY i.is_uid "
						+ "HAVING count(*) = " + col.size();
			}
			ResultSet rs = comando.executeQuery(sqlQuery);
			while (rs.next()) nItems ++;
			comando.close();
		}catch(SQLException e) {
			e.printStackTrace();
		}

		return nItems;		
	}
	/**
	 * Builds, for each collection, the ids of itemsets holding some but not all of its items,
	 * meaning the count after the IN filter differs from size. Itemsets with none of the items
	 * have no rows and so are absent. It then intersects these id sets across collections, and
	 * like the method above it needs a non-empty listLists.
	 */
	public int NOTUSEDgetNumberItemsWithoutAnyCompleteItemset(Collection<Collection<String>> listLists) throws Exception {
		int nItems = 0;
		
		Connection sql = DBUtil.getConnection();
		try {
			Statement comando = sql.createStatement();
			String sqlQuery;
			Iterator<Collection<String>> it;
			Collection<String> col;
			
			it = listLists.iterator();
			col = it.next();
			sqlQuery = 
				"SELECT i.is_uid"
				+ " FROM dataset d"
				+ "    JOIN itemset i "
				+ "		ON d.ds_uid = i.ds_uid"
				+ " WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "'"
				+ "	AND i.item in ( "
				+ formatCollectionAsSqlParameter(col)
				+ ") "
				+ "GROUP BY i.is_uid "
				+ "HAVING count(*) <> " + col.size();
			while (it.hasNext()) {
				col = it.next();
				sqlQuery = sqlQuery
						+ " INTERSECT "
						+ "SELECT i.is_uid "
						+ "FROM dataset d "
						+ "   JOIN itemset i "
						+ "		ON d.ds_uid = i.ds_uid"
						+ " WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "'"
						+ "	AND i.item in ( "
						+ formatCollectionAsSqlParameter(col)
						+ ") "
						+ "GROUP BY i.is_uid "
						+ "HAVING count(*) <> " + col.size();
			}
			ResultSet rs = comando.executeQuery(sqlQuery);
			while (rs.next()) nItems++;
			comando.close();
	     }catch(SQLException e) {
			e.printStackTrace();
		}
		return nItems;		
	}
	/**
	 * listLists and pairedLists are read in pairs by position. Both must be non-empty, and pairedLists
	 * needs at least as many entries as listLists, otherwise it02.next() throws
	 * NoSuchElementException.
	 */
	public int getNumberItemsWithoutAnyCompleteItemset(
				Collection<Collection<String>> listLists,
				Collection<Collection<String>> pairedLists
			) throws Exception {
		int nItems = 0;
		
		Connection sql = DBUtil.getConnection();
		String sqlQuery = "";
		
		try {
			
			Statement comando = sql.createStatement();
			
			Iterator<Collection<String>> it01;
			Iterator<Collection<String>> it02;
			Collection<String> col;
			Collection<String> pairedCol;
			
			it01 = listLists.iterator();
			it02 = pairedLists.iterator();
			col = it01.next();
			pairedCol = it02.next();
			// The first pair forms the whole block: all itemsets of this dataset, minus those
			// holding all of col, minus those holding all of pairedCol.
			sqlQuery = 
					"SELECT i.is_uid "
							+ "FROM dataset d "
							+ "   JOIN itemset i "
							+ "		ON d.ds_uid = i.ds_uid"
							+ " WHERE d.name = '" + escapeSqlLiteral(this.getName()) 
							+ "'"
							+ "EXCEPT "
							+ "SELECT i.is_uid "
							+ "FROM dataset d "
							+ "   JOIN itemset i "
							+ "		ON d.ds_uid = i.ds_uid "
							+ "			AND i.item in ("
							+ formatCollectionAsSqlParameter(col)
							+ "			) "
							+ "WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "' "
							+ "GROUP BY i.is_uid "
							+ "HAVING count(*) = " + col.size() + " "
							+ "EXCEPT "
							+ "SELECT i.is_uid "
							+ "FROM dataset d "
							+ "   JOIN itemset i "
							+ "		ON d.ds_uid = i.ds_uid "
							+ "			AND i.item in ("
							+ formatCollectionAsSqlParameter(pairedCol)
							+ "			) "
							+ "WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "'"
							+ "GROUP BY i.is_uid "
							+ "HAVING count(*) = " + pairedCol.size();

			// Each further pair appends INTERSECT and the same three-part block. No parentheses
			// are added, so the database's set-operator precedence decides how INTERSECT and
			// EXCEPT group.
			while (it01.hasNext()) {
				col = it01.next();
				// pairedLists advances in step with listLists, so entries beyond the length of
				// listLists are never read.
				pairedCol = it02.next();
				sqlQuery = sqlQuery
						+ " INTERSECT "
						+ "SELECT i.is_uid "
						+ "FROM dataset d "
						+ "   JOIN itemset i "
						+ "		ON d.ds_uid = i.ds_uid"
						+ " WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "'"
						+ "EXCEPT "
						+ "SELECT i.is_uid "
						+ "FROM dataset d "
						+ "   JOIN itemset i "
						+ "		ON d.ds_uid = i.ds_uid "
						+ "			AND i.item in ("
						+ formatCollectionAsSqlParameter(col)
						+ "			) "
						+ "WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "' "
						+ "GROUP BY i.is_uid "
						+ "HAVING count(*) = " + col.size() + " "
						+ "EXCEPT "
						+ "SELECT i.is_uid "
						+ "FROM dataset d "
						+ "   JOIN itemset i "
						+ "		ON d.ds_uid = i.ds_uid "
						+ "			AND i.item in ("
						+ formatCollectionAsSqlParameter(pairedCol)
						+ "			) "
						+ "WHERE d.name = '" + escapeSqlLiteral(this.getName()) + "'"
						+ "GROUP BY i.is_uid "
						+ "HAVING count(*) = " + pairedCol.size();
			}
			ResultSet rs = comando.executeQuery(sqlQuery);
			while (rs.next()) nItems ++;
			comando.close();
	     }catch(SQLException e) {
			e.printStackTrace();
		}
		return nItems;		
	}
	
	/**
	 * Joins the values into a quoted, comma-separated list for an IN clause, escaping each one:
	 * {a, it's} gives 'a','it''s'. An empty collection gives an empty string, which leaves the IN
	 * list empty.
	 */
	private String formatCollectionAsSqlParameter(Collection<String> col) {
		String parameter = "";
		Iterator<String> it = col.iterator();
		if (it.hasNext()) {
			parameter = "'" + escapeSqlLiteral(it.next()) + "'";
			while (it.hasNext()) {
				parameter += ",'" + escapeSqlLiteral(it.next()) + "'";
			}
		}
		return parameter;
	}

	// Doubles single quotes so a value cannot terminate the SQL string literal it is placed in
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns only the name; printDataSet gives the contents.
	 */
	public String toString() {
		return this.getName();
	}
	/**
	 * Builds one line per item in list order, each being the ItemSet's string form followed by a
	 * newline. An empty dataset gives an empty string.
	 */
	public String printDataSet() {
		String ds = "";
		ListIterator<ItemSet> li = items.listIterator();
		while (li.hasNext()) {
			ds = ds.concat(li.next() + "\n");
		}
		return ds;
	}
}

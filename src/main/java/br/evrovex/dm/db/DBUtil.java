package br.evrovex.dm.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Implements as a singleton pattern to assure one and only one
 * connection per database will be instantiated. If connection
 * with a different PostgreSQL server if wanted, this class
 * should be extended to allow the informed of new URL at runtime.
 */
public class DBUtil {
	/** Usual Log4j logger */
    private static Logger logger = Logger.getLogger(DBUtil.class);

    /**
	 * PostgreSQL connection.
     */
    private static Connection conn;

    /**
	 * Usual constructor.
	 * It is defined as <code>private</code> to guarantee a unique instance
	 * of connection.
     */
    private DBUtil() {
    }

    /**
     * Returns a database connection. Uses fixed database connection
     * parameters.
     * @return <code>Connection</code> with database.
     * @throws Exception
     * 	a exception is thrown here if the
     * following problems occur:
     * 	- PostgreSQL drive was not found
     * 	- the database of the opened connection is not found
     */
    public static Connection getConnection() throws Exception {
        if (conn == null) {
            try {
              logger.debug("LoadingDBDriver");
              Class.forName("org.postgresql.Driver");
              logger.debug("DriverLoaded");
              logger.debug("GettingConnection");
              conn = DriverManager.getConnection("jdbc:postgresql://localhost/engar", "ar", "DB_PASSWORD");
              logger.debug("ConnectedSucessfully");
            } catch (ClassNotFoundException e) {
                logger.error("[Exception] " + e.getMessage());
                throw new Exception(e.getMessage());
            } catch (SQLException e) {
                logger.error("[Exception] " + e.getMessage());
                throw new Exception(e.getMessage());
            }
        }
        return conn;
    }
}

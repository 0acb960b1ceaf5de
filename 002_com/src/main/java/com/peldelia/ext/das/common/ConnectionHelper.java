package com.peldelia.ext.das.common;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import com.peldelia.das.entity.impl.exception.DASExceptionHelper;

/**
 * JDBC metadata of a connection, as the DAS reads it.
 */
public class ConnectionHelper {

	private static DatabaseMetaData metaData(Connection conn) {
		try {
			// JDBC failures become DAS runtime exceptions, so no method here throws a checked
			// exception.
			return conn.getMetaData();
		} catch (SQLException e) {
			throw DASExceptionHelper.convert(e);
		}
	}

	public static String getProductName(Connection conn) {
		try {
			return metaData(conn).getDatabaseProductName();
		} catch (SQLException e) {
			throw DASExceptionHelper.convert(e);
		}
	}

	public static int getMajorVersion(Connection conn) {
		try {
			return metaData(conn).getDatabaseMajorVersion();
		} catch (SQLException e) {
			throw DASExceptionHelper.convert(e);
		}
	}

	public static String getUrl(Connection conn) {
		try {
			return metaData(conn).getURL();
		} catch (SQLException e) {
			throw DASExceptionHelper.convert(e);
		}
	}

	/**
	 * The short database name (the key of unique_table_sql.properties): the lower-case product
	 * name up to its first blank, for example "hsql" for "HSQL Database Engine".
	 */
	public static String getDBName(Connection conn) {
		// The product name is trimmed before the blank is searched for. For example "PostgreSQL"
		// has no blank and gives "postgresql".
		String productName = getProductName(conn).trim().toLowerCase();
		int blank = productName.indexOf(' ');
		return blank > 0 ? productName.substring(0, blank) : productName;
	}
}

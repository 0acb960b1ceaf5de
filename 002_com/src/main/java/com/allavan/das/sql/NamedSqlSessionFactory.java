/*
 * Creates named-SQL sessions over a caller-supplied JDBC connection after checking that the
 * connection is usable; a null or closed connection raises DASSqlRuntimeException instead of
 * yielding a session.
 */
package com.allavan.das.sql;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.das.sql.impl.NamedSqlSessionImpl;
import com.peldelia.das.sql.impl.exception.NamedSqlExceptionHelper;
import com.peldelia.ext.das.sql.DASSqlRuntimeException;
import com.peldelia.ext.das.sql.ExceptionConstant;

import java.sql.Connection;

public class NamedSqlSessionFactory {
	private static final Logger logger = TraceLoggerFactory.getLogger(NamedSqlSessionFactory.class);

	private static void checkConnection(Connection conn) {
		if (conn == null) {
			logger.error("The Connection is NULL!");
			throw new DASSqlRuntimeException(ExceptionConstant.DAS_14102001, new Object[] { "Connection" });
		}else{
			try {
				if (conn.isClosed()) {
					logger.error("The Connection is closed!");
					throw new DASSqlRuntimeException(ExceptionConstant.DAS_14102002);
				}
			} catch (Exception e) {
				// This also catches the closed-connection exception thrown above, along with any
				// SQLException from isClosed, and passes either one to the helper for conversion.
				throw NamedSqlExceptionHelper.convertDefaultException(e);
			}
		}
	}


	public static INamedSqlSession createSQLMapSession(Connection conn) {
		checkConnection(conn);
		INamedSqlSession session = new NamedSqlSessionImpl(conn);
		return session;
	}
}

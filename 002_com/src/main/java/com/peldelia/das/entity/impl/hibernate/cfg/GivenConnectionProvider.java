package com.peldelia.das.entity.impl.hibernate.cfg;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.connection.ConnectionProvider;

/**
 * Connection provider used while a session factory is built: it hands out the connection given to
 * {@link Configuration#buildSessionFactory(Connection)} (for JDBC metadata) and never closes it.
 * Sessions are always opened on a user connection, so the provider is not used afterwards.
 */
public class GivenConnectionProvider implements ConnectionProvider {

	/**
	 * Package-private, and set by Configuration only for the length of one build.
	 */
	static final ThreadLocal<Connection> CURRENT = new ThreadLocal<Connection>();

	public void configure(Properties props) throws HibernateException {
	}

	public Connection getConnection() throws SQLException {
		Connection conn = CURRENT.get();
		if (conn == null) {
			throw new SQLException("no connection: DAS sessions are opened on a user connection");
		}
		return conn;
	}

	/**
	 * The connection belongs to the caller of buildSessionFactory, so it is left open.
	 */
	public void closeConnection(Connection conn) throws SQLException {
	}

	public void close() throws HibernateException {
	}

	public boolean supportsAggressiveRelease() {
		return false;
	}
}

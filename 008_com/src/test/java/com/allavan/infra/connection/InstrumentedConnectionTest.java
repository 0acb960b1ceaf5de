/*
 * Checks that connections made by ConnectionFactory through a DataSourceWrapper report their
 * lifecycle to one recorder, convert strings between the driver and database encodings, and still
 * pass JDBC 4 calls through to an in-memory HSQLDB. Each test opens its own named in-memory
 * database, so tables created in one never reach the other.
 */
package com.allavan.infra.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.peldelia.ext.infra.connection.ConnectionWrapper;
import com.peldelia.ext.infra.connection.DataSourceWrapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.hsqldb.jdbc.JDBCDataSource;
import org.junit.Test;

/**
 * Wrapped connections, statements and result sets report their events.
 */
public class InstrumentedConnectionTest {

	/** Records every event as text. */
	static class Recorder implements ISynchronizationManager, IConnectionSynchronization, IStatementSynchronization,
			IResultSetSynchronization {
		/**
		 * Filled in call order; the first test compares its toString form, "[a, b, ...]", with the
		 * full expected sequence.
		 */
		final List<String> events = new ArrayList<String>();

		public void onCreate(Connection con) { events.add("connection create"); }
		public void onClose(Connection con) { events.add("connection close"); }
		public void onException(Connection con, Exception e) { events.add("connection exception"); }
		public void onCreate(Statement stmt) { events.add("statement create"); }
		public void onClose(Statement stmt) { events.add("statement close"); }
		public void onException(Statement stmt, Exception e) { events.add("statement exception"); }
		public void beforeSqlExecute(Statement stmt, String sql) { events.add("before " + sql); }
		public void afterSqlExecute(Statement stmt, String sql) { events.add("after " + sql); }
		public void afterSqlExecuteWithException(Statement stmt, String sql, Exception e) { events.add("failed " + sql); }
		public void onCreate(ResultSet rs) { events.add("resultset create"); }
		public void onClose(ResultSet rs) { events.add("resultset close"); }
		public void onException(ResultSet rs, Exception e) { events.add("resultset exception"); }

		/**
		 * Each getter returns this same object, so connection, statement and result set events all
		 * land in one list.
		 */
		public List<IConnectionSynchronization> getConnectionSynchronizations() { return Collections.<IConnectionSynchronization>singletonList(this); }
		public boolean hasConnectionSynchronizations() { return true; }
		public List<IStatementSynchronization> getStatementSynchronizations() { return Collections.<IStatementSynchronization>singletonList(this); }
		public boolean hasStatementSynchronizations() { return true; }
		public List<IResultSetSynchronization> getResultSetSynchronizations() { return Collections.<IResultSetSynchronization>singletonList(this); }
		public boolean hasResultSetSynchronizations() { return true; }
	}

	private static DataSourceWrapper dataSource(String name) {
		JDBCDataSource hsql = new JDBCDataSource();
		// The name becomes part of the URL, so each test gets a separate in-memory database.
		hsql.setUrl("jdbc:hsqldb:mem:" + name);
		hsql.setUser("SA");
		hsql.setPassword("");
		return new DataSourceWrapper(hsql, name);
	}

	@Test
	public void eventsAndCharsetOnHsqldb() throws Exception {
		DataSourceWrapper ds = dataSource("events");
		// Java text is UTF-8 on the driver side, stored as ISO-8859-1 characters
		ds.setDriverEncoding("UTF-8");
		ds.setDbEncoding("ISO-8859-1");
		Recorder recorder = new Recorder();
		// The recorder serves as the synchronization manager, so the connection create event is
		// the first one recorded.
		Connection con = ConnectionFactory.createConnection(ds, recorder);
		assertTrue(con instanceof ConnectionWrapper);

		Statement st = con.createStatement();
		st.execute("create table item (id int primary key, name varchar(40))");
		st.close();
		// Per the expected list, a prepared statement reports its create when prepared, and its
		// before and after pair with the SQL text only when executed.
		PreparedStatement ps = con.prepareStatement("insert into item values (?, ?)");
		ps.setInt(1, 1);
		ps.setString(2, "Käse");
		assertEquals(1, ps.executeUpdate());
		ps.close();

		Statement query = con.createStatement();
		ResultSet rs = query.executeQuery("select name from item");
		assertTrue(rs.next());
		// stored converted (the UTF-8 bytes read as ISO-8859-1), and converted back on getString
		assertEquals("KÃ¤se", rs.getNString(1));
		// getString by column label reverses the conversion that getNString leaves in place.
		assertEquals("Käse", rs.getString("name"));
		try {
			// Column 9 does not exist in a one-column result, so the driver error surfaces as
			// SQLException and is recorded as a resultset exception.
			rs.getString(9);
			fail();
		} catch (SQLException expected) {
		}
		rs.close();
		try {
			// A failing query records before and failed with the SQL, and no statement exception
			// appears in the expected list.
			query.executeQuery("select nothing from nowhere");
			fail();
		} catch (SQLException expected) {
		}
		query.close();
		try {
			// Preparing against a missing table fails at the connection, recording a connection
			// exception and no statement create.
			con.prepareStatement("insert into nowhere values (?)");
			fail();
		} catch (SQLException expected) {
		}

		ConnectionWrapper wrapper = (ConnectionWrapper) con;
		// Product name, URL and major version are those of the wrapped HSQLDB connection.
		assertEquals("HSQL Database Engine", wrapper.getDatabaseProductName());
		assertEquals("jdbc:hsqldb:mem:events", wrapper.getURL());
		assertEquals(2, wrapper.getDatabaseMajorVersion());
		assertNotNull(wrapper.getId());
		con.close();

		// The resultset create falls between the before and after of the query that opened it, and
		// closing the connection is the last event.
		assertEquals("[connection create, statement create, before create table item (id int primary key, name varchar(40)),"
				+ " after create table item (id int primary key, name varchar(40)), statement close, statement create,"
				+ " before insert into item values (?, ?), after insert into item values (?, ?), statement close,"
				+ " statement create, before select name from item, resultset create, after select name from item,"
				+ " resultset exception, resultset close, before select nothing from nowhere, failed select nothing from nowhere,"
				+ " statement close, connection exception, connection close]", recorder.events.toString());
	}

	@Test
	public void jdbc4MethodsDelegate() throws Exception {
		DataSourceWrapper ds = dataSource("jdbc4");
		// unwrap returns the very HSQLDB data source given to the wrapper, as assertSame shows.
		assertTrue(ds.isWrapperFor(JDBCDataSource.class));
		assertSame(ds.getTargetDataSource(), ds.unwrap(JDBCDataSource.class));
		Connection con = ConnectionFactory.createConnection(ds, new Recorder());
		// isValid takes its timeout in seconds.
		assertTrue(con.isValid(1));
		assertEquals("PUBLIC", con.getSchema());
		assertTrue(con.isWrapperFor(ConnectionWrapper.class));
		Statement st = con.createStatement();
		// A new statement is open and not set to close on completion.
		assertTrue(!st.isClosed() && !st.isCloseOnCompletion());
		st.execute("create table t (c clob)");
		PreparedStatement ps = con.prepareStatement("insert into t values (?)");
		// setClob with a Reader and getObject with a target class are JDBC 4 and 4.1 methods; the
		// test expects the wrapper to pass them on.
		ps.setClob(1, new java.io.StringReader("long text"));
		ps.executeUpdate();
		ResultSet rs = st.executeQuery("select c from t");
		rs.next();
		assertEquals("long text", rs.getObject(1, String.class));
		assertTrue(rs.getMetaData().isWrapperFor(java.sql.ResultSetMetaData.class));
		// The metadata lookup by schema pattern must find the default PUBLIC schema.
		assertTrue(con.getMetaData().getSchemas(null, "PUBLIC").next());
		rs.close();
		st.close();
		con.close();
	}
}

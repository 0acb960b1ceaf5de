/*
 * Tests transactional method calls against an in-memory HSQLDB that configure() rebuilds before
 * each test, and reset() clears the cached managers and the config group afterwards. Dao writes
 * through Spring's DataSourceUtils, so it uses the connection bound to the thread's transaction if
 * there is one. names() reads the table back on a connection of its own, sorted by NAME and joined
 * with ';'. The tests check three things: a joined call goes with the caller's rollback, a
 * suspending call commits or rolls back on its own, and the factory works with no configuration.
 */
package com.peldelia.ext.common.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.allavan.common.transaction.ITransactionManager;
import com.allavan.common.transaction.TransactionManagerFactory;
import com.allavan.common.transaction.mbean.TxManagerConfigModel;
import com.peldelia.ext.system.method.LocalMethodCaller;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * Transactions on tomcat-jdbc over an in-memory HSQLDB.
 */
public class TransactionalMethodTemplateTest {

	/**
	 * Static so Dao and names() can reach it; configure() sets it from the config group after the
	 * manager has been created.
	 */
	static DataSource dataSource;

	public static class Dao {
		public void insert(String name) throws Exception {
			// Spring's DataSourceUtils returns the connection bound to the current thread if there
			// is one, so the insert takes part in an active transaction. The matching
			// releaseConnection in the finally closes only a connection that is not bound.
			Connection conn = DataSourceUtils.getConnection(dataSource);
			try {
				PreparedStatement ps = conn.prepareStatement("INSERT INTO ITEM(NAME) VALUES (?)");
				ps.setString(1, name);
				ps.executeUpdate();
				ps.close();
			} finally {
				DataSourceUtils.releaseConnection(conn, dataSource);
			}
		}

		/**
		 * The row is written before the exception, so an empty table afterwards can only come from
		 * a rollback.
		 */
		public void insertAndFail(String name) throws Exception {
			insert(name);
			throw new IllegalStateException("after insert");
		}
	}

	@Before
	public void configure() throws Exception {
		TxManagerConfigModel.TxManagerConfigGroup group = new TxManagerConfigModel.TxManagerConfigGroup();
		group.setDriverClassName("org.hsqldb.jdbc.JDBCDriver");
		// The database is named tx and runs HSQLDB in MVCC mode, so names() on another connection
		// can read while a test's transaction is still open.
		group.setUrl("jdbc:hsqldb:mem:tx;hsqldb.tx=mvcc");
		group.setUsername("SA");
		group.setPassword("");
		// The cache is cleared first, then the group is set, then the factory is called, so the
		// manager is obtained only after this test's group is in place.
		TransactionManagerCacher.clear();
		TransactionManagerHelper.setTxManagerConfigGroup(group);
		TransactionManagerFactory.getTransactionManager();
		dataSource = group.getDataSource();
		Connection conn = dataSource.getConnection();
		Statement st = conn.createStatement();
		// Dropping and recreating the table gives every test an empty table, since the in-memory
		// database lives on between tests in the same JVM.
		st.execute("DROP TABLE ITEM IF EXISTS");
		st.execute("CREATE TABLE ITEM(NAME VARCHAR(20))");
		conn.close();
	}

	@After
	public void reset() {
		TransactionManagerCacher.clear();
		TransactionManagerHelper.setTxManagerConfigGroup(null);
	}

	private static String names() throws Exception {
		Connection conn = dataSource.getConnection();
		ResultSet rs = conn.createStatement().executeQuery("SELECT NAME FROM ITEM ORDER BY NAME");
		StringBuilder sb = new StringBuilder();
		while (rs.next()) {
			sb.append(rs.getString(1)).append(';');
		}
		conn.close();
		return sb.toString();
	}

	/** A joined call goes with the caller's rollback; a suspending call commits on its own. */
	@Test
	public void joinFollowsCallerWhileSuspendCommitsOnItsOwn() throws Throwable {
		TransactionalMethodTemplate template = new TransactionalMethodTemplate(LocalMethodCaller.getInstance());
		ITransactionManager manager = TransactionManagerFactory.getTransactionManager();
		// An alias the cacher does not know yields the same manager the factory hands out.
		assertEquals(manager, TransactionManagerCacher.get("unknown-alias"));

		manager.begin(ITransactionManager.JOIN);
		// The joined insert runs inside the transaction begun above, while the suspended one runs
		// in a transaction of its own. The rollback therefore undoes only "joined", and names()
		// returns "own;".
		template.callMethodJoinTransaction(new Dao(), "insert", new Object[] { "joined" });
		template.callMethodSuspendTransaction(new Dao(), "insert", new Object[] { "own" });
		manager.rollback();

		assertEquals("own;", names());
	}

	/** The suspending call rolls back its own work on a failure and hands on the method's own exception. */
	@Test
	public void suspendRollsBackAndRethrowsTheMethodsException() throws Throwable {
		TransactionalMethodTemplate template = new TransactionalMethodTemplate(LocalMethodCaller.getInstance());
		try {
			// insertAndFail's IllegalStateException arrives unwrapped, with its own message, and
			// the empty table shows that the suspended insert was rolled back.
			template.callMethodSuspendTransaction(new Dao(), "insertAndFail", new Object[] { "kept" });
			fail();
		} catch (IllegalStateException e) {
			assertEquals("after insert", e.getMessage());
		}
		assertEquals("", names());

		ITransactionManager manager = TransactionManagerFactory.getTransactionManager();
		manager.begin();
		new Dao().insert("inner");
		// A joined level opened inside the outer transaction and then committed does not commit
		// the outer work, so the outer rollback still leaves the table empty.
		manager.begin(ITransactionManager.JOIN);
		manager.commit();
		manager.rollback();
		assertEquals("", names());
	}

	/** Without any configuration there is still a manager, with nothing to manage. */
	@Test
	public void factoryNeverGivesNull() {
		// With both the cache and the group cleared, the factory still returns a manager, and
		// begin, commit and a rollback after the commit run without throwing.
		TransactionManagerCacher.clear();
		TransactionManagerHelper.setTxManagerConfigGroup(null);
		ITransactionManager manager = TransactionManagerFactory.getTransactionManager();
		assertNotNull(manager);
		manager.begin(ITransactionManager.NEW);
		manager.commit();
		manager.rollback();
	}
}

/*
 * Tests named SQL sessions on the test database. Statements from emp.namingsql run by id with
 * DataObject or map parameters, and StampHandler, loaded from handler-namedsql.xml, rewrites each
 * insert's name. The tests share StampHandler's static fields, so a test that changes them
 * restores them. The main test writes employees 701-703 in department 700 and deletes them at its
 * end.
 */
package com.peldelia.das.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.das.sql.INamedSqlSession;
import com.allavan.das.sql.NamedSqlSessionFactory;
import com.peldelia.das.sql.impl.SqlMapClientManager;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.ext.das.common.config.DASInfConfig;
import com.peldelia.ext.das.common.fileloader.DASFileCacher;
import com.peldelia.ext.das.sql.DASSqlRuntimeException;

import commonj.sdo.DataObject;

/**
 * Named SQL by statement id with DataObjects and maps: execute, batch, count, query, paged query,
 * and a handler of the first API (handler-namedsql.xml) through HanderAdaptor.
 */
public class NamedSqlTest {

	@BeforeClass
	public static void start() throws Exception {
		DasTestSupport.start();
		DASFileCacher.putFile(new File(NamedSqlTest.class.getResource("emp.namingsql").toURI()), 2);
		DASInfConfig.INSTANCE.setNamedSqlHandlerPath(new File(NamedSqlTest.class.getResource("handler-namedsql.xml").toURI()).getPath());
		// The manager is refreshed only after the statement file and handler path are set, so it
		// reads both.
		SqlMapClientManager.INSTANCE.refresh();
	}

	private static DataObject emp(long id, String name, int salary) {
		DataObject emp = DataObjectHelper.createDataObject("com.test.das.Emp");
		emp.setLong("empId", id);
		emp.setString("name", name);
		emp.setInt("salary", salary);
		emp.setLong("deptId", 700);
		return emp;
	}

	@Test
	public void statementsByIdWithDataObjectsAndMaps() throws Exception {
		Connection conn = DasTestSupport.connection();
		INamedSqlSession session = NamedSqlSessionFactory.createSQLMapSession(conn);
		try {
			// execute returns the affected row count.
			assertEquals(Integer.valueOf(1), session.execute("emp.insertEmp", emp(701, "amy", 10)));
			assertTrue(StampHandler.lastSql.contains("insert into T_EMP"));
			session.startBatch();
			session.execute("emp.insertEmp", emp(702, "ben", 20));
			session.execute("emp.insertEmp", emp(703, "cat", 30));
			// The two queued inserts run only at executeBatch.
			assertEquals(2, session.executeBatch());

			Map<String, Object> raise = new HashMap<String, Object>();
			raise.put("amount", 5);
			raise.put("deptId", 700L);
			// Raises 701, 702 and 703 by 5, to 15, 25 and 35.
			assertEquals(Integer.valueOf(3), session.execute("emp.raiseSalary", raise));

			DataObject byDept = DataObjectHelper.createDataObject("com.test.das.Emp");
			byDept.setLong("deptId", 700);
			assertEquals(3, session.count("emp.byDept", byDept));
			List<?> rows = session.queryForList("emp.byDept", byDept);
			DataObject first = (DataObject) rows.get(0);
			assertEquals("com.test.das.Emp", DataObjectHelper.getEntityName(first));
			assertEquals(15, first.getInt("salary"));
			// The name is stored as STAMPED because StampHandler replaced parameter 2, the name,
			// on insert.
			assertEquals("STAMPED", first.getString("name"));
			// The arguments 1, 1 skip one row and return one, so of 701-703 only 702 comes back.
			List<?> page = session.queryForList("emp.byDept", byDept, 1, 1);
			assertEquals(1, page.size());
			assertEquals(702L, ((DataObject) page.get(0)).getLong("empId"));

			Map<String, Object> byName = new HashMap<String, Object>();
			byName.put("name", "STAMPED");
			// All three inserts, the batched ones included, passed through the handler.
			assertEquals(3, session.queryForList("emp.byName", byName).size());

			assertEquals(Integer.valueOf(3), session.execute("emp.deleteByDept", byDept));
			try {
				session.execute("emp.noSuchStatement", byDept);
				fail("unknown statement");
			} catch (DASSqlRuntimeException e) {
				assertEquals("14102000", e.getCode());
			}
		} finally {
			session.close();
			conn.close();
		}
	}

	/**
	 * Handler parameters are 1-based positions of the statement's parameter mappings: insertEmp
	 * has four, so position 5 is refused.
	 */
	@Test
	public void handlerPositionPastTheLastMappingIsRefused() throws Exception {
		Connection conn = DasTestSupport.connection();
		INamedSqlSession session = NamedSqlSessionFactory.createSQLMapSession(conn);
		// This is static state shared with the other test, so finally restores it to 2.
		StampHandler.position = 5;
		try {
			session.execute("emp.insertEmp", emp(709, "zed", 1));
			fail("past the last mapping");
		} catch (RuntimeException e) {
			Throwable cause = e;
			// The range error can arrive wrapped, so this walks the causes until it reaches that
			// error or the end of the chain.
			while (!(cause instanceof IllegalArgumentException) && cause.getCause() != null) {
				cause = cause.getCause();
			}
			assertTrue(String.valueOf(cause), cause.getMessage().contains("[1,4]"));
		} finally {
			StampHandler.position = 2;
			session.close();
			conn.close();
		}
	}

	@Test
	public void closedConnectionIsRefused() throws Exception {
		Connection conn = DasTestSupport.dataSource.getTargetDataSource().getConnection();
		conn.close();
		try {
			// The connection is checked when the session is created, before any statement runs.
			NamedSqlSessionFactory.createSQLMapSession(conn);
			fail("closed connection");
		} catch (DASSqlRuntimeException e) {
			assertEquals("14102002", e.getCode());
		}
	}
}

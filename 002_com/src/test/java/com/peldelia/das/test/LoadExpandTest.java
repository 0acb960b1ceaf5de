/*
 * Tests loading through a DAS session: by key for update inside a transaction, a single LOB
 * property, by template, and a one-to-many relation. It also covers the errors and the empty
 * result of loading. Class setup seeds department 500 with employee 501, who has a resume, and
 * employee 502, whose resume is null.
 */
package com.peldelia.das.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.common.transaction.ITransactionManager;
import com.allavan.common.transaction.TransactionManagerFactory;
import com.allavan.das.entity.DASEntityRuntimeException;
import com.allavan.das.entity.DASManager;
import com.allavan.das.entity.IDASSession;
import com.peldelia.ext.das.common.DataObjectHelper;

import commonj.sdo.DataObject;

/**
 * Loading by key, by template and for update, relations and lazy LOB properties.
 */
public class LoadExpandTest {

	@BeforeClass
	public static void start() throws Exception {
		DasTestSupport.start();
		DasTestSupport.sql("insert into T_DEPT (DEPT_ID, NAME) values (500, 'Ops')");
		DasTestSupport.sql("insert into T_EMP values (501, 'Dan', 10, 500, 'long resume text')");
		DasTestSupport.sql("insert into T_EMP values (502, 'Eve', 20, 500, null)");
	}

	private static DataObject emp(long id) {
		DataObject emp = DataObjectHelper.createDataObject("com.test.das.Emp");
		emp.setLong("empId", id);
		return emp;
	}

	@Test
	public void loadByKeyTemplateForUpdateRelationAndLob() throws Exception {
		ITransactionManager tx = TransactionManagerFactory.getTransactionManager();
		// The transaction begins before the connection is taken. It is committed in finally, only
		// after the session and connection are closed.
		tx.begin(ITransactionManager.JOIN);
		Connection conn = DasTestSupport.connection();
		IDASSession session = DASManager.createDasSession(conn);
		try {
			DataObject dan = emp(501);
			session.expandEntityForUpdate(dan);
			assertEquals("Dan", dan.getString("name"));
			DataObject lob = emp(501);
			session.expandLobProperty(lob, "resume");
			assertEquals("long resume text", lob.getString("resume"));
			// Loading the LOB fills only that property; name stays unset.
			assertFalse(lob.isSet("name"));

			DataObject template = DataObjectHelper.createDataObject("com.test.das.Emp");
			template.setString("name", "Eve");
			// The template's only set property, name, becomes the criteria, which matches employee
			// 502.
			DataObject eve = session.queryEntity(DASManager.template2DASCriteria(template, session));
			assertEquals(502L, eve.getLong("empId"));

			DataObject dept = DataObjectHelper.createDataObject("com.test.das.Dept");
			dept.setLong("deptId", 500);
			assertTrue(session.expandEntity(dept));
			session.expandRelation(dept, "emps");
			List<?> emps = dept.getList("emps");
			// Both seeded employees of department 500 are loaded into the list.
			assertEquals(2, emps.size());
		} finally {
			session.close();
			conn.close();
			tx.commit();
		}
	}

	@Test
	public void loadErrors() throws Exception {
		Connection conn = DasTestSupport.connection();
		IDASSession session = DASManager.createDasSession(conn);
		try {
			try {
				// An employee with no key set is refused rather than loaded.
				session.expandEntity(DataObjectHelper.createDataObject("com.test.das.Emp"));
				fail("no key");
			} catch (DASEntityRuntimeException e) {
				assertEquals("14101050", e.getCode());
			}
			try {
				// name is a plain attribute, so it is refused both here as a relation and below as
				// a LOB.
				session.expandRelation(emp(501), "name");
				fail("not a relation");
			} catch (DASEntityRuntimeException e) {
				assertEquals("14101052", e.getCode());
			}
			try {
				session.expandLobProperty(emp(501), "name");
				fail("not a lob");
			} catch (DASEntityRuntimeException e) {
				assertEquals("14101056", e.getCode());
			}
			// A key with no row gives false, not an exception.
			assertFalse(session.expandEntity(emp(999)));
		} finally {
			session.close();
			conn.close();
		}
	}
}

/*
 * Tests one DAS session's entity writes and reads on a single connection: insert with a generated
 * key, batch insert, load by key, update, ordered query, count, default values, save and deletes.
 * Each step relies on rows written by the steps before it, so the order of the statements matters.
 */
package com.peldelia.das.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.das.entity.DASManager;
import com.allavan.das.entity.ExpressionHelper;
import com.allavan.das.entity.IDASCriteria;
import com.allavan.das.entity.IDASSession;
import com.peldelia.ext.das.common.DataObjectHelper;

import commonj.sdo.DataObject;

/**
 * Entity writes and reads of the DAS session on SDO DataObjects (HSQLDB).
 */
public class EntityCrudTest {

	@BeforeClass
	public static void start() throws Exception {
		DasTestSupport.start();
	}

	private static DataObject emp(long id, String name, int salary, long deptId) {
		DataObject emp = DataObjectHelper.createDataObject("com.test.das.Emp");
		emp.setLong("empId", id);
		emp.setString("name", name);
		emp.setInt("salary", salary);
		emp.setLong("deptId", deptId);
		return emp;
	}

	@Test
	public void insertGivesGeneratedIdAndRowsRoundTrip() throws Exception {
		Connection conn = DasTestSupport.connection();
		IDASSession session = DASManager.createDasSession(conn);
		try {
			DataObject dept = DataObjectHelper.createDataObject("com.test.das.Dept");
			dept.setString("name", "R&D");
			session.insertEntity(dept);
			// The department key is generated on insert and written back into the object.
			assertTrue(dept.isSet("deptId"));
			long deptId = dept.getLong("deptId");

			session.insertEntityBatch(new DataObject[] { emp(101, "Ann", 100, deptId), emp(102, "Bob", 200, deptId) });
			DataObject probe = DataObjectHelper.createDataObject("com.test.das.Emp");
			probe.setLong("empId", 102);
			// expandEntity fills the probe from its key and returns whether a row was found.
			assertTrue(session.expandEntity(probe));
			assertEquals("Bob", probe.getString("name"));
			assertEquals(200, probe.getInt("salary"));

			probe.setInt("salary", 250);
			session.updateEntity(probe);
			IDASCriteria criteria = DASManager.createCriteria("com.test.das.Emp").add(ExpressionHelper.eq("deptId", deptId));
			// Ascending empId puts 101 first, so index 1 is Bob, whose salary is now 250.
			criteria.asc("empId");
			List<DataObject> emps = session.query(criteria);
			assertEquals(2, emps.size());
			assertEquals(250, emps.get(1).getInt("salary"));
			// Counts 101 and 102 only; Cid is saved later.
			assertEquals(2, session.count(DASManager.createCriteria("com.test.das.Emp").add(ExpressionHelper.eq("deptId", deptId))));

			DataObject unnamed = DataObjectHelper.createDataObject("com.test.das.Dept");
			session.insertEntity(unnamed);
			DataObject reread = DataObjectHelper.createDataObject("com.test.das.Dept");
			reread.setLong("deptId", unnamed.getLong("deptId"));
			assertTrue(session.expandEntity(reread));
			// The expected value is what DeptDefaultsHandler.beforeInsert sets when no name is
			// given.
			assertEquals("the entity handler names it", "unnamed", reread.getString("name"));

			// saveEntity is given an employee that has no row yet; the expandEntity below shows it
			// was stored.
			session.saveEntity(emp(103, "Cid", 300, deptId));
			session.deleteEntityBatch(new DataObject[] { emp(101, "Ann", 100, deptId) });
			DataObject gone = DataObjectHelper.createDataObject("com.test.das.Emp");
			gone.setLong("empId", 101);
			// Employee 101 was deleted through the batch, so loading its key now finds no row.
			assertFalse(session.expandEntity(gone));
			DataObject cid = DataObjectHelper.createDataObject("com.test.das.Emp");
			cid.setLong("empId", 103);
			assertTrue(session.expandEntity(cid));
			assertNotNull(cid.getString("name"));
			session.deleteEntity(cid);
		} finally {
			session.close();
			session.close();
			conn.close();
		}
	}
}

/*
 * Tests two things against the shared test database started by DasTestSupport. First, criteria and
 * templates drive bulk updates, counts and deletes, and each returns a row count. Second,
 * HBMHelper turns mapping files into create and drop scripts and drops tables. The class setup
 * seeds four employees in department 800, which the bulk test uses in order: update, count, delete
 * by template, then delete the rest.
 */
package com.peldelia.das.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;
import java.sql.Connection;

import org.hibernate.criterion.Restrictions;
import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.das.entity.DASEntityRuntimeException;
import com.allavan.das.entity.DASManager;
import com.allavan.das.entity.IDASCriteria;
import com.allavan.das.entity.IDASSession;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.ext.das.entity.HBMHelper;
import com.peldelia.ext.das.entity.IDASSessionExt;
import com.peldelia.ext.das.entity.ISqlQuery;
import com.peldelia.ext.das.entity.IWhereSql;

import commonj.sdo.DataObject;

/**
 * Bulk update and delete by criteria and by template (row counts), and the schema scripts of
 * HBMHelper.
 */
public class BulkAndScriptTest {

	@BeforeClass
	public static void start() throws Exception {
		DasTestSupport.start();
		for (int i = 1; i <= 4; i++) {
			// Seeds ids 801-804 with salaries 10, 20, 30 and 40 in department 800, with the last
			// column null.
			DasTestSupport.sql("insert into T_EMP values (80" + i + ", 'bulk" + i + "', " + (i * 10) + ", 800, null)");
		}
	}

	@Test
	public void bulkUpdateAndDeleteGiveRowCounts() throws Exception {
		Connection conn = DasTestSupport.connection();
		IDASSession session = DASManager.createDasSession(conn);
		try {
			IDASCriteria criteria = DASManager.createCriteria("com.test.das.Emp");
			// Matches salaries 20, 30 and 40 in department 800, so three of the four seeded rows.
			criteria.add(Restrictions.eq("deptId", 800L)).add(Restrictions.ge("salary", 20));
			ISqlQuery query = ((IDASSessionExt) session).generateSqlQuery(criteria);
			assertTrue(query.getSql(), query.getSql().contains("T_EMP") && query.getSql().contains("?"));
			// There is one bound value per restriction: the department id and the salary bound.
			assertEquals(2, query.getValues().length);
			IWhereSql where = ((IDASSessionExt) session).generateWhereSql(criteria);
			assertEquals("T_EMP", where.getTableNames()[0]);
			// Columns in the where clause are qualified by the alias of the first table.
			assertTrue(where.getSql(), where.getSql().startsWith(where.getTableAliases()[0] + "."));
			DataObject values = DataObjectHelper.createDataObject("com.test.das.Emp");
			values.setInt("salary", 99);
			assertEquals(3, session.update(values, criteria));
			DataObject template = DataObjectHelper.createDataObject("com.test.das.Emp");
			template.setInt("salary", 99);
			assertEquals(3, session.count(DASManager.template2DASCriteria(template, session)));
			// Deletes the three rows raised to 99; only the salary-10 row stays in department 800,
			// hence one row in the next delete.
			assertEquals(3, session.delete(DASManager.template2DASCriteria(template, session)));
			assertEquals(1, session.delete(DASManager.createCriteria("com.test.das.Emp").add(Restrictions.eq("deptId", 800L))));
			try {
				// Update values of a different entity from the criteria's are refused with the
				// expected error code.
				session.update(DataObjectHelper.createDataObject("com.test.das.Dept"), criteria);
				fail("entity mismatch");
			} catch (DASEntityRuntimeException e) {
				assertEquals("14101057", e.getCode());
			}
		} finally {
			session.close();
			conn.close();
		}
	}

	@Test
	public void schemaScriptsAndDrop() throws Exception {
		URL[] urls = { BulkAndScriptTest.class.getResource("Test.hbm") };
		HBMHelper.Script script = HBMHelper.generateScript(urls, "MySql_5.0");
		assertTrue(script.getCreateSQL()[0], String.join(";", script.getCreateSQL()).contains("create table T_EMP"));
		// (?s) lets the dot cross line breaks, and the optional group accepts both drop forms.
		assertTrue(String.join(";", script.getDropSQL()).matches("(?s).*drop table (if exists )?T_DEPT.*"));
		try {
			HBMHelper.generateScript(urls, "NoSuchDb_1");
			fail("unknown database");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("NoSuchDb_1"));
		}
		DasTestSupport.sql("create table T_SCRATCH (ID int)");
		Connection conn = DasTestSupport.dataSource.getTargetDataSource().getConnection();
		try {
			// The returned report must name the drop of the table just created and contain no
			// "failed" entry.
			String done = HBMHelper.dropTables(new URL[] { BulkAndScriptTest.class.getResource("Scratch.hbm") }, conn);
			assertTrue(done, done.contains("drop table T_SCRATCH"));
			assertTrue(done, !done.contains("failed"));
		} finally {
			conn.close();
		}
	}
}

/*
 * Tests entity writes and queries on the shared shop database. One test runs each write method of
 * the DASTemplate that DASDaoSupport builds, then deletes its rows again. The others check three
 * things: writes through a plain DataSource join and roll back with the caller's transaction, a
 * batch failing on a duplicate key leaves no row, and counts and pages by template, criteria and
 * query form come out as expected.
 */
package com.peldelia.spring.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.common.transaction.ITransactionManager;
import com.allavan.common.transaction.TransactionManagerFactory;
import com.allavan.das.entity.ExpressionHelper;
import com.allavan.das.entity.IDASCriteria;
import com.allavan.spring.DASDaoSupport;
import com.allavan.spring.DASTemplate;
import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.spring.support.CriteriaUtil;
import com.peldelia.spring.support.DatabaseUtil;
import com.peldelia.spring.support.DasCriteriaUtil;

import commonj.sdo.DataObject;

/**
 * Entity writes through DASTemplate / DASDaoSupport, and queries and counts by template, by
 * criteria and by query form with begin and length.
 */
public class TemplateCrudQueryTest {

	@BeforeClass
	public static void start() throws Exception {
		ShopSupport.start();
	}

	@Test
	public void crudThroughTemplateAndDaoSupport() throws Exception {
		DASDaoSupport dao = new DASDaoSupport();
		dao.setDataSource(ShopSupport.dataSource);
		DASTemplate template = dao.getDASTemplate();
		template.insertEntity(ShopSupport.order("c1", "one", 10));
		template.insertEntityBatch(new DataObject[] { ShopSupport.order("c2", "two", 20), ShopSupport.order("c3", "three", 30) });
		DataObject c2 = ShopSupport.order("c2", "two!", 21);
		template.updateEntity(c2);
		// saveEntity inserts the new c4 and saveEntities then updates it by key, so the title read
		// back is four!.
		template.saveEntity(ShopSupport.order("c4", "four", 40));
		template.saveEntities(new DataObject[] { ShopSupport.order("c4", "four!", 41) });
		DataObject loaded = DataObjectHelper.createDataObject("com.test.shop.Order");
		loaded.setString("orderId", "c4");
		// expandEntity fills the object by its key and returns the number of rows found: 1 here, 0
		// for the deleted c1.
		assertEquals(1, template.expandEntity(loaded));
		assertEquals("four!", loaded.getString("title"));
		template.deleteEntity(ShopSupport.order("c1", null, 0));
		template.deleteEntityBatch(new DataObject[] { ShopSupport.order("c2", null, 0) });
		DataObject probe = DataObjectHelper.createDataObject("com.test.shop.Order");
		probe.setString("orderId", "c1");
		assertEquals(0, template.expandEntity(probe));
		template.updateEntityBatch(new DataObject[] { ShopSupport.order("c3", "three!", 31) });

		DataObject value = DataObjectHelper.createDataObject("com.test.shop.Order");
		value.setInt("amount", 99);
		DataObject where = DataObjectHelper.createDataObject("com.test.shop.Order");
		where.setString("title", "three!");
		// value holds only amount and where holds only title, so the one row c3 gets amount 99.
		// The same where then deletes it, and once c4 is removed no row of this test remains.
		assertEquals(1, template.updateEntityByTemplate(value, where));
		assertEquals(1, template.deleteByTemplate(where));
		template.deleteEntity(ShopSupport.order("c4", null, 0));
	}

	@Test
	public void writesOnAPlainDataSourceJoinTheCallersTransaction() throws Exception {
		ITransactionManager tx = TransactionManagerFactory.getTransactionManager();
		// Both inserts go through the plain wrapper inside a JOIN transaction; after the rollback
		// neither j1 nor j2 exists.
		tx.begin(ITransactionManager.JOIN);
		try {
			DatabaseUtil.insertEntity(ShopSupport.wrapper, ShopSupport.order("j1", "joined", 1));
			DatabaseUtil.insertEntity(ShopSupport.wrapper, ShopSupport.order("j2", "joined", 2));
		} finally {
			tx.rollback();
		}
		assertEquals(0, DatabaseUtil.expandEntity(ShopSupport.dataSource, ShopSupport.order("j1", null, 0)));
		assertEquals(0, DatabaseUtil.expandEntity(ShopSupport.dataSource, ShopSupport.order("j2", null, 0)));
	}

	@Test
	public void failedBatchIsRolledBack() throws Exception {
		try {
			// The second order repeats key r1, so the batch fails and r1 must not exist afterwards
			// either.
			DatabaseUtil.insertEntityBatch(ShopSupport.dataSource,
					new DataObject[] { ShopSupport.order("r1", "rollback", 1), ShopSupport.order("r1", "duplicate", 2) });
			fail("duplicate key");
		} catch (EOSRuntimeException e) {
			assertTrue(e.getCode(), e.getCode().startsWith("240000"));
		}
		DataObject probe = ShopSupport.order("r1", null, 0);
		assertEquals(0, DatabaseUtil.expandEntity(ShopSupport.dataSource, probe));
	}

	@Test
	public void queryAndCountByTemplateCriteriaAndForm() throws Exception {
		for (int i = 0; i < 6; i++) {
			// q0, q2 and q4 are even, with amounts 0, 2 and 4; q1, q3 and q5 are odd, with amounts
			// 1, 3 and 5.
			DatabaseUtil.insertEntity(ShopSupport.dataSource, ShopSupport.order("q" + i, i % 2 == 0 ? "even" : "odd", i));
		}
		DataObject even = DataObjectHelper.createDataObject("com.test.shop.Order");
		even.setString("title", "even");
		assertEquals(3, DatabaseUtil.countByTemplate(ShopSupport.dataSource, even));
		assertEquals(2, DatabaseUtil.queryEntitiesByTemplate(ShopSupport.dataSource, even, 1, 2).length);

		IDASCriteria criteria = new DASTemplate(ShopSupport.dataSource).createCriteria("com.test.shop.Order");
		// The odd rows by amount descending are 5, 3, 1, so the first of the 2 rows returned has
		// amount 5.
		criteria.add(ExpressionHelper.eq("title", "odd")).desc("amount");
		DataObject[] odd = DasCriteriaUtil.queryEntitiesByCriteriaEntity(ShopSupport.dataSource, criteria, 0, 2);
		assertEquals(2, odd.length);
		assertEquals(5, odd[0].getInt("amount"));

		DataObject form = DataObjectHelper.createDataObject(CriteriaUtil.CRITERIA);
		form.setString("_entity", "com.test.shop.Order");
		// The form reads amount >= 2 and (title = even or orderId in q3, q5), ascending by amount.
		// The text "2" is parsed into the mapped amount type during translation.
		CriteriaUtil.appendExpr(form, null, "_op", ">=", "amount", "2");
		DataObject or = DataObjectHelper.createDataObject("com.peldelia.das.criteria.logicType");
		form.getList("_or").add(or);
		// _or[1] is the SDO path to the first or group, as the bracket index counts from 1.
		CriteriaUtil.appendExpr(form, "_or[1]", "_op", "=", "title", "even");
		CriteriaUtil.appendExpr(form, "_or[1]", "_op", "in", "orderId", "q3,q5");
		form.getList("_asc").add("amount");
		assertEquals(4, DatabaseUtil.count(ShopSupport.dataSource, form));
		// Rows q2, q3, q4 and q5 match, with amounts 2 to 5; begin 1 and length 2 skip q2 and
		// return q3 and q4.
		DataObject[] page = DatabaseUtil.queryEntitiesByCriteriaEntity(ShopSupport.dataSource, form, 1, 2);
		assertEquals(2, page.length);
		assertEquals("q3", page[0].getString("orderId"));
		assertTrue(page[1].getInt("amount") == 4);
	}
}

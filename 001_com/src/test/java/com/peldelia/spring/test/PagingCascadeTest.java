/*
 * Tests paging with a PageCond object and cascade writes of an order with its items, on the
 * in-memory shop database of ShopSupport. The class setup adds 25 orders titled "paged", p01 to
 * p25, which the paging test reads through a template and through a named query. The cascade tests
 * write through DASTemplate and check which items are left by counting with an orderId template.
 */
package com.peldelia.spring.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.spring.DASTemplate;
import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.spring.support.DatabaseUtil;
import com.peldelia.spring.support.Pagination;

import commonj.sdo.DataObject;

/**
 * Paging with a PageCond DataObject read and written back, and cascade insert, update and delete
 * of an order with its items.
 */
public class PagingCascadeTest {

	@BeforeClass
	public static void start() throws Exception {
		ShopSupport.start();
		// The amount is 1000 plus the index, so orders p10 to p25 are the 16 rows whose amount is
		// at least 1010.
		for (int i = 1; i <= 25; i++) {
			DatabaseUtil.insertEntity(ShopSupport.dataSource, ShopSupport.order(String.format("p%02d", i), "paged", 1000 + i));
		}
	}

	@Test
	public void pagesThroughTemplateAndNamedSql() throws Exception {
		DataObject pageCond = new Pagination().fetchPageCond();
		// 25 rows match the title, so begin 20 with length 10 is page 20 / 10 + 1 = 3 of ceil(25 /
		// 10) = 3. That page holds only rows 21 to 25, hence 5 rows, size 5 and isLast.
		pageCond.setInt("begin", 20);
		pageCond.setInt("length", 10);
		pageCond.setBoolean("isCount", true);
		DataObject template = DataObjectHelper.createDataObject("com.test.shop.Order");
		template.setString("title", "paged");
		DataObject[] last = Pagination.doQueryPageCond(ShopSupport.dataSource, template, pageCond);
		assertEquals(5, last.length);
		assertEquals(25, pageCond.getInt("count"));
		assertEquals(3, pageCond.getInt("totalPage"));
		assertEquals(3, pageCond.getInt("currentPage"));
		assertTrue(pageCond.getBoolean("isLast"));
		assertEquals(5, pageCond.getInt("size"));

		Pagination page = Pagination.fetchPagination(pageCond);
		// A GOTO beyond the 3 pages stays on page 3 with begin (3 - 1) * 10 = 20; PREVIOUS then
		// steps back to page 2.
		page.checkPagination(Pagination.GOTO, 9);
		assertEquals(3, page.getCurrentPage());
		assertEquals(20, page.getBegin());
		page.checkPagination(Pagination.PREVIOUS, 0);
		assertEquals(2, page.getCurrentPage());

		Map<String, Object> min = new HashMap<String, Object>();
		min.put("min", 1010);
		// A fresh PageCond with only length set returns the first 4 rows, and the 16 counted rows
		// at 4 a page make 4 pages.
		DataObject namedCond = new Pagination().fetchPageCond();
		namedCond.setInt("length", 4);
		namedCond.setBoolean("isCount", true);
		Object[] first = Pagination.doQueryByNamedSqlPageCond(ShopSupport.dataSource, "shop.bigOrders", namedCond, min);
		assertEquals(4, first.length);
		assertEquals("p10", ((DataObject) first[0]).getString("orderId"));
		assertEquals(16, namedCond.getInt("count"));
		assertEquals(4, namedCond.getInt("totalPage"));

		try {
			// A DataObject that is not a PageCond is refused with an EOSRuntimeException carrying
			// the code checked below.
			Pagination.fetchPagination(template);
			fail("not a PageCond");
		} catch (EOSRuntimeException e) {
			assertEquals("24000049", e.getCode());
		}
	}

	@Test
	public void cascadeInsertUpdateDelete() throws Exception {
		DASTemplate template = new DASTemplate(ShopSupport.dataSource);
		// The order has no id and its items no keys, so insertEntityCascade has to assign the
		// orderId read back below and store all 3 items under it.
		DataObject order = ShopSupport.order(null, "cascade", 7);
		List<DataObject> items = order.getList("items");
		for (int i = 1; i <= 3; i++) {
			DataObject item = DataObjectHelper.createDataObject("com.test.shop.Item");
			item.setInt("qty", i);
			items.add(item);
		}
		template.insertEntityCascade(order);
		String orderId = order.getString("orderId");
		assertNotNull(orderId);
		DataObject itemTemplate = DataObjectHelper.createDataObject("com.test.shop.Item");
		itemTemplate.setString("orderId", orderId);
		DataObject[] saved = template.queryEntitiesByTemplate(DataObject.class, itemTemplate);
		assertEquals(3, saved.length);

		// The update lists one stored item with a new quantity and one new item. After
		// updateEntityCascade on "items", the other two stored items are gone, leaving 2.
		DataObject update = ShopSupport.order(orderId, "cascade!", 8);
		DataObject kept = DataObjectHelper.createDataObject("com.test.shop.Item");
		kept.setString("itemId", saved[0].getString("itemId"));
		kept.setString("orderId", orderId);
		kept.setInt("qty", 30);
		DataObject added = DataObjectHelper.createDataObject("com.test.shop.Item");
		added.setString("orderId", orderId);
		added.setInt("qty", 40);
		update.getList("items").add(kept);
		update.getList("items").add(added);
		template.updateEntityCascade(update, "items");
		DataObject[] now = template.queryEntitiesByTemplate(DataObject.class, itemTemplate);
		assertEquals(2, now.length);
		assertEquals(2, template.countByTemplate(itemTemplate));

		// Only the key is set; the cascade delete removes the items too, and the order no longer
		// expands.
		template.deleteEntityCascade(ShopSupport.order(orderId, null, 0));
		assertEquals(0, template.countByTemplate(itemTemplate));
		DataObject gone = ShopSupport.order(orderId, null, 0);
		assertFalse(template.expandEntity(gone) == 1);
	}

	@Test
	public void cascadeUpdateSkipsANullChild() throws Exception {
		DASTemplate template = new DASTemplate(ShopSupport.dataSource);
		DataObject order = ShopSupport.order("n1", "nulls", 1);
		DataObject item = DataObjectHelper.createDataObject("com.test.shop.Item");
		item.setString("itemId", "n1-1");
		item.setInt("qty", 1);
		order.getList("items").add(item);
		template.insertEntityCascade(order);

		DataObject update = ShopSupport.order("n1", "nulls!", 2);
		DataObject kept = DataObjectHelper.createDataObject("com.test.shop.Item");
		kept.setString("itemId", "n1-1");
		kept.setString("orderId", "n1");
		kept.setInt("qty", 10);
		update.getList("items").add(kept);
		// A null entry in the items list has to be passed over, leaving the one stored item.
		update.getList("items").add(null);
		template.updateEntityCascade(update, "items");
		DataObject itemTemplate = DataObjectHelper.createDataObject("com.test.shop.Item");
		itemTemplate.setString("orderId", "n1");
		assertEquals(1, template.countByTemplate(itemTemplate));
	}
}

/*
 * Reads and writes the order through OGNL and through the registered xpath accessor, using
 * indexes, a parent step and a missing path.
 */
package com.peldelia.sdo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.peldelia.ext.data.xpath.ObjectAccessorRegistry;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataFactory;

import ognl.Ognl;

import org.junit.Test;

/**
 * OGNL expressions and xpath-style paths over data objects, through the accessors the
 * provider registers.
 */
public class PathAccessTest {

	@Test
	public void ognlAndXPath() throws Exception {
		DataObject order = DataFactory.INSTANCE.create(SdoTestSupport.orderType());
		order.createDataObject("items").set("code", "X");
		// OGNL list indexes count from 0, while the xpath paths below count from 1.
		assertEquals("X", Ognl.getValue("items[0].code", order));
		Ognl.setValue("id", order, "O1");
		assertEquals("O1", order.get("id"));

		// items[2] does not exist yet and other is unset; the reads that follow expect these
		// setValue calls to have created them.
		ObjectAccessorRegistry.setValue(order, "items[2]/code", "Y");
		ObjectAccessorRegistry.setValue(order, "other/id", "O2");
		assertEquals("Y", ObjectAccessorRegistry.getValue(order, "items[2]/code"));
		assertEquals("O2", order.getDataObject("other").get("id"));
		assertEquals("O1", ObjectAccessorRegistry.getValue(order, "items[1]/../id"));
		// A path through names Order does not declare yields null rather than an error.
		assertNull(ObjectAccessorRegistry.getValue(order, "nothing/here"));
	}
}

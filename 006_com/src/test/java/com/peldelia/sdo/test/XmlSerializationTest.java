/*
 * Saves data objects with XMLHelper and loads them back, covering a self reference, a date, an
 * open-content Long, and one object shared by several properties. A third test runs the date
 * handler alone on each java.sql date subclass.
 */
package com.peldelia.sdo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peldelia.data.nserialize.impl.handler.DateSerializationHandler;
import com.peldelia.data.nserialize.impl.node.DOMSerializationNode;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.XMLHelper;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The nserialize serializer (DefaultMarshallingContext, DataObjectSerializationHandler,
 * DateSerializationHandler) through XMLHelper: a data object to XML with xsi:type and sdo:ref, and
 * back.
 */
public class XmlSerializationTest {

	@Test
	public void roundTripWithCycleAndTypes() {
		SdoTestSupport.orderType();
		DataObject order = DataFactory.INSTANCE.create(SdoTestSupport.URI, "Order");
		order.set("id", "A1");
		order.createDataObject("items").set("code", "X");
		order.set("when", java.sql.Date.valueOf("2009-03-21"));
		order.set("other", order);
		// Order does not declare note, so note becomes open content, written with its Java class
		// as xsi:type.
		order.set("note", Long.valueOf(9));

		String xml = XMLHelper.INSTANCE.save(order, SdoTestSupport.URI, "Order");
		// The self reference is written as an sdo:ref to the root element's path instead of
		// repeating the order.
		assertTrue(xml, xml.contains("xsi:type=\"ns0:Order\"") && xml.contains("sdo:ref=\"#/Order\""));
		assertTrue(xml, xml.contains("id=\"A1\"") && xml.contains("<note xsi:type=\"java.lang.Long\">9</note>"));

		DataObject back = XMLHelper.INSTANCE.load(xml).getRootObject();
		assertEquals("A1", back.get("id"));
		assertSame(back, back.get("other"));
		assertEquals("X", back.get("items[1]/code"));
		assertEquals(java.sql.Date.valueOf("2009-03-21"), back.get("when"));
		assertEquals(Long.valueOf(9), back.get("note"));
	}

	@Test
	public void sharedObjectIsWrittenInFullEachTime() {
		SdoTestSupport.orderType();
		DataObject shared = DataFactory.INSTANCE.create(SdoTestSupport.URI, "Order");
		shared.set("id", "S");
		DataObject root = DataFactory.INSTANCE.create(SdoTestSupport.URI, "Order");
		root.set("other", shared);
		// first and second are undeclared, so they become open-content properties of the root that
		// point at the same object.
		root.set("first", shared);
		root.set("second", shared);
		String xml = XMLHelper.INSTANCE.save(root, SdoTestSupport.URI, "Order");
		// No sdo:ref appears: the shared object is written in full once per property, and loading
		// therefore yields separate copies.
		assertEquals(xml, -1, xml.indexOf("sdo:ref"));
		DataObject back = XMLHelper.INSTANCE.load(xml).getRootObject();
		assertEquals("S", back.getDataObject("second").get("id"));
		assertNotSame(back.get("first"), back.get("second"));
	}

	@Test
	public void dateSubclassesComeBack() throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		DateSerializationHandler handler = new DateSerializationHandler();
		// A Timestamp with milliseconds, a Time and a Date check that the exact subclass, not
		// java.util.Date, is restored.
		Date[] dates = { new Timestamp(1236600000123L), new Time(12 * 3600000L), java.sql.Date.valueOf("2009-03-21") };
		for (Date date : dates) {
			// Each date gets its own fresh element, so values from earlier iterations cannot mix
			// in.
			DOMSerializationNode node = new DOMSerializationNode(document.createElementNS(null, "d"), null);
			handler.marshal(node, date.getClass(), date, null);
			Object back = handler.unmarshal(node, date.getClass(), null);
			assertEquals(date.getClass(), back.getClass());
			assertEquals(date.toString(), back.toString());
		}
	}
}

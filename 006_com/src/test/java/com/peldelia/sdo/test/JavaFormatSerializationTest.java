/*
 * Round-trips values through the Java-format XML serializer: an SDO order with contained items, a
 * self reference and a list, a plain bean with an array and a map, and a document with an internal
 * DTD subset. An unknown SDO type, at the root or nested, must surface as a SerializeException
 * caused by IllegalDataObjectTypeException.
 */
package com.peldelia.sdo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.sdo.IllegalDataObjectTypeException;
import com.peldelia.ext.data.serialize.ExtendedXMLSerializer;
import com.peldelia.ext.data.serialize.SerializeOption;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The Java-format serializer with JavaFormatDataObjectSerializationHandler (__type, __id,
 * __refid, __collection), both ways.
 */
public class JavaFormatSerializationTest {

	@Test
	public void roundTrip() {
		SdoTestSupport.orderType();
		DataObject order = DataFactory.INSTANCE.create(SdoTestSupport.URI, "Order");
		order.set("id", "A1");
		order.createDataObject("items").set("code", "X");
		order.createDataObject("items").set("code", "Y");
		// other points back at the order itself, a cycle that the serializer must write as a
		// reference.
		order.set("other", order);
		order.set("tags", Arrays.asList("a", "b"));

		String xml = new ExtendedXMLSerializer().marshallToString(order);
		// The type is written as its entity name, the registered namespace prefix plus the type
		// name; the root gets id 1, which later references reuse.
		assertTrue(xml, xml.startsWith("<object __type=\"sdo:test.order.Order\" __id=\"1\">"));
		assertTrue(xml, xml.contains("<items __collection=\"list\">") && xml.contains("<other __refid=\"1\"/>"));

		DataObject back = (DataObject) new ExtendedXMLSerializer().unmarshall(xml);
		assertEquals("A1", back.get("id"));
		// The cycle is restored as the same object, not as a copy.
		assertSame(back, back.get("other"));
		assertEquals("Y", back.get("items[2]/code"));
		// Items read back are contained by the new order, not left without a container.
		assertSame(back, back.getDataObject("items[2]").getContainer());
		assertEquals(Arrays.asList("a", "b"), back.get("tags"));
	}

	@Test
	public void verboseAndUnsetOptions() {
		SdoTestSupport.orderType();
		DataObject order = DataFactory.INSTANCE.create(SdoTestSupport.URI, "Order");
		order.createDataObject("items");
		SerializeOption option = new SerializeOption();
		option.setVerbose(true);
		// With createNode4Unset the unset id is written as an empty node flagged null; verbose
		// adds the __type of each item.
		option.setCreateNode4Unset(true);
		ExtendedXMLSerializer serializer = new ExtendedXMLSerializer();
		serializer.setOption(option);
		String xml = serializer.marshallToString(order);
		assertTrue(xml, xml.contains("<item __type=\"sdo:test.order.Item\">") && xml.contains("<id __isNullOrEmpty=\"null\"/>"));
		DataObject back = (DataObject) serializer.unmarshall(xml);
		assertEquals(1, ((List) back.get("items")).size());
		// The item's qty was never set, so it still reports its default of 1 after reading.
		assertEquals(Integer.valueOf(1), back.get("items[1]/qty"));
	}

	@Test
	public void unknownTypeIsRefused() {
		try {
			new ExtendedXMLSerializer().unmarshall("<object __type=\"sdo:nowhere.Missing\"/>");
			fail();
		} catch (SerializeException e) {
			// The cause's string is the failure message, so a failing run shows what was actually
			// thrown.
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IllegalDataObjectTypeException);
		}
	}

	/**
	 * A plain bean with getter and setter pairs, written and read as a java: typed object.
	 */
	public static class Call {
		private String name;
		private int count;
		private String[] args;
		private Map<String, Object> attrs;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
		public String[] getArgs() { return args; }
		public void setArgs(String[] args) { this.args = args; }
		public Map<String, Object> getAttrs() { return attrs; }
		public void setAttrs(Map<String, Object> attrs) { this.attrs = attrs; }
	}

	@Test
	public void javaBeansArraysAndMaps() {
		Call call = new Call();
		call.setName("save");
		call.setCount(2);
		call.setArgs(new String[] { "a", "b" });
		call.setAttrs(new HashMap<String, Object>());
		call.getAttrs().put("user", "tiger");
		String xml = new ExtendedXMLSerializer().marshallToString(call);
		assertTrue(xml, xml.startsWith("<object __type=\"java:" + Call.class.getName() + "\">"));
		Call back = (Call) new ExtendedXMLSerializer().unmarshall(xml);
		assertEquals("save", back.getName());
		assertEquals(2, back.getCount());
		assertEquals(Arrays.asList("a", "b"), Arrays.asList(back.getArgs()));
		assertEquals("tiger", back.getAttrs().get("user"));
	}

	@Test
	public void unknownNestedTypeIsRefused() {
		SdoTestSupport.orderType();
		try {
			new ExtendedXMLSerializer().unmarshall("<object __type=\"sdo:test.order.Order\"><other __type=\"sdo:nowhere.Missing\"/></object>");
			fail();
		} catch (SerializeException e) {
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IllegalDataObjectTypeException);
		}
	}

	@Test
	public void documentWithInternalSubsetIsRead() {
		// The entity declared in the internal subset is expanded on reading, so name receives the
		// entity's text.
		Call back = (Call) new ExtendedXMLSerializer().unmarshall("<!DOCTYPE object [<!ENTITY n \"save\">]><object __type=\"java:"
				+ Call.class.getName() + "\"><name>&n;</name></object>");
		assertEquals("save", back.getName());
	}
}

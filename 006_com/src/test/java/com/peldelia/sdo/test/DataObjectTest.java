/*
 * Exercises data objects of the order type: access by property name, index and path, containment
 * links, conversions between built-in types, open content, unset, factory refusals, and isSet on
 * paths.
 */
package com.peldelia.sdo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.peldelia.data.sdo.impl.BasicDataObjectImpl;
import com.peldelia.data.sdo.impl.DataObjectImpl;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.collection.ContainerAwareCollection;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Data objects made by DataFactory.INSTANCE, read and written by name, index and path.
 */
public class DataObjectTest {

	@Test
	public void createAndAccessByNameIndexAndPath() {
		SdoTestSupport.orderType();
		DataObject order = DataFactory.INSTANCE.create(SdoTestSupport.URI, "Order");
		assertTrue(order instanceof DataObjectImpl && order instanceof BasicDataObjectImpl);
		order.setString("id", "A1");
		DataObject first = order.createDataObject("items");
		first.set("code", "X");
		first.set("qty", "5");
		DataObject second = order.createDataObject("items");
		second.set("code", "Y");
		// Index 0 is Order's first declared property, id, so this replaces A1 with A2.
		order.set(0, "A2");

		assertEquals("A2", order.get("id"));
		assertEquals("A2", order.getString(order.getInstanceProperty("id")));
		assertEquals(5, first.getInt("qty"));
		// qty declares a default of 1, so the untouched second item reports 1 while isSet stays
		// false.
		assertEquals(Integer.valueOf(1), second.get("qty"));
		assertFalse(second.isSet("qty"));
		assertEquals("Y", order.get("items[2]/code"));
		// Two indexing styles are used: items[2] counts from 1 and items.0 counts from 0, so here
		// they name the second and the first item.
		assertEquals("X", order.get("items.0/code"));
		// The path ../ climbs from the contained item to its container.
		assertSame(order, second.get("../"));
		assertSame(order, first.getContainer());
		assertEquals("items", first.getContainmentProperty().getName());
		assertSame(order, first.getRootObject());
		order.set("items[1]/code", "Z");
		assertEquals("Z", first.get("code"));
	}

	@Test
	public void builtInTypesAndConversions() {
		// The built-in commonj.sdo namespace must hold 36 types; the -1 forces a failure if the
		// helper is not the extended one.
		assertEquals(36, TypeHelper.INSTANCE instanceof ExtendedTypeHelper
				? ((ExtendedTypeHelper) TypeHelper.INSTANCE).getAllTypes().get("commonj.sdo").size() : -1);
		SdoTestSupport.orderType();
		DataObject order = DataFactory.INSTANCE.create(SdoTestSupport.URI, "Order");
		// The string is converted to the declared Decimal type and must keep its scale, because
		// BigDecimal equality also compares scale.
		order.set("amount", "12.50");
		assertEquals(new BigDecimal("12.50"), order.get("amount"));
		order.setString("when", "2009-03-21");
		assertEquals(java.sql.Date.valueOf("2009-03-21"), order.get("when"));
		order.getList("items").add(DataFactory.INSTANCE.create(SdoTestSupport.URI, "Item"));
		List items = order.getList("items");
		assertTrue(items instanceof ContainerAwareCollection);
		assertSame(order, ((DataObject) items.get(0)).getContainer());
		// Setting a many-valued property to an empty list leaves it unset.
		order.setList("items", Arrays.asList());
		assertFalse(order.isSet("items"));
	}

	@Test
	public void openContentAndUnset() {
		SdoTestSupport.orderType();
		DataObject order = DataFactory.INSTANCE.create(SdoTestSupport.URI, "Order");
		order.set("note", Integer.valueOf(7));
		Property note = order.getInstanceProperty("note");
		assertTrue(note.isOpenContent());
		assertEquals("IntObject", note.getType().getName());
		// Order declares five properties, so the open-content note makes six.
		assertEquals(6, order.getInstanceProperties().size());
		order.unset("note");
		assertNull(order.getInstanceProperty("note"));
		order.set("id", "A");
		order.unset("id");
		assertFalse(order.isSet("id"));
		assertNull(order.get("id"));
	}

	@Test
	public void factoryRefusesDataTypesAndUnknownTypes() {
		try {
			// String is a data type, so the factory refuses it, just as it refuses a type that was
			// never registered.
			DataFactory.INSTANCE.create("commonj.sdo", "String");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			DataFactory.INSTANCE.create("http://nowhere", "Missing");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void isSetFollowsTheSameStepsAsGet() {
		DataObject order = DataFactory.INSTANCE.create(SdoTestSupport.orderType());
		// @id names the id property as an attribute step in a path, and isSet must accept the same
		// path forms as get.
		order.set("@id", "A1");
		order.createDataObject("items");
		assertEquals("A1", order.get("@id"));
		assertTrue(order.isSet("@id"));
		assertTrue(order.isSet("items[1]"));
	}

	@Test
	public void wholeDoubleConvertsToBigInteger() {
		// Whole floating-point values convert to BigInteger, from both Double and Float sources.
		assertEquals(BigInteger.ONE, DataUtil.convert(BigInteger.class, Double.valueOf(1.0)));
		assertEquals(BigInteger.valueOf(2), DataUtil.convert(BigInteger.class, Float.valueOf(2.0f)));
	}
}

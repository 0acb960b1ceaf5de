/*
 * Builds and registers the Item and Order types in code, using the built-in commonj.sdo types for
 * their simple properties.
 */
package com.peldelia.sdo.test;

import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.data.sdo.impl.TypeImpl;
import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.data.sdo.impl.helper.TypeHelperImpl;

import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.TypeHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Types made in code for the tests: http://test/order#Order holds Items (containment, many), an
 * id attribute, a date and a reference to another Order; Order is open.
 */
public class SdoTestSupport {

	public static final String URI = "http://test/order";

	static Type sdo(String name) {
		return TypeHelper.INSTANCE.getType("commonj.sdo", name);
	}

	static PropertyImpl property(String name, Type type) {
		PropertyImpl p = new PropertyImpl();
		p.setName(name);
		p.setType(type);
		return p;
	}

	/**
	 * Synchronized and checked against the registry first, so repeated calls return the registered
	 * type and never register the same name twice.
	 */
	public static synchronized Type orderType() {
		Type existing = TypeHelper.INSTANCE.getType(URI, "Order");
		if (existing != null) {
			return existing;
		}
		// Maps the test.order prefix to the URI, which gives Order the entity name
		// test.order.Order that the Java-format serializer writes.
		DataSetNameSpaceHelper.registerNamespaceMapping("test.order", URI);
		TypeImpl item = new TypeImpl();
		item.setURI(URI);
		item.setName("Item");
		PropertyImpl qty = property("qty", sdo("Int"));
		qty.setDefault("1");
		item.setDeclaredProperties(new ArrayList<Property>(Arrays.asList(property("code", sdo("String")), qty)));

		TypeImpl order = new TypeImpl();
		order.setURI(URI);
		order.setName("Order");
		order.setOpen(true);
		PropertyImpl id = property("id", sdo("String"));
		id.setAttribute(true);
		id.setElement(false);
		PropertyImpl items = property("items", item);
		items.setMany(true);
		items.setContainment(true);
		// other refers to Order without containment, so an order can point at any order, itself
		// included.
		PropertyImpl other = property("other", order);
		order.setDeclaredProperties(new ArrayList<Property>(Arrays.asList(id, items, property("when", sdo("YearMonthDay")),
				property("amount", sdo("Decimal")), other)));
		// Both types are registered only after all their properties are set.
		TypeHelperImpl.registerType(item);
		TypeHelperImpl.registerType(order);
		return order;
	}
}

/*
 * Checks the type registry: lookups of Order by URI and name, entity name and QName, types for
 * Java classes, an open-content property definition, refusal of a duplicate, removal by URI#name
 * key, property references, and clear.
 */
package com.peldelia.sdo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.peldelia.data.sdo.impl.PropertyReference;
import com.peldelia.data.sdo.impl.TypeImpl;
import com.peldelia.data.sdo.impl.helper.DuplicateTypeException;
import com.peldelia.data.sdo.impl.helper.TypeHelperImpl;
import com.peldelia.data.sdo.impl.types.ObjectType;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;

import java.util.Arrays;

import javax.xml.namespace.QName;

import org.junit.Test;

/**
 * The type registry by URI and name, class, entity name and QName; open-content
 * properties; removal.
 */
public class TypeHelperTest {

	@Test
	public void lookups() {
		Type order = SdoTestSupport.orderType();
		assertSame(TypeHelper.INSTANCE, ExtendedTypeHelper.eINSTANCE);
		assertSame(order, TypeHelper.INSTANCE.getType(SdoTestSupport.URI, "Order"));
		// The entity name is the namespace prefix mapped in SdoTestSupport followed by the type
		// name.
		assertSame(order, ExtendedTypeHelper.eINSTANCE.getType("test.order.Order"));
		assertSame(order, ExtendedTypeHelper.eINSTANCE.getType(new QName(SdoTestSupport.URI, "Order")));
		assertEquals("test.order.Order", ((TypeImpl) order).getEntityName());
		assertEquals("IntObject", TypeHelper.INSTANCE.getType(Integer.class).getName());
		// A class with no SDO type falls back to an ObjectType equal to a fresh one.
		assertEquals(new ObjectType(), TypeHelper.INSTANCE.getType(Thread.class));
	}

	@Test
	public void openContentProperties() {
		DataObject order = DataFactory.INSTANCE.create(SdoTestSupport.orderType());
		// The type and many-ness are derived from the sample value: a list of two Integers gives a
		// many-valued IntObject property.
		Property p = ExtendedTypeHelper.eINSTANCE.defineOpenContentProperty(SdoTestSupport.URI, "tags", Arrays.asList(1, 2), order);
		assertTrue(p.isMany() && p.isOpenContent());
		assertEquals("IntObject", p.getType().getName());
		assertSame(p, TypeHelper.INSTANCE.getOpenContentProperty(SdoTestSupport.URI, "tags"));
		assertSame(p, XSDHelper.INSTANCE.getGlobalProperty(SdoTestSupport.URI, "tags", true));
	}

	@Test
	public void duplicateRemoveAndReference() {
		TypeImpl t = new TypeImpl();
		t.setURI("http://test/dup");
		t.setName("Dup");
		TypeHelperImpl.registerType(t);
		TypeImpl again = new TypeImpl();
		again.setURI("http://test/dup");
		again.setName("Dup");
		try {
			// A second type with the same URI and name is refused, even though it is a distinct
			// object.
			TypeHelperImpl.registerType(again);
			fail();
		} catch (DuplicateTypeException expected) {
		}
		// Removal keys are the URI and the name joined by #.
		TypeHelperImpl.removeTypes(Arrays.asList("http://test/dup#Dup"));
		assertNull(TypeHelper.INSTANCE.getType("http://test/dup", "Dup"));

		PropertyReference a = new PropertyReference("u", "alpha", true);
		PropertyReference b = new PropertyReference("u", "beta", false);
		// The two references differ in name and flag, and a must sort before b.
		assertTrue(a.compareTo(b) < 0);
		assertEquals("u", XSDHelper.INSTANCE.getNamespaceURI(b));
		assertTrue(XSDHelper.INSTANCE.isAttribute(b));
	}

	@Test
	public void clearKeepsOnlyTheBuiltInTypes() {
		SdoTestSupport.orderType();
		// clear leaves only the built-in namespace with its 36 types, so the Order type must be
		// built again afterwards.
		ExtendedTypeHelper.eINSTANCE.clear();
		assertNull(TypeHelper.INSTANCE.getType(SdoTestSupport.URI, "Order"));
		assertEquals(1, ExtendedTypeHelper.eINSTANCE.getAllTypes().size());
		assertEquals(36, ExtendedTypeHelper.eINSTANCE.getAllTypes().get("commonj.sdo").size());
		// orderType finds nothing registered and so defines Order again.
		assertNotNull(SdoTestSupport.orderType());
	}
}

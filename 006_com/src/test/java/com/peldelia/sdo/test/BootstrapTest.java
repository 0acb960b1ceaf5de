/*
 * Starts the SDO runtime through its start-up listener, then checks that the helper provider and
 * the extended type and XSD helpers are installed. It also checks that DataObjectImpl has a
 * handler in both serialization registries, a converter, an OGNL property accessor and an xpath
 * object accessor. It ends with a Java serialization round trip of a data object.
 */
package com.peldelia.sdo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peldelia.data.sdo.impl.DataObjectImpl;
import com.peldelia.data.sdo.impl.ognl.OGNLPropertyAccessor;
import com.peldelia.data.sdo.impl.serialize.DataObjectConverter;
import com.peldelia.data.sdo.impl.startup.SDOStartupRuntimeListener;
import com.peldelia.data.sdo.impl.xpath.quick.DataObjectAccessor;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandlerRegistry;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.xpath.ObjectAccessorRegistry;
import com.peldelia.ext.infra.xsd.xmlser.ExtendedConverterRegistry;
import com.peldelia.sdo.impl.HelperProviderImpl;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;
import commonj.sdo.impl.HelperProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ognl.OgnlRuntime;

import org.junit.Test;

/**
 * The SDO bootstrap through META-INF/services, as the start-up listener runs it; the
 * provider registers the handlers, the converter and the OGNL and xpath accessors.
 */
public class BootstrapTest {

	@Test
	public void providerIsFoundAndRegistersEverything() throws Exception {
		// The listener is started with null; every assertion after it assumes this call has
		// already bootstrapped HelperProvider.INSTANCE.
		new SDOStartupRuntimeListener().start(null);
		assertTrue(HelperProvider.INSTANCE instanceof HelperProviderImpl);
		assertSame(ExtendedTypeHelper.eINSTANCE, TypeHelper.INSTANCE);
		assertSame(ExtendedXSDHelper.eINSTANCE, XSDHelper.INSTANCE);
		// Two handler classes share a simple name in different packages, so each is spelled out in
		// full to tell the nserialize registry's handler from the serialize registry's.
		assertTrue(ISerializationHandlerRegistry.DEFAULT.retrieveHandler(DataObjectImpl.class) instanceof com.peldelia.data.sdo.impl.nserialize.DataObjectSerializationHandler);
		assertTrue(SerializationHandlerRegistry.getHandler(DataObjectImpl.class) instanceof com.peldelia.data.sdo.impl.serialize.DataObjectSerializationHandler);
		assertTrue(ExtendedConverterRegistry.retrieveConverter(DataObjectImpl.class) instanceof DataObjectConverter);
		assertTrue(OgnlRuntime.getPropertyAccessor(DataObjectImpl.class) instanceof OGNLPropertyAccessor);
		// The xpath accessor is looked up by instance, not by class, so a data object of the order
		// type is made just for this lookup.
		assertTrue(ObjectAccessorRegistry.getObjectAccessor(DataFactory.INSTANCE.create(SdoTestSupport.orderType())) instanceof DataObjectAccessor);

		DataObject order = DataFactory.INSTANCE.create(SdoTestSupport.orderType());
		order.set("id", "J");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(order);
		// The assertSame below requires the object read back to carry the identical registered
		// Type instance, not an equal copy.
		DataObject back = (DataObject) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("J", back.get("id"));
		assertSame(order.getType(), back.getType());
	}
}

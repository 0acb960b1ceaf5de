/*
 * Checks that SchemaLoader turns a small schema into registered SDO types: a many-valued property
 * from maxOccurs unbounded, a named type for an anonymous nested complex type, an attribute
 * property, a simple type restricted from string, a global element and a default value. A second
 * test expects a ParserException when a type name does not exist in the XSD namespace.
 */
package com.peldelia.sdo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.peldelia.ext.xml.parser.ParserException;
import com.peldelia.xml.parser.xsd.sdo.SchemaLoader;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;

import java.io.StringReader;

import org.junit.Test;

/**
 * The alternative XSD-to-SDO parser (com.peldelia.xml.parser.xsd.sdo) registers the types
 * of a schema.
 */
public class AlternativeSchemaParserTest {

	/**
	 * Customer refers to Address before Address is declared, so the load passes only if references
	 * are linked after the whole schema has been read.
	 */
	private static final String XSD = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='http://test/alt'"
			+ " targetNamespace='http://test/alt' elementFormDefault='qualified'>"
			+ "<xsd:simpleType name='Code'><xsd:restriction base='xsd:string'/></xsd:simpleType>"
			+ "<xsd:complexType name='Customer'><xsd:sequence>"
			+ "<xsd:element name='name' type='xsd:string'/>"
			+ "<xsd:element name='address' type='tns:Address' maxOccurs='unbounded'/>"
			+ "<xsd:element name='level' default='3' type='xsd:int'/>"
			+ "<xsd:element name='note'><xsd:complexType><xsd:sequence><xsd:element name='text' type='xsd:string'/></xsd:sequence></xsd:complexType></xsd:element>"
			+ "</xsd:sequence><xsd:attribute name='code' type='xsd:string'/></xsd:complexType>"
			+ "<xsd:complexType name='Address'><xsd:sequence><xsd:element name='city' type='xsd:string'/></xsd:sequence></xsd:complexType>"
			+ "<xsd:element name='customer' type='tns:Customer'/>"
			+ "</xsd:schema>";

	@Test
	public void registersTheTypesOfASchema() {
		SchemaLoader.load(new StringReader(XSD));
		Type customer = TypeHelper.INSTANCE.getType("http://test/alt", "Customer");
		assertNotNull(customer);
		Property address = customer.getProperty("address");
		assertTrue(address.isMany());
		assertEquals("Address", address.getType().getName());
		// The anonymous complexType inside the note element is named after its owning type and the
		// element, joined by a dollar sign.
		assertEquals("Customer$note", customer.getProperty("note").getType().getName());
		assertTrue(XSDHelper.INSTANCE.isAttribute(customer.getProperty("code")));
		assertEquals("String", TypeHelper.INSTANCE.getType("http://test/alt", "Code").getInstanceClass().getSimpleName());
		assertEquals(customer, XSDHelper.INSTANCE.getGlobalProperty("http://test/alt", "customer", true).getType());

		DataObject c = DataFactory.INSTANCE.create(customer);
		c.createDataObject("address").set("city", "Pune");
		// Bracketed path indexes count from 1, so address[1] is the object created just above.
		assertEquals("Pune", c.get("address[1]/city"));
		// level was never set, so the value comes from its default attribute, converted to the
		// declared int type.
		assertEquals(Integer.valueOf(3), c.get("level"));
	}

	@Test
	public void unknownBuiltInTypeIsRefused() {
		try {
			SchemaLoader.load(new StringReader("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='http://test/bad'>"
					+ "<xsd:element name='x' type='xsd:nosuch'/></xsd:schema>"));
			fail();
		} catch (ParserException expected) {
		}
	}
}

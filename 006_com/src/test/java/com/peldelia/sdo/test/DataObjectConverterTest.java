/*
 * Defines the person schema in its own namespace and fills every kind of property. It marshals the
 * object by schema type and element name, reads it back and checks each value except age.
 */
package com.peldelia.sdo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allavan.data.sdo.ISDOPropertyMarshallingJudge;
import com.peldelia.ext.infra.xsd.xmlser.XMLSerializer;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.XSDHelper;

import javax.xml.namespace.QName;

import org.junit.Test;

/**
 * Data objects marshalled by schema type through DataObjectConverter in 008's
 * XMLSerializer, and read back; the judge named in META-INF/services leaves "age" out.
 */
public class DataObjectConverterTest {

	public static class SkipAgeJudge implements ISDOPropertyMarshallingJudge {
		/**
		 * Returns true for every property except one named age, so age is the only property left
		 * out of the XML.
		 */
		public boolean needMarshal(DataObject dataObject, Property property) {
			return !"age".equals(property.getName());
		}
	}

	@Test
	public void marshalAndUnmarshalBySchemaType() {
		String ns = "http://test/xsd/soap";
		XSDHelper.INSTANCE.define(XsdDefineTest.schema(ns));
		DataObject p = DataFactory.INSTANCE.create(ns, "Person");
		p.set("id", "P9");
		p.set("name", "Bo");
		p.setInt("age", 51);
		// tags is many-valued, so getList returns the property's list and the two adds give it two
		// entries, which are checked after the round trip.
		p.getList("tags").add("x");
		p.getList("tags").add("y");
		p.createDataObject("address").set("city", "Rome");

		XMLSerializer serializer = new XMLSerializer();
		String xml = serializer.marshal(p, new QName(ns, "Person"), new QName(ns, "person"));
		assertTrue(xml, xml.contains("id=\"P9\"") && xml.contains("Rome"));

		DataObject back = (DataObject) serializer.unmarshal(xml, new QName(ns, "Person"));
		assertEquals("P9", back.get("id"));
		assertEquals("Bo", back.get("name"));
		// age was set to 51 before marshalling, so finding it unset proves the judge dropped it.
		assertFalse(xml, back.isSet("age"));
		assertEquals(2, back.getList("tags").size());
		assertEquals("Rome", back.get("address/city"));
	}
}

/*
 * Round-trips an OrderBean and simple values through XMLSerializer against schemas loaded once for
 * the class. Further tests check that a shared object is written once and read back as one
 * instance through path references, that unknown elements are skipped, and that errors carry their
 * codes. A SAAJ element is also streamed twice through a resettable reader.
 */
package com.peldelia.infra.xsd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.peldelia.ext.infra.xsd.XMLSerializationException;
import com.peldelia.ext.infra.xsd.xmlser.PathReferenceMarshallingInterceptor;
import com.peldelia.ext.infra.xsd.xmlser.PathReferenceUnmarshallingInterceptor;
import com.peldelia.ext.infra.xsd.xmlser.XMLSerializer;
import com.peldelia.saaj.SOAPElementReader;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * XML serialization by schema type and Base64 through the base64Binary converter.
 */
public class XmlSerializerTest {

	private static final String XSD = "http://www.w3.org/2001/XMLSchema";

	private static final QName ORDER_TYPE = new QName("urn:test:order", "Order");

	@BeforeClass
	public static void load() throws Exception {
		// Runs once before all tests; each of them uses types or elements in the urn:test:order
		// namespace.
		XsdModelTest.loadOrderSchemas();
	}

	/**
	 * Leaves backupNote null, which beanRoundTrip expects to come back null.
	 */
	private static OrderBean order() {
		OrderBean order = new OrderBean();
		order.setId(7);
		order.setCreatedBy("clerk");
		order.setCustomer("ACME");
		order.setQuantity(3);
		order.setLines(Arrays.asList("bolts", "nuts"));
		order.setCode("C-1");
		NoteBean note = new NoteBean();
		note.setText("fragile");
		order.setNote(note);
		return order;
	}

	@Test
	public void beanRoundTrip() {
		XMLSerializer serializer = new XMLSerializer();
		String xml = serializer.marshal(order(), ORDER_TYPE, new QName("urn:test:order", "order"));
		// The int id and the String createdBy are expected as attributes; the xml is the failure
		// message.
		assertTrue(xml, xml.contains("id=\"7\"") && xml.contains("createdBy=\"clerk\""));

		// No type is passed to unmarshal, yet an OrderBean comes back.
		OrderBean back = (OrderBean) serializer.unmarshal(xml);
		assertEquals(7, back.getId());
		assertEquals("clerk", back.getCreatedBy());
		assertEquals("ACME", back.getCustomer());
		assertEquals(3, back.getQuantity());
		assertEquals(Arrays.asList("bolts", "nuts"), back.getLines());
		assertEquals("C-1", back.getCode());
		assertEquals("fragile", back.getNote().getText());
		assertNull(back.getBackupNote());
	}

	@Test
	public void sharedObjectIsWrittenOnceAsPathReference() {
		OrderBean order = order();
		// Both properties now refer to one NoteBean instance.
		order.setBackupNote(order.getNote());
		XMLSerializer serializer = new XMLSerializer();
		String xml = serializer.marshal(order, ORDER_TYPE, new QName("urn:test:order", "order"), new PathReferenceMarshallingInterceptor());
		// With limit -1, split keeps trailing empty parts, so n occurrences give n + 1 parts;
		// exactly one fragile means the shared note was written once.
		assertEquals(xml, 1, xml.split("fragile", -1).length - 1);
		// The second reference is written as a ref attribute holding a path from the root.
		assertTrue(xml, xml.contains("ref=\"#/"));

		OrderBean back = (OrderBean) serializer.unmarshal(xml, new PathReferenceUnmarshallingInterceptor());
		// The unmarshalling interceptor resolves the path back to the same object, not a copy.
		assertSame(back.getNote(), back.getBackupNote());
		assertEquals("fragile", back.getBackupNote().getText());
	}

	@Test
	public void simpleValuesListsAndBase64() {
		XMLSerializer serializer = new XMLSerializer();
		// A simple value is marshalled here with no element name.
		String xml = serializer.marshal(Integer.valueOf(42), new QName(XSD, "int"), null);
		assertEquals(Integer.valueOf(42), serializer.unmarshal(xml, new QName(XSD, "int")));

		// an xsd:list is written as one text of space-separated items
		xml = serializer.marshal(Arrays.asList(1, 2, 3), null, new QName("urn:test:order", "codes"));
		assertTrue(xml, xml.contains(">1 2 3<"));
		// The items come back as Integers, so the list equals the original.
		assertEquals(Arrays.asList(1, 2, 3), (List<?>) serializer.unmarshal(xml));

		byte[] bytes = new byte[100];
		for (int i = 0; i < bytes.length; i++) {
			// i * 7 runs to 693, so the cast wraps and the bytes cover negative values as well.
			bytes[i] = (byte) (i * 7);
		}
		xml = serializer.marshal(bytes, new QName(XSD, "base64Binary"), null);
		assertArrayEquals(bytes, (byte[]) serializer.unmarshal(xml, new QName(XSD, "base64Binary")));
		xml = serializer.marshal(new byte[] { 1, (byte) 0xAB }, new QName(XSD, "hexBinary"), null);
		// The byte 0xAB is written as the upper-case digits AB.
		assertTrue(xml, xml.contains(">01AB<"));
	}

	@Test
	public void elementWithoutSetterIsSkippedWithItsChildren() {
		XMLSerializer serializer = new XMLSerializer();
		String xml = serializer.marshal(order(), ORDER_TYPE, new QName("urn:test:order", "order"));
		// The insertion point is the first < after the first > in the text; the extra element has
		// no setter on OrderBean and a child of its own.
		int at = xml.indexOf('<', xml.indexOf('>') + 1);
		xml = xml.substring(0, at) + "<extra><part>left out</part></extra>" + xml.substring(at);
		OrderBean back = (OrderBean) serializer.unmarshal(xml);
		// The properties are still read, so skipping extra consumed its part child as well.
		assertEquals("ACME", back.getCustomer());
		assertEquals("C-1", back.getCode());
		assertEquals("fragile", back.getNote().getText());
	}

	@Test
	public void decimalWithExponentIsWrittenPlain() {
		XMLSerializer serializer = new XMLSerializer();
		// 1E+3 has a negative scale; the expected text is written without an exponent.
		String xml = serializer.marshal(new java.math.BigDecimal("1E+3"), new QName(XSD, "decimal"), null);
		assertTrue(xml, xml.contains(">1000.0<"));
		// compareTo ignores scale, so the check holds whether the value reads back as 1000, 1000.0
		// or 1E+3.
		assertEquals(0, new java.math.BigDecimal("1000").compareTo((java.math.BigDecimal) serializer.unmarshal(xml, new QName(XSD, "decimal"))));
	}

	@Test
	public void serializationErrors() {
		XMLSerializer serializer = new XMLSerializer();
		try {
			// Marshalling against an unknown type fails with this code.
			serializer.marshal("x", new QName("urn:none", "T"), null);
			fail();
		} catch (XMLSerializationException e) {
			assertEquals("NOT_FOUND_QNAME_FOR_PROPERTY_AND_TYPE", e.getCode());
		}
		try {
			serializer.unmarshal("<a/>", (QName) null);
			fail();
		} catch (XMLSerializationException e) {
			assertEquals("TYPE_QNAME_IS_NULL", e.getCode());
		}
		// a complex type given a simple value
		try {
			serializer.marshal("text", ORDER_TYPE, null);
			fail();
		} catch (XMLSerializationException e) {
			assertEquals("COMPLEX_TYPE_SIMPLE_VLAUE", e.getCode());
		}
	}

	@Test
	public void soapElementReaderStreamsTheElement() throws Exception {
		SOAPMessage message = MessageFactory.newInstance().createMessage(null, new ByteArrayInputStream(
				("<e:Envelope xmlns:e='http://schemas.xmlsoap.org/soap/envelope/'><e:Body>"
						+ "<m:echo xmlns:m='urn:m'><m:text>hi</m:text></m:echo></e:Body></e:Envelope>").getBytes("UTF-8")));
		// The first child element of the body, m:echo.
		SOAPElement echo = (SOAPElement) message.getSOAPBody().getChildElements().next();
		SOAPElementReader reader = new SOAPElementReader(echo);
		StringBuilder seen = new StringBuilder();
		// Two passes with reset between them; the expected text shows the second pass sees the
		// same events again.
		for (int i = 0; i < 2; i++) {
			while (reader.hasNext()) {
				int event = reader.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					seen.append('<').append(reader.getNamespaceURI()).append(':').append(reader.getLocalName()).append('>');
				} else if (event == XMLStreamConstants.CHARACTERS) {
					seen.append(reader.getText());
				}
			}
			reader.reset();
		}
		// Each start element is written as namespace URI, colon and local name; text events are
		// appended as they are.
		assertEquals("<urn:m:echo><urn:m:text>hi<urn:m:echo><urn:m:text>hi", seen.toString());
		// After the last reset the reader stands at START_DOCUMENT again.
		assertTrue(((XMLStreamReader) reader).getEventType() == XMLStreamConstants.START_DOCUMENT);
	}
}

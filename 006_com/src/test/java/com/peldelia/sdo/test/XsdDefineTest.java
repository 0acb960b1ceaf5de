/*
 * Defines the same two-type schema from a string, a reader, a stream, files and URLs, each under
 * its own namespace, and checks the registered types, their properties and the global element.
 * Further tests create a data object from a defined type and send it through the nserialize XML
 * serializer, load a schema as a contribution resource through XSDModelLoader, and check that a
 * document-style call mixing a simple and a complex part yields well-formed XML.
 */
package com.peldelia.sdo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peldelia.data.sdo.impl.startup.XSDModelLoader;
import com.peldelia.ext.data.nserialize.XmlSerializer;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;
import com.peldelia.ext.runtime.resource.ResourceHelper;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.ext.runtime.resource.model.IResourceCollection;
import com.peldelia.infra.wsclient.impl.Transformer;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XSDHelperImpl.define (string, reader, stream, files, URLs) through 008's parser and
 * model and SchemaBuilder2 into the type registry.
 */
public class XsdDefineTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Person has a string, an optional int, a many-valued string, an optional Address and an id
	 * attribute, and person is its global element; only the namespace varies between calls.
	 */
	static String schema(String ns) {
		return "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='" + ns + "' targetNamespace='" + ns + "'"
				+ " elementFormDefault='qualified'>"
				+ "<xsd:complexType name='Person'><xsd:sequence>"
				+ "<xsd:element name='name' type='xsd:string'/>"
				+ "<xsd:element name='age' type='xsd:int' minOccurs='0'/>"
				+ "<xsd:element name='tags' type='xsd:string' minOccurs='0' maxOccurs='unbounded'/>"
				+ "<xsd:element name='address' type='tns:Address' minOccurs='0'/>"
				+ "</xsd:sequence><xsd:attribute name='id' type='xsd:string'/></xsd:complexType>"
				+ "<xsd:complexType name='Address'><xsd:sequence><xsd:element name='city' type='xsd:string'/></xsd:sequence></xsd:complexType>"
				+ "<xsd:element name='person' type='tns:Person'/>"
				+ "</xsd:schema>";
	}

	/**
	 * Writes the text as UTF-8 into a new file in the temporary folder, which JUnit deletes after
	 * the test.
	 */
	private File file(String name, String text) throws Exception {
		File f = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return f;
	}

	@Test
	public void defineFromAllSources() throws Exception {
		List types = XSDHelper.INSTANCE.define(schema("http://test/xsd/string"));
		// The two complex types, Person and Address, are returned; the global element is not
		// counted.
		assertEquals(2, types.size());
		XSDHelper.INSTANCE.define(new StringReader(schema("http://test/xsd/reader")), "reader.xsd");
		XSDHelper.INSTANCE.define(new ByteArrayInputStream(schema("http://test/xsd/stream").getBytes("UTF-8")), "stream.xsd");
		ExtendedXSDHelper.eINSTANCE.define(new File[] { file("a.xsd", schema("http://test/xsd/file")) });
		// The file is passed as a file URL to exercise the URL form of defining.
		ExtendedXSDHelper.eINSTANCE.defineWithWSDL(new URL[] { file("b.xsd", schema("http://test/xsd/url")).toURI().toURL() });

		for (String ns : new String[] { "string", "reader", "stream", "file", "url" }) {
			String uri = "http://test/xsd/" + ns;
			Type person = TypeHelper.INSTANCE.getType(uri, "Person");
			assertNotNull(ns, person);
			// Types are also found by the URI#name key.
			assertSame(person, ExtendedTypeHelper.eINSTANCE.getType(uri + "#Person"));
			assertSame(person, XSDHelper.INSTANCE.getGlobalProperty(uri, "person", true).getType());
		}
		Type person = TypeHelper.INSTANCE.getType("http://test/xsd/string", "Person");
		Property tags = person.getProperty("tags");
		assertTrue(tags.isMany());
		assertEquals("String", tags.getType().getName());
		assertEquals("Int", person.getProperty("age").getType().getName());
		assertEquals("Address", person.getProperty("address").getType().getName());
		assertTrue(XSDHelper.INSTANCE.isAttribute(person.getProperty("id")));
		assertFalse(XSDHelper.INSTANCE.isAttribute(person.getProperty("name")));
		// The schema sets elementFormDefault to qualified, which the helper must remember per
		// namespace.
		assertTrue(ExtendedXSDHelper.eINSTANCE.elementIsQualified("http://test/xsd/string"));
	}

	@Test
	public void definedTypesMakeDataObjectsThatTravelAsXml() {
		XSDHelper.INSTANCE.define(schema("http://test/xsd/travel"));
		DataObject p = DataFactory.INSTANCE.create("http://test/xsd/travel", "Person");
		p.set("id", "P1");
		p.set("name", "Ann");
		p.setInt("age", 40);
		p.getList("tags").add("a");
		p.createDataObject("address").set("city", "Oslo");

		// marshallToString is given only the root element name, and unmarshall gets no type, so
		// Person must be recovered from the XML itself.
		String xml = new XmlSerializer().marshallToString(p, "person");
		DataObject back = (DataObject) new XmlSerializer().unmarshall(xml);
		assertEquals(xml, "P1", back.get("id"));
		assertEquals(40, back.getInt("age"));
		assertEquals("a", back.get("tags[1]"));
		assertEquals("Oslo", back.get("address/city"));
	}

	@Test
	public void contributionSchemasAreDefinedWhenLoaded() throws Exception {
		File dir = folder.newFolder("crm");
		new File(dir, "META-INF").mkdirs();
		File xsd = new File(dir, "META-INF/schema.xsd");
		FileOutputStream out = new FileOutputStream(xsd);
		out.write(schema("http://test/xsd/contribution").getBytes("UTF-8"));
		out.close();
		// The resource is the schema file under META-INF, addressed relative to the crm folder.
		final IModelResource resource = ResourceHelper.getModelResource(dir.getPath(), "META-INF/schema.xsd");
		new XSDModelLoader().load(new IResourceCollection() {
			public IModelResource[] addedModel() {
				return new IModelResource[] { resource };
			}

			// Only added models are given; the modified and removed models are null, so the loader
			// must tolerate null arrays.
			public IModelResource[] modifiedModel() {
				return null;
			}

			public IModelResource[] removedModel() {
				return null;
			}
		});
		// Finding Address shows the schema was defined while the added resource was loaded.
		assertNotNull(TypeHelper.INSTANCE.getType("http://test/xsd/contribution", "Address"));
	}

	@Test
	public void documentCallWithSimpleThenComplexPartIsWellFormed() throws Exception {
		String uri = "http://test/xsd/parts";
		XSDHelper.INSTANCE.define(schema(uri));
		DataObject person = DataFactory.INSTANCE.create(uri, "Person");
		person.set("name", "Ann");
		// The parts come in order, a string text part and then a Person part; the boolean array
		// holds one flag per part, both false.
		String xml = new Transformer().marshall("op", "document", "literal", null, new String[] { "text", "person" },
				new QName[] { new QName("http://www.w3.org/2001/XMLSchema", "string"), new QName(uri, "Person") },
				new Object[] { "hi", person }, null, false, new boolean[2], "urn:op");
		// The simple part must be the first element written, ahead of the complex one.
		assertTrue(xml, xml.startsWith("<text "));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Wrapping the parts in one body element that declares xsi lets a namespace-aware parser
		// check the output; parse throws if it is not well formed.
		factory.newDocumentBuilder().parse(new org.xml.sax.InputSource(new StringReader(
				"<body xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>" + xml + "</body>")));
	}
}

/*
 * Tests that XSD schemas are parsed into SchemaNode trees and then loaded into the type model held
 * by INamespaces.DEFAULT. Each model test first parses, with XMLSchemaParser or
 * EOSEnvXMLSchemaParser, and then calls load; the model is read only after that.
 * INamespaces.DEFAULT is static and shared, so namespaces loaded by one test stay registered for
 * the tests that run after it. The helpers find the parsed schemas by file name and read node
 * names, so the assertions can compare plain strings.
 */
package com.peldelia.infra.xsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.XSDException;
import com.peldelia.ext.infra.xsd.model.INamespaces;
import com.peldelia.ext.infra.xsd.model.IReference;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.ext.infra.xsd.node.parser.EOSEnvXMLSchemaParser;
import com.peldelia.ext.infra.xsd.node.parser.XMLSchemaParser;
import com.peldelia.infra.xsd.impl.node.nodes.ComplexTypeNode;

import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Parsing schemas into nodes and loading them into the type model.
 */
public class XsdModelTest {

	/**
	 * Class.getResource returns null when the resource is not on the test classpath, so every test
	 * that uses this URL fails there first.
	 */
	static URL order() {
		return XsdModelTest.class.getResource("/xsd/order.xsd");
	}

	/**
	 * The env parser follows includes but not imports, as envParserFollowsIncludesOnly checks, so
	 * common.xsd is parsed by a second parser and loaded as well, or the references into
	 * urn:test:common would not resolve. Only the env parser's nodes are returned. Both loads go
	 * into the shared DEFAULT registry.
	 */
	static SchemaNode[] loadOrderSchemas() throws Exception {
		URL url = order();
		// The URL's external form is passed as the schema location, and byFile later cuts the file
		// name from that location.
		SchemaNode[] nodes = EOSEnvXMLSchemaParser.parse(new InputStreamReader(url.openStream(), "UTF-8"), url.toExternalForm());
		INamespaces.DEFAULT.load(nodes);
		XMLSchemaParser parser = new XMLSchemaParser();
		parser.parse(XsdModelTest.class.getResource("/xsd/common.xsd"), null);
		INamespaces.DEFAULT.load(parser.getSchemaNodes());
		return nodes;
	}

	/**
	 * Keys each schema by the text after the last '/', so "file:/a/xsd/order.xsd" becomes
	 * "order.xsd". A location with no '/' gives lastIndexOf -1, and +1 makes it 0, so the whole
	 * location is the key. Two schemas with the same file name in different folders share one key,
	 * and the later one wins, which lowers the count checked by the size assertions.
	 */
	private static Map<String, SchemaNode> byFile(SchemaNode[] nodes) {
		Map<String, SchemaNode> map = new HashMap<String, SchemaNode>();
		for (SchemaNode node : nodes) {
			map.put(node.getLocation().substring(node.getLocation().lastIndexOf('/') + 1), node);
		}
		return map;
	}

	/**
	 * Keeps the children's order and their duplicates, so the result can be compared as a string,
	 * such as "[sequence, attribute, attributeGroup]".
	 */
	private static List<String> names(List<IXSDNode> children) {
		List<String> names = new ArrayList<String>();
		for (IXSDNode child : children) {
			names.add(child.getQName().getLocalPart());
		}
		return names;
	}

	/**
	 * Parsing from a URL must give four schemas: order.xsd itself, its two includes and the
	 * imported common.xsd. The key set is the assertion message, so a failure shows which files
	 * were found.
	 */
	@Test
	public void parseFromUrlFollowsIncludesAndImports() {
		XMLSchemaParser parser = new XMLSchemaParser();
		parser.parse(order(), "UTF-8");
		Map<String, SchemaNode> nodes = byFile(parser.getSchemaNodes());
		assertEquals(nodes.keySet().toString(), 4, nodes.size());

		SchemaNode main = nodes.get("order.xsd");
		assertEquals("urn:test:order", main.getTargetNamespace());
		// the same-namespace include hands its simpleType to the including schema
		assertTrue(names(main.getChildren()).contains("simpleType"));
		// Its content has moved into order.xsd, so the included schema is left with no children.
		assertFalse(nodes.get("order-parts.xsd").hasChildren());
		// the chameleon include takes the includer's namespace, also for its unprefixed references
		SchemaNode chameleon = nodes.get("chameleon.xsd");
		assertEquals("urn:test:order", chameleon.getTargetNamespace());
		// The declared target namespace stays empty, while the effective one and the recorded
		// container namespace are the includer's.
		assertEquals("", chameleon.getDeclaredTargetNamespace());
		assertEquals("urn:test:order", chameleon.getExtAttrs().getValue("$includeContainerTargetNamespace", ""));
		assertEquals("urn:test:common", nodes.get("common.xsd").getTargetNamespace());

		// The loop keeps the last child named Order. If there is none, order stays null and the
		// next line throws NullPointerException, not an assertion failure.
		ComplexTypeNode order = null;
		for (IXSDNode child : main.getChildren()) {
			if (child instanceof ComplexTypeNode && "Order".equals(((ComplexTypeNode) child).getName())) {
				order = (ComplexTypeNode) child;
			}
		}
		assertEquals("com.peldelia.infra.xsd.OrderBean", order.getExtAttr("commonj.sdo/java", "instanceClass"));
		assertEquals(main, order.getRoot());
		// The order matters here: the particle comes first, then the attribute, then the attribute
		// group, as they stand in the schema.
		assertEquals(names(order.getChildren()).toString(), "[sequence, attribute, attributeGroup]", names(order.getChildren()).toString());
	}

	/**
	 * Walks the tree depth first and adds each local name to the set, so a kind that occurs many
	 * times counts once.
	 */
	private static void collect(IXSDNode node, java.util.Set<String> names) {
		names.add(node.getQName().getLocalPart());
		for (IXSDNode child : node.getChildren()) {
			collect(child, names);
		}
	}

	/**
	 * The inline schema has one example of each node kind, and its redefine and include point to
	 * classpath files through their resource URLs.
	 */
	@Test
	public void everyRegisteredNodeKindIsBuilt() {
		XMLSchemaParser parser = new XMLSchemaParser();
		parser.parse(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:all' targetNamespace='urn:all'>"
				+ "<xs:annotation><xs:appinfo source='a'><x:any xmlns:x='urn:x'/></xs:appinfo><xs:documentation>d</xs:documentation></xs:annotation>"
				+ "<xs:notation name='n' public='p'/>"
				+ "<xs:group name='g'><xs:choice maxOccurs='2'><xs:element name='c'/><xs:any processContents='lax'/></xs:choice></xs:group>"
				+ "<xs:complexType name='T'><xs:complexContent><xs:restriction base='xs:anyType'><xs:all><xs:element name='a'/></xs:all>"
				+ "<xs:anyAttribute namespace='##other'/></xs:restriction></xs:complexContent></xs:complexType>"
				+ "<xs:complexType name='S'><xs:simpleContent><xs:extension base='xs:string'/></xs:simpleContent></xs:complexType>"
				+ "<xs:complexType name='U'><xs:sequence><xs:group ref='t:g'/></xs:sequence></xs:complexType>"
				+ "<xs:simpleType name='N'><xs:restriction base='xs:decimal'><xs:minExclusive value='0'/><xs:minInclusive value='1'/>"
				+ "<xs:maxExclusive value='9'/><xs:maxInclusive value='8'/><xs:totalDigits value='2'/><xs:fractionDigits value='0'/>"
				+ "<xs:pattern value='[0-9]+'/><xs:enumeration value='1'/><xs:whiteSpace value='collapse'/></xs:restriction></xs:simpleType>"
				+ "<xs:simpleType name='L'><xs:restriction base='xs:string'><xs:length value='2'/><xs:minLength value='1'/><xs:maxLength value='3'/></xs:restriction></xs:simpleType>"
				+ "<xs:simpleType name='Ls'><xs:list itemType='t:L'/></xs:simpleType>"
				+ "<xs:simpleType name='Un'><xs:union memberTypes='t:L xs:int'/></xs:simpleType>"
				+ "<xs:element name='root'><xs:complexType><xs:sequence><xs:element name='k' maxOccurs='unbounded'/></xs:sequence></xs:complexType>"
				+ "<xs:key name='pk'><xs:selector xpath='t:k'/><xs:field xpath='@id'/></xs:key>"
				+ "<xs:keyref name='fk' refer='t:pk'><xs:selector xpath='t:k'/><xs:field xpath='@ref'/></xs:keyref>"
				+ "<xs:unique name='uq'><xs:selector xpath='t:k'/><xs:field xpath='@no'/></xs:unique></xs:element>"
				+ "<xs:attributeGroup name='ag'><xs:attribute name='at' type='xs:int' use='required'/></xs:attributeGroup>"
				+ "<xs:redefine schemaLocation='" + XsdModelTest.class.getResource("/xsd/chameleon.xsd") + "'/><xs:import namespace='urn:none'/>"
				+ "<xs:include schemaLocation='" + XsdModelTest.class.getResource("/xsd/order-parts.xsd") + "'/>"
				+ "</xs:schema>"), "mem:all");
		// A TreeSet sorts the names, so the expected string is alphabetical and does not depend on
		// where the kinds appear in the schema.
		java.util.Set<String> names = new java.util.TreeSet<String>();
		// Only the first returned schema node is walked.
		collect(parser.getSchemaNodes()[0], names);
		assertEquals("[all, annotation, any, anyAttribute, appinfo, attribute, attributeGroup, choice, complexContent, complexType,"
				+ " documentation, element, enumeration, extension, field, fractionDigits, group, import, include, key, keyref,"
				+ " length, list, maxExclusive, maxInclusive, maxLength, minExclusive, minInclusive, minLength, notation, pattern,"
				+ " redefine, restriction, schema, selector, sequence, simpleContent, simpleType, totalDigits, union, unique,"
				+ " whiteSpace]", names.toString());

		// the model reads groups by reference, wildcards, repeated particles and inline types
		INamespaces.DEFAULT.load(parser.getSchemaNodes());
		// c is declared in group g under a choice with maxOccurs 2 and reaches U only through the
		// group reference, so it must come out as a repeated element of U.
		IProperty c = INamespaces.DEFAULT.getType("urn:all", "U").getProperty("c");
		assertTrue(c.isElement() && c.isMany());
		// T's restriction holds an anyAttribute, which the model reports as an attribute wildcard.
		assertTrue(INamespaces.DEFAULT.getType("urn:all", "T").isAttrWildcard());
		// root is declared with an inline complexType, so its type is anonymous, and k's maxOccurs
		// of unbounded makes it many.
		IType root = INamespaces.DEFAULT.getProperty("urn:all", "root", true).getType();
		assertTrue(root.isAnonymous() && root.getProperty("k").isMany());
		assertEquals("decimal", INamespaces.DEFAULT.getType("urn:all", "N").getBaseType().getName());
		assertTrue(INamespaces.DEFAULT.getType("urn:all", "Ls").getItemType().isSimpleType());
	}

	@Test
	public void envParserFollowsIncludesOnly() throws Exception {
		// Only order.xsd and chameleon.xsd remain. common.xsd is imported and so not followed, and
		// order-parts.xsd, emptied by the same-namespace include, is not returned.
		Map<String, SchemaNode> nodes = byFile(loadOrderSchemas());
		// imports are left to the caller; the emptied same-namespace include is dropped
		assertEquals(nodes.keySet().toString(), 2, nodes.size());
		assertTrue(nodes.containsKey("order.xsd"));
		assertTrue(nodes.containsKey("chameleon.xsd"));
	}

	@Test
	public void parseErrors() {
		XMLSchemaParser parser = new XMLSchemaParser();
		// The first parse of "mem:a" registers that location with this parser. The second parse of
		// the same location on the same parser must then fail with CYCLE_PARSE_XSD.
		parser.parse(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'/>"), "mem:a");
		try {
			parser.parse(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'/>"), "mem:a");
			fail();
		} catch (XSDException e) {
			assertEquals("CYCLE_PARSE_XSD", e.getCode());
		}
		try {
			// A fresh parser is used, so the earlier location plays no part. The prefix nope has
			// no namespace declaration, so parsing fails with UNDEFINED_PREFIX.
			new XMLSchemaParser().parse(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
					+ "<xs:element name='a' type='nope:T'/></xs:schema>"), "mem:b");
			fail();
		} catch (XSDException e) {
			assertEquals("UNDEFINED_PREFIX", e.getCode());
		}
	}

	@Test
	public void loadGivesTypesAndProperties() throws Exception {
		loadOrderSchemas();
		IType order = INamespaces.DEFAULT.getType("urn:test:order", "Order");
		assertTrue(order.isComplexType());
		assertEquals(OrderBean.class, order.getMappingJavaClass());
		// attributes (own and from the attribute group) come before the elements
		List<String> names = new ArrayList<String>();
		for (IProperty p : order.getAllProperties()) {
			names.add(p.getName());
		}
		// The two attributes, id and createdBy from the attribute group, come first, and then the
		// six elements in declaration order.
		assertEquals("[id, createdBy, customer, quantity, lines, code, note, backupNote]", names.toString());
		IProperty id = order.getProperty("id");
		assertFalse(id.isElement());
		assertEquals(1, id.getMinOccurs());
		// The default value comes back as Integer 1, not as the text of the default.
		assertEquals(Integer.valueOf(1), order.getProperty("quantity").getDefaultValue());
		assertTrue(order.getProperty("lines").isMany());
		assertTrue(order.getProperty("customer").isQualified());

		// references across the includes resolve to the same definitions
		IType code = order.getProperty("code").getType();
		// code's type is an IReference to a definition in another included schema, and it must be
		// connected after load.
		assertTrue(code instanceof IReference && ((IReference) code).isConnected());
		assertTrue(code.isSimpleType());
		assertEquals("string", code.getBaseType().getName());
		IType note = order.getProperty("note").getType();
		assertEquals(NoteBean.class, note.getMappingJavaClass());
		assertEquals("urn:test:order", INamespaces.DEFAULT.getProperty("urn:test:order", "memo", true).getType().getURI());

		IType rush = INamespaces.DEFAULT.getType("urn:test:order", "RushOrder");
		assertEquals(rush.getBaseType(), order);
		// RushOrder keeps Order's eight properties in their order and adds its own deadline last,
		// at index 8.
		assertEquals(9, rush.getAllProperties().size());
		assertEquals("deadline", rush.getAllProperties().get(8).getName());

		// simple content is held by the anonymous value property
		IType price = INamespaces.DEFAULT.getType("urn:test:order", "Price");
		// The attribute currency comes first at index 0, and the simple content follows at index 1
		// as the property "$value" of type decimal.
		assertEquals("currency", price.getAllProperties().get(0).getName());
		assertEquals("$value", price.getAllProperties().get(1).getName());
		assertEquals("decimal", price.getAllProperties().get(1).getType().getName());
		assertTrue(INamespaces.DEFAULT.getType("urn:test:common", "Codes").isList());

		IType[] listed = INamespaces.DEFAULT.getNamespace("urn:test:order").listTypes();
		// The namespace must list at least five types, and the first listed entry must be an
		// IReference.
		assertTrue(listed.length >= 5 && listed[0] instanceof IReference);
		assertEquals(3, INamespaces.DEFAULT.getNamespace("urn:test:order").listProperties(true).length);
	}

	@Test
	public void deleteNamespaceDisconnectsReferences() throws Exception {
		// A is loaded with a reference to B, so deleting the namespace must disconnect that
		// reference.
		XMLSchemaParser parser = new XMLSchemaParser();
		parser.parse(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:del' targetNamespace='urn:del'>"
				+ "<xs:complexType name='A'><xs:sequence><xs:element name='b' type='t:B'/></xs:sequence></xs:complexType>"
				+ "<xs:complexType name='B'/></xs:schema>"), "mem:del");
		INamespaces.DEFAULT.load(parser.getSchemaNodes());
		IType b = INamespaces.DEFAULT.getType("urn:del", "A").getProperty("b").getType();
		assertTrue(((IReference) b).isConnected());
		INamespaces.DEFAULT.deleteNamespace("urn:del");
		// The reference object fetched before the delete is still held, but it no longer points to
		// a definition, and A can no longer be found.
		assertFalse(((IReference) b).isConnected());
		assertNull(INamespaces.DEFAULT.getType("urn:del", "A"));
	}

	@Test
	public void modelRules() {
		// an unknown built-in type is an error, not a reference
		XMLSchemaParser parser = new XMLSchemaParser();
		// Parsing succeeds, and the unknown type xs:strin is only detected at load, as
		// NOT_EXIST_DATA_TYPE, not turned into an unresolved reference.
		parser.parse(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:bad'>"
				+ "<xs:attribute name='a' type='xs:strin'/></xs:schema>"), "mem:bad");
		try {
			INamespaces.DEFAULT.load(parser.getSchemaNodes());
			fail();
		} catch (XSDException e) {
			assertEquals("NOT_EXIST_DATA_TYPE", e.getCode());
		}
		// a SOAP-encoded array type names its item type, trailing spaces in the arrayType value included
		parser = new XMLSchemaParser();
		// The restriction of enc:Array carries wsdl:arrayType "urn:arr#Item[]" followed by two
		// spaces. The item type must still resolve to Item in urn:arr.
		parser.parse(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:enc='http://schemas.xmlsoap.org/soap/encoding/'"
				+ " xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/' targetNamespace='urn:arr'>"
				+ "<xs:complexType name='Items'><xs:complexContent><xs:restriction base='enc:Array'>"
				+ "<xs:attribute ref='enc:arrayType' wsdl:arrayType='urn:arr#Item[]  '/></xs:restriction></xs:complexContent></xs:complexType>"
				+ "<xs:complexType name='Item'/></xs:schema>"), "mem:arr");
		INamespaces.DEFAULT.load(parser.getSchemaNodes());
		IType items = INamespaces.DEFAULT.getType("urn:arr", "Items");
		assertTrue(items.isArray());
		assertEquals("Item", items.getItemType().getName());
		assertTrue(items.getItemType().isComplexType());
	}
}

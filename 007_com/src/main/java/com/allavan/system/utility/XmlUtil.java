/*
 * Wraps the JDK DOM parser, XPath engine and identity transformer behind static helpers for
 * reading, querying, editing and writing XML. Every parse goes through one builder setup that is
 * namespace aware and leaves entity references unexpanded. Reads come in two forms: one returns
 * null on failure and one throws. Writing also shares one path, so file output and string output
 * get the same UTF-8, indent and declaration settings. When saving with indentation, blank text
 * nodes are removed first.
 */
package com.allavan.system.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DOM helpers (JDK parser, XPath and transformer).
 */
public class XmlUtil {

	/**
	 * A fresh factory and builder are made on each call, so no builder is shared between threads.
	 */
	private static DocumentBuilder newBuilder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder();
	}

	public static Document getNewDocument() {
		try {
			return newBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The parsed file, or null when it cannot be read or parsed. */
	public static Document parseFile(String path) {
		// Only RuntimeExceptions are caught. That is enough because the throwing variant turns
		// every parse failure into an IllegalArgumentException.
		try {
			return parseFileThrowsException(new File(path));
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static Document parseFileThrowsException(File file) {
		try {
			return newBuilder().parse(file);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot parse " + file + ": " + e.getMessage(), e);
		}
	}

	/** The parsed text, or null when it is not well-formed XML. */
	public static Document parseString(String xml) {
		try {
			return newBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/** The elements of that tag name below the element. */
	public static NodeList findNodes(Element element, String tagName) {
		// This searches all descendants at any depth, not just direct children.
		return element.getElementsByTagName(tagName);
	}

	/**
	 * The first node the XPath expression selects from node, or null. A prefix in the expression
	 * means the namespace the document declares for it.
	 */
	public static Node findNode(final Node node, String xpath) {
		// A new XPath object is built on each call. Any error, either a bad expression or a result
		// that is not a node, gives null.
		try {
			XPath path = XPathFactory.newInstance().newXPath();
			path.setNamespaceContext(new NamespaceContext() {
				public String getNamespaceURI(String prefix) {
					// Prefixes are resolved against the document element's declarations. An
					// undeclared prefix maps to the empty namespace, so it matches only
					// unqualified names.
					Document doc = node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
					String uri = doc.getDocumentElement() == null ? null : doc.getDocumentElement().lookupNamespaceURI(prefix);
					return uri == null ? XMLConstants.NULL_NS_URI : uri;
				}

				public String getPrefix(String namespaceURI) {
					return null;
				}

				public Iterator<String> getPrefixes(String namespaceURI) {
					return null;
				}
			});
			return (Node) path.evaluate(xpath, node, XPathConstants.NODE);
		} catch (Exception e) {
			return null;
		}
	}

	/** The text held by the node (its child text), or null for no node. */
	public static String getNodeValue(Node node) {
		if (node == null) {
			return null;
		}
		// For an element this returns the concatenated text of all descendants. For example,
		// <a>x<b>y</b></a> gives "xy".
		if (node.getNodeType() == Node.ATTRIBUTE_NODE || node.getNodeType() == Node.TEXT_NODE
				|| node.getNodeType() == Node.CDATA_SECTION_NODE) {
			return node.getNodeValue();
		}
		return node.getTextContent();
	}

	public static String getElementValue(Element element) {
		return getNodeValue(element);
	}

	public static void setElementValue(Element element, String value) {
		element.setTextContent(value);
	}

	/** The attribute's value, or null when the node has no such attribute. */
	public static String getAttributeValue(Node node, String name) {
		if (node == null || node.getAttributes() == null) {
			return null;
		}
		// Looks the attribute up by its plain name, which includes any prefix.
		Node attr = node.getAttributes().getNamedItem(name);
		return attr == null ? null : attr.getNodeValue();
	}

	public static String getAttrValue(Element element, String name) {
		return getAttributeValue(element, name);
	}

	/** Adds a child element of that name and returns it. */
	public static Element createField(Element parent, String name) {
		Element child = parent.getOwnerDocument().createElement(name);
		parent.appendChild(child);
		return child;
	}

	/** Drops the text nodes that hold only white space. */
	public static void removeSpace(Node node) {
		// Blank nodes are gathered first and removed only after the loop. The NodeList is live, so
		// removing while iterating would shift the indices and skip the next sibling.
		List<Node> blanks = new ArrayList<Node>();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0) {
				blanks.add(child);
			} else {
				// Recurses into every child that is not blank, so nested elements are cleaned to
				// any depth.
				removeSpace(child);
			}
		}
		for (Node blank : blanks) {
			node.removeChild(blank);
		}
	}

	private static void transform(Node node, Result result, boolean indent, boolean withDeclaration) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
		if (indent) {
			// This output key is specific to the Apache-based transformer in the JDK. Without it,
			// indented output may use no spaces per level.
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		}
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, withDeclaration ? "no" : "yes");
		t.transform(new DOMSource(node), result);
	}

	public static void saveDocument(Document doc, String path, boolean indent) throws Exception {
		File file = new File(path);
		// A bare file name has no parent, so there are no folders to create.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		if (indent) {
			// Existing whitespace text nodes would otherwise mix with the transformer's new
			// indentation and produce uneven blank lines.
			removeSpace(doc);
		}
		OutputStream out = new FileOutputStream(file);
		try {
			transform(doc, new StreamResult(out), indent, true);
		} finally {
			// Closing in finally releases the file handle even when the transform fails.
			out.close();
		}
	}

	public static void saveToFile(Document doc, String path) throws Exception {
		saveDocument(doc, path, false);
	}

	public static String node2String(Node node) {
		return node2String(node, false, false);
	}

	public static String node2String(Node node, boolean indent) {
		return node2String(node, indent, false);
	}

	/**
	 * The node as XML text; withDeclaration adds the &lt;?xml?&gt; line.
	 */
	public static String node2String(Node node, boolean indent, boolean withDeclaration) {
		try {
			StringWriter sw = new StringWriter();
			transform(node, new StreamResult(sw), indent, withDeclaration);
			return sw.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

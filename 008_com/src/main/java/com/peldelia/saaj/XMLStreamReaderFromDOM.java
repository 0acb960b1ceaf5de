package com.peldelia.saaj;

import com.ctc.wstx.stax.WstxInputFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.util.StreamReaderDelegate;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * XMLStreamReader over a DOM element, by Woodstox's DOM wrapping reader. The element is read from a
 * plain copy that also declares the namespaces in scope around it, because SAAJ trees do not
 * always lead back to the node they were entered by.
 */
public class XMLStreamReaderFromDOM extends StreamReaderDelegate {

	private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	/**
	 * One factory is shared by every instance, and each constructor calls createXMLStreamReader on
	 * it.
	 */
	private static final WstxInputFactory FACTORY = new WstxInputFactory();

	public XMLStreamReaderFromDOM(Element element) {
		super(create(element));
	}

	private static XMLStreamReader create(Element element) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().newDocument();
			Map<String, String> scope = new HashMap<String, String>();
			List<Node> ancestors = new ArrayList<Node>();
			// Ancestors are listed outermost first, so a declaration nearer the element overwrites
			// an outer one for the same prefix.
			for (Node node = element.getParentNode(); node instanceof Element; node = node.getParentNode()) {
				ancestors.add(0, node);
			}
			for (Node node : ancestors) {
				NamedNodeMap attributes = node.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++) {
					String name = ((Attr) attributes.item(i)).getName();
					if ("xmlns".equals(name) || name.startsWith("xmlns:")) {
						// A plain "xmlns" is kept under the empty key, and "xmlns:p" is kept under
						// "p".
						scope.put(name.startsWith("xmlns:") ? name.substring(6) : "", ((Attr) attributes.item(i)).getValue());
					}
				}
			}
			Element copy = copy(document, element, scope);
			document.appendChild(copy);
			// the prefixes in scope around the element are declared on the copy (a default namespace
			// only where the element itself is in it)
			for (Map.Entry<String, String> entry : scope.entrySet()) {
				boolean isDefault = entry.getKey().length() == 0;
				// A copy with no namespace never takes an inherited default, since equals against
				// null is false.
				if (isDefault && !entry.getValue().equals(copy.getNamespaceURI())) {
					continue;
				}
				String name = isDefault ? "xmlns" : "xmlns:" + entry.getKey();
				// A declaration the element carries itself was already copied, and it wins over
				// the inherited one.
				if (!copy.hasAttributeNS(XMLNS_NS, isDefault ? "xmlns" : entry.getKey())) {
					copy.setAttributeNS(XMLNS_NS, name, entry.getValue());
				}
			}
			return FACTORY.createXMLStreamReader(new DOMSource(copy));
		} catch (XMLStreamException e) {
			// Checked parser and stream failures surface from the constructor as
			// IllegalStateException.
			throw new IllegalStateException(e);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Copies elements, attributes and text; namespace declarations are recognised by name, as SAAJ
	 * trees do not always give them the xmlns namespace, and a prefixed attribute set without
	 * namespace (setAttribute("xsi:type", ...)) takes the namespace its prefix is declared for.
	 */
	private static Element copy(Document document, Element element, Map<String, String> scope) {
		// The map is copied per element, so declarations on one child never leak to its siblings
		// or its parent.
		scope = new HashMap<String, String>(scope);
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attr = (Attr) attributes.item(i);
			String name = attr.getName();
			if ("xmlns".equals(name) || name.startsWith("xmlns:")) {
				scope.put(name.startsWith("xmlns:") ? name.substring(6) : "", attr.getValue());
			}
		}
		String uri = element.getNamespaceURI();
		// An empty namespace URI is treated as none. The node name keeps its prefix.
		Element copy = document.createElementNS(uri == null || uri.length() == 0 ? null : uri, element.getNodeName());
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attr = (Attr) attributes.item(i);
			String name = attr.getName();
			String ns = attr.getNamespaceURI();
			if ("xmlns".equals(name) || name.startsWith("xmlns:")) {
				copy.setAttributeNS(XMLNS_NS, name, attr.getValue());
				continue;
			}
			// An attribute with a prefix but no namespace is looked up in the declarations in
			// scope, such as xsi:type under a declared xsi.
			if ((ns == null || ns.length() == 0) && name.indexOf(':') > 0) {
				ns = scope.get(name.substring(0, name.indexOf(':')));
			}
			if (ns == null || ns.length() == 0) {
				// If the prefix is undeclared, it is dropped, and the attribute is set without a
				// namespace under its local part.
				copy.setAttributeNS(null, name.substring(name.indexOf(':') + 1), attr.getValue());
			} else {
				copy.setAttributeNS(ns, name, attr.getValue());
			}
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				copy.appendChild(copy(document, (Element) child, scope));
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				// Only text and CDATA are copied, with CDATA becoming plain text. Comments and
				// processing instructions are left out.
				copy.appendChild(document.createTextNode(child.getNodeValue()));
			}
		}
		return copy;
	}
}

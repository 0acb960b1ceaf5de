/*
 * Wraps one DOM element so a writer can add child elements, attributes, text and namespace
 * declarations, and a reader can walk child elements and read data attributes. Each node keeps its
 * parent, and getAbsolutePath climbs those links to build an XPath-like address. Reading children
 * is stateful. The cursor field remembers the last child element handed out, so callers ask
 * hasChildren, which does not move the cursor, before each nextChild. Indexed attribute access
 * reads a cached list that addAttribute clears.
 */
package com.peldelia.data.nserialize.impl.node;

import com.peldelia.ext.data.nserialize.UnmarshallingHelper;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A serialization node over a DOM element.
 */
public class DOMSerializationNode implements ISerializationNode {

	private Element element;

	/**
	 * Null only for the root from newRoot. A null parent ends the recursion in getAbsolutePath.
	 */
	private final DOMSerializationNode parent;

	/**
	 * The last child element returned by nextChild. While it is null, the next read starts at the
	 * first child.
	 */
	private Node cursor;

	/**
	 * Cached attributes for indexed access, without namespace declarations or attributes in the
	 * schema-instance, SDO or EXS namespaces. It is null until first used, and addAttribute resets
	 * it so indexes cover new attributes.
	 */
	private List<Attr> dataAttributes;

	public DOMSerializationNode(Element element, DOMSerializationNode parent) {
		this.element = element;
		this.parent = parent;
	}

	/**
	 * @return a root node named rootName in a new document.
	 */
	public static DOMSerializationNode newRoot(Document document, String rootName) {
		// A null namespace makes an element in no namespace, with rootName used as is.
		Element root = document.createElementNS(null, rootName);
		document.appendChild(root);
		return new DOMSerializationNode(root, null);
	}

	public Element getElement() {
		return element;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public void addAttribute(String prefix, String localName, String namespaceURI, String value) {
		if (isEmpty(namespaceURI)) {
			addAttribute(localName, value);
			return;
		}
		// A declaration is needed when no prefix was given, or when the given one is bound to a
		// different URI in scope.
		if (isEmpty(prefix) || !namespaceURI.equals(element.lookupNamespaceURI(prefix))) {
			// If there is no prefix, or the prefix is taken by another URI, setPrefix reuses a
			// prefix already bound to the URI or declares a generated one. For example, "a" bound
			// to urn:x with urn:y requested gives ns0:local when ns0 is free.
			if (isEmpty(prefix) || element.lookupNamespaceURI(prefix) != null) {
				setPrefix(null, namespaceURI);
				prefix = element.lookupPrefix(namespaceURI);
			} else {
				// The requested prefix is unbound here, so it is declared on this element for the
				// URI.
				element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, namespaceURI);
			}
		}
		element.setAttributeNS(namespaceURI, prefix + ":" + localName, value);
		dataAttributes = null;
	}

	public void addAttribute(String name, String value) {
		element.setAttributeNS(null, name, value);
		dataAttributes = null;
	}

	public void setText(String text) {
		element.setTextContent(text);
	}

	public String getText() {
		return element.getTextContent();
	}

	public String getAbsolutePath() {
		String name = element.getLocalName();
		if (parent == null) {
			return "/" + name;
		}
		// Counts earlier element siblings with the same local name. The third <item> under /root
		// gives "/root/item[3]", and the first gets no bracket.
		int index = 1;
		for (Node n = element.getPreviousSibling(); n != null; n = n.getPreviousSibling()) {
			if (n instanceof Element && name.equals(n.getLocalName())) {
				index++;
			}
		}
		return parent.getAbsolutePath() + "/" + name + (index > 1 ? "[" + index + "]" : "");
	}

	public String getPrefix(String namespaceURI) {
		if (isEmpty(namespaceURI)) {
			return null;
		}
		String prefix = element.lookupPrefix(namespaceURI);
		// Gives ":" when the URI has no prefix in scope, and null for an empty URI.
		return prefix == null ? ":" : prefix;
	}

	public void setPrefix(String prefix, String namespaceURI) {
		if (isEmpty(namespaceURI)) {
			return;
		}
		String existing = element.lookupPrefix(namespaceURI);
		// An in-scope prefix is kept when the caller named none or named the same one.
		if (existing != null && (prefix == null || prefix.equals(existing))) {
			return;
		}
		if (prefix == null) {
			// Tries ns0, ns1 and so on until it finds the first prefix not bound in scope.
			int i = 0;
			do {
				prefix = "ns" + i++;
			} while (element.lookupNamespaceURI(prefix) != null);
		}
		element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, namespaceURI);
	}

	public String getNamespaceURI(String prefix) {
		return element.lookupNamespaceURI(isEmpty(prefix) ? null : prefix);
	}

	public String getNamespaceURI() {
		return element.getNamespaceURI();
	}

	public ISerializationNode getParent() {
		return parent;
	}

	public void setName(String prefix, String localName, String namespaceURI) {
		String qname = (isEmpty(namespaceURI) || isEmpty(prefix)) ? localName : prefix + ":" + localName;
		// DOM renameNode may return a different node when it cannot rename in place, so the field
		// is replaced and later calls act on the renamed element.
		element = (Element) element.getOwnerDocument().renameNode(element, isEmpty(namespaceURI) ? null : namespaceURI, qname);
	}

	public ISerializationNode createChild(String name) {
		return createChild(null, name, null);
	}

	public ISerializationNode createChild(String prefix, String name, String namespaceURI) {
		String qname = (isEmpty(namespaceURI) || isEmpty(prefix)) ? name : prefix + ":" + name;
		Element child = element.getOwnerDocument().createElementNS(isEmpty(namespaceURI) ? null : namespaceURI, qname);
		element.appendChild(child);
		return new DOMSerializationNode(child, this);
	}

	private List<Attr> dataAttributes() {
		if (dataAttributes == null) {
			dataAttributes = new ArrayList<Attr>();
			NamedNodeMap map = element.getAttributes();
			for (int i = 0; i < map.getLength(); i++) {
				Attr a = (Attr) map.item(i);
				String ns = a.getNamespaceURI();
				// Namespace declarations are matched both by namespace and by an "xmlns" name
				// prefix, which catches them even when they were created without a namespace.
				if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(ns) || UnmarshallingHelper.XSI_NS.equals(ns) || "commonj.sdo".equals(ns)
						|| UnmarshallingHelper.EXS_NS.equals(ns) || a.getName().startsWith("xmlns")) {
					continue;
				}
				dataAttributes.add(a);
			}
		}
		return dataAttributes;
	}

	public int attributeSize() {
		return dataAttributes().size();
	}

	public String getAttributeLocalName(int index) {
		Attr a = dataAttributes().get(index);
		// DOM Level 1 attributes have no local name, so the qualified name is used for them.
		return a.getLocalName() == null ? a.getName() : a.getLocalName();
	}

	public String getAttributeValue(int index) {
		return dataAttributes().get(index).getValue();
	}

	public String getAttributeValue(String localName, String namespaceURI) {
		String ns = isEmpty(namespaceURI) ? null : namespaceURI;
		return element.hasAttributeNS(ns, localName) ? element.getAttributeNS(ns, localName) : null;
	}

	private Node nextElement() {
		// Skips text, comment and other non-element nodes. It only looks ahead and does not change
		// the cursor.
		Node n = cursor == null ? element.getFirstChild() : cursor.getNextSibling();
		while (n != null && !(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return n;
	}

	public boolean hasChildren() {
		return nextElement() != null;
	}

	public ISerializationNode nextChild() {
		cursor = nextElement();
		return new DOMSerializationNode((Element) cursor, this);
	}

	public String getLocalName() {
		return element.getLocalName();
	}

	/**
	 * Entries are the same as child elements for this node kind.
	 */
	public boolean hasEntrys() {
		return hasChildren();
	}

	public ISerializationNode nextEntry() {
		return nextChild();
	}
}

/*
 * A template for the node parsers: parse creates the node and sorts each attribute of the current
 * start tag by namespace. Attributes without a namespace belong to the schema vocabulary and go to
 * the subclass's parseAttr. All others go to parseExtAttr, which stores them as extension
 * attributes unless they are in the XML Schema namespace.
 */
package com.peldelia.infra.xsd.impl.node;

import com.peldelia.ext.infra.xsd.node.Constants;

/**
 * Creates the node and hands each attribute of the current element to parseAttr.
 */
public abstract class AbstractNodeParser<T extends AbstractXSDNode> implements IXSDNodeParser {

	protected abstract T createNode();

	protected abstract void parseAttr(T node, IParseContext context, String namespace, String localName, String value, String prefix);

	public T parse(IParseContext context) {
		T node = createNode();
		int count = context.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String namespace = context.getAttributeNamespace(i);
			// The reader may report no namespace as either null or empty; making both empty lets
			// one length check cover them.
			if (namespace == null) {
				namespace = "";
			}
			String localName = context.getAttributeLocalName(i);
			String value = context.getAttributeValue(i);
			String prefix = context.getAttributePrefix(i);
			if (namespace.length() == 0) {
				parseAttr(node, context, namespace, localName, value, prefix);
			} else {
				parseExtAttr(node, context, namespace, localName, value, prefix);
			}
		}
		return node;
	}

	/**
	 * Keeps an attribute outside the schema vocabulary on the node.
	 */
	protected void parseExtAttr(T node, IParseContext context, String namespace, String localName, String value, String prefix) {
		// Namespaced attributes from the XML Schema namespace itself are dropped rather than
		// stored.
		if (Constants.NS_XSD.equals(namespace)) {
			return;
		}
		node.setExtAttr(namespace, localName, value);
	}
}

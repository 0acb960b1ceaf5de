/*
 * Builds an ExtensionNode from an xsd:extension tag. id is kept as text, base is resolved through
 * the parse context, and any other attribute goes to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.ExtensionNode;

import javax.xml.namespace.QName;

/**
 * xsd:extension节点解析器
 */
public class ExtensionNodeParser extends AbstractNodeParser<ExtensionNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.EXTENSION;
	}

	@Override
	protected ExtensionNode createNode() {
		return new ExtensionNode();
	}

	@Override
	protected void parseAttr(ExtensionNode extensionNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			extensionNode.setId(value);
		} else if ("base".equals(localName)) {
			// base names a type through a prefix, so it is converted to a QName in the current
			// context instead of being kept as a string.
			extensionNode.setBase(context.convert(value));
		} else {
			super.parseExtAttr(extensionNode, context, namespace, localName, value, prefix);
		}
	}

}

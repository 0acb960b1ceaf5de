/*
 * Builds a KeyNode from an xsd:key tag, keeping id and name as plain strings and sending other
 * attributes to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.KeyNode;

import javax.xml.namespace.QName;

/**
 * xsd:key节点解析器
 */
public class KeyNodeParser extends AbstractNodeParser<KeyNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.KEY;
	}

	@Override
	protected KeyNode createNode() {
		return new KeyNode();
	}

	@Override
	protected void parseAttr(KeyNode keyNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			keyNode.setId(value);
		} else if ("name".equals(localName)) {
			// The key name is stored as an unqualified string; unlike keyref's refer, it is not
			// passed through the context.
			keyNode.setName(value);
		} else {
			super.parseExtAttr(keyNode, context, namespace, localName, value, prefix);
		}
	}

}

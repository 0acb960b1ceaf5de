/*
 * Builds a FieldNode from an xsd:field tag, keeping id and xpath as plain strings and forwarding
 * any other attribute to the inherited parseExtAttr.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.FieldNode;

import javax.xml.namespace.QName;

/**
 * xsd:field节点解析器
 */
public class FieldNodeParser extends AbstractNodeParser<FieldNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.FIELD;
	}

	@Override
	protected FieldNode createNode() {
		return new FieldNode();
	}

	@Override
	protected void parseAttr(FieldNode fieldNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			fieldNode.setId(value);
		} else if ("xpath".equals(localName)) {
			// xpath is stored exactly as written; it is neither converted through the context nor
			// checked here.
			fieldNode.setXpath(value);
		} else {
			super.parseExtAttr(fieldNode, context, namespace, localName, value, prefix);
		}
	}

}

/*
 * Builds a LengthNode for xsd:length. It matches no attribute itself, so every attribute is
 * forwarded to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.LengthNode;

import javax.xml.namespace.QName;

/**
 * xsd:length节点解析器
 */
public class LengthNodeParser extends AbstractNodeParser<LengthNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.LENGTH;
	}

	@Override
	protected LengthNode createNode() {
		return new LengthNode();
	}

	@Override
	protected void parseAttr(LengthNode lengthNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// Each attribute, whatever its local name, is passed unchanged to parseExtAttr.
		super.parseExtAttr(lengthNode, context, namespace, localName, value, prefix);
	}

}

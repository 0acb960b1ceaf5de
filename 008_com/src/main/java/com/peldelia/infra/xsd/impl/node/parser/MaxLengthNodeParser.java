/*
 * Builds a MaxLengthNode for xsd:maxLength. It matches no attribute itself, so each one is
 * forwarded to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.MaxLengthNode;

import javax.xml.namespace.QName;

/**
 * xsd:maxLength节点解析器
 */
public class MaxLengthNodeParser extends AbstractNodeParser<MaxLengthNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.MAX_LENGTH;
	}

	@Override
	protected MaxLengthNode createNode() {
		return new MaxLengthNode();
	}

	@Override
	protected void parseAttr(MaxLengthNode maxLengthNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// Each attribute, whatever its name, is passed unchanged to parseExtAttr.
		super.parseExtAttr(maxLengthNode, context, namespace, localName, value, prefix);
	}

}

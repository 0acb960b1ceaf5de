/*
 * Builds a MaxInclusiveNode for xsd:maxInclusive. It has no attribute branches of its own, so
 * every attribute goes to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.MaxInclusiveNode;

import javax.xml.namespace.QName;

/**
 * xsd:maxInclusive节点解析器
 */
public class MaxInclusiveNodeParser extends AbstractNodeParser<MaxInclusiveNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.MAX_INCLUSIVE;
	}

	@Override
	protected MaxInclusiveNode createNode() {
		return new MaxInclusiveNode();
	}

	@Override
	protected void parseAttr(MaxInclusiveNode maxInclusiveNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// No local name is tested here, so each attribute is forwarded unchanged to parseExtAttr.
		super.parseExtAttr(maxInclusiveNode, context, namespace, localName, value, prefix);
	}

}

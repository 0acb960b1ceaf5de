/*
 * Builds a MinInclusiveNode for xsd:minInclusive. It has no attribute branches of its own, so
 * every attribute goes to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.MinInclusiveNode;

import javax.xml.namespace.QName;

/**
 * xsd:minInclusive节点解析器
 */
public class MinInclusiveNodeParser extends AbstractNodeParser<MinInclusiveNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.MIN_INCLUSIVE;
	}

	@Override
	protected MinInclusiveNode createNode() {
		return new MinInclusiveNode();
	}

	@Override
	protected void parseAttr(MinInclusiveNode minInclusiveNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// No local name is tested here, so each attribute is forwarded unchanged to parseExtAttr.
		super.parseExtAttr(minInclusiveNode, context, namespace, localName, value, prefix);
	}

}

/*
 * Builds a MaxExclusiveNode for xsd:maxExclusive. It has no attribute branches of its own, so
 * every attribute goes to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.MaxExclusiveNode;

import javax.xml.namespace.QName;

/**
 * xsd:maxExclusive节点解析器
 */
public class MaxExclusiveNodeParser extends AbstractNodeParser<MaxExclusiveNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.MAX_EXCLUSIVE;
	}

	@Override
	protected MaxExclusiveNode createNode() {
		return new MaxExclusiveNode();
	}

	@Override
	protected void parseAttr(MaxExclusiveNode maxExclusiveNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// Nothing is matched by name, so each attribute reaches parseExtAttr with its original
		// arguments.
		super.parseExtAttr(maxExclusiveNode, context, namespace, localName, value, prefix);
	}

}

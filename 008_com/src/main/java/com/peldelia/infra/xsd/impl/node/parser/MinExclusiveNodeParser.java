/*
 * Builds a MinExclusiveNode for xsd:minExclusive. It has no attribute branches of its own, so
 * every attribute goes to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.MinExclusiveNode;

import javax.xml.namespace.QName;

/**
 * xsd:minExclusive节点解析器
 */
public class MinExclusiveNodeParser extends AbstractNodeParser<MinExclusiveNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.MIN_EXCLUSIVE;
	}

	@Override
	protected MinExclusiveNode createNode() {
		return new MinExclusiveNode();
	}

	@Override
	protected void parseAttr(MinExclusiveNode minExclusiveNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// Nothing is matched by name, so each attribute reaches parseExtAttr with its original
		// arguments.
		super.parseExtAttr(minExclusiveNode, context, namespace, localName, value, prefix);
	}

}

/*
 * Builds a NotationNode for xsd:notation. It matches no attribute by name, so every attribute goes
 * to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.NotationNode;

import javax.xml.namespace.QName;

/**
 * xsd:notation节点解析器
 */
public class NotationNodeParser extends AbstractNodeParser<NotationNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.NOTATION;
	}

	@Override
	protected NotationNode createNode() {
		return new NotationNode();
	}

	@Override
	protected void parseAttr(NotationNode notationNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// All attributes take this single path with their original arguments.
		super.parseExtAttr(notationNode, context, namespace, localName, value, prefix);
	}

}

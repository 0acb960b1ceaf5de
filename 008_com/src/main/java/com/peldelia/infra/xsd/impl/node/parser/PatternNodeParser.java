/*
 * Builds a PatternNode for xsd:pattern. It has no attribute branches of its own, so each attribute
 * is forwarded to parseExtAttr.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.PatternNode;

import javax.xml.namespace.QName;

/**
 * xsd:pattern节点解析器
 */
public class PatternNodeParser extends AbstractNodeParser<PatternNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.PATTERN;
	}

	@Override
	protected PatternNode createNode() {
		return new PatternNode();
	}

	@Override
	protected void parseAttr(PatternNode patternNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// No local name is checked here, so every attribute reaches the base class unchanged.
		super.parseExtAttr(patternNode, context, namespace, localName, value, prefix);
	}

}

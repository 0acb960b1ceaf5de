/*
 * Builds an EnumerationNode for an xsd:enumeration tag. It matches no attribute itself, so every
 * attribute goes to the inherited extension path.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.EnumerationNode;

import javax.xml.namespace.QName;

/**
 * xsd:enumeration节点解析器
 */
public class EnumerationNodeParser extends AbstractNodeParser<EnumerationNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.ENUMERATION;
	}

	@Override
	protected EnumerationNode createNode() {
		return new EnumerationNode();
	}

	@Override
	protected void parseAttr(EnumerationNode enumerationNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// No local name is checked here, so each attribute, whatever its name, reaches
		// parseExtAttr unchanged.
		super.parseExtAttr(enumerationNode, context, namespace, localName, value, prefix);
	}

}

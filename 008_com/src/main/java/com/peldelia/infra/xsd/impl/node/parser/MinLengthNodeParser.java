/*
 * Builds a MinLengthNode for xsd:minLength. It matches no attribute itself, so each one is
 * forwarded to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.MinLengthNode;

import javax.xml.namespace.QName;

/**
 * xsd:minLength节点解析器
 */
public class MinLengthNodeParser extends AbstractNodeParser<MinLengthNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.MIN_LENGTH;
	}

	@Override
	protected MinLengthNode createNode() {
		return new MinLengthNode();
	}

	@Override
	protected void parseAttr(MinLengthNode minLengthNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// Each attribute, whatever its name, is passed unchanged to parseExtAttr.
		super.parseExtAttr(minLengthNode, context, namespace, localName, value, prefix);
	}

}

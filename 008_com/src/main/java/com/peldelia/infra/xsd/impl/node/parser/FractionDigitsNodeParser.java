/*
 * Builds a FractionDigitsNode for xsd:fractionDigits. It claims no attribute of its own, so each
 * attribute is forwarded to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.FractionDigitsNode;

import javax.xml.namespace.QName;

/**
 * xsd:fractionDigits节点解析器
 */
public class FractionDigitsNodeParser extends AbstractNodeParser<FractionDigitsNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.FRACTION_DIGITS;
	}

	@Override
	protected FractionDigitsNode createNode() {
		return new FractionDigitsNode();
	}

	@Override
	protected void parseAttr(FractionDigitsNode fractionDigitsNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// Nothing is matched by name here, so each attribute reaches parseExtAttr unchanged.
		super.parseExtAttr(fractionDigitsNode, context, namespace, localName, value, prefix);
	}

}

/*
 * Builds a TotalDigitsNode for xsd:totalDigits. It matches no attribute itself, so each one is
 * forwarded to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.TotalDigitsNode;

import javax.xml.namespace.QName;

/**
 * xsd:totalDigits节点解析器
 */
public class TotalDigitsNodeParser extends AbstractNodeParser<TotalDigitsNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.TOTAL_DIGITS;
	}

	@Override
	protected TotalDigitsNode createNode() {
		return new TotalDigitsNode();
	}

	@Override
	protected void parseAttr(TotalDigitsNode totalDigitsNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// Each attribute, whatever its local name, is passed unchanged to parseExtAttr.
		super.parseExtAttr(totalDigitsNode, context, namespace, localName, value, prefix);
	}

}

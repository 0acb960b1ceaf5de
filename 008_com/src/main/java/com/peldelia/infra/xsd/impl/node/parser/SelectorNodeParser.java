/*
 * Builds a SelectorNode for xsd:selector. It matches no attribute by name, so xpath and id alike
 * go to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.SelectorNode;

import javax.xml.namespace.QName;

/**
 * xsd:selector节点解析器
 */
public class SelectorNodeParser extends AbstractNodeParser<SelectorNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.SELECTOR;
	}

	@Override
	protected SelectorNode createNode() {
		return new SelectorNode();
	}

	@Override
	protected void parseAttr(SelectorNode selectorNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// Unlike FieldNodeParser, no xpath branch exists here, so every attribute reaches
		// parseExtAttr unchanged.
		super.parseExtAttr(selectorNode, context, namespace, localName, value, prefix);
	}

}

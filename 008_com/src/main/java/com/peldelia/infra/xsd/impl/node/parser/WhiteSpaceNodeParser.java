/*
 * Parses the schema whiteSpace facet element: getQName names the element this parser answers for,
 * createNode supplies an empty WhiteSpaceNode, and parseAttr hands every attribute to the
 * inherited extension-attribute handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.WhiteSpaceNode;

import javax.xml.namespace.QName;

/**
 * xsd:whiteSpace节点解析器
 */
public class WhiteSpaceNodeParser extends AbstractNodeParser<WhiteSpaceNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.WHITE_SPACE;
	}

	@Override
	protected WhiteSpaceNode createNode() {
		return new WhiteSpaceNode();
	}

	@Override
	protected void parseAttr(WhiteSpaceNode whiteSpaceNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// No attribute gets a dedicated field here; each one, whatever its name, goes to
		// parseExtAttr.
		super.parseExtAttr(whiteSpaceNode, context, namespace, localName, value, prefix);
	}

}

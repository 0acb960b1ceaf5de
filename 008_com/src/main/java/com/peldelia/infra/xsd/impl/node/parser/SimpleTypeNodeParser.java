/*
 * Builds a SimpleTypeNode from an xsd:simpleType tag. It keeps id and name as text, maps final
 * through Constants.Final, and forwards the rest to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.SimpleTypeNode;

import javax.xml.namespace.QName;

/**
 * xsd:simpleType节点解析器
 */
public class SimpleTypeNodeParser extends AbstractNodeParser<SimpleTypeNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.SIMPLE_TYPE;
	}

	@Override
	protected SimpleTypeNode createNode() {
		return new SimpleTypeNode();
	}

	@Override
	protected void parseAttr(SimpleTypeNode simpleTypeNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			simpleTypeNode.setId(value);
		} else if ("name".equals(localName)) {
			simpleTypeNode.setName(value);
		} else if ("final".equals(localName)) {
			// final goes through the same Constants.Final.getEnum mapping as the element's final
			// and the schema's finalDefault.
			simpleTypeNode.setFinal(Constants.Final.getEnum(value));
		} else {
			super.parseExtAttr(simpleTypeNode, context, namespace, localName, value, prefix);
		}
	}

}

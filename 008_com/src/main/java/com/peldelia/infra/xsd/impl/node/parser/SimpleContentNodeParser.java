/*
 * Builds a SimpleContentNode from an xsd:simpleContent tag, keeping only id itself and forwarding
 * every other attribute to parseExtAttr.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.SimpleContentNode;

import javax.xml.namespace.QName;

/**
 * xsd:simpleContent节点解析器
 */
public class SimpleContentNodeParser extends AbstractNodeParser<SimpleContentNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.SIMPLE_CONTENT;
	}

	@Override
	protected SimpleContentNode createNode() {
		return new SimpleContentNode();
	}

	@Override
	protected void parseAttr(SimpleContentNode simpleContentNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			// id is the only name claimed here; the type content comes from child tags, not from
			// attributes.
			simpleContentNode.setId(value);
		} else {
			super.parseExtAttr(simpleContentNode, context, namespace, localName, value, prefix);
		}
	}

}

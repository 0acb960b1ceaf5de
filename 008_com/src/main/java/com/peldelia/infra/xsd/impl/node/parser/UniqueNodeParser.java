/*
 * Builds a UniqueNode from an xsd:unique tag, keeping id and name as plain strings and forwarding
 * every other attribute to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.UniqueNode;

import javax.xml.namespace.QName;

/**
 * xsd:unique节点解析器
 */
public class UniqueNodeParser extends AbstractNodeParser<UniqueNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.UNIQUE;
	}

	@Override
	protected UniqueNode createNode() {
		return new UniqueNode();
	}

	@Override
	protected void parseAttr(UniqueNode uniqueNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			uniqueNode.setId(value);
		} else if ("name".equals(localName)) {
			// The constraint name is stored unqualified, as in KeyNodeParser; only keyref's refer
			// is converted through the context.
			uniqueNode.setName(value);
		} else {
			super.parseExtAttr(uniqueNode, context, namespace, localName, value, prefix);
		}
	}

}

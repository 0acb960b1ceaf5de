/*
 * Builds a RedefineNode from an xsd:redefine tag, storing id and schemaLocation as plain text and
 * forwarding every other attribute to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.RedefineNode;

import javax.xml.namespace.QName;

/**
 * xsd:redefine节点解析器
 */
public class RedefineNodeParser extends AbstractNodeParser<RedefineNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.REDEFINE;
	}

	@Override
	protected RedefineNode createNode() {
		return new RedefineNode();
	}

	@Override
	protected void parseAttr(RedefineNode redefineNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			redefineNode.setId(value);
		} else if ("schemaLocation".equals(localName)) {
			// schemaLocation is kept as written; it is not resolved or loaded at this point.
			redefineNode.setSchemaLocation(value);
		} else {
			super.parseExtAttr(redefineNode, context, namespace, localName, value, prefix);
		}
	}

}

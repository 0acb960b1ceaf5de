/*
 * Builds an IncludeNode from an xsd:include tag, storing id and schemaLocation as text and
 * forwarding any other attribute to parseExtAttr.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.IncludeNode;

import javax.xml.namespace.QName;

/**
 * xsd:include节点解析器
 */
public class IncludeNodeParser extends AbstractNodeParser<IncludeNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.INCLUDE;
	}

	@Override
	protected IncludeNode createNode() {
		return new IncludeNode();
	}

	@Override
	protected void parseAttr(IncludeNode includeNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			includeNode.setId(value);
		} else if ("schemaLocation".equals(localName)) {
			// schemaLocation is stored as written; it is not resolved or loaded here.
			includeNode.setSchemaLocation(value);
		} else {
			super.parseExtAttr(includeNode, context, namespace, localName, value, prefix);
		}
	}

}

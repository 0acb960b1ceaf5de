/*
 * Parser for xsd:documentation: getQName names the element it handles, createNode supplies a fresh
 * DocumentationNode, and parseAttr fills source and lang from each attribute it receives, passing
 * any other attribute to the shared extension handling in parseExtAttr.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.DocumentationNode;

import javax.xml.namespace.QName;

/**
 * xsd:documentation节点解析器
 */
public class DocumentationNodeParser extends AbstractNodeParser<DocumentationNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.DOCUMENTATION;
	}

	@Override
	protected DocumentationNode createNode() {
		return new DocumentationNode();
	}

	@Override
	protected void parseAttr(DocumentationNode documentationNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// Matches on local name only, so xml:lang="en" sets lang to "en"; a null localName fails
		// both tests without throwing and goes to parseExtAttr.
		if ("source".equals(localName)) {
			documentationNode.setSource(value);
		} else if ("lang".equals(localName)) {
			documentationNode.setLang(value);
		} else {
			super.parseExtAttr(documentationNode, context, namespace, localName, value, prefix);
		}
	}

}

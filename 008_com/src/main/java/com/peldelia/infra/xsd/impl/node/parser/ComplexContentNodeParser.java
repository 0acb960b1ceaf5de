/*
 * Builds ComplexContentNode objects for the xsd:complexContent element: getQName names the element
 * this parser handles, createNode supplies a fresh node, and parseAttr takes one attribute at a
 * time, copying id and a boolean mixed flag onto the node.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.ComplexContentNode;

import javax.xml.namespace.QName;

/**
 * @description xsd:complexContent节点解析器
 */
public class ComplexContentNodeParser extends AbstractNodeParser<ComplexContentNode>
		implements IXSDNodeParser {

	public QName getQName() {
		return Constants.COMPLEX_CONTENT;
	}

	@Override
	protected ComplexContentNode createNode() {
		return new ComplexContentNode();
	}

	@Override
	protected void parseAttr(
			ComplexContentNode complexContentNode, IParseContext context,
			String namespace, String localName, String value, String prefix) {
		// @see Constants.COMPLEX_CONTENT
		if("id".equals(localName)){
			complexContentNode.setId(value);
		} else if("mixed".equals(localName)){
			// Boolean.parseBoolean gives true only for the text true in any letter case, so "True"
			// sets true while "0" or a null value sets false.
			complexContentNode.setMixed(Boolean.parseBoolean(value));
		} else {
			// All attributes other than id and mixed are passed on with their namespace and
			// prefix.
			super.parseExtAttr(complexContentNode, context, namespace, localName, value, prefix);
		}
	}

}

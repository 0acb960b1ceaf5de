/*
 * Builds AnyAttributeNode objects for the xsd:anyAttribute element: getQName names the element
 * this parser handles, createNode supplies a fresh node, and parseAttr takes one attribute at a
 * time, storing id and namespace as text and mapping processContents to an enum.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.AnyAttributeNode;

import javax.xml.namespace.QName;

/**
 * @description xsd:anyAttribute节点解析器
 */
public class AnyAttributeNodeParser extends AbstractNodeParser<AnyAttributeNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.ANY_ATTRIBUTE;
	}
	
	@Override
	protected AnyAttributeNode createNode() {
		return new AnyAttributeNode();
	}
	
	@Override
	protected void parseAttr(AnyAttributeNode anyAttributeNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// @see Constants.ANY_ATTRIBUTE
		if("id".equals(localName)){
			anyAttributeNode.setId(value);
		} else if("namespace".equals(localName)){
			// The namespace attribute's whole value is kept as one string, not split into separate
			// URIs.
			anyAttributeNode.setNamespace(value);
		} else if("processContents".equals(localName)){
			// The text is mapped through the ProcessContents enum lookup, so the node holds an
			// enum constant rather than the string.
			anyAttributeNode.setProcessContents(Constants.ProcessContents.getEnum(value));
		} else {
			super.parseExtAttr(anyAttributeNode, context, namespace, localName, value, prefix);
		}
	}

}

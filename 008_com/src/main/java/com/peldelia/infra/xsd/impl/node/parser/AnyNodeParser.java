/*
 * Builds AnyNode objects for the xsd:any element: getQName names the element this parser handles,
 * createNode supplies a fresh node, and parseAttr takes one attribute at a time, setting id,
 * namespace, processContents and both occurrence bounds.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.Occurs;
import com.peldelia.infra.xsd.impl.node.nodes.AnyNode;

import javax.xml.namespace.QName;

/**
 * @description xsd:any节点解析器
 */
public class AnyNodeParser extends AbstractNodeParser<AnyNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.ANY;
	}
	
	@Override
	protected AnyNode createNode() {
		return new AnyNode();
	}
	
	@Override
	protected void parseAttr(AnyNode anyNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if("id".equals(localName)){
			anyNode.setId(value);
		} else if("namespace".equals(localName)){
			// Stored as the attribute's raw text, with no splitting or checking here.
			anyNode.setNamespace(value);
		} else if("processContents".equals(localName)){
			anyNode.setProcessContents(Constants.ProcessContents.getEnum(value));
		} else if("maxOccurs".equals(localName)){
			// Conversion of text such as "3" is left to Occurs.getOccurs; the same call serves
			// both bounds.
			anyNode.setMaxOccurs(Occurs.getOccurs(value));
		} else if("minOccurs".equals(localName)){
			anyNode.setMinOccurs(Occurs.getOccurs(value));
		} else {
			super.parseExtAttr(anyNode, context, namespace, localName, value, prefix);
		}
	}

}

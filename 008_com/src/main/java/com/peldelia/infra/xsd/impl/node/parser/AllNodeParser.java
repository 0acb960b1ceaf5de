/*
 * Builds AllNode objects for the xsd:all element: getQName names the element this parser handles,
 * createNode supplies a fresh node, and parseAttr takes one attribute at a time, copying id and
 * the occurrence bounds onto the node.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.Occurs;
import com.peldelia.infra.xsd.impl.node.nodes.AllNode;

import javax.xml.namespace.QName;

/**
 * @description xsd:all节点解析器
 */
public class AllNodeParser extends AbstractNodeParser<AllNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.ALL;
	}
	
	@Override
	protected AllNode createNode() {
		return new AllNode();
	}
	
	/**
	 * Matching uses only the local name, so an attribute is taken as id or an occurrence bound
	 * whatever namespace it carries.
	 */
	@Override
	protected void parseAttr(AllNode allNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// @see Constants.ALL
		if("id".equals(localName)){
			allNode.setId(value);
		} else if("maxOccurs".equals(localName)){
			// The raw text, for example "2", is handed to Occurs.getOccurs as is; this method does
			// no parsing of its own.
			allNode.setMaxOccurs(Occurs.getOccurs(value));
		} else if("minOccurs".equals(localName)){
			allNode.setMinOccurs(Occurs.getOccurs(value));
		} else {
			// Every name not listed above goes to the inherited extension handling instead of
			// being dropped.
			super.parseExtAttr(allNode, context, namespace, localName, value, prefix);
		}
	}

}

/*
 * Builds ChoiceNode objects for the xsd:choice element: getQName names the element this parser
 * handles, createNode supplies a fresh node, and parseAttr takes one attribute at a time, copying
 * id and both occurrence bounds onto the node.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.Occurs;
import com.peldelia.infra.xsd.impl.node.nodes.ChoiceNode;

import javax.xml.namespace.QName;

/**
 * @description xsd:choice节点解析器
 */
public class ChoiceNodeParser extends AbstractNodeParser<ChoiceNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.CHOICE;
	}
	
	@Override
	protected ChoiceNode createNode() {
		return new ChoiceNode();
	}
	
	/**
	 * Only the local name is compared, so a prefixed maxOccurs is still treated as the bound.
	 */
	@Override
	protected void parseAttr(ChoiceNode choiceNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// @see Constants.CHOICE
		if("id".equals(localName)){
			choiceNode.setId(value);
		} else if("maxOccurs".equals(localName)){
			// The raw text, for example "5", goes straight to Occurs.getOccurs; no parsing happens
			// in this class.
			choiceNode.setMaxOccurs(Occurs.getOccurs(value));
		} else if("minOccurs".equals(localName)){
			choiceNode.setMinOccurs(Occurs.getOccurs(value));
		} else {
			// Any other attribute goes to the inherited extension handling, with its namespace and
			// prefix passed along.
			super.parseExtAttr(choiceNode, context, namespace, localName, value, prefix);
		}
	}

}

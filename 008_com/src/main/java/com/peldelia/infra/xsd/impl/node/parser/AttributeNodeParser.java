/*
 * Builds AttributeNode objects for the xsd:attribute element: getQName names the element this
 * parser handles, createNode supplies a fresh node, and parseAttr takes one attribute at a time
 * and fills the matching property. Plain text goes to default, fixed, id and name, ref and type
 * are converted through the parse context, and form and use become enum constants.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeNode;

import javax.xml.namespace.QName;

/**
 * @description xsd:attribute节点解析器
 */
public class AttributeNodeParser extends AbstractNodeParser<AttributeNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.ATTRIBUTE;
	}
	
	@Override
	protected AttributeNode createNode() {
		return new AttributeNode();
	}
	
	@Override
	protected void parseAttr(AttributeNode attributeNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// @see Constants.ATTRIBUTE
		if("default".equals(localName)){
			// Stored as raw text; the value is not checked against the attribute's type here.
			attributeNode.setDefaultValue(value);
		} else if("fixed".equals(localName)){
			attributeNode.setFixedValue(value);
		} else if("form".equals(localName)){
			attributeNode.setForm(Constants.Form.getEnum(value));
		} else if("id".equals(localName)){
			attributeNode.setId(value);
		} else if("name".equals(localName)){
			attributeNode.setName(value);
		} else if("ref".equals(localName)){
			// ref and type share the context's convert step, so both rely on the same context
			// state.
			attributeNode.setRef(context.convert(value));
		} else if("type".equals(localName)){
			attributeNode.setType(context.convert(value));
		} else if("use".equals(localName)){
			// The use text is mapped through the Use enum lookup, just as form goes through the
			// Form lookup above.
			attributeNode.setUse(Constants.Use.getEnum(value));
		} else {
			super.parseExtAttr(attributeNode, context, namespace, localName, value, prefix);
		}
	}
	
}

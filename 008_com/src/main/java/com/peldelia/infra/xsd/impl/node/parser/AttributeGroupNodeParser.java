/*
 * Builds AttributeGroupNode objects for the xsd:attributeGroup element: getQName names the element
 * this parser handles, createNode supplies a fresh node, and parseAttr takes one attribute at a
 * time, storing id and name as text and ref as a converted value.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeGroupNode;

import javax.xml.namespace.QName;

/**
 * @description xsd:attributeGroup节点解析器
 */
public class AttributeGroupNodeParser extends AbstractNodeParser<AttributeGroupNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.ATTRIBUTE_GROUP;
	}
	
	@Override
	protected AttributeGroupNode createNode() {
		return new AttributeGroupNode();
	}
	
	@Override
	protected void parseAttr(AttributeGroupNode attributeGroupNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// @see Constants.ATTRIBUTE_GROUP
		if("id".equals(localName)){
			// Only the local name is compared, so these attributes are matched whatever namespace
			// they carry.
			attributeGroupNode.setId(value);
		} else if("name".equals(localName)){
			attributeGroupNode.setName(value);
		} else if("ref".equals(localName)){
			// Unlike id and name, ref goes through the parse context's convert, which is why the
			// context is passed to this method.
			attributeGroupNode.setRef(context.convert(value));
		} else {
			// Any attribute not named above is passed on with its namespace and prefix.
			super.parseExtAttr(attributeGroupNode, context, namespace, localName, value, prefix);
		}
	}
	
}

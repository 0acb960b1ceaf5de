/*
 * Builds ComplexTypeNode objects for the xsd:complexType element: getQName names the element this
 * parser handles, createNode supplies a fresh node, and parseAttr takes one attribute at a time.
 * Booleans, enums and plain text are set according to the attribute's local name, and only the
 * name check also looks at the namespace.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.ComplexTypeNode;

import javax.xml.namespace.QName;

/**
 * @description xsd:complexType节点解析器
 */
public class ComplexTypeNodeParser extends AbstractNodeParser<ComplexTypeNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.COMPLEX_TYPE;
	}
	
	@Override
	protected ComplexTypeNode createNode() {
		return new ComplexTypeNode();
	}
	
	@Override
	protected void parseAttr(ComplexTypeNode complexTypeNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// @see Constants.COMPLEX_TYPE
		if("abstract".equals(localName)){
			// Boolean.parseBoolean yields true only for the text true in any case; "TRUE" gives
			// true, "1" gives false.
			complexTypeNode.setAbstract(Boolean.parseBoolean(value));
		} else if("block".equals(localName)){
			// block and final are mapped through their own enum lookups, so the node holds enum
			// constants rather than text.
			complexTypeNode.setBlock(Constants.Block.getEnum(value));
		} else if("final".equals(localName)){
			complexTypeNode.setFinal(Constants.Final.getEnum(value));
		} else if("id".equals(localName)){
			complexTypeNode.setId(value);
		} else if("mixed".equals(localName)){
			// Parsed the same way as abstract, so only a true text turns mixed on.
			complexTypeNode.setMixed(Boolean.parseBoolean(value));
		} else if("name".equals(localName) && (namespace == null || (namespace != null && namespace.length() == 0))){
			// only an unqualified name attribute is the type's own name
			complexTypeNode.setName(value);
		} else {
			// A name attribute with no namespace, as in name="Order", sets the type name above;
			// one that carries a namespace URI comes here with the other unmatched attributes.
			super.parseExtAttr(complexTypeNode, context, namespace, localName, value, prefix);
		}
	}

}

/*
 * Builds a RestrictionNode from an xsd:restriction tag. id is kept as text, base is resolved to a
 * QName through the parse context, and any other attribute goes to parseExtAttr.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.RestrictionNode;

import javax.xml.namespace.QName;

/**
 * xsd:restriction节点解析器
 */
public class RestrictionNodeParser extends AbstractNodeParser<RestrictionNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.RESTRICTION;
	}

	@Override
	protected RestrictionNode createNode() {
		return new RestrictionNode();
	}

	@Override
	protected void parseAttr(RestrictionNode restrictionNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			restrictionNode.setId(value);
		} else if ("base".equals(localName)) {
			// base is a prefixed type name, so it is converted in this tag's context, the same way
			// ExtensionNodeParser handles its base.
			restrictionNode.setBase(context.convert(value));
		} else {
			super.parseExtAttr(restrictionNode, context, namespace, localName, value, prefix);
		}
	}

}

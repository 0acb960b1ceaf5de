/*
 * Builds a GroupNode from an xsd:group tag. It keeps id and name as text, resolves ref to a QName
 * through the parse context, and turns both occurrence bounds into Occurs values. Every other
 * attribute goes to the inherited parseExtAttr.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.Occurs;
import com.peldelia.infra.xsd.impl.node.nodes.GroupNode;

import javax.xml.namespace.QName;

/**
 * xsd:group节点解析器
 */
public class GroupNodeParser extends AbstractNodeParser<GroupNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.GROUP;
	}

	@Override
	protected GroupNode createNode() {
		return new GroupNode();
	}

	@Override
	protected void parseAttr(GroupNode groupNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			groupNode.setId(value);
		} else if ("name".equals(localName)) {
			groupNode.setName(value);
		} else if ("ref".equals(localName)) {
			// ref points at another group by prefixed name, so it must be converted in this tag's
			// context to resolve the prefix.
			groupNode.setRef(context.convert(value));
		} else if ("minOccurs".equals(localName)) {
			// Both bounds are parsed with the same Occurs.getOccurs call, just as for elements and
			// sequences.
			groupNode.setMinOccurs(Occurs.getOccurs(value));
		} else if ("maxOccurs".equals(localName)) {
			groupNode.setMaxOccurs(Occurs.getOccurs(value));
		} else {
			super.parseExtAttr(groupNode, context, namespace, localName, value, prefix);
		}
	}

}

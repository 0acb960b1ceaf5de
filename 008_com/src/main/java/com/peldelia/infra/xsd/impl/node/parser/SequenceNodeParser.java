/*
 * Builds a SequenceNode from an xsd:sequence tag, keeping id as text and turning minOccurs and
 * maxOccurs into Occurs values. Every other attribute is forwarded to the inherited parseExtAttr.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.Occurs;
import com.peldelia.infra.xsd.impl.node.nodes.SequenceNode;

import javax.xml.namespace.QName;

/**
 * xsd:sequence节点解析器
 */
public class SequenceNodeParser extends AbstractNodeParser<SequenceNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.SEQUENCE;
	}

	@Override
	protected SequenceNode createNode() {
		return new SequenceNode();
	}

	@Override
	protected void parseAttr(SequenceNode sequenceNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			sequenceNode.setId(value);
		} else if ("minOccurs".equals(localName)) {
			// Both bounds go through Occurs.getOccurs, the same conversion used by the element and
			// group parsers, so all three node types store occurrence bounds in one form.
			sequenceNode.setMinOccurs(Occurs.getOccurs(value));
		} else if ("maxOccurs".equals(localName)) {
			sequenceNode.setMaxOccurs(Occurs.getOccurs(value));
		} else {
			super.parseExtAttr(sequenceNode, context, namespace, localName, value, prefix);
		}
	}

}

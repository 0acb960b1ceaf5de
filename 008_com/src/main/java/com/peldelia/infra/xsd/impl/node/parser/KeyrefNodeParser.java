/*
 * Builds a KeyrefNode from an xsd:keyref tag. id and name stay as text, refer is resolved to a
 * QName through the parse context, and the rest goes to parseExtAttr.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.KeyrefNode;

import javax.xml.namespace.QName;

/**
 * xsd:keyref节点解析器
 */
public class KeyrefNodeParser extends AbstractNodeParser<KeyrefNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.KEYREF;
	}

	@Override
	protected KeyrefNode createNode() {
		return new KeyrefNode();
	}

	@Override
	protected void parseAttr(KeyrefNode keyrefNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			keyrefNode.setId(value);
		} else if ("name".equals(localName)) {
			keyrefNode.setName(value);
		} else if ("refer".equals(localName)) {
			// refer names a key or unique constraint by prefixed name, so it is converted in this
			// tag's context rather than kept as text.
			keyrefNode.setRefer(context.convert(value));
		} else {
			super.parseExtAttr(keyrefNode, context, namespace, localName, value, prefix);
		}
	}

}

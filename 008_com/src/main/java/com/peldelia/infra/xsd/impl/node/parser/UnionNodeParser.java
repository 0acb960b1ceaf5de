/*
 * Builds a UnionNode from an xsd:union tag. id is kept as text, and memberTypes is split into
 * separate prefixed names, each resolved to a QName through the parse context. Other attributes go
 * to parseExtAttr.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.UnionNode;

import javax.xml.namespace.QName;

/**
 * xsd:union节点解析器
 */
public class UnionNodeParser extends AbstractNodeParser<UnionNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.UNION;
	}

	@Override
	protected UnionNode createNode() {
		return new UnionNode();
	}

	@Override
	protected void parseAttr(UnionNode unionNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			unionNode.setId(value);
		} else if ("memberTypes".equals(localName)) {
			// memberTypes can name several types, so it is split into an array of QNames instead
			// of converted once.
			unionNode.setMemberTypes(convertList(context, value));
		} else {
			super.parseExtAttr(unionNode, context, namespace, localName, value, prefix);
		}
	}

	/**
	 * Converts a whitespace-separated list into QNames in order. trim removes outer blanks so
	 * split gives no empty first token; "a:x  b:y" becomes two QNames, a:x then b:y. A value made
	 * only of blanks yields one empty token.
	 */
	private static QName[] convertList(IParseContext context, String value) {
		String[] names = value.trim().split("\\s+");
		QName[] qnames = new QName[names.length];
		for (int i = 0; i < names.length; i++) {
			qnames[i] = context.convert(names[i]);
		}
		return qnames;
	}

}

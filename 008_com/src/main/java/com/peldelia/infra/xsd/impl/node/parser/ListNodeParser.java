/*
 * Builds a ListNode from an xsd:list tag, keeping id as text, resolving itemType to a QName
 * through the parse context, and forwarding other attributes to parseExtAttr.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.ListNode;

import javax.xml.namespace.QName;

/**
 * xsd:list节点解析器
 */
public class ListNodeParser extends AbstractNodeParser<ListNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.LIST;
	}

	@Override
	protected ListNode createNode() {
		return new ListNode();
	}

	@Override
	protected void parseAttr(ListNode listNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		if ("id".equals(localName)) {
			listNode.setId(value);
		} else if ("itemType".equals(localName)) {
			// itemType is a prefixed type name, so it is converted to a QName in the context of
			// this tag.
			listNode.setItemType(context.convert(value));
		} else {
			super.parseExtAttr(listNode, context, namespace, localName, value, prefix);
		}
	}

}

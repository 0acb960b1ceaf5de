/*
 * Builds AppinfoNode objects for the xsd:appinfo element: getQName names the element this parser
 * handles, createNode supplies a fresh node, and parseAttr copies the source attribute, passing
 * any other attribute to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.AppinfoNode;

import javax.xml.namespace.QName;

/**
 * xsd:appinfo节点解析器
 */
public class AppinfoNodeParser extends AbstractNodeParser<AppinfoNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.APPINFO;
	}
	
	@Override
	protected AppinfoNode createNode() {
		return new AppinfoNode();
	}
	
	/**
	 * Unlike most parsers here, the only attribute mapped is source; an id attribute, for
	 * instance, reaches parseExtAttr.
	 */
	@Override
	protected void parseAttr(AppinfoNode appinfoNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// @see Constants.APPINFO
		if("source".equals(localName)){
			// Stored as the raw attribute text; nothing here resolves or fetches it.
			appinfoNode.setSource(value);
		} else {
			super.parseExtAttr(appinfoNode, context, namespace, localName, value, prefix);
		}
	}

}

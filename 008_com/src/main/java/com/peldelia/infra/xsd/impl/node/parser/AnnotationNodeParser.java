/*
 * Builds AnnotationNode objects for the xsd:annotation element: getQName names the element this
 * parser handles, createNode supplies a fresh node, and parseAttr copies the id attribute, passing
 * any other attribute to the inherited extension handling.
 */
package com.peldelia.infra.xsd.impl.node.parser;

import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.infra.xsd.impl.node.AbstractNodeParser;
import com.peldelia.infra.xsd.impl.node.IParseContext;
import com.peldelia.infra.xsd.impl.node.IXSDNodeParser;
import com.peldelia.infra.xsd.impl.node.nodes.AnnotationNode;

import javax.xml.namespace.QName;

/**
 * @description xsd:annotation节点解析器
 */
public class AnnotationNodeParser extends AbstractNodeParser<AnnotationNode> implements IXSDNodeParser {

	public QName getQName() {
		return Constants.ANNOTATION;
	}
	
	@Override
	protected AnnotationNode createNode() {
		return new AnnotationNode();
	}
	
	/**
	 * Only the local name is compared, so an id attribute in any namespace lands in setId.
	 */
	@Override
	protected void parseAttr(AnnotationNode annotationNode, IParseContext context, String namespace, String localName, String value, String prefix) {
		// @see Constants.ANNOTATION
		if("id".equals(localName)){
			annotationNode.setId(value);
		} else {
			// All attributes other than id take this path, with namespace and prefix passed along
			// unchanged.
			super.parseExtAttr(annotationNode, context, namespace, localName, value, prefix);
		}
	}

}

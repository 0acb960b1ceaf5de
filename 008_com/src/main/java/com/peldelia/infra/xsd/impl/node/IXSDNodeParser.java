package com.peldelia.infra.xsd.impl.node;

import com.peldelia.ext.infra.xsd.node.IXSDNode;

import javax.xml.namespace.QName;

/**
 * Builds the node of one XML Schema element from the attributes of the current element.
 */
public interface IXSDNodeParser {

	/**
	 * The schema element name this parser handles.
	 */
	QName getQName();

	/**
	 * Called with the reader on the element's start tag; only its attributes are read.
	 */
	IXSDNode parse(IParseContext context);

}

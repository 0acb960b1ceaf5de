package com.peldelia.ext.xml.parser;

import javax.xml.namespace.QName;

/**
 * Makes the object of one kind of XML element.
 */
public interface INodeParser {

	/**
	 * @return the name of the elements this parser reads.
	 */
	public QName getQName();

	/**
	 * Makes the object of the element the context shows.
	 */
	public IXMLObject parse(IParserContext context);
}

package com.peldelia.ext.xml.parser;

/**
 * What a node parser sees of the element being parsed.
 */
public interface IParserContext {

	public String getAttributeValue(String localName);

	/**
	 * The namespace is given as a URI, not a prefix; resolve a prefix with getNamespaceURI first.
	 */
	public String getAttributeValue(String namespaceURI, String localName);

	/**
	 * @return the namespace bound to the prefix; a null prefix asks for the default namespace;
	 *         null if none is bound.
	 */
	public String getNamespaceURI(String prefix);

	/**
	 * @return the object of the nearest enclosing element that has one.
	 */
	public IXMLObject getContainer();

	/**
	 * @return the object of the first element that has one.
	 */
	public IXMLObject getRoot();
}

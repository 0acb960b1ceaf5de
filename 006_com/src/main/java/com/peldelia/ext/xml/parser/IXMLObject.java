package com.peldelia.ext.xml.parser;

/**
 * An object made from an XML element; its assembler takes the objects of the child elements.
 */
public interface IXMLObject {

	/**
	 * May return null; the parser then hands no child objects to this object.
	 */
	public IAssembler getAssembler();
}

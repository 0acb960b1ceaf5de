package com.peldelia.ext.xml.parser;

/**
 * Puts the object of a child element into the object of its parent element.
 */
public interface IAssembler {

	/**
	 * The child's object is passed; where it goes in the parent is up to the assembler.
	 */
	public void assemble(IXMLObject child);
}

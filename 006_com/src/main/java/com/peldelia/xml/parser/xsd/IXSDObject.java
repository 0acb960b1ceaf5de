package com.peldelia.xml.parser.xsd;

import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.ext.xml.parser.IXMLObject;

/**
 * An object made from an XSD element; visitors tell its kind.
 */
public interface IXSDObject extends IXMLObject {

	public void accept(IXSDObjectVisitor visitor);

	/**
	 * Null means the parser hands no child objects to this object.
	 */
	public IAssembler getAssembler();
}

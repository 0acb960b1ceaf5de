/*
 * Represents an xsd:any wildcard that visitors dispatch on; getAssembler returns null, so it
 * supplies no assembler for child objects.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

/**
 * An xsd:any wildcard.
 */
public class Any implements IXSDObject {

	public void accept(IXSDObjectVisitor visitor) {
		visitor.visit(this);
	}

	public IAssembler getAssembler() {
		return null;
	}
}

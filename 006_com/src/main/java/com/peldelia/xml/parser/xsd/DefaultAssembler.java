package com.peldelia.xml.parser.xsd;

import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.ext.xml.parser.IXMLObject;

/**
 * Hands each child object to the visitor of its parent.
 */
public class DefaultAssembler implements IAssembler {

	private final IXSDObjectVisitor visitor;

	public DefaultAssembler(IXSDObjectVisitor visitor) {
		this.visitor = visitor;
	}

	/**
	 * Every child must be an IXSDObject or the cast throws ClassCastException; accept picks the
	 * visitor method by the child's kind.
	 */
	public void assemble(IXMLObject child) {
		((IXSDObject) child).accept(visitor);
	}
}

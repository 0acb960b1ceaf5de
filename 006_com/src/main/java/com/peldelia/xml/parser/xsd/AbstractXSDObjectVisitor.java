/*
 * Gives every visit overload of the XSD object visitor a default that throws a ParserException
 * carrying the concrete class name and the overload's signature. The parsers' child visitors
 * extend it and override only the node kinds they accept as children, so any other kind of child
 * reaching a visitor aborts parsing with a message that names the visitor and the rejected kind.
 */
package com.peldelia.xml.parser.xsd;

import com.peldelia.ext.xml.parser.ParserException;
import com.peldelia.xml.parser.xsd.sdo.mapping.Any;
import com.peldelia.xml.parser.xsd.sdo.mapping.Attribute;
import com.peldelia.xml.parser.xsd.sdo.mapping.ComplexType;
import com.peldelia.xml.parser.xsd.sdo.mapping.Element;
import com.peldelia.xml.parser.xsd.sdo.mapping.RefElement;
import com.peldelia.xml.parser.xsd.sdo.mapping.Restriction;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;
import com.peldelia.xml.parser.xsd.sdo.mapping.SimpleTypeWrapper;

/**
 * 
 * The abstract xsd object visitor.
 *
 */
public class AbstractXSDObjectVisitor implements IXSDObjectVisitor {

	public void visit(Schema schema) {
		// getClass() reports the runtime subclass, such as a schema child visitor, so the message
		// points at the visitor that refused the node rather than at this class.
		throw new ParserException("why do this way?? " + getClass().getName() + ".visit(Schema schema)");
	}

	public void visit(Element element) {
		throw new ParserException("why do this way??" + getClass().getName() + ".visit(Element element)");
	}

	public void visit(ComplexType type) {
		throw new ParserException("why do this way??" + getClass().getName() + ".visit(ComplexType type)");
	}

	public void visit(Attribute attribute) {
		throw new ParserException("why do this way??" + getClass().getName() + ".visit(Attribute attribute)");
	}

	public void visit(Any any) {
		throw new ParserException("why do this way??" + getClass().getName() + ".visit(Any any)");
	}

	public void visit(Restriction restriction) {
		throw new ParserException("why do this way??" + getClass().getName() + ".visit(Restriction restriction)");
	}

	public void visit(RefElement refElement) {
		throw new ParserException("why do this way??" + getClass().getName() + ".visit(RefElement refElement)");
	}

	public void visit(SimpleTypeWrapper type) {
		throw new ParserException("why do this way??" + getClass().getName() + ".visit(SimpleTypeWrapper type)");
	}
}

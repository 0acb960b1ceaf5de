package com.peldelia.xml.parser.xsd;

import com.peldelia.ext.xml.parser.IVisitor;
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
 * The interface of xsd object visitor.
 *
 */
public interface IXSDObjectVisitor extends IVisitor {

	/**
	 * @param schema
	 *            The parsing schema object.
	 */
	public void visit(Schema schema);

	/**
	 * @param element
	 *            The parsing element object.
	 */
	public void visit(Element element);

	/**
	 * @param type
	 *            The parsing complext type object.
	 */
	public void visit(ComplexType type);

	/**
	 * @param attribute
	 *            The parsing attribute object.
	 */
	public void visit(Attribute attribute);

	/**
	 * @param any
	 *            The parsing any object.
	 */
	public void visit(Any any);

	/**
	 * @param restriction
	 *            The parsing restriction object.
	 */
	public void visit(Restriction restriction);

	/**
	 * @param refElement
	 *            The parsing refElement object.
	 */
	public void visit(RefElement refElement);

	/**
	 * @param type
	 *            The parsing simple type wrapper object.
	 */
	public void visit(SimpleTypeWrapper type);
}

/*
 * Creates a ComplexType for an xsd:complexType node and attaches a visitor that folds its children
 * into it: attributes, elements and element references become properties that point back to this
 * type as their container, an any child marks the type open, and a restriction is stored on it.
 * Child kinds not overridden, such as a simple type wrapper, fall through to the throwing
 * defaults.
 */
package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.ext.xml.parser.INodeParser;
import com.peldelia.ext.xml.parser.IParserContext;
import com.peldelia.ext.xml.parser.IXMLObject;
import com.peldelia.xml.parser.xsd.AbstractXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.DefaultAssembler;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.sdo.mapping.Any;
import com.peldelia.xml.parser.xsd.sdo.mapping.Attribute;
import com.peldelia.xml.parser.xsd.sdo.mapping.ComplexType;
import com.peldelia.xml.parser.xsd.sdo.mapping.Element;
import com.peldelia.xml.parser.xsd.sdo.mapping.RefElement;
import com.peldelia.xml.parser.xsd.sdo.mapping.Restriction;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;

import javax.xml.namespace.QName;

/**
 * 
 * The parser for the complexType node.
 * exsample: 
 * &lt;xsd:complexType name="ForBatchCreate"&gt;
 * ....
 * &lt;/xsd:complexType&gt;
 */
public class ComplexTypeParser implements INodeParser {

	private static final QName qname = new QName(Constants.NS_XSD_2001, Constants.ELEMENT_XSD_COMPLEXTYPE);

	/* (non-Javadoc)
	 * @see com.peldelia.ext.xml.parser.INodeParser#getQName()
	 */
	public QName getQName() {
		return qname;
	}

	/*(non-Javadoc)
	 * @see com.peldelia.ext.xml.parser.INodeParser#parse(com.peldelia.ext.xml.parser.IParserContext)
	 */
	public IXMLObject parse(IParserContext context) {
		ComplexType type = new ComplexType();
		String name = context.getAttributeValue("name");
		// A name like tns:Order takes its URI from the tns prefix and keeps Order; a plain name
		// takes the schema's target namespace. An anonymous type inside an element leaves URI and
		// name unset here, and the element's child visitor fills them in.
		if (name != null && name.length() > 0) {
			int idx = name.indexOf(":");
			if (idx == -1) {
				Schema schema = (Schema) context.getRoot();
				type.setURI(schema.getTargetNamespace());
			} else {
				type.setURI(context.getNamespaceURI(name.substring(0, idx)));
				name = name.substring(idx + 1);
			}
			type.setName(name);
		}

		type.setAssembler(new DefaultAssembler(new TypeChildVisitor(type)));
		return type;
	}

	private static class TypeChildVisitor extends AbstractXSDObjectVisitor implements IXSDObjectVisitor {
		private ComplexType type;

		public TypeChildVisitor(ComplexType type) {
			this.type = type;
		}

		public void visit(Attribute attribute) {
			type.addProperty(attribute);
			attribute.setContainingType(type);
		}

		public void visit(Element element) {
			type.addProperty(element);
			element.setContainingType(type);
		}

		/**
		 * Only openness is recorded; the Any object itself is not kept.
		 */
		public void visit(Any any) {
			type.setOpen(true);
		}

		public void visit(Restriction restriction) {
			type.setRestriction(restriction);
		}

		public void visit(RefElement element) {
			type.addProperty(element);
			element.setContainingType(type);
		}
	}

}

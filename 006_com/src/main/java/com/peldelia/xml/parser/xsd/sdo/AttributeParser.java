/*
 * Builds the mapping object for an xsd:attribute node. An attribute with ref must sit inside a
 * restriction and only feeds the SOAP-encoded array component type of that restriction, which is
 * returned instead of a new object. Otherwise an Attribute is created under the schema's target
 * namespace with its name, SDO type, nullability and default, plus an assembler whose visitor
 * takes a nested restriction or an inline simple type.
 */
package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.xml.parser.INodeParser;
import com.peldelia.ext.xml.parser.IParserContext;
import com.peldelia.ext.xml.parser.IXMLObject;
import com.peldelia.ext.xml.parser.ParserException;
import com.peldelia.xml.parser.xsd.AbstractXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.DefaultAssembler;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.sdo.mapping.Attribute;
import com.peldelia.xml.parser.xsd.sdo.mapping.Restriction;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;
import com.peldelia.xml.parser.xsd.sdo.mapping.SimpleTypeWrapper;

import commonj.sdo.Type;

import javax.xml.namespace.QName;

/**
 * 
 * The parser for the attribute node. exsample: &lt;xsd:attribute
 * name="..." type="..." ref="..." use="" default="" &gt; &lt;/xsd:attribute&gt;
 * 
 */
public class AttributeParser implements INodeParser {

	private static final QName qname = new QName(Constants.NS_XSD_2001, Constants.ELEMENT_XSD_ATTRIBUTE);

	/* (non-Javadoc)
	 * @see com.peldelia.ext.xml.parser.INodeParser#getQName()
	 */
	public QName getQName() {
		return qname;
	}

	/**
	 * For type="xsd:int" the prefix xsd is looked up; if it maps to the XSD namespace, the local
	 * name int goes through DataUtil's XSD-to-SDO mapping and the result is fetched from the
	 * commonj.sdo namespace. A missing type attribute leaves the type unset, and a prefix bound to
	 * any other namespace throws, since attributes here take only simple built-in types.
	 */
	private void processType(IParserContext context, Attribute attribute) {
		String typeString = context.getAttributeValue("type");
		if (typeString == null) {
			return;
		}
		String prefix = null;
		if (typeString != null) {
			int pos = typeString.indexOf(":");
			if (pos != -1) {
				prefix = typeString.substring(0, pos);
				typeString = typeString.substring(pos + 1);
			}
		}
		String namespaceURI = context.getNamespaceURI(prefix);
		if (Constants.NS_XSD_2001.equals(namespaceURI)) {
			String sdoType = DataUtil.getSDOTypeByXSDType(typeString);
			if (null == sdoType) {
				throw new ParserException("cannot found sdo data type to corresponding xsd type '" + typeString + "'");
			}
			Type type = ExtendedTypeHelper.eINSTANCE.getType("commonj.sdo", sdoType);
			attribute.setType(type);
		} else {
			throw new ParserException("the attribute <" + attribute.getName() + "> has a type '" + typeString
					+ "' that is not simple type.");
		}
	}

	/*(non-Javadoc)
	 * @see com.peldelia.ext.xml.parser.INodeParser#parse(com.peldelia.ext.xml.parser.IParserContext)
	 */
	public IXMLObject parse(IParserContext context) {
		if (context.getAttributeValue("ref") != null) {// ref attribute.
			IXMLObject container = context.getContainer();
			if (!(container instanceof Restriction)) {
				throw new ParserException("the <xsd:attribute ref .../> 's parent element must be is a restriction.");
			} else {
				Restriction restriction = (Restriction) container;
				// Example: wsdl:arrayType="tns:Item[]" becomes the URI bound to tns, then '#',
				// then Item[]; a value without a prefix is stored as written.
				String arrayComponentType = context.getAttributeValue(Constants.NS_WSDL, "arrayType");
				if (arrayComponentType != null) {
					int splitIdx = arrayComponentType.indexOf(":");
					if (splitIdx > 0) {
						String prefix = arrayComponentType.substring(0, splitIdx);
						if (splitIdx > 0) {
							arrayComponentType = context.getNamespaceURI(prefix) + "#"
									+ arrayComponentType.substring(splitIdx + 1);
						}
					}
					restriction.getSoapEncTypeArray().setComponentType(arrayComponentType);
				}
				return restriction;
			}
		}
		Attribute attribute = new Attribute();
		Schema schema = (Schema) context.getRoot();
		attribute.setURI(schema.getTargetNamespace());
		String name = context.getAttributeValue("name");
		attribute.setName(name);
		processType(context, attribute);
		// Boolean.valueOf gives true only for "true" in any letter case, so a missing nillable
		// attribute yields false.
		attribute.setNullable(Boolean.valueOf(context.getAttributeValue("nillable")));
		String defaultValue = context.getAttributeValue("default");
		// An empty default is ignored; a non-empty one is converted to the type's instance class,
		// so it needs a data type already set from the type attribute, otherwise parsing fails.
		if (defaultValue != null && defaultValue.length() != 0) {
			if (attribute.getType() != null && attribute.getType().isDataType()) {
				attribute.setDefault(DataUtil.toType(attribute.getType().getInstanceClass(), defaultValue));
			} else {
				throw new ParserException("only data type property can set default value.");
			}
		}

		attribute.setAssembler(new DefaultAssembler(new AttributeChildVisitor(attribute, schema)));
		return attribute;
	}

	private static class AttributeChildVisitor extends AbstractXSDObjectVisitor implements IXSDObjectVisitor {
		private Attribute element;
		private Schema schema;

		public AttributeChildVisitor(Attribute element, Schema schema) {
			this.element = element;
			this.schema = schema;
		}

		public void visit(Restriction restriction) {
			element.setRestriction(restriction);
		}

		/**
		 * The inline simple type takes the attribute's URI and name, or Owner$attr once a
		 * containing type is set (attribute code in complex type Order gives Order$code); it is
		 * then added to the schema and becomes the attribute's type.
		 */
		public void visit(SimpleTypeWrapper type) {
			type.setURI(element.getURI());
			if (element.getContainingType() == null) {
				type.setName(element.getName());
			} else {
				type.setName(element.getContainingType().getName() + "$" + element.getName());
			}
			schema.addSimpleType(type);
			element.setType(type);
		}
	}
}

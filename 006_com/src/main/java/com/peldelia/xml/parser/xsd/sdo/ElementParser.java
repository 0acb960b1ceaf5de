/*
 * Builds the mapping object for an xsd:element node. An element with ref becomes a RefElement that
 * holds only the referenced name as namespaceURI#local. Otherwise an Element is created under the
 * schema's target namespace with name, type, multiplicity, nullability and default, plus an
 * assembler whose visitor takes an inline complex type or a restriction.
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
import com.peldelia.xml.parser.xsd.sdo.mapping.ComplexType;
import com.peldelia.xml.parser.xsd.sdo.mapping.Element;
import com.peldelia.xml.parser.xsd.sdo.mapping.RefElement;
import com.peldelia.xml.parser.xsd.sdo.mapping.Restriction;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;

import commonj.sdo.Type;

import javax.xml.namespace.QName;

/**
 * 
 * The parser for the element node. 
 * example: 
 * &lt;xsd:element name="...." type="..." ref="...." /&gt;
 * 
 */
public class ElementParser implements INodeParser {

	private static final QName qname = new QName(Constants.NS_XSD_2001, Constants.ELEMENT_XSD_ELEMENT);

	/* (non-Javadoc)
	 * @see com.peldelia.ext.xml.parser.INodeParser#getQName()
	 */
	public QName getQName() {
		return qname;
	}

	/**
	 * Unlike the attribute parser, a type outside the XSD namespace does not fail: it is kept as
	 * an unresolved string, e.g. tns:Order becomes the URI bound to tns followed by #Order.
	 */
	private void processType(IParserContext context, Element element) {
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
			element.setType(type);
		} else {
			element.setUnResolvedType(namespaceURI + '#' + typeString);
		}
	}

	/*(non-Javadoc)
	 * @see com.peldelia.ext.xml.parser.INodeParser#parse(com.peldelia.ext.xml.parser.IParserContext)
	 */
	public IXMLObject parse(IParserContext context) {
		// 检查是否有ref属性
		if (context.getAttributeValue("ref") != null) {
			String refElementName = context.getAttributeValue("ref");
			// splitIdx > 0 requires a non-empty prefix: tns:Item becomes the tns URI plus #Item,
			// while a name without a colon is kept unchanged.
			int splitIdx = refElementName.indexOf(":");
			if (splitIdx > 0) {
				String prefix = refElementName.substring(0, splitIdx);
				refElementName = context.getNamespaceURI(prefix) + "#" + refElementName.substring(splitIdx + 1);
			}
			RefElement refElement = new RefElement();
			refElement.setRefElementName(refElementName);
			return refElement;
		}

		Element element = new Element();
		Schema schema = (Schema) context.getRoot();
		element.setURI(schema.getTargetNamespace());
		String name = context.getAttributeValue("name");
		element.setName(name);
		processType(context, element);
		String maxOccurs = context.getAttributeValue("maxOccurs");
		// unbounded or any integer above 1 makes the property many-valued; 1, 0 or a missing value
		// leave it single. Any other text makes Integer.parseInt throw NumberFormatException.
		if (maxOccurs != null && (maxOccurs.equals("unbounded") || Integer.parseInt(maxOccurs) > 1)) {
			element.setMany(true);
		}
		element.setNullable(Boolean.valueOf(context.getAttributeValue("nillable")));
		String defaultValue = context.getAttributeValue("default");
		// Data-typed elements get the default converted to their instance class; for complex or
		// still unresolved types the raw string is kept.
		if (defaultValue != null && defaultValue.length() != 0) {
			if (element.getType() != null && element.getType().isDataType()) {
				element.setDefault(DataUtil.toType(element.getType().getInstanceClass(), defaultValue));
			} else {
				element.setDefault(defaultValue);
			}
		}
		element.setAssembler(new DefaultAssembler(new ElementChildVisitor(element, schema)));
		return element;
	}

	private static class ElementChildVisitor extends AbstractXSDObjectVisitor implements IXSDObjectVisitor {
		private Element element;
		private Schema schema;

		public ElementChildVisitor(Element element, Schema schema) {
			this.element = element;
			this.schema = schema;
		}

		/**
		 * The inline complex type takes the element's URI and name, or Owner$element once the
		 * element has a containing type (element line in Order gives Order$line); it is then added
		 * to the schema like a top-level type.
		 */
		public void visit(ComplexType type) {
			type.setURI(element.getURI());
			if (element.getContainingType() == null) {
				type.setName(element.getName());
			} else {
				type.setName(element.getContainingType().getName() + "$" + element.getName());
			}
			schema.addComplexType(type);
			element.setType(type);
		}

		public void visit(Restriction restriction) {
			element.setRestriction(restriction);
		}
	}

}

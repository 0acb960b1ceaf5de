/*
 * Creates the Schema root for an xsd:schema node and records schema-wide settings: the target
 * namespace, which is also registered as a mapping onto itself in the data set namespace helper,
 * and the qualified form defaults, which go into the process-wide XSD helper keyed by that
 * namespace. Its child visitor adds top-level elements, attributes, complex types and simple types
 * to the schema; any other child kind throws.
 */
package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;
import com.peldelia.ext.xml.parser.INodeParser;
import com.peldelia.ext.xml.parser.IParserContext;
import com.peldelia.ext.xml.parser.IVisitor;
import com.peldelia.ext.xml.parser.IXMLObject;
import com.peldelia.xml.parser.xsd.AbstractXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.DefaultAssembler;
import com.peldelia.xml.parser.xsd.sdo.mapping.Attribute;
import com.peldelia.xml.parser.xsd.sdo.mapping.ComplexType;
import com.peldelia.xml.parser.xsd.sdo.mapping.Element;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;
import com.peldelia.xml.parser.xsd.sdo.mapping.SimpleTypeWrapper;

import javax.xml.namespace.QName;

/**
 * 
 * The schema node parser. example: 
 * &lt;xsd:schema
 * targetNamespace="...." xmlns:tns="....." xmlns:xsd="..." &gt; .... &lt;/xsd:
 * schema&gt;
 * 
 */
public class SchemaParser implements INodeParser {

	private static final QName qname = new QName(Constants.NS_XSD_2001, Constants.ELEMENT_XSD_SCHEMA);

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
		Schema schema = new Schema();
		String targetNamespace = context.getAttributeValue("targetNamespace");
		schema.setTargetNamespace(targetNamespace);
		if(null != targetNamespace) {
			DataSetNameSpaceHelper.registerNamespaceMapping(targetNamespace, targetNamespace);	
		}
		
		// Only the exact value qualified switches a flag on; unqualified or a missing value leaves
		// earlier settings as they are. The element form is also kept on the schema object, while
		// the attribute form goes only to the XSD helper.
		if ("qualified".equals(context.getAttributeValue("elementFormDefault"))) {
			schema.setElementFormDefault(true);
			ExtendedXSDHelper.eINSTANCE.setElementIsQualified(targetNamespace, true);
		}
		if ("qualified".equals(context.getAttributeValue("attributeFormDefault"))) {
			ExtendedXSDHelper.eINSTANCE.setAttributeIsQualified(targetNamespace, true);
		}
		schema.setAssembler(new DefaultAssembler(new SchemaChildVisitor(schema)));
		return schema;
	}

	private static class SchemaChildVisitor extends AbstractXSDObjectVisitor implements IVisitor {

		public Schema schema;

		public SchemaChildVisitor(Schema schema) {
			this.schema = schema;
		}

		public void visit(Element element) {
			schema.addElement(element);
		}

		public void visit(Attribute attribute) {
			schema.addAttribute(attribute);
		}

		public void visit(ComplexType type) {
			schema.addComplexType(type);
		}

		public void visit(SimpleTypeWrapper type) {
			schema.addSimpleType(type);
		}
	}
}

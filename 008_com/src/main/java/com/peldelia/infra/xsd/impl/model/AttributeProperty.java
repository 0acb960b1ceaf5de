/*
 * Turns an attribute node into a property in one resolve pass: occurrence limits from use, then
 * the type, then default and fixed values converted by that type. The type can be set three times
 * in order, and each later source wins: an anonymous simple-type child, the type attribute, and an
 * extension attribute naming a type as uri#name. A property left with no type falls back to the
 * any-simple-type built-in. Default and fixed values are stored only when the final type is not a
 * reference. link does nothing.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.XSDException;
import com.peldelia.ext.infra.xsd.model.IReference;
import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.model.reference.ReferenceFactory;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeNode;
import com.peldelia.infra.xsd.impl.node.nodes.SimpleTypeNode;

import javax.xml.namespace.QName;

public class AttributeProperty extends AbstractProperty {

	public boolean isElement() {
		return false;
	}

	private AttributeNode	node;

	public AttributeProperty(AttributeNode node, NamespacesImpl namespaces) {
		this.node = node;
		this.namespaces = namespaces;
	}

	public void resolve() {
		setName(node.getName());
		// global when the parent is the schema node itself
		setGlobal(node.getParent().getIdentifier() == 0);
		// Max 1 is the baseline that use then narrows: optional gives 0..1, prohibited gives 0..0
		// and read-only, required raises min to 1, and any other value leaves min as it was.
		setMaxOccurs(1);
		setLocation(((SchemaNode) node.getRoot()).getLocation());
		switch (node.getUse()) {
		case OPTIONAL:
			setMinOccurs(0);
			setMaxOccurs(1);
			break;
		case PROHIBITED:
			setMaxOccurs(0);
			setMinOccurs(0);
			setReadOnly(true);
			break;
		case REQUIRED:
			setMinOccurs(1);
			break;
		default:
			break;
		}
		setQualified(node.getForm() == Constants.Form.QUALIFIED);
		setURI(((SchemaNode) node.getRoot()).getTargetNamespace());
		if (node.hasChildren()) {
			AbstractVisitor visitor = new AbstractVisitor() {
				public void visit(SimpleTypeNode simpleTypeNode) {
					AbstractType type = ModelFactory.createType(simpleTypeNode, namespaces);
					ResolveHelper.processAnonymousType(AttributeProperty.this, type, namespaces);
				}
			};
			for (IXSDNode child : node.getChildren()) {
				child.accept(visitor);
			}
		}
		if (node.getType() != null) {
			IType type = DataTypes.getType(node.getType());
			if (type != null) {
				setType(type);
			} else {
				QName typeQName = node.getType();
				// A name in the XML Schema namespace that DataTypes does not know fails here with
				// NOT_EXIST_DATA_TYPE instead of becoming a reference.
				if (typeQName.getNamespaceURI().equals("http://www.w3.org/2001/XMLSchema")) {
					throw new XSDException("NOT_EXIST_DATA_TYPE",
							new Object[] { typeQName.getNamespaceURI(), typeQName.getLocalPart() });
				}
				type = ReferenceFactory.createTypeReference(typeQName.getNamespaceURI(), typeQName.getLocalPart(),
						namespaces);
				setType(type);
			}
		}
		String value = node.getExtAttr(Constants.SDO_XML_PROPERTY_TYPE.getNamespaceURI(),
				Constants.SDO_XML_PROPERTY_TYPE.getLocalPart());
		if (value != null) {
			// For example, "urn:a#Money" gives uri "urn:a" and name "Money"; "Money" has no '#',
			// so pos is -1, uri is empty and substring(0) keeps the whole text.
			int pos = value.indexOf("#");
			String uri = pos > -1 ? value.substring(0, pos) : "";
			String name = value.substring(pos + 1);
			setType(ReferenceFactory.createTypeReference(uri, name, namespaces));
		}
		if (getType() == null) {
			setType(DataTypes.ANY_SIMPLE_TYPE);
		}
		if (node.getDefaultValue() != null && !(getType() instanceof IReference)) {
			if (getType().isComplexType()) {
				setDefaultValue(node.getDefaultValue());
			} else {
				IType type = getType();
				// Climbs base types until one that is not simple, such as a built-in DataType, and
				// converts the text by that type's QName and list flag.
				while (type.isSimpleType()) {
					type = type.getBaseType();
				}
				setDefaultValue(DataValueHelper.toValue(node.getDefaultValue(), new QName(type
						.getURI(), type.getName()), type.isList()));
			}
		}
		if (node.getFixedValue() != null && !(getType() instanceof IReference)) {
			if (getType().isComplexType()) {
				setFixedValue(node.getFixedValue());
			} else {
				IType type = getType();
				while (type.isSimpleType()) {
					type = type.getBaseType();
				}
				setFixedValue(DataValueHelper.toValue(node.getFixedValue(), new QName(type.getURI(),
						type.getName()), type.isList()));
			}
		}
	}

	public void link() {
	}
}

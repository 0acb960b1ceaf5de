/*
 * Builds the model of an element declaration from its schema node. resolve reads the name,
 * namespace, occurrence, qualification, nillability and type from the node and the schema root,
 * then converts the default and fixed literals against that type. The package-level maxOccurs
 * folds repeating enclosing compositors into the element's own maximum.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.XSDException;
import com.peldelia.ext.infra.xsd.model.IReference;
import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.model.reference.ReferenceFactory;
import com.peldelia.infra.xsd.impl.node.Occurs;
import com.peldelia.infra.xsd.impl.node.nodes.AllNode;
import com.peldelia.infra.xsd.impl.node.nodes.ChoiceNode;
import com.peldelia.infra.xsd.impl.node.nodes.ComplexTypeNode;
import com.peldelia.infra.xsd.impl.node.nodes.ElementNode;
import com.peldelia.infra.xsd.impl.node.nodes.GroupNode;
import com.peldelia.infra.xsd.impl.node.nodes.SequenceNode;
import com.peldelia.infra.xsd.impl.node.nodes.SimpleTypeNode;

import javax.xml.namespace.QName;

/**
 * Model for an element declaration, global or local.
 */
public class ElementProperty extends AbstractProperty {

	private static final long serialVersionUID = 1L;

	private ElementNode node;

	public ElementProperty(ElementNode node, NamespacesImpl namespaces) {
		this.node = node;
		this.namespaces = namespaces;
	}

	public boolean isElement() {
		return true;
	}

	/**
	 * Occurrence within a repeated sequence, choice, all or group counts as many.
	 */
	static int maxOccurs(IXSDNode node, Occurs own) {
		int max = own.intValue();
		// Walks up until the schema root (identifier 0), a complexType or the top. Any enclosing
		// compositor or group with maxOccurs above 1 turns a positive maximum into
		// Integer.MAX_VALUE: maxOccurs 1 inside a sequence with maxOccurs 3 gives
		// Integer.MAX_VALUE, while 0 stays 0.
		for (IXSDNode p = node.getParent(); p != null && p.getIdentifier() != 0 && !(p instanceof ComplexTypeNode); p = p.getParent()) {
			Occurs occurs = null;
			if (p instanceof SequenceNode) {
				occurs = ((SequenceNode) p).getMaxOccurs();
			} else if (p instanceof ChoiceNode) {
				occurs = ((ChoiceNode) p).getMaxOccurs();
			} else if (p instanceof AllNode) {
				occurs = ((AllNode) p).getMaxOccurs();
			} else if (p instanceof GroupNode) {
				occurs = ((GroupNode) p).getMaxOccurs();
			}
			if (occurs != null && occurs.intValue() > 1 && max > 0) {
				max = Integer.MAX_VALUE;
			}
		}
		return max;
	}

	public void resolve() {
		SchemaNode schema = (SchemaNode) node.getRoot();
		setName(node.getName());
		// A parent with identifier 0 is the schema root, so the element is global, with occurrence
		// 1..1 and always qualified.
		setGlobal(node.getParent().getIdentifier() == 0);
		setURI(schema.getTargetNamespace());
		setLocation(schema.getLocation());
		if (isGlobal()) {
			setMinOccurs(1);
			setMaxOccurs(1);
			setQualified(true);
		} else {
			setMinOccurs(node.getMinOccurs().intValue());
			setMaxOccurs(maxOccurs(node, node.getMaxOccurs()));
			// A local element's own form attribute wins over the schema's elementFormDefault.
			Constants.Form form = node.getForm() != null ? node.getForm() : schema.getElementFormDefault();
			setQualified(form == Constants.Form.QUALIFIED);
		}
		setNullable(node.isNillable());
		// An anonymous complexType or simpleType child is built as a model and handed to
		// ResolveHelper.processAnonymousType with this property.
		for (IXSDNode child : node.getChildren()) {
			AbstractType type = null;
			if (child instanceof ComplexTypeNode) {
				type = ModelFactory.createType((ComplexTypeNode) child, namespaces);
			} else if (child instanceof SimpleTypeNode) {
				type = ModelFactory.createType((SimpleTypeNode) child, namespaces);
			}
			if (type != null) {
				ResolveHelper.processAnonymousType(this, type, namespaces);
			}
		}
		if (node.getType() != null) {
			QName typeQName = node.getType();
			IType type = DataTypes.getType(typeQName);
			// A name in the XSD namespace that is not a built-in type throws XSDException. Any
			// other unknown name becomes a type reference looked up through namespaces.
			if (type == null) {
				if (Constants.NS_XSD.equals(typeQName.getNamespaceURI())) {
					throw new XSDException("NOT_EXIST_DATA_TYPE",
							new Object[] { typeQName.getNamespaceURI(), typeQName.getLocalPart() });
				}
				type = ReferenceFactory.createTypeReference(typeQName.getNamespaceURI(), typeQName.getLocalPart(), namespaces);
			}
			setType(type);
		}
		String value = node.getExtAttr(Constants.SDO_XML_PROPERTY_TYPE.getNamespaceURI(),
				Constants.SDO_XML_PROPERTY_TYPE.getLocalPart());
		if (value != null) {
			// The extension attribute splits at the first '#' into namespace and name and
			// overrides any type set above. "urn:x#Addr" gives "urn:x" and "Addr"; with no '#',
			// pos is -1, so the namespace is empty and the whole value is the name.
			int pos = value.indexOf("#");
			setType(ReferenceFactory.createTypeReference(pos > -1 ? value.substring(0, pos) : "", value.substring(pos + 1), namespaces));
		}
		if (getType() == null) {
			setType(DataTypes.ANY_TYPE);
		}
		setDefaultValue(toValue(node.getDefaultValue()));
		setFixedValue(toValue(node.getFixedValue()));
	}

	private Object toValue(String literal) {
		// A literal stays text for a type reference or a complex type. Otherwise the base chain is
		// climbed until a type that is not simple, whose name picks the conversion.
		if (literal == null || getType() instanceof IReference || getType().isComplexType()) {
			return literal;
		}
		IType type = getType();
		while (type.isSimpleType()) {
			type = type.getBaseType();
		}
		return DataValueHelper.toValue(literal, new QName(type.getURI(), type.getName()), getType().isList());
	}

	public void link() {
	}
}

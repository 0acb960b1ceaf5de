/*
 * Models a local property that refers to a global element or attribute by qualified name. resolve
 * copies the name, namespace, qualification, location and occurrence bounds from the referring
 * node. The type and nillability are looked up on every call through the shared PropertyReference
 * for that name, so they follow whatever declaration the reference is connected to at call time.
 * While the reference is unconnected they fall back to null and false.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.model.reference.PropertyReference;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeNode;
import com.peldelia.infra.xsd.impl.node.nodes.ElementNode;

import javax.xml.namespace.QName;

/**
 * A local use of a global element or attribute (ref="..."); type and nillable come from the
 * declaration, occurrence from the use.
 */
public class RefProperty extends AbstractProperty {

	private static final long serialVersionUID = 1L;

	private final QName ref;

	private final IXSDNode node;

	public RefProperty(QName ref, IXSDNode node, NamespacesImpl namespaces) {
		this.ref = ref;
		this.node = node;
		this.namespaces = namespaces;
	}

	public boolean isElement() {
		return node instanceof ElementNode;
	}

	public boolean isRef() {
		return true;
	}

	/**
	 * The namespace table returns one PropertyReference per name and kind. Checking isConnected
	 * first returns null where the reference's own getters would throw IllegalStateException.
	 */
	private IProperty target() {
		PropertyReference reference = namespaces.getNamespaceReference(ref.getNamespaceURI()).getProperty(ref.getLocalPart(), isElement());
		return reference.isConnected() ? reference.getTarget() : null;
	}

	public IType getType() {
		IProperty target = target();
		return target == null ? null : target.getType();
	}

	public boolean isNullable() {
		IProperty target = target();
		return target != null && target.isNullable();
	}

	/**
	 * An unresolved type counts as containment, as does any complex type.
	 */
	public boolean isContainment() {
		IType type = getType();
		return type == null || type.isComplexType();
	}

	public void resolve() {
		setName(ref.getLocalPart());
		setURI(ref.getNamespaceURI());
		setQualified(ref.getNamespaceURI().length() > 0);
		// The node must sit in a tree rooted at a SchemaNode, otherwise this cast fails.
		setLocation(((SchemaNode) node.getRoot()).getLocation());
		if (node instanceof ElementNode) {
			ElementNode element = (ElementNode) node;
			setMinOccurs(element.getMinOccurs().intValue());
			setMaxOccurs(ElementProperty.maxOccurs(element, element.getMaxOccurs()));
		} else {
			// Attribute use maps to bounds: prohibited gives 0..0, required gives 1..1, and
			// anything else (optional) gives 0..1.
			Constants.Use use = ((AttributeNode) node).getUse();
			setMaxOccurs(use == Constants.Use.PROHIBITED ? 0 : 1);
			setMinOccurs(use == Constants.Use.REQUIRED ? 1 : 0);
		}
	}

	public void link() {
	}
}

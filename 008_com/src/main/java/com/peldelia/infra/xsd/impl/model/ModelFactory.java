/*
 * Chooses the model class for each kind of schema node. Groups, attributes and elements with a ref
 * attribute become GroupRef or RefProperty; without one they become their definition models.
 * Simple and complex types always become SimpleType or ComplexType. NamespacesImpl.collect uses it
 * for global definitions, and ModelGroup and ElementProperty use it for nested ones.
 */
package com.peldelia.infra.xsd.impl.model;

import com.peldelia.infra.xsd.impl.node.nodes.AttributeGroupNode;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeNode;
import com.peldelia.infra.xsd.impl.node.nodes.ComplexTypeNode;
import com.peldelia.infra.xsd.impl.node.nodes.ElementNode;
import com.peldelia.infra.xsd.impl.node.nodes.GroupNode;
import com.peldelia.infra.xsd.impl.node.nodes.SimpleTypeNode;

/**
 * Makes the model object for a schema node; a node with a ref attribute becomes a reference to
 * the global declaration.
 */
public class ModelFactory {

	public static AbstractGroup createGroup(AttributeGroupNode node, NamespacesImpl namespaces) {
		if (node.getRef() != null) {
			// The boolean tells GroupRef which kind to look up: false for attribute groups here,
			// true for model groups below.
			return new GroupRef(node.getRef(), false, node, namespaces);
		}
		return new AttributeGroup(node, namespaces);
	}

	public static AbstractGroup createGroup(GroupNode node, NamespacesImpl namespaces) {
		if (node.getRef() != null) {
			return new GroupRef(node.getRef(), true, node, namespaces);
		}
		return new ModelGroup(node, namespaces);
	}

	public static AbstractProperty createProperty(AttributeNode node, NamespacesImpl namespaces) {
		if (node.getRef() != null) {
			// Attribute and element refs both become RefProperty, told apart by the node passed.
			return new RefProperty(node.getRef(), node, namespaces);
		}
		return new AttributeProperty(node, namespaces);
	}

	public static AbstractProperty createProperty(ElementNode node, NamespacesImpl namespaces) {
		if (node.getRef() != null) {
			return new RefProperty(node.getRef(), node, namespaces);
		}
		return new ElementProperty(node, namespaces);
	}

	public static AbstractType createType(SimpleTypeNode node, NamespacesImpl namespaces) {
		return new SimpleType(node, namespaces);
	}

	public static AbstractType createType(ComplexTypeNode node, NamespacesImpl namespaces) {
		return new ComplexType(node, namespaces);
	}
}

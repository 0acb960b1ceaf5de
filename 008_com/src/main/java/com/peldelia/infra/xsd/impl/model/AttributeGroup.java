/*
 * Builds a model group from an attribute-group node. resolve copies the name and the root schema's
 * target namespace and location, then sends each direct child through a visitor. An any-attribute
 * child marks the group as wildcard, a nested attribute group becomes a sub-group resolved with
 * this group as container, and an attribute becomes a resolved property; both are added as
 * property holders in child order. link does nothing.
 */
package com.peldelia.infra.xsd.impl.model;

import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.node.nodes.AnyAttributeNode;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeGroupNode;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeNode;

public class AttributeGroup extends AbstractGroup {
	public boolean isElement() {
		return false;
	}

	private AttributeGroupNode	node;

	public AttributeGroup(AttributeGroupNode node, NamespacesImpl namespaces) {
		this.node = node;
		this.namespaces = namespaces;
	}

	public void resolve() {
		setName(node.getName());
		setURI(((SchemaNode) node.getRoot()).getTargetNamespace());
		// global when the parent is the schema node itself
		setGlobal(node.getParent().getIdentifier() == 0);
		setLocation(((SchemaNode) node.getRoot()).getLocation());
		if (node.hasChildren()) {
			AbstractVisitor visitor = new AbstractVisitor() {
				public void visit(AnyAttributeNode anyAttributeNode) {
					AttributeGroup.this.setWildcard(true);
				}

				public void visit(AttributeGroupNode attributeGroupNode) {
					// Nested groups are resolved at once, so a chain of nested groups is built
					// depth first.
					AbstractGroup group = ModelFactory.createGroup(attributeGroupNode, namespaces);
					group.setContainer(AttributeGroup.this);
					group.resolve();
					AttributeGroup.this.addPropertyHolder(group);
				}

				public void visit(AttributeNode attributeNode) {
					AbstractProperty property = ModelFactory.createProperty(attributeNode, namespaces);
					property.resolve();
					AttributeGroup.this.addPropertyHolder(property);
				}
			};
			for (IXSDNode child : node.getChildren()) {
				child.accept(visitor);
			}
		}
	}

	public void link() {
	}
}

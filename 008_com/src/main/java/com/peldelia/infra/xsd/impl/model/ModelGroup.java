/*
 * Models a model group definition. resolve sets the name, target namespace, globalness and
 * location, then walks the children with a visitor that passes sequence, choice and all to
 * traverse and marks the group a wildcard on any. It adds a resolved property or group for each
 * element or nested group. isElement is always true, so NamespacesImpl files it among groups
 * rather than attribute groups.
 */
package com.peldelia.infra.xsd.impl.model;

import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.node.nodes.AllNode;
import com.peldelia.infra.xsd.impl.node.nodes.AnyNode;
import com.peldelia.infra.xsd.impl.node.nodes.ChoiceNode;
import com.peldelia.infra.xsd.impl.node.nodes.ElementNode;
import com.peldelia.infra.xsd.impl.node.nodes.GroupNode;
import com.peldelia.infra.xsd.impl.node.nodes.SequenceNode;

/**
 * Model for a named model group (xsd:group with a name).
 */
public class ModelGroup extends AbstractGroup {

	private GroupNode node;

	public ModelGroup(GroupNode node, NamespacesImpl namespaces) {
		this.node = node;
		this.namespaces = namespaces;
	}

	public boolean isElement() {
		return true;
	}

	public void resolve() {
		setName(node.getName());
		setURI(((SchemaNode) node.getRoot()).getTargetNamespace());
		setGlobal(node.getParent().getIdentifier() == 0);
		setLocation(((SchemaNode) node.getRoot()).getLocation());
		AbstractVisitor visitor = new AbstractVisitor() {
			// A compositor adds no holder of its own; only what traverse reaches below it is
			// added.
			public void visit(SequenceNode sequenceNode) {
				traverse(sequenceNode);
			}

			public void visit(ChoiceNode choiceNode) {
				traverse(choiceNode);
			}

			public void visit(AllNode allNode) {
				traverse(allNode);
			}

			public void visit(AnyNode anyNode) {
				ModelGroup.this.setWildcard(true);
			}

			public void visit(ElementNode elementNode) {
				// Each nested element or group gets its container before it is resolved, and is
				// added only once resolved.
				AbstractProperty property = ModelFactory.createProperty(elementNode, namespaces);
				property.setContainer(ModelGroup.this);
				property.resolve();
				ModelGroup.this.addPropertyHolder(property);
			}

			public void visit(GroupNode groupNode) {
				AbstractGroup group = ModelFactory.createGroup(groupNode, namespaces);
				group.setContainer(ModelGroup.this);
				group.resolve();
				ModelGroup.this.addPropertyHolder(group);
			}
		};
		for (IXSDNode child : node.getChildren()) {
			child.accept(visitor);
		}
	}

	public void link() {
	}
}

/*
 * Builds the model for a simpleType node. resolve takes the name from the node's name or, failing
 * that, from an extension attribute, and takes the namespace and location from the root schema
 * node. It then visits each direct child. A restriction sets the base, a nested simpleType becomes
 * an anonymous base, a list marks the type as a list and sets its item type, and a union sets
 * anySimpleType. If no child sets a base, the base defaults to anySimpleType.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.model.reference.ReferenceFactory;
import com.peldelia.infra.xsd.impl.node.nodes.ListNode;
import com.peldelia.infra.xsd.impl.node.nodes.RestrictionNode;
import com.peldelia.infra.xsd.impl.node.nodes.SimpleTypeNode;
import com.peldelia.infra.xsd.impl.node.nodes.UnionNode;

import javax.xml.namespace.QName;

/**
 * Model for a simpleType node: a restriction of a base type, or a list of an item type. A union
 * is read as anySimpleType.
 */
public class SimpleType extends AbstractType {

	private SimpleTypeNode node;

	public SimpleType(SimpleTypeNode node, NamespacesImpl namespaces) {
		this.node = node;
		this.namespaces = namespaces;
	}

	public boolean isSimpleType() {
		return true;
	}

	/**
	 * Built-in names come from DataTypes; any other name yields the shared reference for that name
	 * from the namespaces, unconnected until a declaration is attached to it.
	 */
	private IType toType(QName qname) {
		IType type = DataTypes.getType(qname);
		if (type == null) {
			type = ReferenceFactory.createTypeReference(qname.getNamespaceURI(), qname.getLocalPart(), namespaces);
		}
		return type;
	}

	public void resolve() {
		if (node.getName() != null) {
			setName(node.getName());
		} else {
			String value = node.getExtAttr(Constants.SDO_NAME.getNamespaceURI(), Constants.SDO_NAME.getLocalPart());
			if (value != null) {
				setName(value);
			}
		}
		setURI(((SchemaNode) node.getRoot()).getTargetNamespace());
		setLocation(((SchemaNode) node.getRoot()).getLocation());
		AbstractVisitor visitor = new AbstractVisitor() {
			public void visit(RestrictionNode restrictionNode) {
				if (restrictionNode.getBase() != null) {
					setBaseType(toType(restrictionNode.getBase()));
				} else {
					// A restriction without a base attribute carries its base as a nested
					// simpleType, so its children are walked instead.
					traverse(restrictionNode);
				}
			}

			public void visit(SimpleTypeNode simpleTypeNode) {
				// The nested type has no name to be referenced by, so it is resolved here and used
				// directly.
				AbstractType type = ModelFactory.createType(simpleTypeNode, namespaces);
				type.setAnonymous(true);
				type.resolve();
				setBaseType(type);
			}

			public void visit(ListNode listNode) {
				setList(true);
				if (listNode.getItemType() != null) {
					setItemType(toType(listNode.getItemType()));
				} else {
					// With no itemType attribute the item type is an inline simpleType child; if
					// several are present, the last one wins.
					for (IXSDNode child : listNode.getChildren()) {
						if (child instanceof SimpleTypeNode) {
							AbstractType type = ModelFactory.createType((SimpleTypeNode) child, namespaces);
							type.setAnonymous(true);
							type.resolve();
							setItemType(type);
						}
					}
				}
				// A list's base is anySimpleType whatever its item type.
				setBaseType(DataTypes.ANY_SIMPLE_TYPE);
			}

			public void visit(UnionNode unionNode) {
				setBaseType(DataTypes.ANY_SIMPLE_TYPE);
			}
		};
		for (IXSDNode child : node.getChildren()) {
			child.accept(visitor);
		}
		// An empty simpleType, or one whose children set nothing, still ends with anySimpleType as
		// its base.
		if (getBaseType() == null) {
			setBaseType(DataTypes.ANY_SIMPLE_TYPE);
		}
	}

	public void link() {
	}
}

/*
 * Keeps the loaded namespaces and one reference object per namespace URI, storing a null URI under
 * the empty key. load makes a model for each global definition of the given schema nodes,
 * descending into redefine. It then runs three passes over all of them in order: resolve; bind,
 * which files each model in its namespace map and points the matching reference at it; and link.
 * Lookups read the maps directly, except XSD namespace types, which come from DataTypes. Every
 * public method is synchronized on this object.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.model.INamespace;
import com.peldelia.ext.infra.xsd.model.INamespaces;
import com.peldelia.ext.infra.xsd.node.Constants;
import com.peldelia.ext.infra.xsd.node.IXSDNode;
import com.peldelia.ext.infra.xsd.node.SchemaNode;
import com.peldelia.infra.xsd.impl.model.extended.IModel;
import com.peldelia.infra.xsd.impl.model.reference.NamespaceReference;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeGroupNode;
import com.peldelia.infra.xsd.impl.node.nodes.AttributeNode;
import com.peldelia.infra.xsd.impl.node.nodes.ComplexTypeNode;
import com.peldelia.infra.xsd.impl.node.nodes.ElementNode;
import com.peldelia.infra.xsd.impl.node.nodes.GroupNode;
import com.peldelia.infra.xsd.impl.node.nodes.RedefineNode;
import com.peldelia.infra.xsd.impl.node.nodes.SimpleTypeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Builds the model of the global definitions of schema nodes and binds the references to them.
 * A definition loaded again under the same name replaces the earlier one.
 */
public class NamespacesImpl implements INamespaces {

	/**
	 * References are created on demand and never removed, not even by deleteNamespace.
	 */
	private final Map<String, NamespaceReference> references = new HashMap<String, NamespaceReference>();

	private final Map<String, NamespaceImpl> namespaces = new LinkedHashMap<String, NamespaceImpl>();

	private static String key(String uri) {
		return uri == null ? "" : uri;
	}

	public synchronized NamespaceReference getNamespaceReference(String uri) {
		// Creates and stores a reference for an unknown URI, so every call with the same URI
		// returns the same object.
		NamespaceReference reference = references.get(key(uri));
		if (reference == null) {
			reference = new NamespaceReference(key(uri));
			references.put(key(uri), reference);
		}
		return reference;
	}

	public synchronized IType getType(String uri, String name) {
		// For the XSD namespace only built-in types are found, and a loaded namespace with that
		// URI is not consulted.
		if (Constants.NS_XSD.equals(uri)) {
			return DataTypes.getType(new QName(uri, name));
		}
		NamespaceImpl namespace = namespaces.get(key(uri));
		return namespace == null ? null : namespace.types.get(name);
	}

	public synchronized IProperty getProperty(String uri, String name, boolean isElement) {
		NamespaceImpl namespace = namespaces.get(key(uri));
		if (namespace == null) {
			return null;
		}
		return (isElement ? namespace.elements : namespace.attributes).get(name);
	}

	public synchronized INamespace getNamespace(String uri) {
		return namespaces.get(key(uri));
	}

	public synchronized void load(SchemaNode[] schemaNodes) {
		List<Object[]> created = new ArrayList<Object[]>();
		for (SchemaNode schemaNode : schemaNodes) {
			// Schema nodes with the same target namespace share one NamespaceImpl, so several
			// files add to one namespace.
			NamespaceImpl namespace = namespaces.get(key(schemaNode.getTargetNamespace()));
			if (namespace == null) {
				namespace = new NamespaceImpl(schemaNode.getTargetNamespace(), getNamespaceReference(schemaNode.getTargetNamespace()));
				namespaces.put(key(schemaNode.getTargetNamespace()), namespace);
			}
			collect(schemaNode, namespace, created);
		}
		// every definition is resolved before any is bound, so that all names of this load are known
		for (Object[] entry : created) {
			((IModel) entry[1]).resolve();
		}
		// bind needs each model's name, which resolve sets; link runs only after every definition
		// of this load is bound.
		for (Object[] entry : created) {
			bind((NamespaceImpl) entry[0], entry[1]);
		}
		for (Object[] entry : created) {
			((IModel) entry[1]).link();
		}
	}

	private void collect(IXSDNode parent, NamespaceImpl namespace, List<Object[]> created) {
		for (IXSDNode child : parent.getChildren()) {
			IModel model = null;
			if (child instanceof ComplexTypeNode) {
				model = ModelFactory.createType((ComplexTypeNode) child, this);
			} else if (child instanceof SimpleTypeNode) {
				model = ModelFactory.createType((SimpleTypeNode) child, this);
			} else if (child instanceof ElementNode) {
				model = ModelFactory.createProperty((ElementNode) child, this);
			} else if (child instanceof AttributeNode) {
				model = ModelFactory.createProperty((AttributeNode) child, this);
			} else if (child instanceof GroupNode) {
				model = ModelFactory.createGroup((GroupNode) child, this);
			} else if (child instanceof AttributeGroupNode) {
				model = ModelFactory.createGroup((AttributeGroupNode) child, this);
			} else if (child instanceof RedefineNode) {
				// A redefine's children are collected as globals of the same namespace.
				collect(child, namespace, created);
			}
			if (model != null) {
				// Each entry pairs the model with its namespace so bind knows which maps to use.
				created.add(new Object[] { namespace, model });
			}
		}
	}

	private void bind(NamespaceImpl namespace, Object model) {
		NamespaceReference reference = getNamespaceReference(namespace.getURI());
		if (model instanceof AbstractType) {
			AbstractType type = (AbstractType) model;
			// put returns the earlier model under that name, which replace destroys unless it is
			// the same object. The reference for the name is then pointed at the new model.
			replace(namespace.types.put(type.getName(), type), type);
			reference.getType(type.getName()).setTarget(type);
		} else if (model instanceof AbstractProperty) {
			AbstractProperty property = (AbstractProperty) model;
			replace((property.isElement() ? namespace.elements : namespace.attributes).put(property.getName(), property), property);
			reference.getProperty(property.getName(), property.isElement()).setTarget(property);
		} else if (model instanceof AbstractGroup) {
			AbstractGroup group = (AbstractGroup) model;
			replace((group.isElement() ? namespace.groups : namespace.attributeGroups).put(group.getName(), group), group);
			reference.getGroup(group.getName(), group.isElement()).setTarget(group);
		}
	}

	private static void replace(Object old, Object model) {
		if (old != null && old != model) {
			((IModel) old).destory();
		}
	}

	/**
	 * The references into the namespace stay, disconnected, so that a later load reconnects them.
	 */
	public synchronized void deleteNamespace(String uri) {
		// Removes the namespace so later lookups return null, then destroys each of its models. An
		// unknown URI does nothing.
		NamespaceImpl namespace = namespaces.remove(key(uri));
		if (namespace == null) {
			return;
		}
		for (IModel model : namespace.allModels()) {
			model.destory();
		}
	}
}

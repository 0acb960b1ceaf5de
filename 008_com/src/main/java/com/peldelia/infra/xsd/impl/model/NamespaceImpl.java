/*
 * Holds the global types, elements, attributes, groups and attribute groups of one target
 * namespace, each keyed by name in insertion order. NamespacesImpl fills the package-private maps
 * directly. The list methods return, for each stored name, the matching entry of the namespace
 * reference rather than the model. allModels gathers every model so a deleted namespace can
 * destroy them all.
 */
package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.ext.infra.xsd.model.INamespace;
import com.peldelia.infra.xsd.impl.model.extended.IModel;
import com.peldelia.infra.xsd.impl.model.reference.NamespaceReference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The global definitions loaded for one target namespace.
 */
public class NamespaceImpl implements INamespace {

	private final String uri;

	private final NamespaceReference reference;

	final Map<String, AbstractType> types = new LinkedHashMap<String, AbstractType>();

	final Map<String, AbstractProperty> elements = new LinkedHashMap<String, AbstractProperty>();

	final Map<String, AbstractProperty> attributes = new LinkedHashMap<String, AbstractProperty>();

	final Map<String, AbstractGroup> groups = new LinkedHashMap<String, AbstractGroup>();

	final Map<String, AbstractGroup> attributeGroups = new LinkedHashMap<String, AbstractGroup>();

	public NamespaceImpl(String uri, NamespaceReference reference) {
		this.uri = uri;
		this.reference = reference;
	}

	public String getURI() {
		return uri;
	}

	public IType[] listTypes() {
		List<IType> list = new ArrayList<IType>();
		for (String name : types.keySet()) {
			// Entries come from the namespace reference, not from the types map, so callers hold
			// references that NamespacesImpl.bind retargets on each reload.
			list.add(reference.getType(name));
		}
		return list.toArray(new IType[list.size()]);
	}

	public IProperty[] listProperties(boolean isElement) {
		List<IProperty> list = new ArrayList<IProperty>();
		// isElement picks the elements map and false picks attributes.
		for (String name : (isElement ? elements : attributes).keySet()) {
			list.add(reference.getProperty(name, isElement));
		}
		return list.toArray(new IProperty[list.size()]);
	}

	List<IModel> allModels() {
		List<IModel> models = new ArrayList<IModel>();
		models.addAll(types.values());
		models.addAll(elements.values());
		models.addAll(attributes.values());
		models.addAll(groups.values());
		models.addAll(attributeGroups.values());
		return models;
	}
}

/*
 * Keeps one reference per name in each of five tables: types, elements, attributes, groups and
 * attribute groups. Each getter creates the reference on the first request and returns that same
 * instance afterwards, so every user of a name shares one placeholder and sees it once it is
 * connected. Because elements, attributes, groups and attribute groups have separate tables, one
 * name can exist once in each. The getters are synchronized, so two threads asking for the same
 * name never create two references.
 */
package com.peldelia.infra.xsd.impl.model.reference;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The references into one namespace, one per name and kind, made on first request.
 */
public class NamespaceReference {

	private final String uri;

	private final Map<String, TypeReference> types = new LinkedHashMap<String, TypeReference>();

	private final Map<String, PropertyReference> elements = new LinkedHashMap<String, PropertyReference>();

	private final Map<String, PropertyReference> attributes = new LinkedHashMap<String, PropertyReference>();

	private final Map<String, GroupReference> groups = new LinkedHashMap<String, GroupReference>();

	private final Map<String, GroupReference> attributeGroups = new LinkedHashMap<String, GroupReference>();

	public NamespaceReference(String uri) {
		this.uri = uri;
	}

	public String getURI() {
		return uri;
	}

	public synchronized TypeReference getType(String name) {
		TypeReference reference = types.get(name);
		if (reference == null) {
			reference = new TypeReference(uri, name);
			types.put(name, reference);
		}
		return reference;
	}

	public synchronized PropertyReference getProperty(String name, boolean isElement) {
		Map<String, PropertyReference> map = isElement ? elements : attributes;
		PropertyReference reference = map.get(name);
		if (reference == null) {
			reference = new PropertyReference(uri, name, isElement);
			map.put(name, reference);
		}
		return reference;
	}

	public synchronized GroupReference getGroup(String name, boolean isElement) {
		Map<String, GroupReference> map = isElement ? groups : attributeGroups;
		GroupReference reference = map.get(name);
		if (reference == null) {
			reference = new GroupReference(uri, name, isElement);
			map.put(name, reference);
		}
		return reference;
	}
}

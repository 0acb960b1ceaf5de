package com.peldelia.ext.infra.xsd.node;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Attributes of a schema node outside the XML Schema vocabulary, keyed by namespace and local name.
 */
public class ExtAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<QName, String> values = new LinkedHashMap<QName, String>();

	public String getValue(String namespace, String localName) {
		// A null namespace is stored as "", the no-namespace form of QName, so null and "" find
		// the same entry.
		return values.get(new QName(namespace == null ? "" : namespace, localName));
	}

	public void setValue(String namespace, String localName, String value) {
		values.put(new QName(namespace == null ? "" : namespace, localName), value);
	}

	public Map<QName, String> getValues() {
		// Returns the live map in insertion order, not a copy; changes made through it go straight
		// into these attributes.
		return values;
	}
}

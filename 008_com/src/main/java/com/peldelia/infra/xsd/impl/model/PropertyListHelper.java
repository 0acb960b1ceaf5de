package com.peldelia.infra.xsd.impl.model;

import com.allavan.infra.xsd.model.IProperty;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Helpers over property lists.
 */
public class PropertyListHelper {

	/**
	 * Drops later duplicates (same URI, name and kind), keeping the order of first appearance.
	 */
	public static void removeRepeate(List<IProperty> properties) {
		// Duplicates follow the properties' own equals and hashCode.
		List<IProperty> distinct = new ArrayList<IProperty>(new LinkedHashSet<IProperty>(properties));
		// The list is rewritten only when something was dropped.
		if (distinct.size() != properties.size()) {
			properties.clear();
			properties.addAll(distinct);
		}
	}
}

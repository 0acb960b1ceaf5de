package com.peldelia.data.sdo.impl.xpath.quick;

import com.peldelia.ext.data.sdo.collection.ContainerAwareCollection;
import com.peldelia.ext.data.xpath.IObjectAccessor;

import java.util.List;

/**
 * Reads and writes the entries of a many-valued property by position "[n]", counted from 1;
 * ".." is the data object that holds the list.
 */
public class ContainerAwareListAccesor implements IObjectAccessor {

	public boolean canAccess(Object target) {
		// Both checks are needed: positions cast to List, ".." casts to ContainerAwareCollection.
		return target instanceof ContainerAwareCollection && target instanceof List;
	}

	private static int index(String name) {
		// Strips the brackets and counts from zero: "[3]" gives 2. Non-numeric content throws
		// NumberFormatException.
		return Integer.parseInt(name.substring(1, name.length() - 1).trim()) - 1;
	}

	public Object getValue(Object target, String name) {
		if ("..".equals(name)) {
			return ((ContainerAwareCollection) target).getContainer();
		}
		List list = (List) target;
		int i = index(name);
		// Past the end reads as null; "[0]" gives -1 and still throws.
		return i < list.size() ? list.get(i) : null;
	}

	public void setValue(Object target, String name, Object value) {
		List list = (List) target;
		int i = index(name);
		// One past the end appends; a larger gap makes set throw.
		if (i == list.size()) {
			list.add(value);
		} else {
			list.set(i, value);
		}
	}
}

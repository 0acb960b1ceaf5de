/*
 * Orders IndexBean objects by ascending data value, which sortContributions uses to put paths into
 * dependency order.
 */
package com.peldelia.runtime.resource.impl;

import java.util.Comparator;

class IndexBeanCompare implements Comparator<IndexBean> {
	public int compare(IndexBean o1, IndexBean o2) {
		return o1.getData() - o2.getData();
	}
}

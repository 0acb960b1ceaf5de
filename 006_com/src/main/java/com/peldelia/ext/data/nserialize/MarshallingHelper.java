package com.peldelia.ext.data.nserialize;

/**
 * Rules of the XML marshalling.
 */
public class MarshallingHelper {

	/**
	 * A node is written for every value except null values whose declared class is unknown or
	 * primitive.
	 */
	public static boolean isCreateNode(Class declaredClass, Object value) {
		if (value != null) {
			return true;
		}
		// A primitive cannot hold null, so nothing is written for it.
		return declaredClass != null && !declaredClass.isPrimitive();
	}
}

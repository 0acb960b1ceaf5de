package com.peldelia.ext.data.serialize;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import commonj.sdo.DataObject;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Rules of the Java-format unmarshalling.
 */
public class SerializationHelper {

	/**
	 * The class of a node: __collection gives the collection class, then the class set on the
	 * node, then __type ("sdo:..." a data object, "java:..." a Java class), then Object for a
	 * reference, else String.
	 */
	public static Class getClass(IUnmarshallingNode node) {
		// __collection is checked before the class set on the node, so an item node always reads
		// back as a list or set, whatever its declared property type; an array property gets an
		// ArrayList.
		String collection = node.getAttribute("__collection");
		if (collection != null) {
			return "set".equals(collection) ? HashSet.class : ArrayList.class;
		}
		if (node.getNodeClass() != null) {
			return node.getNodeClass();
		}
		String type = node.getAttribute("__type");
		if (type != null) {
			if (type.startsWith("sdo:")) {
				return DataObject.class;
			}
			// A __type without a prefix is taken as a class name as it stands:
			// "java:java.util.Date" and "java.util.Date" give the same class.
			String className = type.startsWith("java:") ? type.substring(5) : type;
			Class clazz = ClassHelper.forName(className);
			if (clazz == null) {
				throw new SerializeException(new ClassNotFoundException(className));
			}
			return clazz;
		}
		// A reference node has no value of its own; Object sends it to the basic-value handler.
		if (node.getAttribute("__refid") != null) {
			return Object.class;
		}
		return String.class;
	}
}

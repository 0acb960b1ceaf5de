package com.peldelia.data.nserialize.impl.context;

import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.nserialize.UnmarshallingHelper;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandlerRegistry;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import commonj.sdo.DataObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads objects back; sdo:ref="#path" gives the object already read at that path.
 */
public class DefaultUnmarshallingContext implements IUnmarshallingContext {

	/**
	 * Keyed by absolute node path, the form sdo:ref names after its "#".
	 */
	private final Map<String, Object> unmarshalledObjects = new HashMap<String, Object>();

	private ISerializationHandlerRegistry registry = ISerializationHandlerRegistry.DEFAULT;

	public void setHandlerRegistry(ISerializationHandlerRegistry registry) {
		this.registry = registry;
	}

	public void addUnmarshalledObject(ISerializationNode node, Object object) {
		unmarshalledObjects.put(node.getAbsolutePath(), object);
	}

	/**
	 * The class is taken from xsi:type (a prefixed name is an SDO type, another one a Java class),
	 * else the explicit type, else DataObject for nodes with children or an additional type, else
	 * String.
	 */
	public Object unmarshal(ISerializationNode node, Class explicitType, Object container) {
		String ref = node.getAttributeValue("ref", "commonj.sdo");
		if (ref != null) {
			// "#p" and "p" both look up path p; a path not yet read gives null, so a reference
			// must come after the object it names.
			return unmarshalledObjects.get(ref.startsWith("#") ? ref.substring(1) : ref);
		}
		// nil="true" gives null whatever the type.
		if ("true".equals(node.getAttributeValue("nil", UnmarshallingHelper.XSI_NS))) {
			return null;
		}
		Class clazz = explicitType;
		String xsiType = node.getAttributeValue("type", UnmarshallingHelper.XSI_NS);
		// An explicit DataObject type is kept whatever xsi:type says.
		if (xsiType != null && clazz != DataObject.class) {
			// The index must be above 0: "ns:Foo" is an SDO type, while a name starting with ":"
			// is looked up as a class.
			if (xsiType.indexOf(':') > 0) {
				clazz = DataObject.class;
			} else {
				clazz = ClassHelper.forName(xsiType);
				// An unknown class name falls back to DataObject rather than failing.
				if (clazz == null) {
					clazz = DataObject.class;
				}
			}
		}
		if (clazz == null) {
			// A leaf with no type information reads as String.
			clazz = (node.hasChildren() || node.getAttributeValue("additional_type", UnmarshallingHelper.EXS_NS) != null) ? DataObject.class : String.class;
		}
		// The handler is chosen by the class settled on above.
		return registry.retrieveHandler(clazz).unmarshal(node, clazz, this);
	}
}

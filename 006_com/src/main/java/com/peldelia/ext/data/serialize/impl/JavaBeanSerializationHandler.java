/*
 * Marshals a Map as "entry" children keyed by __key, and any other object as one child per
 * readable bean property found by Introspector, stopping at Object. It has order 100 and accepts
 * every class, so it is asked last. Unmarshalling instantiates the class named in __type, using a
 * HashMap for a Map interface. It records the object under __id, gives each child without its own
 * type the declared property type, and dispatches the child to its handler. setChildValue puts a
 * child value into the map or calls the property setter, turning a list back into an array when
 * the setter takes one.
 */
package com.peldelia.ext.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.serialize.AbstractSerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import com.peldelia.ext.data.sdo.DataUtil;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Other Java objects: a map as one "entry" child per key (__key), any other object as a bean,
 * one child per readable property; the node carries "java:" and the class in __type.
 */
public class JavaBeanSerializationHandler extends AbstractSerializationHandler {

	public boolean canHandle(Class clazz) {
		// Because this handler accepts everything, a handler registered with an order above 100
		// would never be reached.
		return true;
	}

	public int getOrder() {
		return 100;
	}

	public List<IMarshallingNode> doInMarshal(IMarshallingNode currentNode, IMarshallingContext context) {
		Object value = currentNode.getValue();
		// __type is always written because the bean class cannot be derived from the node alone.
		currentNode.addAttribute("__type", "java:" + value.getClass().getName());
		List<IMarshallingNode> nodes = new ArrayList<IMarshallingNode>();
		try {
			if (value instanceof Map) {
				for (Object o : ((Map) value).entrySet()) {
					Map.Entry e = (Map.Entry) o;
					IMarshallingNode child = currentNode.createChildNode();
					child.setName("entry");
					// Keys are stored as strings, so every map is read back with String keys: a
					// key 1 comes back as "1".
					child.addAttribute("__key", String.valueOf(e.getKey()));
					child.setValue(e.getValue());
					child.setNeedMeta(true);
					nodes.add(child);
				}
				return nodes;
			}
			// Stopping at Object leaves out getClass, so no "class" child is written.
			for (PropertyDescriptor pd : Introspector.getBeanInfo(value.getClass(), Object.class).getPropertyDescriptors()) {
				// Properties without a getter are skipped.
				if (pd.getReadMethod() == null) {
					continue;
				}
				IMarshallingNode child = currentNode.createChildNode();
				child.setName(pd.getName());
				Object propertyValue = pd.getReadMethod().invoke(value);
				child.setValue(propertyValue);
				// A child carries its type only when its runtime class differs from the declared
				// one. A property declared Number that holds an Integer gets __type; an Integer
				// property holding an Integer does not.
				child.setNeedMeta(propertyValue != null && propertyValue.getClass() != pd.getPropertyType());
				nodes.add(child);
			}
		} catch (Exception e) {
			throw new SerializeException(e);
		}
		return nodes;
	}

	public void doInUnmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		Class clazz = SerializationHelper.getClass(currentNode);
		// A Map interface cannot be instantiated, so a HashMap is created for it; any other class,
		// including a concrete map class, is built by ClassHelper.
		Object value = Map.class.isAssignableFrom(clazz) && clazz.isInterface() ? new HashMap() : ClassHelper.instantiateNewInstance(clazz);
		currentNode.setValue(value);
		String id = currentNode.getAttribute("__id");
		if (id != null) {
			// The object is recorded before its children are read, so a child that refers back to
			// it by __refid can find it.
			context.addUnmarshalledObject(id, value);
		}
		try {
			Map<String, PropertyDescriptor> properties = new HashMap<String, PropertyDescriptor>();
			// A map has no bean properties, so the classes of its entries come only from their own
			// attributes.
			if (!(value instanceof Map)) {
				for (PropertyDescriptor pd : Introspector.getBeanInfo(clazz, Object.class).getPropertyDescriptors()) {
					properties.put(pd.getName(), pd);
				}
			}
			for (IUnmarshallingNode child : currentNode.getChildren()) {
				PropertyDescriptor pd = properties.get(child.getName());
				// An explicit __type or __collection on the child wins over the declared property
				// type.
				if (pd != null && child.getAttribute("__type") == null && child.getAttribute("__collection") == null) {
					child.setNodeClass(pd.getPropertyType());
				}
				SerializationHandlerRegistry.getHandler(SerializationHelper.getClass(child)).unmarshal(child, context);
			}
		} catch (SerializeException e) {
			// Rethrown as is so that it is not wrapped a second time.
			throw e;
		} catch (Exception e) {
			throw new SerializeException(e);
		}
	}

	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context) throws SerializeException {
		Object parent = childNode.getParent().getValue();
		// A map entry is put under its __key string, or under null when the entry has no __key.
		if (parent instanceof Map) {
			((Map) parent).put(childNode.getAttribute("__key"), childNode.getValue());
			return;
		}
		try {
			for (PropertyDescriptor pd : Introspector.getBeanInfo(parent.getClass(), Object.class).getPropertyDescriptors()) {
				// A child with no matching writable property is ignored without error.
				if (pd.getName().equals(childNode.getName()) && pd.getWriteMethod() != null) {
					Object value = childNode.getValue();
					Class type = pd.getPropertyType();
					// arrays are read back as lists
					if (type.isArray() && value instanceof List) {
						List list = (List) value;
						value = Array.newInstance(type.getComponentType(), list.size());
						for (int i = 0; i < list.size(); i++) {
							// Each element is converted to the component type before Array.set,
							// which rejects an element of a mismatched type.
							Array.set(value, i, DataUtil.convert(type.getComponentType(), list.get(i)));
						}
					}
					pd.getWriteMethod().invoke(parent, value);
					return;
				}
			}
		} catch (Exception e) {
			throw new SerializeException(e);
		}
	}
}

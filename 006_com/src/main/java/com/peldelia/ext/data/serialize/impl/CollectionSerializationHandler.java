/*
 * Marshals any Collection, and any array except byte[], as a node with one "item" child per
 * element, and rebuilds a HashSet or ArrayList from such a node. doInMarshal only creates the
 * child nodes and returns them; marshalling them is left to the caller. doInUnmarshal sets the
 * empty collection on the node first, then dispatches each child not yet unmarshalled to the
 * handler of its class. setChildValue adds a finished child value to the collection on the parent.
 */
package com.peldelia.ext.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.serialize.AbstractSerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A collection or an array is marked __collection ("list" or "set") and written as one "item"
 * child per entry; each entry carries its own type. Arrays are read back as lists.
 */
public class CollectionSerializationHandler extends AbstractSerializationHandler {

	public boolean canHandle(Class clazz) {
		// byte[] is left out of this handler, so it goes to whichever other registered handler
		// accepts it.
		return Collection.class.isAssignableFrom(clazz) || (clazz.isArray() && clazz != byte[].class);
	}

	public int getOrder() {
		// Order 30 puts this handler after the basic handler (0) and before the bean handler
		// (100), which would accept collections too.
		return 30;
	}

	public List<IMarshallingNode> doInMarshal(IMarshallingNode currentNode, IMarshallingContext context) {
		Object value = currentNode.getValue();
		// Arrays are copied element by element into a list, so an array is always marked "list"
		// and comes back as an ArrayList.
		Collection collection = new ArrayList();
		if (value instanceof Collection) {
			collection = (Collection) value;
		} else {
			for (int i = 0; i < Array.getLength(value); i++) {
				collection.add(Array.get(value, i));
			}
		}
		// Only a Set is marked "set"; every other collection comes back as an ArrayList.
		currentNode.addAttribute("__collection", collection instanceof Set ? "set" : "list");
		List<IMarshallingNode> nodes = new ArrayList<IMarshallingNode>();
		for (Object item : collection) {
			IMarshallingNode child = currentNode.createChildNode();
			child.setName("item");
			child.setValue(item);
			// Each item carries its own type because the collection declares no element class.
			child.setNeedMeta(true);
			nodes.add(child);
		}
		// An empty collection is marked "empty", so it can be told apart from a null value, which
		// MarshallingContext marks "null".
		if (nodes.isEmpty()) {
			currentNode.addAttribute("__isNullOrEmpty", "empty");
		}
		return nodes;
	}

	public void doInUnmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		// Any __collection value other than "set", or none at all, gives an ArrayList.
		Collection collection = "set".equals(currentNode.getAttribute("__collection")) ? new HashSet() : new ArrayList();
		// The collection is set before the children are read so that setChildValue finds it on the
		// parent.
		currentNode.setValue(collection);
		for (IUnmarshallingNode child : currentNode.getChildren()) {
			// Children already unmarshalled are skipped so that no value is read twice.
			if (!child.isUnmarshalled()) {
				SerializationHandlerRegistry.getHandler(SerializationHelper.getClass(child)).unmarshal(child, context);
			}
		}
	}

	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context) throws SerializeException {
		((Collection) childNode.getParent().getValue()).add(childNode.getValue());
	}
}

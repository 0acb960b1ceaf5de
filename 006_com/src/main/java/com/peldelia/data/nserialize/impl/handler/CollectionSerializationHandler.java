/*
 * Registered with order 30. Each entry is written into its own "item" child. Reading builds a
 * HashSet or an ArrayList and fills it entry by entry.
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.nserialize.UnmarshallingHelper;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A collection is written as one "item" child per entry.
 */
public class CollectionSerializationHandler implements ISerializationHandler {

	public boolean canHandle(Class clazz) {
		return Collection.class.isAssignableFrom(clazz);
	}

	public int getOrder() {
		return 30;
	}

	public void marshal(ISerializationNode node, Class objectExplicitType, Object object, IMarshallingContext context) {
		if (objectExplicitType == null && !context.containerIsGod()) {
			// Only two concrete classes are recorded, so a TreeSet is read back as a HashSet and a
			// LinkedList as an ArrayList.
			node.addAttribute("xsi", "type", UnmarshallingHelper.XSI_NS, object instanceof Set ? HashSet.class.getName() : ArrayList.class.getName());
		}
		for (Object item : (Collection) object) {
			// Items are written with no explicit type, so each item can carry its own xsi:type.
			context.marshal(node.createChild("item"), null, item);
		}
	}

	public Object unmarshal(ISerializationNode node, Class objectExplicitType, IUnmarshallingContext context) {
		// A Set type, such as the HashSet named in xsi:type, gives a HashSet; any other type or
		// none gives an ArrayList.
		Collection result = (objectExplicitType != null && Set.class.isAssignableFrom(objectExplicitType)) ? new HashSet() : new ArrayList();
		// The collection is registered before its items are read, so an sdo:ref among the items
		// that points back to this node resolves to the collection being filled.
		context.addUnmarshalledObject(node, result);
		while (node.hasEntrys()) {
			result.add(context.unmarshal(node.nextEntry(), null, result));
		}
		return result;
	}
}

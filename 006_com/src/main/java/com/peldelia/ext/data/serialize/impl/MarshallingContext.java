/*
 * Drives one marshalling pass. It marks null values on their node and sends each non-null value to
 * the handler registered for its class. Non-basic objects are tracked by identity, so an object
 * met again is written as a __refid reference. The __id is added to the first node only when a
 * second occurrence is found, so objects met once carry no id.
 */
package com.peldelia.ext.data.serialize.impl;

import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializeOption;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Writes values through their handlers. An object met a second time is written as __refid to the
 * __id given to its first node.
 */
public class MarshallingContext implements IMarshallingContext {

	private final SerializeOption option;

	/**
	 * Identity, not equals: two equal but distinct objects are both written in full.
	 */
	private final Map<Object, IMarshallingNode> written = new IdentityHashMap<Object, IMarshallingNode>();

	private int lastId = 0;

	public MarshallingContext(SerializeOption option) {
		// A null option falls back to the defaults.
		this.option = option == null ? new SerializeOption() : option;
	}

	public SerializeOption getSerializeOption() {
		return option;
	}

	public void marshal(IMarshallingNode node) {
		Object value = node.getValue();
		if (value == null) {
			// An existing __isNullOrEmpty mark is kept rather than overwritten.
			if (node.getAttribute("__isNullOrEmpty") == null) {
				node.addAttribute("__isNullOrEmpty", "null");
			}
			return;
		}
		// Basic values are not tracked, so equal numbers or strings are written in full each time.
		if (!ClassHelper.isBasicType(value.getClass())) {
			IMarshallingNode first = written.get(value);
			if (first != null) {
				String id = first.getAttribute("__id");
				if (id == null) {
					// Ids count from 1 within each context: the first shared object gets "1", the
					// next "2".
					id = String.valueOf(++lastId);
					first.addAttribute("__id", id);
				}
				node.addAttribute("__refid", id);
				return;
			}
			written.put(value, node);
		}
		SerializationHandlerRegistry.getHandler(value.getClass()).marshal(node, this);
	}
}

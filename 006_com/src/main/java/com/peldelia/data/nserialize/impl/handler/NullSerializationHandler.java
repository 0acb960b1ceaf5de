/*
 * Writes a null value as xsi:nil="true" and reads any node back as null, whatever the node
 * contains.
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.nserialize.UnmarshallingHelper;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

/**
 * A null value is written as xsi:nil="true".
 */
public class NullSerializationHandler implements ISerializationHandler {

	public boolean canHandle(Class clazz) {
		// The registry returns this handler itself for a null class, so it is not kept in the
		// ordered list.
		return clazz == null;
	}

	public int getOrder() {
		return 0;
	}

	public void marshal(ISerializationNode node, Class objectExplicitType, Object object, IMarshallingContext context) {
		node.addAttribute("xsi", "nil", UnmarshallingHelper.XSI_NS, "true");
	}

	/**
	 * The unmarshalling context already returns null for xsi:nil before asking for any handler.
	 */
	public Object unmarshal(ISerializationNode node, Class objectExplicitType, IUnmarshallingContext context) {
		return null;
	}
}

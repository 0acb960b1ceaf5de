/*
 * Captures a node, an object and a depth so the write can be made later. run hands the object to
 * context.marshal with no explicit type, so the handler is chosen from the object's own class.
 */
package com.peldelia.data.nserialize.impl.context;

import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

/**
 * Writes a cyclic object again into the node that holds its reference.
 */
public class MarshallingSynchronization implements IMarshallingSynchronization {

	private final int depth;

	private final ISerializationNode node;

	private final Object object;

	public MarshallingSynchronization(int depth, ISerializationNode node, Object object) {
		this.depth = depth;
		this.node = node;
		this.object = object;
	}

	/**
	 * The depth of the object at the time this write was deferred.
	 */
	public int getObjectDepth() {
		return depth;
	}

	public void run(IMarshallingContext context) {
		context.marshal(node, null, object);
	}
}

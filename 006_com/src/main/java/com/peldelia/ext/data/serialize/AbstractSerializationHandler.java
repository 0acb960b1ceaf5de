package com.peldelia.ext.data.serialize;

import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.List;

/**
 * The frame of a handler: the subclass makes the child nodes of an object or reads the object;
 * references (__refid), null values and the hand-over to the parent are done here.
 */
public abstract class AbstractSerializationHandler implements ISerializationHandler {

	public abstract List<IMarshallingNode> doInMarshal(IMarshallingNode currentNode, IMarshallingContext context);

	public abstract void doInUnmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context);

	public void marshal(IMarshallingNode currentNode, IMarshallingContext context) {
		// The subclass writes the object and returns its child nodes; null means there are none.
		List<IMarshallingNode> children = doInMarshal(currentNode, context);
		if (children != null) {
			for (IMarshallingNode child : children) {
				// Children go back through the context one at a time, so each is written by its
				// own handler.
				context.marshal(child);
			}
		}
	}

	public void unmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		String refid = currentNode.getAttribute("__refid");
		if (refid != null) {
			// A reference takes the object already read under that id instead of reading it again.
			currentNode.setValue(context.getUnmarshalledObject(refid));
		} else if ("null".equals(currentNode.getAttribute("__isNullOrEmpty"))) {
			currentNode.setValue(null);
		} else {
			doInUnmarshal(currentNode, context);
		}
		// Marked before the hand-over, so the parent sees a finished child.
		currentNode.setUnmarshalled(true);
		// The root has no parent, and an attached child must not be handed over twice.
		if (!currentNode.isRoot() && !currentNode.isAttached()) {
			currentNode.getParent().getHandler().setChildValue(currentNode, context);
		}
	}
}

package com.peldelia.ext.data.nserialize.context;

import com.peldelia.ext.data.nserialize.node.ISerializationNode;

/**
 * The state of one XML unmarshalling.
 */
public interface IUnmarshallingContext {

	/**
	 * Records the object read from the node, so that sdo:ref="#path" can point to it.
	 */
	public void addUnmarshalledObject(ISerializationNode node, Object object);

	/**
	 * @param explicitType the declared class, or null to take it from the node.
	 */
	public Object unmarshal(ISerializationNode node, Class explicitType, Object container);
}

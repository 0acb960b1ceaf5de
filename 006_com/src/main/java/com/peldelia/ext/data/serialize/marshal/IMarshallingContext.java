package com.peldelia.ext.data.serialize.marshal;

import com.peldelia.ext.data.serialize.SerializeOption;

/**
 * The state of one Java-format marshalling.
 */
public interface IMarshallingContext {

	/**
	 * Never null in MarshallingContext, which falls back to default options.
	 */
	public SerializeOption getSerializeOption();

	/**
	 * Writes the value of the node through the handler of its class, or as a reference to a node
	 * already written.
	 */
	public void marshal(IMarshallingNode node);
}

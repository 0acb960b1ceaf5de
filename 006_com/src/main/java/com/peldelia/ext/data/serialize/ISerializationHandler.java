package com.peldelia.ext.data.serialize;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

/**
 * Writes objects of some classes to Java-format nodes and reads them back.
 */
public interface ISerializationHandler {

	/**
	 * Whether this handler writes and reads values of the class; the registry gives a class to the
	 * first handler, by order, that answers true.
	 */
	public boolean canHandle(Class clazz);

	/**
	 * @return the order in the registry; lower orders are asked first.
	 */
	public int getOrder();

	/**
	 * Writes the value already set on the node as attributes, text or children.
	 */
	public void marshal(IMarshallingNode currentNode, IMarshallingContext context);

	/**
	 * Reads the node's value and hands it to the parent node's handler.
	 */
	public void unmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context);

	/**
	 * Puts the value of a child node into the value of its parent node, which this handler read.
	 */
	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context) throws SerializeException;
}

package com.peldelia.ext.data.nserialize.handler;

import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

/**
 * Writes objects of some classes to XML nodes and reads them back.
 */
public interface ISerializationHandler {

	/**
	 * Asked with the value's class; null values go to the registry's null handler.
	 */
	public boolean canHandle(Class clazz);

	/**
	 * @return the order in the registry; lower orders are asked first.
	 */
	public int getOrder();

	/**
	 * Failures are reported as SerializeException, which is unchecked.
	 */
	public void marshal(ISerializationNode node, Class objectExplicitType, Object object, IMarshallingContext context) throws SerializeException;

	public Object unmarshal(ISerializationNode node, Class objectExplicitType, IUnmarshallingContext context) throws SerializeException;
}

package com.peldelia.data.nserialize.impl.context;

import com.peldelia.ext.data.nserialize.context.IMarshallingContext;

/**
 * A write left for the second pass of the marshalling.
 */
public interface IMarshallingSynchronization {

	/**
	 * The nesting depth of the object this deferred write belongs to.
	 */
	public int getObjectDepth();

	public void run(IMarshallingContext context);
}

package com.peldelia.ext.data.nserialize.handler;

import com.peldelia.data.nserialize.impl.handler.DefaultSerializationHandlerRegistry;

/**
 * The registry of the XML serialization handlers.
 */
public interface ISerializationHandlerRegistry {

	/**
	 * The process-wide registry; it knows null values, basic values, dates and collections.
	 */
	public static final ISerializationHandlerRegistry DEFAULT = new DefaultSerializationHandlerRegistry();

	/**
	 * Registering on DEFAULT changes lookups for every user of that shared instance; handlers are
	 * asked lowest getOrder first.
	 */
	public void registerHandler(ISerializationHandler handler);

	/**
	 * @param clazz the class of the value; null gives the handler of null values.
	 */
	public ISerializationHandler retrieveHandler(Class clazz);
}

/*
 * Keeps an ordered list of handlers plus a separate handler for null classes. retrieveHandler
 * returns the first handler in the list that accepts the class.
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandlerRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers are asked in order; a handler of a class already registered replaces it.
 */
public class DefaultSerializationHandlerRegistry implements ISerializationHandlerRegistry {

	private final ISerializationHandler nullHandler = new NullSerializationHandler();

	/**
	 * Replaced as a whole on each registration and never changed afterward, so retrieveHandler can
	 * iterate it without taking the lock.
	 */
	private volatile List<ISerializationHandler> handlers = new ArrayList<ISerializationHandler>();

	public DefaultSerializationHandlerRegistry() {
		registerHandler(new DateSerializationHandler());
		registerHandler(new BasicTypeSerializationHandler());
		registerHandler(new CollectionSerializationHandler());
	}

	public synchronized void registerHandler(ISerializationHandler handler) {
		List<ISerializationHandler> list = new ArrayList<ISerializationHandler>();
		for (ISerializationHandler h : handlers) {
			// Any handler of exactly the same class is dropped, so registering twice keeps only
			// the newer one.
			if (h.getClass() != handler.getClass()) {
				list.add(h);
			}
		}
		int i = 0;
		// The new handler goes after every handler with an equal or lower order. With orders [10,
		// 30], a new 20 goes at index 1 and a new 30 goes at index 2, after the existing 30.
		while (i < list.size() && list.get(i).getOrder() <= handler.getOrder()) {
			i++;
		}
		list.add(i, handler);
		handlers = list;
	}

	public ISerializationHandler retrieveHandler(Class clazz) {
		if (clazz == null) {
			// A null class gets the null handler directly, without searching the list.
			return nullHandler;
		}
		for (ISerializationHandler h : handlers) {
			if (h.canHandle(clazz)) {
				return h;
			}
		}
		// No handler accepts the class, so it cannot be serialized.
		throw new SerializeException("no serialization handler for " + clazz.getName());
	}
}

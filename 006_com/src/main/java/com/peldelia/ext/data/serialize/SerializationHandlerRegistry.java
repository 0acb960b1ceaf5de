/*
 * Keeps one process-wide list of serialization handlers, sorted by getOrder, and returns the first
 * one whose canHandle accepts a class. registerHandler and unRegisterHandler are synchronized and
 * build a new list each time before assigning it. getHandler reads the volatile field without
 * locking, so it always iterates one complete list. The three built-in handlers are registered
 * when the class is first loaded.
 */
package com.peldelia.ext.data.serialize;

import com.peldelia.ext.data.serialize.impl.BasicValueSerializationHandler;
import com.peldelia.ext.data.serialize.impl.CollectionSerializationHandler;
import com.peldelia.ext.data.serialize.impl.JavaBeanSerializationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide registry of the Java-format handlers; handlers are asked in order, and a
 * handler of a class already registered replaces it.
 */
public class SerializationHandlerRegistry {

	/**
	 * Once assigned, a list is never changed; every change builds a new list and assigns it here.
	 */
	private static volatile List<ISerializationHandler> handlers = new ArrayList<ISerializationHandler>();

	static {
		registerHandler(new BasicValueSerializationHandler());
		registerHandler(new CollectionSerializationHandler());
		registerHandler(new JavaBeanSerializationHandler());
	}

	public static synchronized void registerHandler(ISerializationHandler handler) {
		List<ISerializationHandler> list = new ArrayList<ISerializationHandler>();
		for (ISerializationHandler h : handlers) {
			// Any handler of the same class is dropped first, so registering it again replaces it
			// instead of adding a second copy.
			if (h.getClass() != handler.getClass()) {
				list.add(h);
			}
		}
		int i = 0;
		// The new handler goes after every handler of equal or lower order, so equal orders keep
		// registration order. With orders 0, 30 and 100, a new handler of order 30 lands at index
		// 2, after the existing 30.
		while (i < list.size() && list.get(i).getOrder() <= handler.getOrder()) {
			i++;
		}
		list.add(i, handler);
		handlers = list;
	}

	/**
	 * remove matches with equals, so only this instance or an equal one is dropped;
	 * registerHandler matches by class instead.
	 */
	public static synchronized void unRegisterHandler(ISerializationHandler handler) {
		List<ISerializationHandler> list = new ArrayList<ISerializationHandler>(handlers);
		list.remove(handler);
		handlers = list;
	}

	public static ISerializationHandler getHandler(Class clazz) {
		for (ISerializationHandler h : handlers) {
			if (h.canHandle(clazz)) {
				return h;
			}
		}
		throw new com.allavan.data.serialize.SerializeException("no serialization handler for " + clazz);
	}
}

package com.allavan.internal.utility;

import java.util.Iterator;

/**
 * Finds the providers of a service named in META-INF/services/&lt;interface&gt; (the JDK's
 * service loader behind the project's own name).
 */
public class ServiceLoader<S> implements Iterable<S> {
	private final java.util.ServiceLoader<S> loader;

	private ServiceLoader(java.util.ServiceLoader<S> loader) {
		this.loader = loader;
	}

	public static <S> ServiceLoader<S> load(Class<S> service, ClassLoader classLoader) {
		return new ServiceLoader<S>(java.util.ServiceLoader.load(service, classLoader));
	}

	public static <S> ServiceLoader<S> load(Class<S> service) {
		return new ServiceLoader<S>(java.util.ServiceLoader.load(service));
	}

	public Iterator<S> iterator() {
		// Iterators share the loader's cache of the providers found so far.
		return loader.iterator();
	}

	public void reload() {
		// Clears the JDK loader's cache, so the next iterator looks the providers up again.
		loader.reload();
	}
}

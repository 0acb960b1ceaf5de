package com.peldelia.spring.context;

import org.springframework.context.ApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * The shared Spring context the platform looks beans up in. Unless one is set, it is built once
 * from the classpath files META-INF/spring/*.xml.
 */
public class ApplicationContextFactory {

	public static final String CONFIG_LOCATION = "classpath*:META-INF/spring/*.xml";

	private static ApplicationContext context;

	public static synchronized ApplicationContext getContext() {
		if (context == null) {
			try {
				Resource[] resources = new PathMatchingResourcePatternResolver().getResources(CONFIG_LOCATION);
				// With a null parent the context stands alone, and refresh loads the bean
				// definitions before the context is published.
				ExtendApplicationContext created = new ExtendApplicationContext(null, resources);
				created.refresh();
				// The context is assigned only after refresh succeeds, so a failed build is tried
				// again on the next call.
				context = created;
			} catch (java.io.IOException e) {
				throw new IllegalStateException("cannot read " + CONFIG_LOCATION, e);
			}
		}
		return context;
	}

	/**
	 * Replaces the context without refreshing it. Setting null makes the next getContext build one
	 * from CONFIG_LOCATION.
	 */
	public static synchronized void setContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}
}

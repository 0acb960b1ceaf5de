/*
 * Stand-in for the application server's EJB and JMS hosting of a web application: at start it
 * makes the in-memory JNDI the default (java.naming.factory.initial, unless one is set), opens
 * the JMS provider, an embedded ActiveMQ broker reached over vm:// (context-param EjbJmsUrl), and
 * deploys the application's beans (EjbContainer) under its name (context-param EjbAppName, else
 * the name of the web application's directory, as the runtime names the application).
 */
package com.allavan.stubs.ejb;

import java.io.File;

import javax.naming.Context;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.activemq.ActiveMQConnectionFactory;

public class EjbHostListener implements ServletContextListener {

	public static final String DEFAULT_JMS_URL = "vm://ejbhost?broker.persistent=false&broker.useJmx=false";

	private EjbContainer container;

	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		String appName = context.getInitParameter("EjbAppName");
		if (appName == null) {
			appName = new File(context.getRealPath("/")).getName();
			if (appName.endsWith(".war")) {
				appName = appName.substring(0, appName.length() - 4);
			}
		}
		String jmsUrl = context.getInitParameter("EjbJmsUrl");
		if (System.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null) {
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, InMemoryContextFactory.class.getName());
		}
		try {
			container = EjbContainer.deploy(appName, Thread.currentThread().getContextClassLoader(),
					new ActiveMQConnectionFactory(jmsUrl == null ? DEFAULT_JMS_URL : jmsUrl));
			context.log("EJB stand-in: beans of '" + appName + "' deployed");
		} catch (Exception e) {
			throw new IllegalStateException("EJB stand-in cannot deploy " + appName, e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		if (container != null) {
			container.undeploy();
		}
	}
}

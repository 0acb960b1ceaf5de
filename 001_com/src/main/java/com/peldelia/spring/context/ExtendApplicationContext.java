/*
 * Child XML application context whose bean definitions come only from the resources given at
 * construction, with bean lookups falling back to the parent context.
 */
package com.peldelia.spring.context;

import com.peldelia.spring.handler.ScaNamespaceHandlerResolver;

import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.AbstractXmlApplicationContext;
import org.springframework.core.io.Resource;

public class ExtendApplicationContext extends AbstractXmlApplicationContext {

	private Resource[] appXmls;
	
	public ExtendApplicationContext(ApplicationContext parent, Resource[] appXmls) {
		super(parent);
		this.appXmls = appXmls;
	}
	
	/**
	 * Spring calls this before reading the resources; the resolver built on this context's class
	 * loader then handles custom XML namespaces in them.
	 */
	protected void initBeanDefinitionReader(XmlBeanDefinitionReader beanDefinitionReader){
        ClassLoader cl = this.getClassLoader();
        beanDefinitionReader.setNamespaceHandlerResolver(new ScaNamespaceHandlerResolver(cl));
    }
		
	
	 /**
	  * The constructor does not refresh, so these resources are read only when the caller
	  * refreshes the context.
	  */
	 protected Resource[] getConfigResources(){
		return appXmls;
	 }
}

/*
 * Obtains EJB objects and EJB home interfaces by bean name, using settings read from the
 * user-local configuration. For each bean, the "EJBBeans" group gives a JNDI template name, a JNDI
 * name and a remote flag, and the "JndiTemplate" group gives the context properties for that
 * template. The first bean looked up pins the instance to its template, and the JNDI properties
 * are built once and reused. getBean hands creation to EJBToolKit, while getBeanHome does its own
 * InitialContext lookup and stores the home in a static cache shared by all instances.
 */
package com.allavan.access.client;

import com.allavan.access.client.exception.EOSAccessRuntimeException;
import com.allavan.common.config.ConfigurationFactory;
import com.allavan.infra.config.Configuration;
import com.peldelia.access.client.impl.transport.EJBToolKit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class EJBClient {
	
	public static final String EJBBEANS = "EJBBeans";
	public static final String JNDI_TEMPLATE_NAME = "JndiTemplateName";
	public static final String JNDI_TEMPLATE = "JndiTemplate";
	public static final String IS_REMOTE = "IsRemote";
	public static final String REMOTE ="true";
	public static final String JNDI_NAME = "JndiName";
	public static final String INITIAL_CONTEXT_FACTORY = "InitialContextFactory";
	public static final String PROVIDER_URL = "ProviderUrl";
	public static final String PRINCIPAL = "Principal";
	public static final String PASSWORD =  "Password";
	
	/**
	 * cache of looked-up EJB homes, keyed by bean name
	 */
	public static final Map<String, EJBHome> ejbHomes = Collections.synchronizedMap(new HashMap<String, EJBHome>());
	/**
	 * Built lazily from the template of the first bean that needs it and reused afterwards; reuse
	 * holds only because globalJndiTempName keeps every later bean on the same template.
	 */
	private Properties jndiEnvironment = null;
	
	/**
	 * Set by the first getBean or getBeanHome call that reaches the template check; after that,
	 * any bean configured with another template name makes the call throw.
	 */
	private String globalJndiTempName = null;

	/**
	 * Reads four values under JndiTemplate/<jndiTempName>. Properties is a Hashtable, so putting a
	 * null value throws NullPointerException; the context factory and provider URL must therefore
	 * be configured, while principal and password are added only when present.
	 */
	private static Properties getProperties(String jndiTempName){
		Configuration conf = ConfigurationFactory.getUserLocalConfiguration();
		String initialContextFactory = conf.getConfigValue(JNDI_TEMPLATE,jndiTempName,INITIAL_CONTEXT_FACTORY);
		String providerUrl = conf.getConfigValue(JNDI_TEMPLATE,jndiTempName,PROVIDER_URL);
		String principal = conf.getConfigValue(JNDI_TEMPLATE,jndiTempName,PRINCIPAL);
		String password = conf.getConfigValue(JNDI_TEMPLATE,jndiTempName,PASSWORD);
		
		Properties properties = new Properties();
		properties.put(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
		properties.put(Context.PROVIDER_URL, providerUrl);
		if (principal != null)
			properties.put(Context.SECURITY_PRINCIPAL, principal);
		if (password != null)
			properties.put(Context.SECURITY_CREDENTIALS, password);
		return properties;  
	}
	
	
	public <T> T getBean(String beanName,Class<T> beanInterface) throws Exception{
		
		Configuration conf = ConfigurationFactory.getUserLocalConfiguration();

		// Each call re-reads the bean's template name so that it can be checked against the one
		// this instance was first bound to.
		String jndiTempName = conf.getConfigValue(EJBBEANS,beanName,JNDI_TEMPLATE_NAME);
		
		if(globalJndiTempName ==null)
			globalJndiTempName = jndiTempName;
		else if(!jndiTempName.equals(globalJndiTempName))
			throw new Exception("Jndi Template Name is different from the init,please use a new EJBClient instance ");
		
		try{
			
			String ejbJndiName = conf.getConfigValue(EJBBEANS,beanName,JNDI_NAME);
			String isRemote = conf.getConfigValue(EJBBEANS,beanName,IS_REMOTE);
			T object = null;
			// A missing, empty or "true" IsRemote counts as remote, and only then is the template
			// environment passed; any other value gives EJBToolKit a null environment and never
			// builds jndiEnvironment.
			if(isRemote == null || REMOTE.equals(isRemote) || "".equals(isRemote)){
				if(jndiEnvironment==null)
					jndiEnvironment = getProperties( jndiTempName);
				object = (T)EJBToolKit.createEjbBean(ejbJndiName, jndiEnvironment, beanInterface, null, new Class[0], new Object[0]);
			}else{
				object = (T)EJBToolKit.createEjbBean(ejbJndiName, null, beanInterface, null, new Class[0], new Object[0]);
			}
			
			return object;
		}catch(NamingException e){
			throw new EOSAccessRuntimeException(EOSAccessRuntimeException.CLIENT_12000080,
					e.getMessage(), e);
		}
		
		
	}
	
	@SuppressWarnings("unchecked")
	public <T extends EJBHome> T getBeanHome(String  beanName,Class<T>  beanHomeInterface) throws Exception{
		T home = null;
		// A cached home is returned before any configuration is read or the template is checked,
		// so a hit never pins or tests globalJndiTempName. The cache is static and keyed only by
		// bean name, so it is shared across instances.
		if(ejbHomes !=null&& ejbHomes.containsKey(beanName)){
			home = beanHomeInterface.cast(ejbHomes.get(beanName));
			return home;
		}
		
		Configuration conf = ConfigurationFactory.getUserLocalConfiguration();
		
		String jndiTempName = conf.getConfigValue(EJBBEANS,beanName,JNDI_TEMPLATE_NAME);
		
		if(globalJndiTempName ==null)
			globalJndiTempName = jndiTempName;
		else if(!jndiTempName.equals(globalJndiTempName))
			throw new Exception("Jndi Template Name is different from the init,please use a new EJBClient instance ");
		
		if(jndiEnvironment==null)
			jndiEnvironment = getProperties(jndiTempName);
		
		String ejbJndiName = conf.getConfigValue(EJBBEANS,beanName,JNDI_NAME);
		
		InitialContext context = null;
		try {
			context = new InitialContext(jndiEnvironment);

			Object object = context.lookup(ejbJndiName);
			
			if (beanHomeInterface != null) {
				try{
					// Narrows the looked-up object the RMI-IIOP way; if narrowing throws anything,
					// the code falls back to a plain cast, which throws ClassCastException when
					// the type does not match.
					object = PortableRemoteObject.narrow(object, beanHomeInterface);
				}catch(Throwable e){
					object = beanHomeInterface.cast(object);
				}
			}
			
			// The result is cast to EJBHome for the cache, so an object that is not an EJBHome
			// fails here, when beanHomeInterface is null.
			ejbHomes.put(beanName, (EJBHome)object);
			return (T)object;
		} finally {
			// The context is closed in finally on both success and failure; the home has already
			// been taken from it.
			if (context != null) {
				context.close();
			}
		}
	}
	
	/**
	 * Builds fresh properties on every call, without using any instance's cached environment; the
	 * caller owns the returned context and must close it.
	 */
	public static Context getContext(String jndiTemplateName) throws NamingException {
		Properties properties = getProperties(jndiTemplateName);
		Context context = new InitialContext(properties);
		return context;
	}
	
	
	/**
	 * close has an empty body, so finalize, which calls it, also releases nothing.
	 */
	public void close(){
	}
	
	@Override
	public void finalize(){
		close();
	}
}

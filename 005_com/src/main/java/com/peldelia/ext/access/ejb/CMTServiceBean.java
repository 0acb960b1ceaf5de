/*
 * Serves calls that arrive as serialized IPortableInput bytes. It switches the thread's context
 * class loader to the application loader, decodes the input, carries over its JTA flag and runs it
 * through LocalMethodCaller, wrapping any failure in EJBRuntimeException. The application loader
 * is static and comes from setAppClassLoader. Setting it also turns off EJB and JMS support when
 * no separate loader is available.
 */
package com.peldelia.ext.access.ejb;

import com.allavan.internal.system.AbstractServerTypeAware;
import com.allavan.internal.system.IServerTypeAware;
import com.allavan.internal.system.ServerTypeAwareManager;
import com.allavan.system.method.IPortableInput;
import com.peldelia.access.ejb.impl.Util;
import com.peldelia.ext.access.ejb.exception.EJBRuntimeException;
import com.peldelia.ext.access.ejb.jta.JtaContextManager;
import com.peldelia.ext.system.method.LocalMethodCaller;

public class CMTServiceBean extends AbstractSessionBean {

	private static final long serialVersionUID = -6241250861084633276L;
	
	/**
	 * Shared by every bean instance; null until setAppClassLoader runs.
	 */
	private static ClassLoader _appClassLoader = null;
	
	public static void setAppClassLoader(ClassLoader appClassLoader){
		_appClassLoader = appClassLoader;
		// Without a separate application class loader, EJB, JMS and (except on WebSphere) EAR support are switched off
		if ((CMTServiceBean.class.getClassLoader().equals(_appClassLoader)) || (_appClassLoader == null)) {
			IServerTypeAware serverTypeAware = ServerTypeAwareManager.getCurrentServerTypeAware();
			// Only AbstractServerTypeAware subclasses expose these setters; other implementations
			// are left unchanged.
			if (AbstractServerTypeAware.class.isAssignableFrom(serverTypeAware.getClass())) {
				AbstractServerTypeAware aware = (AbstractServerTypeAware) serverTypeAware;
				aware.setEjbSupported(false);
				aware.setJmsSupported(false);
				if (!aware.getServerType().equals("websphere")) {
					aware.setEarSupported(false);
				}
			}
		}
	}

	public Object call(Object in) {
		ClassLoader loader_bak = Thread.currentThread().getContextClassLoader();
		// The previous loader is saved first so each exit path below can put it back.
		Thread.currentThread().setContextClassLoader(_appClassLoader);
		if (in == null) {
			Thread.currentThread().setContextClassLoader(loader_bak);
			throw new EJBRuntimeException("invalid parameter object [in==null]!");
		}
		
		// The argument is taken as a byte array and decoded with the application loader so that
		// its classes resolve.
		Object realInput = Util.bytes2Object((byte[])in,_appClassLoader);
		if (!(realInput instanceof IPortableInput)) {
			Thread.currentThread().setContextClassLoader(loader_bak);
			throw new EJBRuntimeException("invalid parameter type [real="+realInput.getClass()+"][expected=com.allavan.system.method.IPortableInput]!");
		}
		
		IPortableInput _in = (IPortableInput)realInput;
		
		// An absent property leaves the current JTA flag alone; a present one sets it for the
		// length of this call.
		Boolean isWithinJta = (Boolean)_in.getProperty(JtaContextManager.PRO_WITHIN_JTA);
		if (isWithinJta != null){
			JtaContextManager.current().setWithinJta(isWithinJta.booleanValue());
		}
		
		try{
			// Any Throwable, checked or not, leaves this method wrapped in EJBRuntimeException.
			Object result = LocalMethodCaller.getInstance().call(_in);
			return result;
		}
		catch(Throwable e){
			throw new EJBRuntimeException(e);
		}
		finally{
			Thread.currentThread().setContextClassLoader(loader_bak);
			// Clearing the JTA flag after every call, whether it succeeded or failed, keeps one
			// call's setting from carrying into the next.
			JtaContextManager.current().setWithinJta(false);
		}
	}

}

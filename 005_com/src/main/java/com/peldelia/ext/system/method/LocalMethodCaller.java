/*
 * Invokes a method by reflection from a portable input description and wraps the outcome in a
 * portable result. The call method resolves the class, finds the method through Util, creates an
 * instance when an instance method has no target, and records either the returned value or the
 * exception. Failures during lookup and invocation are stored on the result instead of being
 * thrown. An optional class loader set beforehand is tried first when the class is resolved by
 * name.
 */
package com.peldelia.ext.system.method;

import com.allavan.system.method.IPortableCaller;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.system.method.impl.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class LocalMethodCaller implements IPortableCaller{

	private ClassLoader loader = null;
	
	/**
	 * Each call returns a new caller, so a loader set on one instance does not affect others.
	 */
	public static LocalMethodCaller getInstance() {
		return new LocalMethodCaller();
	}

	protected LocalMethodCaller() {
	}
	
	public <T> IPortableResult<T> call(IPortableInput in) throws Exception {
		if (in == null){
			return null;
		}
		Object target = in.getTarget();
		Object[] args = in.getArguments();
		Class clazz = in.getTargetClass();
		String className = in.getTargetClassName();
		String methodName = in.getMethodName();
		Class[] paramTypes = in.getParamTypes();
		
		IPortableResult<T> res = new IPortableResult.DefaultImpl<T>();
		res.setArguments(args);
		
		Method method = null;
		try{
			// Resolution order is the explicit class, then the target's runtime class, then the
			// name through the configured loader, Class.forName and the context loader; only the
			// last lookup can fail outright, and the catch below stores that failure.
			if (clazz == null){
				if (target == null){
					if (loader != null){
						try{
							clazz = loader.loadClass(className);
						}catch(Exception ignore){
						}
					}
					if (clazz == null){
						try{
							clazz = Class.forName(className);
						}catch(Exception ignore){
						}
					}
					if (clazz == null){
						clazz = Thread.currentThread().getContextClassLoader().loadClass(className);
					}
				}else{
					clazz = target.getClass();
				}
			}
			// With no declared parameter types, the method is matched against the argument values
			// instead.
			if (paramTypes == null || paramTypes.length == 0){
				method = Util.getMethod(clazz, methodName, args, true);
			}else{
				method = Util.getMethod(clazz, methodName, paramTypes, true);
			}
			if (method == null){
				// Builds a message such as "No such method:a.B#m(java.lang.String, null)" from the
				// declared types, or else from the argument classes.
				StringBuffer paramBuffer = new StringBuffer("No such method:");
				paramBuffer.append(clazz.getName()).append('#').append(methodName).append('(');
				if (paramTypes != null){
					for(int i=0; i<paramTypes.length; i++){
						if (paramTypes[i] != null){
							paramBuffer.append(paramTypes[i].getName());
						}else{
							paramBuffer.append("null");
						}
						if (i != paramTypes.length -1 ){
							paramBuffer.append(", ");
						}
					}
				}else if (args != null){
					for(int i=0; i<args.length; i++){
						if (args[i] != null){
							paramBuffer.append(args[i].getClass().getName());
						}else{
							paramBuffer.append("null");
						}
						if (i != args.length -1 ){
							paramBuffer.append(", ");
						}
					}
				}
				paramBuffer.append(')');
				throw new NoSuchMethodException(paramBuffer.toString());
			}
			// An instance method with no target runs on a new instance made by the no-argument
			// constructor.
			if (!Modifier.isStatic(method.getModifiers()) && target == null){
				target = clazz.newInstance();
			}
			res.value((T)method.invoke(target, args));
		}catch(Throwable e){
			// Unwraps the exception so the result holds the one thrown by the invoked method
			// itself.
			if (e instanceof InvocationTargetException){
				e = e.getCause();
			}
			res.setException(e);
		}

		return res;
	}

	public ClassLoader getLoader() {
		return loader;
	}

	public void setLoader(ClassLoader loader) {
		this.loader = loader;
	}
}

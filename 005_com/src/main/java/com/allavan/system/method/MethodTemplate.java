/*
 * Offers short ways to run a method through an IPortableCaller. Each overload builds an
 * IPortableInput from a class, an object or a class name, validates it and hands it to the caller.
 * It then returns the value or rethrows the stored exception, cast to whatever type the call site
 * expects.
 */
package com.allavan.system.method;

import com.peldelia.ext.system.method.LocalMethodCaller;

public class MethodTemplate {
	
	private IPortableCaller caller = null;
	
	/**
	 * A null caller selects the LocalMethodCaller singleton, so the no-argument constructor always
	 * runs calls locally.
	 */
	public MethodTemplate(IPortableCaller caller){
		if (caller == null)
			this.caller = LocalMethodCaller.getInstance();
		else
			this.caller = caller;
	}
	
	public MethodTemplate(){
		this(null);
	}
	
	/**
	 * Passes null parameter types, so validate skips the count check.
	 */
	public <T> T callMethod(Class targetClass,String methodName, Object[] params) throws Throwable{
		return this.callMethod(targetClass, methodName, null, params);
	}
	
	public <T> T callMethod(Class targetClass,String methodName,Class[] paramTypes, Object[] params) throws Throwable{
		IPortableInput in = new IPortableInput.DefaultImpl();
		in.setTargetClass(targetClass);
		in.setMethodName(methodName);
		in.setArguments(params);
		in.setParamTypes(paramTypes);
		// Validating before the call means a missing target or method name throws
		// InvalidInputException here without reaching the caller.
		in.validate();
		IPortableResult res = this.caller.call(in);
		// The cast is unchecked, so a wrong type shows up as ClassCastException where the value is
		// assigned. When success is false and no exception was stored, throw receives null and
		// Java raises NullPointerException instead.
		if (res.success())
			return (T)res.value();
		else
			throw res.getException();
	}
	
	public <T> T callMethod(Object target,String methodName, Object[] params) throws Throwable{
		return this.callMethod(target, methodName, null, params);
	}
	
	public <T> T callMethod(Object target,String methodName,Class[] paramTypes, Object[] params) throws Throwable{
		// A Class passed as an Object goes to the class overload, so it is set as targetClass and
		// not as the target instance.
		if(target instanceof Class){
			return this.callMethod((Class)target, methodName, paramTypes, params);
		}
		IPortableInput in = new IPortableInput.DefaultImpl();
		in.setTarget(target);
		in.setMethodName(methodName);
		in.setArguments(params);
		in.setParamTypes(paramTypes);
		in.validate();
		IPortableResult res = this.caller.call(in);
		if (res.success())
			return (T)res.value();
		else
			throw res.getException();
	}
	
	public <T> T callMethod(String targetClassName,String methodName, Object[] params) throws Throwable{
		return this.callMethod(targetClassName, methodName, null, params);
	}
	
	public <T> T callMethod(String targetClassName,String methodName,Class[] paramTypes, Object[] params) throws Throwable{
		IPortableInput in = new IPortableInput.DefaultImpl();
		in.setTargetClassName(targetClassName);
		in.setMethodName(methodName);
		in.setArguments(params);
		in.setParamTypes(paramTypes);
		in.validate();
		IPortableResult res = this.caller.call(in);
		if (res.success())
			return (T)res.value();
		else
			throw res.getException();
	}
	
	/**
	 * Unlike the other overloads, this one does not call validate; the input goes to the caller
	 * exactly as built.
	 */
	public <T> T callMethod(IPortableInput input) throws Throwable{
		IPortableResult res = this.caller.call(input);
		if (res.success())
			return (T)res.value();
		else
			throw res.getException();
	}

}

/*
 * Describes one method call as serializable data: where to find the target, the method name, the
 * arguments with optional parameter types, and a property map for extra context. The target can be
 * an object, a class or a class name. DefaultImpl keeps each value in a plain field or in its
 * HashMap and checks nothing until validate is called, so callers set every value first and call
 * validate last.
 */
package com.allavan.system.method;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 
 * <b>功能描述： </b>承载用于方法调用的输入信息， <br>
 */
public interface IPortableInput extends Serializable {
	
	/**
	 * 
	 * <b>功能描述： </b>设置调用的目标对象。如果指定了目标对象，则无需指定目标对象类(Class)。<br>
	 * @param target 目标
	 */
	public void setTarget(Object target);
	
	/**
	 * 
	 * <b>功能描述： </b> 获取调用的目标对象，有可能返回null。<br>
	 */
	public Object getTarget();
	
	/**
	 * 
	 * <b>功能描述： </b>设置使用的目标类。<br>
	 * @param targetClass
	 */
	public void setTargetClass(Class<?> targetClass);
	
	/**
	 * 
	 * <b>功能描述： </b>获取目标对象类。有可能返回 null。<br>
	 */
	public Class<?> getTargetClass();
	
	/**
	 * 
	 * <b>功能描述： </b> 设置目标类名称。<br>
	 * @param targetClassName
	 */
	public void setTargetClassName(String targetClassName);
	
	/**
	 * 
	 * <b>功能描述： </b>获取目标类的全名。<br>
	 */
	public String getTargetClassName();
	
	/**
	 * 
	 * <b>功能描述： </b>设置被调用的方法。<br>
	 * @param methodName
	 */
	public void setMethodName(String methodName);

	/**
	 * 
	 * <b>功能描述： </b>获取被调用的方法的名称。<br>
	 */
	public String getMethodName();
	
	/**
	 * 
	 * <b>功能描述： </b>设置传入被调用方法的参数数组，以便被调用方法中使用。 <br>
	 * @param args 参数列表
	 */
	public void setArguments(Object[] args);

	/**
	 * 
	 * <b>功能描述： </b>获取被调用方法的参数数组<br>
	 */
	public Object[] getArguments();
	
	/**
	 * 
	 * <b>功能描述： </b>设置被调用方法的参数类型。<br>
	 * @param types 参数类型
	 */
	public void setParamTypes(Class[] types);
	
	/**
	 * 
	 * <b>功能描述： </b>获取被调用方法的参数类型。<br>
	 */
	public Class[] getParamTypes();

	/**
	 * 
	 * <b>功能描述： </b>设置附加信息，以便在调用方法中需要时，用于上下文信息传递。
	 *                  <br>
	 * @param propName
	 * @param propValue
	 */
	public void setProperty(String propName, Object propValue);

	/**
	 * 
	 * <b>功能描述： </b>获取指定的属性值。<br>
	 * @param propName
	 */
	public Object getProperty(String propName);
	
	/**
	 * 
	 * <b>功能描述： </b>校验输入信息是否完整有效。<br>
	 */
	public void validate() throws InvalidInputException;

	/**
	 * 
	 * <b>功能描述： </b>提供 {@link IPortableInput} 的默认实现。<br>
	 */
	public final static class DefaultImpl implements IPortableInput {

		/**
		 * Explicit stream identifier; deserialization rejects a stream whose identifier differs
		 * from this value.
		 */
		private static final long serialVersionUID = 2026246824242891703L;
		
		/**
		 * Any one of target, targetClass or targetClassName is enough for validate; the three
		 * fields are independent and setting one never clears the others.
		 */
		private Object target = null;
		private String methodName = null;
		/**
		 * Optional; when null or empty, validate does not compare its length with the arguments.
		 */
		private Class[] paramTypes = null;
		
		private Class<?> targetClass = null;
		private String targetClassName = null;
		
		private boolean hasJTATransaction = false;

		/**
		 * Holds the array passed to setArguments itself, not a copy, so later changes made by the
		 * caller show through getArguments.
		 */
		private Object[] params = null;

		/**
		 * Context properties: being a HashMap it accepts null names and values, a repeated name
		 * replaces the earlier value, and an unknown name reads as null. Every value must be
		 * Serializable for the whole input to be written.
		 */
		protected HashMap<String, Object> content = new HashMap<String, Object>();

		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#getArguments()
		 */
		public Object[] getArguments() {
			return this.params;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#getMethodName()
		 */
		public String getMethodName() {
			return this.methodName;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#getParamTypes()
		 */
		public Class[] getParamTypes() {
			return this.paramTypes;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#getProperty(java.lang.String)
		 */
		public Object getProperty(String propName) {
			return this.content.get(propName);
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#getTarget()
		 */
		public Object getTarget() {
			return this.target;
		}
		
		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#getTargetClass()
		 */
		public Class<?> getTargetClass() {
			return this.targetClass;
		}
		
		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#getTargetClassName()
		 */
		public String getTargetClassName() {
			return this.targetClassName;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#setProperty(java.lang.String, java.lang.Object)
		 */
		public void setProperty(String propName, Object propValue) {
			this.content.put(propName, propValue);
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#setArguments(java.lang.Object[])
		 */
		public void setArguments(Object[] args) {
			this.params = args;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#setMethodName(java.lang.String)
		 */
		public void setMethodName(String _methodName) {
			this.methodName = _methodName;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#setParamTypes(java.lang.Class[])
		 */
		public void setParamTypes(Class[] types) {
			this.paramTypes = types;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#setTarget(java.lang.Object)
		 */
		public void setTarget(Object _target) {
			this.target = _target;
		}
		
		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#setTargetClass(java.lang.Class)
		 */
		public void setTargetClass(Class<?> clazz) {
			this.targetClass = clazz;
		}
		
		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#setTargetClassName(java.lang.String)
		 */
		public void setTargetClassName(String clsName) {
			this.targetClassName = clsName;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableInput#validate()
		 */
		public void validate() throws InvalidInputException {
			// Fails only when all three ways of naming the target are null; a class name alone,
			// for example, passes.
			if (this.target == null && this.targetClass == null && this.targetClassName == null)
				throw InvalidInputException.target_missing;
			
			// Null and the empty string both count as missing, while a name made only of spaces
			// passes.
			if (this.methodName == null || "".equals(this.methodName))
				throw InvalidInputException.method_missing;
			
			// Counts are compared only when parameter types are given. Two types with three
			// arguments throws, while null types with any arguments pass.
			if (this.paramTypes != null && this.paramTypes.length > 0)
				if (this.params.length != this.paramTypes.length)
					throw InvalidInputException.parameter_typenum_unmatching;
		}
		
	}

}

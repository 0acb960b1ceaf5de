/*
 * Carries the outcome of a method call back to the caller: the return value, any thrown exception,
 * the arguments and a property map for extra output. DefaultImpl works out success from both its
 * flag and its exception, so a caller reads success first and then reads either value or
 * getException.
 */
package com.allavan.system.method;

import java.io.Serializable;
import java.util.HashMap;

public interface IPortableResult<E> extends Serializable {
	
	/**
	 * 
	 * <b>功能描述： </b>执行调用是否成功<br>
	 */
	public boolean success();
	
	/**
	 * 
	 * <b>功能描述： </b>设定是否执行成功标志<br>
	 * @param flag
	 */
	public void success(boolean flag);

	/**
	 * 
	 * <b>功能描述： </b>返回调用的返回值<br>
	 */
	public E value();

	/**
	 * 
	 * <b>功能描述： </b>设置调用的返回值。<br>
	 */
	public void value(E value);

	/**
	 * 
	 * <b>功能描述： </b>设置调用异常<br>
	 */
	public void setException(Throwable e);

	/**
	 * 
	 * <b>功能描述： </b>获取调用异常<br>
	 */
	public Throwable getException();

	/**
	 * 
	 * <b>功能描述： </b>设置输入的参数<br>
	 */
	public void setArguments(Object[] args);

	/**
	 * 
	 * <b>功能描述： </b>获取输入的参数<br>
	 */
	public Object[] getArguments();

	/**
	 * 
	 * <b>功能描述： </b>获取执行过程中返回的属性<br>
	 */
	public Object getProperty(String propName);

	/**
	 * 
	 * <b>功能描述： </b>设置结果中的属性<br>
	 */
	public void setProperty(String propName, Object propValue);
	
	/**
	 * 
	 * <b>功能描述： </b> 调用返回结果的默认实现<br>
	 */
	public static class DefaultImpl<E> implements IPortableResult<E> {

		private static final long serialVersionUID = 389095280324244900L;
		/**
		 * Stored as given, not copied.
		 */
		private Object[] arguments = null;
		private Throwable exception = null;
		private E value = null;
		/**
		 * Starts true, so a fresh result with no exception counts as successful until told
		 * otherwise.
		 */
		private boolean success = true;
		/**
		 * Extra outputs, with the usual HashMap rules: a repeated name replaces the earlier value
		 * and an unknown name reads as null.
		 */
		private HashMap<String, Object> content = new HashMap<String, Object>();

		/**
		 * 
		 * @see com.allavan.system.method.IPortableResult#getArguments()
		 */
		public Object[] getArguments() {
			return this.arguments;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableResult#setArguments(java.lang.Object[])
		 */
		public void setArguments(Object[] args) {
			this.arguments = args;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableResult#getException()
		 */
		public Throwable getException() {
			return this.exception;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableResult#setException(java.lang.Throwable)
		 */
		public void setException(Throwable e) {
			this.exception = e;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableResult#value()
		 */
		public E value() {
			return this.value;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableResult#value(java.lang.Object)
		 */
		public void value(E val) {
			this.value = val;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableResult#getProperty(java.lang.String)
		 */
		public Object getProperty(String propName) {
			return this.content.get(propName);
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableResult#setProperty(java.lang.String,
		 *      java.lang.Object)
		 */
		public void setProperty(String propName, Object propValue) {
			this.content.put(propName, propValue);
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableResult#success()
		 */
		public boolean success() {
			// Both conditions must hold. A stored exception makes the call fail even while the
			// flag is true, and a false flag fails even when no exception is stored.
			return this.success && this.exception == null;
		}

		/**
		 * 
		 * @see com.allavan.system.method.IPortableResult#success(boolean)
		 */
		public void success(boolean flag) {
			// Changes only the flag; an exception set earlier still forces failure.
			this.success = flag;
		}
		
	}

}

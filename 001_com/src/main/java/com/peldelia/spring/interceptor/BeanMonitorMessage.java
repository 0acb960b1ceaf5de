/*
 * Statistic message of the SpringBean type describing one bean method call, named by its signature
 * and carrying the class, method, parameter types, return type and argument values.
 */
package com.peldelia.spring.interceptor;

import com.allavan.common.statistic.StatisticMessage;

public class BeanMonitorMessage extends StatisticMessage {
	
	public static String STATISTIC_TYPE = "SpringBean";
	
	private String className;
	
	private String methodName;
	
	private String[] paramsType;
	
	/**
	 * returnType and paramsValue are transient, so Java serialization drops them and they read
	 * back as null.
	 */
	private transient String returnType;
	
	private transient Object[] paramsValue;
	
	public BeanMonitorMessage(String className, String methodName, String[] paramsType, String returnType, Object[] paramsValue) {
		// The empty name passed to super is replaced by setName below.
		super("", BeanMonitorMessage.STATISTIC_TYPE);
		// Example: com.x.Foo, save and {java.lang.String, int} give
		// com.x.Foo.save(java.lang.String, int); a null type array gives com.x.Foo.save().
		StringBuffer buf = new StringBuffer();
		buf.append(className).append(".").append(methodName).append("(");
		if (paramsType != null) {
			for (int i=0 ; i<paramsType.length ; i++) {
				if (i==0) {
					buf.append(paramsType[i]);
				} else {
					buf.append(", ").append(paramsType[i]);
				}
			}
		}
		buf.append(")");
		setName(buf.toString());
		this.className = className;
		this.methodName = methodName;
		this.paramsType = paramsType;
		this.returnType = returnType;
		this.paramsValue = paramsValue;
	}

	public String getMethodName() {
		return methodName;
	}

	public String[] getParamsType() {
		return paramsType;
	}

	public String getReturnType() {
		return returnType;
	}

	public Object[] getParamsValue() {
		return paramsValue;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
	
	
}

package com.allavan.spring;

/**
 * Looks beans up by id.
 */
public abstract class BeanFactory {

	public abstract <T> T getBean(String beanID);

	/**
	 * Returns the bean's type as a Class object, which callers test with isAssignableFrom.
	 */
	@SuppressWarnings("rawtypes")
	public abstract Class getBeanClassName(String beanID);
}

package com.allavan.common.interceptor.context;

/**
 * 拦截器上下文，用于在拦截器之间传递上下文信息。
 */
public interface IContext {
    
	/**
	 * 返回异常。
	 */
	public Throwable getException();

	/**
	 * 设置异常。
	 */
	public void setException(Throwable throwable);
}

package com.allavan.common.interceptor;

/**
 * 组件入站拦截器。
 */
public interface IInInterceptor extends IInterceptor {

}

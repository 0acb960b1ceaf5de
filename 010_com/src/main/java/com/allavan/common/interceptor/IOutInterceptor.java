package com.allavan.common.interceptor;

/**
 * 组件出站拦截器。
 */
public interface IOutInterceptor extends IInterceptor {

}

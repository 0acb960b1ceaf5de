/*
 * Runs the registered interceptors in list order. Each one continues the chain by calling
 * doIntercept on this object again, and after the last one the request goes to the servlet
 * FilterChain. The pos field only moves forward and is never reset, so one instance walks its list
 * once.
 */
package com.peldelia.access.http.impl;

import com.allavan.access.http.IWebInterceptor;
import com.allavan.access.http.IWebInterceptorChain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 维护了处理器列表
 */
public class WebInterceptorChainImpl implements IWebInterceptorChain {
	/**
	 * 保留所有的拦截器
	 */
	private List<IWebInterceptor> interceptors = new ArrayList<IWebInterceptor>();
	/**
	 * 默认的添加拦截器的位置
	 */
	private static final int DEFAULT_IDX = -1;
	/**
	 * 当前已经运行到的位置
	 */
	private int pos = 0;

	private FilterChain filterChain;

	public void doIntercept(HttpServletRequest servletrequest,
			HttpServletResponse servletresponse) throws IOException,
			ServletException {
		// An interceptor that does not call back into the chain ends processing there, and the
		// FilterChain is never reached.
		if (pos == interceptors.size()) {
			this.filterChain.doFilter(servletrequest, servletresponse);
		} else {
			IWebInterceptor interceptor = (IWebInterceptor) interceptors
					.get(pos);
			// pos advances before the interceptor runs, so its nested call to doIntercept reaches
			// the next interceptor rather than the same one.
			pos++;
			interceptor.doIntercept(servletrequest, servletresponse, this);
		}
	}

	/**
	 * An index of -1 appends. An index out of range, e.g. 5 on a two-item list, or a negative
	 * value other than -1, also appends instead of failing.
	 */
	public void addInterceptor(int idx, IWebInterceptor interceptor) {
		if (idx == DEFAULT_IDX) {
			interceptors.add(interceptor);
		} else {
			try {
				interceptors.add(idx, interceptor);
			} catch (IndexOutOfBoundsException e) {
				interceptors.add(interceptor);
			}
		}

	}

	public void addInterceptor(IWebInterceptor interceptor) {
		addInterceptor(DEFAULT_IDX, interceptor);
	}

	public FilterChain getFilterChain() {
		return filterChain;
	}

	/**
	 * Must be set before pos reaches the end of the list, because the last step calls doFilter on
	 * it.
	 */
	public void setFilterChain(FilterChain chain) {
		filterChain = chain;
	}
}

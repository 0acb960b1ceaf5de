/*
 * Picks a request processor by matching the end of the request path against the registered
 * processor keys, after waiting for XSD model loading. During an include, the path comes from the
 * include attributes; otherwise it is the servlet path plus any path info. On a match with a
 * non-null processor, that processor handles the request and the interceptor chain is not
 * continued. In every other case the request passes to the next interceptor.
 */
package com.peldelia.access.http.impl;

import com.allavan.access.http.IProcessor;
import com.allavan.access.http.IWebInterceptor;
import com.allavan.access.http.IWebInterceptorChain;
import com.allavan.access.http.RequstProcessors;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.data.sdo.startup.XSDModelLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DispatchWebInterceptor implements IWebInterceptor {

	/** Logger */
	private static final Logger logger = TraceLoggerFactory
			.getLogger(DispatchWebInterceptor.class);
	
	/**
	 * Seconds to wait for XSD loading on each request, converted to milliseconds below, e.g. 3
	 * gives 3000 ms. It is static, so one value is shared by every instance.
	 */
	public static int suspend = 0;

	public void doIntercept(HttpServletRequest request,
			HttpServletResponse response, IWebInterceptorChain filterChain)
			throws IOException, ServletException {
		// ServletPath为servlet的相对路径
		String servletPath = (String) request
				.getAttribute("javax.servlet.include.servlet_path");
		// During an include, getServletPath reports the outer request's path, so the included path
		// is read from the include attributes instead.
		if (servletPath == null) {
			servletPath = request.getServletPath();
			// 追加PathInfo
			String pathInfo = request.getPathInfo();
			if (pathInfo != null) {
				servletPath += pathInfo;
			}
		} else {
			String includedPathInfo = (String) request
					.getAttribute("javax.servlet.include.path_info");
			if (includedPathInfo != null) {
				servletPath += includedPathInfo;
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("the request url is [" + servletPath + "]");
		}
		
		// The request goes on even if loading has not finished; a timeout only produces a warning.
		XSDModelLoader.waitLoadXSD(1000L * suspend);
		if (XSDModelLoader.isLoadFinished() == false) {
			logger.warn("wait resource load time out!");
		}
		//取得全部请求处理器实现
		String requestType = null;
		
		Map<String, IProcessor> requestProcessors =RequstProcessors.INSTANCE.getAllProcessors();
		// When several keys match the path, e.g. ".do" and "a.do" for "/x/a.do", whichever the
		// map's iterator yields first is chosen.
		for (Iterator iter = requestProcessors.keySet().iterator(); iter.hasNext();) {
			String specificProcessType = (String) iter.next();
			if (servletPath.endsWith(specificProcessType)) {
				requestType=specificProcessType;
				break;
			}
		}
		if(requestType==null){
			//没有注册任何处理器，跳过到下一个拦截器
			filterChain.doIntercept(request, response);
			return ;
		}
		//剥离出请求处理器
		IProcessor processor = requestProcessors.get(requestType);
		if (processor != null) {
			if (logger.isDebugEnabled()) {
				logger.debug("the request [" + servletPath
						+ "] will be processed by ["
						+ processor.getClass().getName() + "].");
			}
			//调用请求处理器
			processor.process(request, response);
			return ;
		}
		filterChain.doIntercept(request, response);		
	}

	/**
	 * If /error.jsp exists, it is included with type=no_processor and the URI as source, with a
	 * null URI sent as an empty string. Otherwise a plain-text message is written to the response.
	 */
	private void noProcessor(HttpServletRequest request,
			HttpServletResponse response, String uri) throws ServletException,
			IOException {
		InputStream is = request.getSession(true).getServletContext()
				.getResourceAsStream("/error.jsp");
		if (is != null) {
			RequestDispatcher rd = request
					.getRequestDispatcher("/error.jsp?type=no_processor&source="
							+ (uri == null ? "" : uri));
			rd.include(request, response);
		} else {
			PrintWriter out = response.getWriter();
			out.print("no processor defined for request uri:" + uri);
		}
	}

}

/*
 * Wraps a single IProcessor with concurrency counting and a validity check. Each counted request
 * enters ConcurrencyManager under a key made of the thread name and ID, and the finally block
 * exits with the same key. The request then waits for XSD loading and checks ImprimaturMgr. If the
 * concurrency count is refused, the request is forwarded to the over-limit page; otherwise the
 * processor handles it.
 */
package com.peldelia.access.http.impl;

import com.allavan.access.http.IProcessor;
import com.allavan.access.http.IWebInterceptor;
import com.allavan.access.http.IWebInterceptorChain;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.common.l7e.ConcurrencyManager;
import com.peldelia.ext.common.l7e.ImprimaturMgr;
import com.peldelia.ext.data.sdo.startup.XSDModelLoader;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProcessorWebInterceptor implements IWebInterceptor {
	private static final Logger logger = TraceLoggerFactory
			.getLogger(ProcessorWebInterceptor.class);
	
	/**
	 * Seconds to wait for XSD loading, converted to milliseconds. It is separate from the field of
	 * the same name in DispatchWebInterceptor.
	 */
	public static int suspend = 0;

	/**
	 * Must be set through setProcessor before any request reaches the end of doIntercept.
	 */
	private IProcessor processor;

	public void doIntercept(HttpServletRequest request,
			HttpServletResponse response, IWebInterceptorChain interceptorChain)
			throws IOException, ServletException {
		// 进行并发控制
		String appName = null;
		// Requests for the over-limit page skip counting and checks and go straight down the
		// chain, so the forward below is not counted again.
		String exceedPrPage = "/common/outofmaxrequest.jsp";
		try {
			if (request.getRequestURI() != null&& request.getRequestURI().endsWith(exceedPrPage)) {
				interceptorChain.doIntercept(request, response);
				return;
			} else {
				// Requests ending in "/common.remote" are processed but never enter or exit the
				// concurrency count.
				if (!request.getRequestURI().endsWith("/common.remote")) {
					appName = ApplicationContext.getInstance().getAppName();
					ConcurrencyManager.getInstance(appName).entry(
							Thread.currentThread().toString() + "_"
									+ Thread.currentThread().getId());
				}
			}
			
			XSDModelLoader.waitLoadXSD(1000L * suspend);
			if (XSDModelLoader.isLoadFinished() == false) {
				logger.warn("wait resource load time out!");
			}
	    	
			// An invalid result throws ServletException after logging; the finally block still
			// exits the count.
			boolean validLicense = ImprimaturMgr.isValid();
			if (!validLicense) {
				logger.error(ImprimaturMgr.getInvalidReason());
				throw new ServletException(ImprimaturMgr.getInvalidReason());
			}
			// 获取正在运行的并发线程数
			appName = ApplicationContext.getInstance().getAppName();
			long concurrentCnt = ConcurrencyManager.getInstance(appName)
					.getConcurrencyCount();
			// The current count is passed as a string, e.g. "12". When it is refused, the request
			// is forwarded to the over-limit page and the processor is not called.
			if (!ImprimaturMgr.checkComponent("concurrency",
					concurrentCnt + "")) {
				logger.error("Current request users " + concurrentCnt
						+ " exceeded the "
						+ ImprimaturMgr.getAuthorizedConcurrency()
						+ " limit, forward nextViewPath is :" + exceedPrPage);

				/*
				 * 跳转到另外一个页面提示超出并发限制
				 */
				request.getRequestDispatcher(exceedPrPage).forward(request,
						response);

				return;
			}

			// 调用处理器处理请求
			this.processor.process(request, response);

		} finally {
			// Repeats the entry conditions, so every request that entered the count also exits it,
			// including after an exception or a forward.
			if (request.getRequestURI() == null
					|| !request.getRequestURI().endsWith(exceedPrPage)) {
				if (!request.getRequestURI().endsWith("/common.remote")) {
					appName = ApplicationContext.getInstance().getAppName();
					ConcurrencyManager.getInstance(appName).exit(
							Thread.currentThread().toString() + "_"
									+ Thread.currentThread().getId());
				}
			}
		}

	}

	public IProcessor getProcessor() {
		return processor;
	}

	public void setProcessor(IProcessor processor) {
		this.processor = processor;
	}

}

/*
 * Routes an exception raised while serving an HTTP request. It goes to a request processor chosen
 * by URL suffix; when none matches, it goes to a configured error page, and it is rethrown when no
 * page is set.
 */
package com.peldelia.ext.access.http;

import com.allavan.access.http.IProcessor;
import com.allavan.access.http.RequstProcessors;
import com.allavan.system.exception.EOSRuntimeException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ThrowableProcessHelper {

	public static void execute(final HttpServletRequest request,
			final HttpServletResponse response, ExceptionObject exceptionObj,boolean needForward)
			throws IOException, ServletException {
		/*
		 * 从Servlet映射的请求URL获得请求类型
		 */
		String servletPath = HttpUrlHelper.getRequestUrl(request, response);
		String requestType = null;
		final Map<String, IProcessor> requestProcessors = RequstProcessors.INSTANCE
				.getAllProcessors();
		// The first key the request URL ends with wins. If several keys match, the map's iteration
		// order decides which processor is used.
		for (final Iterator it = requestProcessors.keySet().iterator(); it
				.hasNext();) {
			String definedProcessType = (String) it.next();
			if (servletPath.endsWith(definedProcessType)) {
				requestType = definedProcessType;
				break;
			}
		}
		// Set before branching, so the flag is already on the object when the error-page branch
		// reads it back below or a processor receives it.
		exceptionObj.setNeedForward(needForward);
				
		if(requestType==null){	
			final String errorPage = exceptionObj.__getForwardPage();			
			// An empty page means no error page is configured, so the throwable is rethrown
			// instead.
			if (errorPage.length() > 0) {	
				if(exceptionObj.isNeedForward()){
					request.setAttribute("_exception",
							exceptionObj.getThrowable());
					final RequestDispatcher rd = request.getRequestDispatcher(errorPage);
					// Forwarding happens only when the container returns a dispatcher; otherwise
					// nothing is written here.
					if (rd != null) {
						rd.forward(request, response);
					}
				}else{
					// A redirect makes the browser send a new request, so no "_exception"
					// attribute is set on this path.
					response.sendRedirect(errorPage);
				}
			} else {
				// Runtime exceptions propagate unchanged; other throwables are wrapped so they can
				// leave this method unchecked.
				if(exceptionObj.getThrowable() instanceof RuntimeException){
					throw (RuntimeException) exceptionObj.getThrowable();
				}
				throw new EOSRuntimeException(exceptionObj.getThrowable());
			}
			return;
		}
		requestProcessors.get(requestType).processException(request,
				response, exceptionObj);
	}
}

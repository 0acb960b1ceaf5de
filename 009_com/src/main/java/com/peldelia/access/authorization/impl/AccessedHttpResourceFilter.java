/*
 * Intercepts web requests and checks whether the session user may open the requested URL before
 * passing the request along the interceptor chain. Requests skip the check entirely when no
 * handler is registered or the thread is already authorized. Requests whose URL the login filter
 * excludes, this class excludes, or the login filter does not include also go on unchecked. Other
 * URLs are typed by suffix as page-flow or page resources. Depending on the check result, they are
 * either passed down the chain or answered with an error page through ThrowableProcessHelper, and
 * in that case the chain is not continued.
 */
package com.peldelia.access.authorization.impl;

import com.allavan.access.authorization.AccessRefusedException;
import com.allavan.access.authorization.AccessedResourceCheckedHandlerProvider;
import com.allavan.access.authorization.AccessedResourceType;
import com.allavan.access.authorization.CheckedResult;
import com.allavan.access.authorization.IAccessedResource;
import com.allavan.access.authorization.IAccessedResourceCheckedHandler;
import com.allavan.access.http.IWebInterceptor;
import com.allavan.access.http.IWebInterceptorChain;
import com.allavan.access.http.UserLoginCheckedFilter;
import com.allavan.common.config.ConfigurationFactory;
import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.IUserObject;
import com.allavan.infra.config.Configuration;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.access.authorization.DefaultAccessedResourceContext;
import com.peldelia.ext.access.authorization.DefaultAccessedResourceFactory;
import com.peldelia.ext.access.http.ExceptionObject;
import com.peldelia.ext.access.http.HttpUrlHelper;
import com.peldelia.ext.access.http.ThrowableProcessHelper;

import java.io.IOException;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  HTTP资源访问控制拦截器.
 *
 */
public class AccessedHttpResourceFilter implements IWebInterceptor {
	private static final Logger logger = TraceLoggerFactory.getLogger(AccessedHttpResourceFilter.class);

	public void destroy() {

	}

	//不经过过滤的URL
	private static String[] excludeUrls = {".remote",".precompile",".bizx.debug",".biz.debug",".gzip",".jsp.debug",".service.ajax",".biz.ext",".thread.terminate"};
	
	public void doIntercept(HttpServletRequest ht, HttpServletResponse res, IWebInterceptorChain chain) throws IOException,ServletException {
	
		IAccessedResourceCheckedHandler checkedHandler = AccessedResourceCheckedHandlerProvider.getHandler();
		if (null != checkedHandler) {
			if (!DataContextManager.current().isAuthorized()) {
				
				HttpServletRequest request = ht;
				HttpServletResponse response = res;
				String requestUrl = HttpUrlHelper.getRequestUrl(request,response);

				// Each of the three tests alone sends the request on unchecked: a login-filter
				// exclusion, a local exclusion, or absence from the login filter's include list.
				if(HttpUrlHelper.isIn(requestUrl, UserLoginCheckedFilter.getExcludeUrls())
						|| HttpUrlHelper.isIn(requestUrl, excludeUrls)
						|| !HttpUrlHelper.isIn(requestUrl, UserLoginCheckedFilter.getIncludeUrls())){
					chain.doIntercept(ht, res);
					return;
				}
				IAccessedResource resource = null;
				
				DefaultAccessedResourceContext ctx = new DefaultAccessedResourceContext();
				ctx.setResource(requestUrl); // 原始请求路径
				ctx.setRequest(request);
				ctx.setResponse(response);
				// Example: "/app/order.flow.ajax" ends with ".flow.ajax" and becomes a
				// PAGE_FLOW_RESOURCE, while "/app/index.jsp" becomes a PAGE_RESOURCE. A null URL
				// also lands in the else branch.
				if(requestUrl!=null && (requestUrl.endsWith(".flow") || requestUrl.endsWith(".flowx") || requestUrl.endsWith(".flow.ajax"))){
					ctx.setResourceType(AccessedResourceType.PAGE_FLOW_RESOURCE); // 页面流资源
				}else{
					ctx.setResourceType(AccessedResourceType.PAGE_RESOURCE); // 其他HTTP资源
				}
				resource = DefaultAccessedResourceFactory.getInstance().create(ctx);

				// The user comes from the "userObject" session attribute, not from the thread data
				// context. It is null when no user has been stored. getSession() creates a session
				// if none exists yet.
				IUserObject userObject = (IUserObject) ht.getSession().getAttribute("userObject");
				
				CheckedResult result = checkedHandler.check(resource, userObject);
				// A null answer is handled as REJECT, so a missing answer never grants access.
				if (null == result) {
					result = CheckedResult.REJECT;
				}
				switch (result) {
					// The missing break is deliberate: the thread is marked authorized, then
					// control falls into PASS and reaches the chain call below.
					case THREAD_ACCESSED_PASS:
						DataContextManager.current().setAuthorized(true);
					case PASS:
						break;
					// Both refusal paths write their own response and return without calling the
					// chain, so the requested resource is never reached.
					case REJECT:
						processReject(requestUrl, userObject, request, response);
						return;
					case FORWARDLOGIN:
						processForwardLogin(requestUrl, userObject, request, response);
						return;
					// Any other result returns silently: the chain is not continued and no error
					// page is written here.
					default:
						return;
				}
				
				// Reached only after PASS or THREAD_ACCESSED_PASS.
				chain.doIntercept(ht, res);
				
			} else {
				chain.doIntercept(ht, res);
			}
		} else {
			chain.doIntercept(ht, res);
		}
	}

	
	public void init(FilterConfig config) throws ServletException {

	}

	/**
	 * Builds the refusal for the user id (null if no user) and URL. It forwards to the page
	 * configured under Engine / Pageflow-ErrorPage / Page, which is null when there is no user
	 * configuration. Response handling is left to ThrowableProcessHelper.
	 */
	private void processReject(String requestUrl,IUserObject userObject,HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		AccessRefusedException err = new AccessRefusedException("12102001", 
				new String[] {userObject == null ? null : userObject.getUserId(), requestUrl });
		
		// 处理异常
		ExceptionObject exObj = new ExceptionObject(request);
		Configuration config = ConfigurationFactory.getUserConfiguration();
		String forwardPage = (config == null ? null : config.getConfigValue("Engine", "Pageflow-ErrorPage", "Page"));
		exObj.setForwardPage(forwardPage);
		
		exObj.setThrowable(err);
		ThrowableProcessHelper.execute(request, response, exObj, true);
	}

	/**
	 * Same as processReject, except that the forward page is the login filter's error page instead
	 * of the configured page-flow error page.
	 */
	private void processForwardLogin(String requestUrl,IUserObject userObject,HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		String errorPage = UserLoginCheckedFilter.getErrorPage();
		AccessRefusedException err = new AccessRefusedException("12102002", 
				new String[] { userObject == null ? null : userObject.getUserId(),requestUrl });
		
		// 处理异常
		ExceptionObject exObj = new ExceptionObject(request);
		exObj.setThrowable(err);
		exObj.setForwardPage(errorPage);
		ThrowableProcessHelper.execute(request, response, exObj, true);
	}
}

/*
 * Checks access for calls into "service"-type endpoints before they complete. The endpoint, method
 * name, target class and arguments are read from the request parameters. Other endpoint types, and
 * calls whose invoke_method is "__$invoke", pass without a check. The checked resource is named
 * service name plus "#" plus operation. The result is handled as in AccessedBizHandler: null
 * counts as REJECT, THREAD_ACCESSED_PASS marks the thread authorized, and refusals are thrown as
 * AccessRefusedException.
 */
package com.peldelia.access.authorization.impl;

import com.allavan.access.authorization.AccessRefusedException;
import com.allavan.access.authorization.AccessedResourceCheckedHandlerProvider;
import com.allavan.access.authorization.AccessedResourceType;
import com.allavan.access.authorization.CheckedResult;
import com.allavan.access.authorization.IAccessedResource;
import com.allavan.access.authorization.IAccessedResourceCheckedHandler;
import com.allavan.access.client.IServiceHandler;
import com.allavan.access.client.MessageContext;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.access.http.UserLoginCheckedFilter;
import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.IMUODataContext;
import com.allavan.data.datacontext.IUserObject;
import com.allavan.sca.host.IServiceInvoker;
import com.peldelia.ext.access.authorization.DefaultAccessedResourceContext;
import com.peldelia.ext.access.authorization.DefaultAccessedResourceFactory;

/**
 * 服务访问控制处理器.
 * 
 */
public class AccessedServiceHandler implements IServiceHandler {

	/**
	 * No work is done after completion; all checking happens in beforeComplete.
	 */
	public void afterComplete(MessageContext context) {
		
	}

	public void beforeComplete(MessageContext context) throws Exception {
		ServiceEndpoint serviceEndpoint = (ServiceEndpoint) context.getReq().getParam("serviceEndpoint");
		String method = (String) context.getReq().getParam("invoke_method");
		boolean _isService = "service".equals(serviceEndpoint.getType());
		// Only service-type endpoints are checked, and "__$invoke" calls are excluded from the
		// check.
		if (_isService && !"__$invoke".equals(method)) { // service业务服务入口
			
			IAccessedResourceCheckedHandler checkedHandler = AccessedResourceCheckedHandlerProvider.getHandler();
			if(null!=checkedHandler){
				//判断线程是否已进行同样的访问控制检查
				if(! DataContextManager.current().isAuthorized()){
					// The user stays null when the thread has no MUO data context. The handler
					// then gets a null user, and refusals carry a null user id.
					IMUODataContext muo = DataContextManager.current().getMUODataContext();
					IUserObject userObject = null;
					if(muo!=null){
						userObject = muo.getUserObject();
					}
					
					String BIZ = serviceEndpoint.getServiceName();
					String OPERATION = null; 
					Class targetClazz = (Class) context.getReq().getParam("target_class");
					Object[] args = (Object[]) context.getReq().getParam("args");
					// When the target is IServiceInvoker, the operation name is taken from the
					// first argument instead of invoke_method. Example: service "OrderService"
					// invoked through IServiceInvoker with args[0] "submit" gives the resource
					// "OrderService#submit". The classes are compared by name, not by identity.
					if(targetClazz.getName().equals(IServiceInvoker.class.getName())){
						OPERATION = (String) args[0];
					}else{
						OPERATION = (String) context.getReq().getParam("invoke_method");
					}
					DefaultAccessedResourceContext accessedResourceContext = new DefaultAccessedResourceContext();
					// The same "service#operation" string is reused in both refusal messages
					// below.
					accessedResourceContext.setResource(BIZ+"#"+OPERATION); //服务名#操作名
					accessedResourceContext.setResourceType(AccessedResourceType.SERVICE_RESOURCE); //服务资源
					IAccessedResource resource = DefaultAccessedResourceFactory.getInstance().create(accessedResourceContext);
					
					CheckedResult result = checkedHandler.check(resource, userObject);
					if(result==null){
						result = CheckedResult.REJECT;
					}
					AccessRefusedException err;
					switch (result) {
						// Falls through to PASS after marking the thread authorized, so the call
						// proceeds.
						case THREAD_ACCESSED_PASS:
							DataContextManager.current().setAuthorized(true);
						case PASS:
							break;
						// The exception carries the login filter's error page as its forward page.
						case FORWARDLOGIN:
							err = new AccessRefusedException("12102002", new String[] {
									userObject == null ? null : userObject.getUserId(), BIZ+"#"+OPERATION});
							err.setForwardPage(UserLoginCheckedFilter.getErrorPage());
							throw err;
						// Every other result, REJECT included, is refused with the service and
						// operation name.
						default:
							// 禁止访问
							err = new AccessRefusedException("12102001", new String[] {
									userObject == null ? null : userObject.getUserId(), BIZ+"#"+OPERATION});
							throw err;
					}
				}
			}
			// Whether the check ran or was skipped, the method ends the same way, and non-service
			// calls fall off the end too.
			return;
		}
	}

}

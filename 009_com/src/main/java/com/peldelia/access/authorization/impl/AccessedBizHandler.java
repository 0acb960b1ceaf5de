/*
 * Checks, before a named business operation runs, whether the current user may access it, using
 * the registered check handler. The business resource is named by the runtime context's name. The
 * call either proceeds or stops with an AccessRefusedException. The check is skipped when no
 * handler is registered or when the thread's data context is already marked authorized. A
 * THREAD_ACCESSED_PASS result sets that mark, so later checks on the same thread are skipped.
 */
package com.peldelia.access.authorization.impl;

import com.allavan.access.authorization.AccessRefusedException;
import com.allavan.access.authorization.AccessedResourceCheckedHandlerProvider;
import com.allavan.access.authorization.AccessedResourceType;
import com.allavan.access.authorization.CheckedResult;
import com.allavan.access.authorization.IAccessedResource;
import com.allavan.access.authorization.IAccessedResourceCheckedHandler;
import com.allavan.access.http.UserLoginCheckedFilter;
import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.IMUODataContext;
import com.allavan.data.datacontext.IUserObject;
import com.allavan.engine.core.IHandler;
import com.peldelia.ext.access.authorization.DefaultAccessedResourceContext;
import com.peldelia.ext.access.authorization.DefaultAccessedResourceFactory;
import com.peldelia.ext.engine.core.IRuntimeContext;

/**
 * 业务资源访问控制处理器.
 */
public class AccessedBizHandler implements IHandler {

	/**
	 * Returns 0 and does nothing. This hook, doException and doFinalize take no part in the access
	 * check.
	 */
	public int doAfter(IRuntimeContext ctx) {
		return 0;
	}

	/**
	 * Returns 1 whenever the call may go ahead. A refused call never returns a value, because it
	 * leaves by exception.
	 */
	public int doBefore(IRuntimeContext context) {

		String bizQName = context.getName();
		
		IAccessedResourceCheckedHandler checkedHandler = AccessedResourceCheckedHandlerProvider.getHandler();
		if(null!=checkedHandler){
			//判断线程是否已进行同样的访问控制检查
			if(! DataContextManager.current().isAuthorized()){
				
				IMUODataContext muo = DataContextManager.current().getMUODataContext();
				// The user stays null when the thread has no MUO data context. The handler then
				// gets a null user, and the refusal carries a null user id.
				IUserObject userObject = null;
				if(muo!=null){
					userObject = muo.getUserObject();
				}
				DefaultAccessedResourceContext accessedResourceContext = new DefaultAccessedResourceContext();
				accessedResourceContext.setResource(bizQName); //业务全名
				accessedResourceContext.setResourceType(AccessedResourceType.BIZ_RESOURCE); //业务资源
				IAccessedResource resource = DefaultAccessedResourceFactory.getInstance().create(accessedResourceContext);
				
				CheckedResult result = checkedHandler.check(resource, userObject);
				// A handler that answers null is treated as a rejection, so a missing answer never
				// grants access.
				if(result==null){
					result = CheckedResult.REJECT;
				}
				AccessRefusedException err;
				switch (result) {
					// There is no break here on purpose. After marking the thread authorized,
					// control falls into PASS and the method returns 1.
					case THREAD_ACCESSED_PASS:
						DataContextManager.current().setAuthorized(true);
					case PASS:
						break;
					// The exception carries the login filter's error page as its forward page, so
					// whoever catches it can send the user there.
					case FORWARDLOGIN:
						err = new AccessRefusedException("12102002", new String[] {
								userObject == null ? null : userObject.getUserId(), bizQName });
						err.setForwardPage(UserLoginCheckedFilter.getErrorPage());
						throw err;
					// Every other result, REJECT included, ends the call with a refusal naming the
					// user id and the business name.
					default:
						// 禁止访问
						err = new AccessRefusedException("12102001", new String[] {
								userObject == null ? null : userObject.getUserId(), bizQName });
						throw err;
				}
			}
		}
		return 1;
	}

	public int doException(IRuntimeContext ctx, Throwable t) {
		return 0;
	}

	public int doFinalize(IRuntimeContext ctx) {
		return 0;
	}

}

/*
 * Check handler that prints the resource URI and user object to standard output and grants every
 * resource with PASS, without marking the thread authorized.
 */
package com.peldelia.access.authorization.impl;

import com.allavan.access.authorization.CheckedResult;
import com.allavan.access.authorization.IAccessedResource;
import com.allavan.access.authorization.IAccessedResourceCheckedHandler;
import com.allavan.data.datacontext.IUserObject;

/**
 * 访问资源处理器.
 */
public class DefaultAccessedResourceCheckedHandler implements IAccessedResourceCheckedHandler {

	/**
	 * A null user passes too, because the user is only printed.
	 */
	public CheckedResult check(IAccessedResource accessedResource,IUserObject userObject) {
		
		System.out.println("-------------------------"+accessedResource.getResourceURI()+userObject);
		return CheckedResult.PASS;
	}
}

/*
 * Builds the object that an authorization check inspects, from a resource context. A custom
 * factory registered with AccessedResourceCustomFactoryProvider gets the first chance to build it.
 * Otherwise the concrete class is chosen by the context's resource type. Page and page-flow
 * resources also carry the HTTP request and response, and page-flow resources additionally take an
 * action name from the request. One shared instance is handed out by getInstance.
 */
package com.peldelia.ext.access.authorization;

import com.allavan.access.authorization.AccessedResourceCustomFactoryProvider;
import com.allavan.access.authorization.AccessedResourceType;
import com.allavan.access.authorization.IAccessedResource;
import com.allavan.access.authorization.IAccessedResourceContext;
import com.allavan.access.authorization.IAccessedResourceFactory;
import com.allavan.access.authorization.resource.AccessedBizResource;
import com.allavan.access.authorization.resource.AccessedHttpResource;
import com.allavan.access.authorization.resource.AccessedPageFlowResource;
import com.allavan.access.authorization.resource.AccessedPageResource;
import com.allavan.access.authorization.resource.AccessedServiceResource;

public class DefaultAccessedResourceFactory implements IAccessedResourceFactory {

	private static IAccessedResourceFactory factory = new DefaultAccessedResourceFactory();

	public static IAccessedResourceFactory getInstance() {
		return factory;
	}

	public IAccessedResource create(IAccessedResourceContext context) {
		// A registered custom factory takes precedence, but if it returns null for this context,
		// the built-in types below are used instead.
		if (AccessedResourceCustomFactoryProvider.getFactory() != null) {
			IAccessedResource resource = AccessedResourceCustomFactoryProvider.getFactory()
					.create(context);
			if (resource != null) {
				return resource;
			}
		}
		String resource = context.getResource();
		switch (context.getResourceType()) {
			case AccessedResourceType.PAGE_RESOURCE:
				AccessedHttpResource pageResource = new AccessedPageResource(resource);
				pageResource.setRequest(context.getRequest());
				pageResource.setResponse(context.getResponse());
				return pageResource;
			case AccessedResourceType.PAGE_FLOW_RESOURCE:
				AccessedPageFlowResource pageFlowResource = new AccessedPageFlowResource(
						resource);
				pageFlowResource.setRequest(context.getRequest());
				pageFlowResource.setResponse(context.getResponse());
				// The action name is taken from the request attribute first and from the request
				// parameter of the same name only when the attribute is absent, so it can end up
				// null.
				String eosFlowAction = (String) context.getRequest().getAttribute(
						"_eosFlowAction");
				if (eosFlowAction == null) {
					eosFlowAction = context.getRequest().getParameter(
							"_eosFlowAction");
				}
				pageFlowResource.setActionName(eosFlowAction);
				return pageFlowResource;
			case AccessedResourceType.BIZ_RESOURCE:
				AccessedBizResource bizResource = new AccessedBizResource(resource);
				return bizResource;
			case AccessedResourceType.SERVICE_RESOURCE:
				AccessedServiceResource serviceResource = new AccessedServiceResource(
						resource);
				return serviceResource;
			// Any resource type other than the four handled above is rejected with
			// IllegalArgumentException.
			default:
				throw new IllegalArgumentException(
						"the type cannot create IAccessedResource");
		}
	}

}

package com.allavan.access.authorization;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 可访问资源的上下文，获得Resource和ResourceType
 * 因为可以获得request对象，所以在自定义工厂中，可以有更大的可自由性
 * 尤其访问的URL中有参数的（包括REST）
 */
public interface IAccessedResourceContext {

	/**
	 * @功能：获得URI请求
	 * @参数：无
	 * @返回：获得URI请求
	 */
	public String getResource();

	/**
	 * @功能：获得请求的可访问资源类型
	 * @参数：无
	 * @返回：获得请求的可访问资源类型
	 */
	public int getResourceType();

	/**
	 * @功能： 返回请求对象
	 * @参数： 无
	 * @返回： 返回请求对象
	 */
	public HttpServletRequest getRequest();

	/**
	 * @功能： 返回响应对象
	 * @参数： 无
	 * @返回： 返回响应对象
	 */
	public HttpServletResponse getResponse();
}

package com.allavan.access.authorization;

import java.io.Serializable;

/**
 * @功能：获得当前的的请求对象
 * @用法：描述当前的的请求对象，包含请求资源的URI标识、请求所包含的会话级对象（比如包含{@link javax.servlet.http.HttpSession HttpSession}）
 * @期望：当前只支持Http请求，请根据需要添加基于GIOP、IIOP、WebService、FTP等请求协议支持
 */

public interface IAccessedResource extends Serializable {

	/**
	 * @功能：获得请求资源URI，此URI作为请求资源的唯一标识
	 * @参数：无
	 * @返回：获得请求资源URI
	 */
	public String getResourceURI();

	/**
	 * @功能：获得请求可访问的资源类型
	 * @参数：无
	 * @返回：获得请求可访问的资源类型
	 */
	public int getResourceType();

}

package com.allavan.access.authorization;

/**
 * @功能：自定义构建可访问资源对象
 * @用法：无
 * @期望：为了不过度的依赖Servlet容器，减少耦合性，可万能扩展实现
 */
public interface IAccessedResourceCustomFactory {

	/**
	 * @功能：获得封装可访问资源的上下文，比如包含请求资源、类型、Http请求等
	 * @功能：及用户自定义实现各种的Resource实例
	 * @参数：accessedResourceContext 可访问资源上下文
	 * @返回：可访问的资源
	 */
	public IAccessedResource create(IAccessedResourceContext accessedResourceContext);
}

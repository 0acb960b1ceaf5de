package com.allavan.access.authorization;

/**
 * @功能：封装可访问资源的工厂，获得可访问的资源对象
 * @用法：无
 */
public interface IAccessedResourceFactory {

    /**
     * @功能：获得封装可访问资源的上下文，比如包含请求资源、类型、Http请求等
     * @参数：accessedResourceContext 可访问资源上下文
     * @返回：可访问的资源
     */
    public IAccessedResource create(IAccessedResourceContext accessedResourceContext);
}

/*
 * Adds the resource URI on top of the session lookup of its parent.
 */
package com.allavan.access.authorization.resource;

import com.allavan.access.authorization.HttpSessionResource;
import com.allavan.access.authorization.IAccessedResource;

/**
 * 可访问资源的抽象
 * 对IAccessedResource的设计中，没有提供类似获得“唯一名称”的方法，
 * 使放入Session或者放入校验处理器都为不方便。
 */
public abstract class AbstractAccessedResource extends HttpSessionResource implements IAccessedResource {

    /**
     * Package-private, so subclass constructors in this package assign it directly; there is no
     * setter.
     */
    String resourceURI;

    public String getResourceURI() {
        return this.resourceURI;
    }
}

package com.allavan.access.authorization;

/**
 * 可访问资源类型，并不强制使用，可自定义其他类型
 * 页面资源 --- resourceType=1; 
 * 页面流资源 --- resourceType=2; 
 * 业务资源 --- resourceType=3;
 * Webservice服务资源 --- resourceType=4;
 */

public class AccessedResourceType {
    /**
     * Plain int codes rather than an enum, so callers may define further types with other values.
     */
    public final static int PAGE_RESOURCE = 1;
    public final static int PAGE_FLOW_RESOURCE = 2;
    public final static int BIZ_RESOURCE = 3;
    public final static int SERVICE_RESOURCE = 4;

}

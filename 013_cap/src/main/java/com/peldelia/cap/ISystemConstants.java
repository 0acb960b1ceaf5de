/*
 * Shared string constants: product name and version, user-object keys for tenant id, tenant token
 * and extended user id, and the fallback tenant id.
 */
package com.peldelia.cap;

public interface ISystemConstants {

    public static final String PRODUCT_NAME     = "CAP";

    public static final String PRODUCT_VERSION  = "7.0";

    //定义租户ID 的输入参数的名称
    public static final String TENENT           = "TENANT_ID";

    public static final String TENENT_TOKEN     = "TENANT_TOKEN";

    public static final String DEFAULT_TENANT_ID = "default";

    public static final String USER_ID = "EXTEND_USER_ID";

}

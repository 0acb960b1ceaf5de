/*
 * Keeps one check handler in a static field shared across the class loader; the configuration
 * handler sets or clears it on load, and readers get null while none is configured.
 */
package com.allavan.access.authorization;

/**
 * 获得可访问资源校验的提供器，即{@link IAccessedResourceCheckedHandler IAccessedResourceCheckedHandler}
 * 期望：将提供器的获得、赋值写到配置模块，可灵活的插拔此（{@link IAccessedResourceCheckedHandler IAccessedResourceCheckedHandler}）实现
 */
public class AccessedResourceCheckedHandlerProvider {
    private static IAccessedResourceCheckedHandler handler;

    public static IAccessedResourceCheckedHandler getHandler() {
        return handler;
    }

    public static void setHandler(IAccessedResourceCheckedHandler handler) {
        AccessedResourceCheckedHandlerProvider.handler = handler;
    }

}

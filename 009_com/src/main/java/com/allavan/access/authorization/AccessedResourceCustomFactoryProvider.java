/*
 * Keeps one custom resource factory in a static field shared across the class loader; the
 * configuration handler sets or clears it on load, and readers get null until one is set.
 */
package com.allavan.access.authorization;

/**
 * 获得自定义可访问资源工厂的提供器，即{@link IAccessedResourceCustomFactory IAccessedResourceCustomFactory}
 * 期望：将提供器的获得、赋值写到配置模块，可灵活的插拔此（{@link IAccessedResourceCustomFactory IAccessedResourceCustomFactory}）实现
 */
public class AccessedResourceCustomFactoryProvider {
    private static IAccessedResourceCustomFactory factory;

    public static IAccessedResourceCustomFactory getFactory() {
        return factory;
    }

    public static void setFactory(IAccessedResourceCustomFactory factory) {
        AccessedResourceCustomFactoryProvider.factory = factory;
    }
}

package com.peldelia.ext.system.cluster;

/**
 * 集群相关的服务器生命周期事件监听器注册接口。
 * 
 */
public interface IServerLifecycleListenerRegistry {

    /**
     * 注册服务器生命周期事件监听器
     * 
     * @param listener listener 事件监听器
     */
    public void registerServerLifecycleListener(IServerLifecycleListener listener);

    /**
     * 注销服务器生命周期事件监听器
     * 
     * @param listener listener 事件监听器
     */
    public void unregisterServerLifecycleListener(IServerLifecycleListener listener);
}

package com.peldelia.ext.system.cluster;

/**
 * 服务器生命周期事件监听器。
 * 当监听器得到相应的事件后执行相应的动作。
 * 
 */
public interface IServerLifecycleListener {

    /**
     * 处理生命周期事件
     * 
     * @param event 生命周期事件
     */
    public void handleEvent(ServerLifecycleEvent event);
}

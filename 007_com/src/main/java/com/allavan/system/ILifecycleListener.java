package com.allavan.system;

/**
 * EOS系统EOS服务器组件生命周期侦听接口
 *
 */
public interface ILifecycleListener {
	
	/**
	 * 通知侦听者生命周期事件的发生
	 * <br>
	 * 
	 * @param event 生命周期事件
	 * @throws LifecycleException 生命周期异常
	 */
	public void handleEvent(LifecycleEvent event) throws LifecycleException;

}

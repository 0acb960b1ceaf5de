/*
 * Gives lifecycle components a listener list and an event dispatcher, and lets one component drive
 * another. fireLifecycleEvent wraps the type and payload in a LifecycleEvent sourced from this
 * object and delivers it to each listener in registration order. As a listener itself, the
 * component starts or stops on a "start" or "stop" event.
 */
package com.allavan.system;

import java.util.ArrayList;
import java.util.List;

/**
 * EOS系统EOS服务器组件生命周期支持类
 * 
 *
 */
public abstract class LifecycleSupport implements ILifecycle, ILifecycleListener {

	/**
	 * 生命周期监听者列表
	 * 
	 */
	private List<ILifecycleListener> listeners;

	protected Object data;
	
	public void addLifecycleListener(ILifecycleListener listener)
    {
		if(listeners == null){
			listeners = new ArrayList<ILifecycleListener>(3);
		}
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public List<ILifecycleListener> findLifecycleListeners()
    {
		return listeners;
	}

	public void removeLifecycleListener(ILifecycleListener listener)
    {
		if (listeners == null) {
			return;
		}
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void fireLifecycleEvent(String type, Object data)
			throws LifecycleException {
		if(listeners == null || listeners.size() == 0){
			return;
		}
		LifecycleEvent event = new LifecycleEvent(this, type, data);
		for (int i = 0; i < listeners.size(); i++) {
			ILifecycleListener listener = listeners.get(i);
			listener.handleEvent(event);
		}
	}

	/**
	 * The payload is stored in data before start or stop runs, so subclasses can read it there;
	 * other event types only update data.
	 */
	public void handleEvent(LifecycleEvent event) throws LifecycleException {
		data = event.getData();
		if(event.getType().equals("start")){
			start();
		}else if(event.getType().equals("stop")){
			stop();
		}
	}
}

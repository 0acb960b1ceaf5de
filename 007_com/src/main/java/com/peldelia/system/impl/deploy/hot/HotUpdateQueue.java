/*
 * Holds pending hot-update events in one static FIFO shared by all callers; each access locks the
 * queue object, and both read methods return null when it is empty, with the peek leaving the head
 * in place.
 */
package com.peldelia.system.impl.deploy.hot;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 热更新事件队列。
 */
public class HotUpdateQueue {

	private static Queue<HotUpdateEvent> queue = new LinkedList<HotUpdateEvent>();

	/** 将事件添加到队列中。 */
	public static void addEventToQueue(HotUpdateEvent event){
		synchronized(queue){
			queue.offer(event);
		}
	}

	/** 队列获取事件，并将事件从队列中移除。 */
	public static HotUpdateEvent getEventFromQueue(){
		HotUpdateEvent event = null;
		synchronized(queue){
			event = queue.poll();
		}
		return event;
	}

	/** 查看队列头部事件，不移除队头事件。 */
	public static HotUpdateEvent queryEventFromQueue(){
		HotUpdateEvent event = null;
		synchronized(queue){
			event = queue.peek();
		}
		return event;
	}
	
}

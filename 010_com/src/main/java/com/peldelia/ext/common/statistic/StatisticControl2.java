/*
 * Collects per-type runtime statistics from push and pop calls. Callers on any thread push a
 * message when work begins and pop when it ends; both calls only append to a shared queue. A
 * single daemon worker pairs each pop with the latest unmatched push from the same thread id,
 * using a per-thread stack. For types that StatisticTypeManager reports open, each pairing updates
 * three synchronized maps: running messages, call counts by name, and the longest executions.
 * openStatistic must run first, because push and pop do nothing while statistics are closed.
 */
package com.peldelia.ext.common.statistic;

import com.allavan.common.statistic.StatisticMessage;
import com.allavan.common.statistic.StatisticTypeManager;
import com.allavan.common.statistic.StatisticTypeModel;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.common.statistic.impl.StatisticMessageStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class StatisticControl2 {

	/**
	 * Per type, messages ordered by execute time, largest first, holding at most the type's queue
	 * length.
	 */
	private static Map<String, List<StatisticMessage>> executionTimeMap = new ConcurrentHashMap<String, List<StatisticMessage>>();
	/**
	 * Per type, a map from name key to the first message seen for that key; that message carries
	 * the accumulated count.
	 */
	private static Map<String, Map<String,StatisticMessage>> executionFrequencyMap = new ConcurrentHashMap<String, Map<String,StatisticMessage>>();
	/**
	 * Per type, messages that have been pushed but not yet matched by a pop.
	 */
	private static Map<String, List<StatisticMessage>> runningsMap = new ConcurrentHashMap<String, List<StatisticMessage>>();
	/**
	 * The hand-off from calling threads to StatisticThread; only the worker consumes it.
	 */
	private static ConcurrentLinkedQueue<StatisticMessage> statisticMessages = new ConcurrentLinkedQueue<StatisticMessage>();;
	/**
	 * Read by push and pop without locking; written only in openStatistic and closeStatistic.
	 */
	private static boolean isStatisticOpen = false;
	private static StatisticThread statisticThread = null;

	/**
	 * 将统计信息推入到统计栈中
	 * 
	 * @param message 统计信息
	 */
	public static void push(StatisticMessage message) {
		// 当统计没有打开时，不执行记录
		if (!isStatisticOpen)
			return;

		// The thread id lets the worker pair this push with a later pop from the same thread. The
		// begin time is taken on the caller's thread, not when the worker processes the message.
		message.setThreadId(Thread.currentThread().getId());
		message.setPush(true);
		message.setPop(false);
		message.setBeginTime(System.currentTimeMillis());
		statisticMessages.add(message);
	}

	/**
	 * 将统计信息弹出统计栈
	 */
	public static void pop() {
		if (!isStatisticOpen)
			return;

		long threadId = Thread.currentThread().getId();
		// A pop marker carries only a thread id and end time. The worker matches it to that
		// thread's most recent unmatched push, so pushes and pops must nest properly within each
		// thread.
		StatisticMessage messageLabel = new StatisticMessage();
		messageLabel.setThreadId(threadId);
		messageLabel.setPop(true);
		messageLabel.setPush(false);
		messageLabel.setEndTime(System.currentTimeMillis());
		statisticMessages.add(messageLabel);
	}

	/**
	 * 内部统计计算线程，将处于同一线程的PUSH对象和POP对象进行配对处理。
	 *
	 */
	static class StatisticThread extends Thread {
		private static final Logger logger = TraceLoggerFactory.getLogger(StatisticThread.class);

		/**
		 * Only the worker thread touches this map, which is why a plain HashMap is used.
		 */
		private Map<Long, StatisticMessageStack> threadMessageStackes = new HashMap<Long, StatisticMessageStack>();
		/**
		 * Marked volatile so that an exit() call from another thread is seen by the run loop.
		 */
		volatile boolean exit = false;

		/**
		 * 退出线程
		 */
		public void exit() {
			exit = true;
		}

		public void run() {
			// 剔除性能开销
			int missedCount = 0;
			// Runs until exit() is called.
			while (!exit) {
				try {
					// 从队列中取出第一个
					StatisticMessage message = statisticMessages.poll();
					// The worker busy-polls. The miss counter is not reset when a message arrives,
					// so every 100th empty poll in total triggers the 5 ms sleep.
					if (message == null) {
						// 连续100次取不到数据时，休眠5ms
						missedCount++;
						if (missedCount == 100) {
							missedCount = 0;
							Thread.sleep(5);
						}
						continue;
					}

					if (message.isPop()) {
						// 1). 当当前取出的元素为POP时，查找到PUSH元素
						StatisticMessageStack stack = threadMessageStackes.get(message.getThreadId());
						// A pop with no stacked push from that thread is dropped.
						if (stack == null)
							continue;
						StatisticMessage pushedMsg = stack.pop();
						if (pushedMsg == null)
							continue;

						// The type is checked again when the pop arrives. If the type was closed
						// after the push, the end time, running entry and timing are left
						// untouched.
						boolean isOpen = StatisticTypeManager.getInstance().isOpen(pushedMsg.getType());
						if (isOpen) {
							// 1.1). 将执行时间记录
							pushedMsg.setEndTime(message.getEndTime());
							// 1.2). 在runningsMap中移除该记录
							statisticEndRunning(pushedMsg);
							// 1.3). 统计时间
							statisticExecutionTime(pushedMsg);
						}
					} else if (message.isPush()) {
						// 2). 当前取出的元素为PUSH时，将其放排队
						String type = message.getType();

						StatisticMessageStack stack = threadMessageStackes.get(message.getThreadId());
						if (stack == null) {
							stack = new StatisticMessageStack();
							threadMessageStackes.put(message.getThreadId(), stack);
						}
						// Pushes are stacked even for closed types, so later pops still pair with
						// the right entry.
						stack.push(message);

						boolean isOpen = StatisticTypeManager.getInstance().isOpen(type);
						if (isOpen) {
							// 2.1). 更新运行对象
							statisticBeginRunning(type, message);
							// 2.2). 统计次数
							statisticExecutionFrequency(message);
						}
					}
				} catch (Throwable t) {
					// Any error is logged and the loop keeps polling.
					logger.error(Thread.currentThread().getName(), t);
				}
			}
			// Once exit is seen, the worker drops its stacks and any queued messages that were not
			// yet processed.
			threadMessageStackes.clear();
			statisticMessages.clear();
		}
	}

	/**
	 * 执行时间
	 * 
	 * @param message
	 */
	private static synchronized void statisticExecutionTime(StatisticMessage message) {
		// The insert point is found by scanning from the tail for the first entry slower than the
		// message. Example with limit 3 and list [500,400,300]: a message of 450 stops at index 0
		// and is inserted at 1, giving [500,450,400,300], which is trimmed to [500,450,400]. A
		// message of 200 stops at the tail of a full list and is discarded. Ties land after the
		// existing equal entries.
		String type = message.getType();
		int limitedLength = StatisticTypeManager.getInstance().getQueueLength(type);
		// 1). 获取当前类型的管理器
		List<StatisticMessage> list = executionTimeMap.get(type);
		if (list == null) {
			list = new ArrayList<StatisticMessage>(limitedLength);
			executionTimeMap.put(type, list);
		}

		long executeTime = message.getExecuteTime();
		int i = list.size() - 1;

		for (; i >= 0; i--) {
			if (executeTime < list.get(i).getExecuteTime()) {
				break;
			}
		}
		if (i == list.size() - 1 && list.size() == limitedLength)
			return;
		list.add(i + 1, message);

		// Trimming uses a loop, which also covers a queue length that has shrunk below the list's
		// current size.
		while (list.size() > limitedLength) {
			list.remove(list.size() - 1);
		}
	}

	/**
	 * 调用次数
	 * 
	 * @param message
	 */
	private static synchronized void statisticExecutionFrequency(StatisticMessage message) {
		// 通过控制executionFrequencyMap中元素的个数，来控制内存的开销
		String type = message.getType();
		String name = message.getName();

		// Pageflow messages are keyed by name plus action, and service messages by name plus
		// method name. The message's name is then overwritten with this key, so the rebuild below
		// can re-key entries by getName.
		if (message instanceof PageflowStatisticMessage) {
			name = ((PageflowStatisticMessage) message).getName() + ((PageflowStatisticMessage) message).getAction();
		} else if (message instanceof ServiceStatisticMessage) {
			name = ((ServiceStatisticMessage) message).getName() + ((ServiceStatisticMessage) message).getMethodName();
		}

		message.setName(name);

		int limitedLength = StatisticTypeManager.getInstance().getQueueLength(type);
		// The cap is 20 times the queue length, with a ceiling of 20000; a queue length of 5 gives
		// 100.
		limitedLength = limitedLength * 20;
		limitedLength = limitedLength > 20000 ? 20000 : limitedLength;

		// 1). 获取当前类型的队列
		Map<String, StatisticMessage> subMap = executionFrequencyMap.get(type);
		if (subMap == null) {
			subMap = new HashMap<String, StatisticMessage>(limitedLength);
			executionFrequencyMap.put(type, subMap);
		}

		// 2). 将对象放入map中
		StatisticMessage existedMessage = subMap.get(name);
		// A new name is admitted only while the map is below the cap; otherwise it is not counted
		// at all.
		if (existedMessage == null) {
			// 2.1). 当统计对象不存在时，进行生成
			if (subMap.size() < limitedLength) {
				subMap.put(name, message);
				// 2.2). 重新统计count
				message.setCount(1);
			}
		} else {
			// 2.2). 当统计对象存在时，进行次数累加
			long count = existedMessage.getCount();
			// The count stops at Long.MAX_VALUE instead of wrapping around.
			if (count != Long.MAX_VALUE)
				existedMessage.setCount(count + 1);
		}
		// 3). 当map中对象的数量超过限定长度时，将其进行排序，并截取前limitedLength个对象
		if (subMap.size() > limitedLength) {
			StatisticMessage[] messages = subMap.values().toArray(new StatisticMessage[subMap.size()]);
			Arrays.sort(messages, new ExecutionFrequencyComparator());
			subMap = new HashMap<String, StatisticMessage>(limitedLength);
			for (int i = 0; i < limitedLength; i++) {
				subMap.put(messages[i].getName(), messages[i]);
			}
			// A fresh map replaces the old one instead of removing entries in place.
			executionFrequencyMap.put(type, subMap);
		}
	}

	/**
	 * 正在运行
	 * 
	 * @param type
	 * @param message
	 */
	private static synchronized void statisticBeginRunning(String type, StatisticMessage message) {
		// 按类型将对象放入运行队列中
		List<StatisticMessage> runnings = runningsMap.get(type);
		if (runnings == null) {
			runnings = new ArrayList<StatisticMessage>();
			runningsMap.put(type, runnings);
		}
		runnings.add(message);
	}

	private static synchronized void statisticEndRunning(StatisticMessage message) {
		if (message == null)
			return;

		message.setEndTime(message.getEndTime());
		String type = message.getType();

		List<StatisticMessage> runnings = runningsMap.get(type);
		if (runnings != null) {
			// List.remove(Object) removes the first element equal to the message.
			runnings.remove(message);
		}
	}

	/**
	 * The list is copied under the lock so callers can iterate it freely. The elements themselves
	 * are the shared message objects.
	 */
	private static synchronized List<StatisticMessage> getExecutionTime(String typeName) {
		List<StatisticMessage> result = new ArrayList<StatisticMessage>();
		List<StatisticMessage> tmp = executionTimeMap.get(typeName);
		if (tmp != null) {
			result.addAll(tmp);
		}
		return result;
	}

	/**
	 * Returns the counted messages of this type in no particular order.
	 */
	private static synchronized List<StatisticMessage> getExecutionFrequency(String typeName) {
		List<StatisticMessage> result = new ArrayList<StatisticMessage>();
		Map<String, StatisticMessage> subMap = executionFrequencyMap.get(typeName);
		if (subMap == null) {
			return result;
		}
		Collection<StatisticMessage> tmp = subMap.values();
		if (tmp != null) {
			result.addAll(tmp);
		}
		return result;
	}

	/**
	 * The copied list still references the live running messages.
	 */
	private static synchronized List<StatisticMessage> getRunnings(String typeName) {
		List<StatisticMessage> result = new ArrayList<StatisticMessage>();
		List<StatisticMessage> tmp = runningsMap.get(typeName);
		if (tmp != null) {
			result.addAll(tmp);
		}
		return result;
	}

	static class ExecutionFrequencyComparator implements Comparator<StatisticMessage> {

		/**
		 * Sorts by count in descending order.
		 */
		public int compare(StatisticMessage o1, StatisticMessage o2) {
			// 按次数降序排列
			return Long.compare(o2.getCount(), o1.getCount());
		}
	}

	public static boolean isStatisticOpen() {
		return isStatisticOpen;
	}

	/**
	 * 获得当前正在执行的对象。
	 * 
	 * @param typeName
	 *            统计类型名称
	 * @return
	 */
	public static List<StatisticMessage> getRunningObjects(String typeName) {
		List<StatisticMessage> result = getRunnings(typeName);
		long currentTime = System.currentTimeMillis();
		for (StatisticMessage message : result) {
			// The elapsed time is written onto the shared running message objects, measured from
			// their push time.
			message.setElapsedTime(currentTime - message.getBeginTime());
		}
		return result;
	}

	/**
	 * 获得当前对象执行的次数
	 * 
	 * @param typeName
	 *            统计类型名称
	 * @return
	 */
	public static List<StatisticMessage> getRunCount(String typeName) {
		// The map can hold up to 20 times the queue length. Only the top queue-length entries by
		// count are returned; for example, 5 entries for a queue length of 5.
		List<StatisticMessage> result = getExecutionFrequency(typeName);
		Collections.sort(result, new ExecutionFrequencyComparator());

		int limitedLength = StatisticTypeManager.getInstance().getQueueLength(typeName);
		int size = result.size();
		if (size > limitedLength) {
			result = result.subList(0, limitedLength);
		}
		return result;
	}

	/**
	 * 获得统计应用执行花费的时间
	 * 
	 * @param typeName
	 *            统计类型名称
	 * @return
	 */
	public static List<StatisticMessage> getRunTime(String typeName) {
		// The stored list is already ordered longest first, so the first entries returned are the
		// slowest executions.
		List<StatisticMessage> result = getExecutionTime(typeName);
		int limitedLength = StatisticTypeManager.getInstance().getQueueLength(typeName);

		int size = result.size();
		if (size > limitedLength) {
			result = result.subList(0, limitedLength);
		}
		return result;
	}

	/**
	 * 打开统计开关，并开始新会话
	 */
	public static synchronized void openStatistic() {
		// Opening while already open has no effect. Otherwise old data is cleared before a new
		// daemon worker starts.
		if (!isStatisticOpen) {
			isStatisticOpen = true;

			clear();
			statisticThread = new StatisticThread();
			statisticThread.setName("StatisticThread");
			statisticThread.setDaemon(true);
			statisticThread.start();
		}
	}

	/**
	 * 关闭统计开关
	 */
	public static synchronized void closeStatistic() {
		// The flag is cleared first so push and pop stop enqueuing. exit() only sets a flag and
		// does not wait for the worker to finish.
		isStatisticOpen = false;
		if (statisticThread != null) {
			statisticThread.exit();
			statisticThread = null;
		}
		clear();
	}

	/**
	 * 清空统计数据
	 */
	public static synchronized void clear() {
		executionTimeMap.clear();
		executionFrequencyMap.clear();
		runningsMap.clear();
	}

	/**
	 * 清空指定类型的统计数据
	 * 
	 * @param typeName
	 */
	public static synchronized void clear(String typeName) {
		// Messages of this type that are already stacked in the worker are unaffected, so later
		// pops may add them again.
		executionTimeMap.remove(typeName);
		executionFrequencyMap.remove(typeName);
		runningsMap.remove(typeName);
	}

	/**
	 * Exercises the API. It registers an open type TEST with queue length 5, then runs four
	 * sequential push/pop pairs with sleeps of 200, 500, 300 and 400 ms. Next it makes nested
	 * pushes of MSG_B and MSG_D followed by two pops, and prints running, count and time results.
	 */
	public static void main(String[] args) {

		openStatistic();

		Map<String, StatisticTypeModel> types = new HashMap<String, StatisticTypeModel>();
		StatisticTypeModel model = new StatisticTypeModel();
		model.setOpen(true);
		model.setQueueLength(5);
		model.setName("TEST");
		types.put(model.getName(), model);
		StatisticTypeManager.getInstance().setTypes(types);

		StatisticMessage msgA = new StatisticMessage();
		msgA.setName("MSG_A");
		msgA.setType(model.getName());

		StatisticMessage msgB = new StatisticMessage();
		msgB.setName("MSG_B");
		msgB.setType(model.getName());

		StatisticMessage msgC = new StatisticMessage();
		msgC.setName("MSG_C");
		msgC.setType(model.getName());

		StatisticMessage msgD = new StatisticMessage();
		msgD.setName("MSG_D");
		msgD.setType(model.getName());

		push(msgA);
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		pop();
		push(msgB);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		pop();
		push(msgC);
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		pop();
		push(msgD);
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		pop();

		msgB = new StatisticMessage();
		msgB.setName("MSG_B");
		msgB.setType(model.getName());

		msgD = new StatisticMessage();
		msgD.setName("MSG_D");
		msgD.setType(model.getName());

		push(msgB);

		push(msgD);

		pop();
		pop();

		// This pause gives the worker time to drain the queue before the results are read.
		try {
			Thread.sleep(100);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		System.out.println(getRunningObjects(model.getName()).size());

		System.out.println("----  frequency ----");
		List<StatisticMessage> msgs = getRunCount(model.getName());
		for (StatisticMessage msg : msgs) {
			System.out.println(msg.getName() + " = " + msg.getCount());
		}

		System.out.println("----  times ----");
		msgs = getRunTime(model.getName());
		for (StatisticMessage msg : msgs) {
			System.out.println(msg.getName() + " = " + msg.getExecuteTime());
		}

		System.out.println();
		System.out.println("*********Queue Length is 3*************");
		StatisticMessage msgF = new StatisticMessage();
		msgF.setName("MSG_F");
		msgF.setType(model.getName());
		push(msgF);
		push(msgF);
		try {
			Thread.sleep(1);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// The queue length on the registered model is lowered while MSG_F pushes are still open.
		model.setQueueLength(3);
		push(msgF);
		pop();
		pop();
		try {
			Thread.sleep(1);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		System.out.println(getRunningObjects(model.getName()).size());
		pop();
		System.out.println("----  frequency ----");
		msgs = getRunCount(model.getName());
		for (StatisticMessage msg : msgs) {
			System.out.println(msg.getName() + " = " + msg.getCount());
		}

		System.out.println("----  times ----");
		msgs = getRunTime(model.getName());
		for (StatisticMessage msg : msgs) {
			System.out.println(msg.getName() + " = " + msg.getExecuteTime());
		}
		
		// Prints how long Thread.sleep(1) and Thread.sleep(100) actually take.
		long startMillis = System.currentTimeMillis();
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		long elapsed = System.currentTimeMillis()-startMillis;
		System.out.println("Elapsed: "+elapsed);
		
		startMillis = System.currentTimeMillis();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		elapsed = System.currentTimeMillis()-startMillis;
		System.out.println("Elapsed: "+elapsed);
		
	}

}

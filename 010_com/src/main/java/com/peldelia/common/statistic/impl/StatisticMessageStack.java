package com.peldelia.common.statistic.impl;

import com.allavan.common.statistic.StatisticMessage;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The open (pushed, not yet popped) messages of one thread, latest on top.
 */
public class StatisticMessageStack {

	/**
	 * The ArrayDeque takes no null, so push(null) throws a NullPointerException.
	 */
	private final Deque<StatisticMessage> stack = new ArrayDeque<StatisticMessage>();

	public void push(StatisticMessage message) {
		stack.push(message);
	}

	/**
	 * Null when the stack is empty.
	 */
	public StatisticMessage pop() {
		// poll is used instead of pop, so an empty stack gives null rather than throwing.
		return stack.poll();
	}
}

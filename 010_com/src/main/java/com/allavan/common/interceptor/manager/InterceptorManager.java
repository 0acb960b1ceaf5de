/*
 * Keeps a static, process-wide registry of interceptor lists keyed by a type string, and runs one
 * lifecycle phase over a given list. Callers register interceptors with addInterceptor and fetch a
 * list by type, either the shared list or fresh instances. They then pass it to doBefore, doAfter,
 * doException and doFinally with one IContext shared by every interceptor in the list. Each phase
 * method walks the list in order and stops at the first interceptor that throws. Only doBefore can
 * pass an error out, and only a TerminalRuntimeException.
 */
package com.allavan.common.interceptor.manager;

import com.allavan.common.interceptor.IInterceptor;
import com.allavan.common.interceptor.context.IContext;
import com.allavan.common.interceptor.exception.TerminalRuntimeException;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拦截器管理类，提供拦截器的添加、获取及拦截器方法的执行等功能。
 */
public class InterceptorManager {
	/**
	 * Private constructor: every member is static and no instance is ever made.
	 */
	private InterceptorManager() {

	}

	/** 日志 */
	private static final Logger logger = TraceLoggerFactory.getLogger(InterceptorManager.class);

	/**
	 * A list is created lazily on the first add for its type and is never removed; its order is
	 * the order in which the phase methods call the interceptors.
	 */
	private static Map<String, List<IInterceptor>> interceptors = new HashMap<String, List<IInterceptor>>();

	/**
	 * 根据类型添加拦截器（添加到拦截器链表的最后）。
	 * 
	 * @param type 拦截器type
	 * @param interceptor 拦截器对象
	 */
	public synchronized static void addInterceptor(String type, IInterceptor interceptor) {
		List<IInterceptor> list = interceptors.get(type);
		if (null == list) {
			list = new ArrayList<IInterceptor>();
			interceptors.put(type, list);
		}
		list.add(interceptor);
	}

	/**
	 * 根据类型添加拦截器，位于index的位置。
	 * 
	 * @param type 拦截器type
	 * @param index 索引
	 * @param interceptor 拦截器对象
	 */
	public synchronized static void addInterceptor(String type, int index, IInterceptor interceptor) {
		List<IInterceptor> list = interceptors.get(type);
		if (null == list) {
			list = new ArrayList<IInterceptor>();
			interceptors.put(type, list);
		}
		// index must lie between 0 and the current size; for a type with no list yet only 0 is
		// accepted, otherwise ArrayList throws IndexOutOfBoundsException.
		list.add(index, interceptor);
	}

	/**
	 * 返回所有拦截器的类型（type）。
	 * 
	 * @return 拦截器的类型（type）数组
	 */
	public static String[] getAllTypes() {
		// Sizing the array to the map's size lets toArray fill it in place instead of allocating
		// another one.
		String[] types = new String[interceptors.size()];
		return interceptors.keySet().toArray(types);
	}

	/**
	 * 根据类型获取拦截器链表。
	 * 
	 * @param type 拦截器type字符串
	 * @return 拦截器链表
	 */
	public static List<IInterceptor> getInterceptorByType(String type) {
		// Returns the registered list itself rather than a copy, or null when nothing was ever
		// added for the type.
		return interceptors.get(type);
	}

	/**
	 * Builds a new instance of each registered interceptor's class through its no-argument
	 * constructor. A class that fails to load or construct is logged and left out, and an unknown
	 * type yields an empty list rather than null.
	 */
	public static List<IInterceptor> getInterceptorByTypeNewInstance(String type) {
		List<IInterceptor> result = new ArrayList<IInterceptor>();
		List<IInterceptor> list = interceptors.get(type);
		if (null == list) {
			return result;
		}
		for (IInterceptor interceptor : list) {
			String interceptorName = interceptor.getClass().getName();
			IInterceptor tmpInterceptor;
			try {
				tmpInterceptor = (IInterceptor) Class.forName(interceptorName).newInstance();
				result.add(tmpInterceptor);
			} catch (Exception e) {
				logger.error("Interceptor [" + interceptorName + "] load error.", e);
			}
		}

		return result;
	}

	public static void doBefore(List<IInterceptor> list, IContext context) {
		try {
			// The first interceptor that throws ends the loop, so the interceptors after it in the
			// list never run for this phase.
			for (IInterceptor interceptor : list) {
				interceptor.doBefore(context);
			}

		} catch (Throwable t) {
			// only a terminal exception is propagated, other errors are swallowed
			if (t instanceof TerminalRuntimeException) {
				throw (TerminalRuntimeException) t;
			}
		}
	}

	public static void doAfter(List<IInterceptor> list, IContext context) {
		try {
			for (IInterceptor interceptor : list) {
				interceptor.doAfter(context);
			}
		} catch (Throwable t) {
			// Errors are only logged here, so the main logic's outcome is unaffected by a failing
			// doAfter; the remaining interceptors are skipped.
			logger.error("Execute IInterceptor doAfter() error!", t);
		}
	}

	public static void doException(List<IInterceptor> list, IContext context) {
		try {
			for (IInterceptor interceptor : list) {
				interceptor.doException(context);
			}
		} catch (Throwable t) {
			logger.error("Execute IInterceptor doException() error!", t);
		}
	}

	public static void doFinally(List<IInterceptor> list, IContext context) {
		try {
			for (IInterceptor interceptor : list) {
				interceptor.doFinally(context);
			}
		} catch (Throwable t) {
			logger.error("Execute IInterceptor doFinally() error!", t);
		}
	}
}

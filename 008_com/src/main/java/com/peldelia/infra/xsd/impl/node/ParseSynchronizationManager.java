/*
 * Holds one parse callback per thread and runs it when a parse finishes: a caller sets it on its
 * own thread, executeParseSynchronization passes it the context and schema node, and
 * unsetParseSynchronization clears it.
 */
package com.peldelia.infra.xsd.impl.node;

import com.peldelia.ext.infra.xsd.node.SchemaNode;

/**
 * 解析同步管理器, 按线程注册同步操作回调, 在触发parse操作结束后调用.
 */
public class ParseSynchronizationManager
{

	private static ThreadLocal<IParseSynchronization> synchronizationThreadLocal =
		new ThreadLocal<IParseSynchronization>();

	public static void setParseSynchronization(IParseSynchronization parseSynchronization)
	{
		synchronizationThreadLocal.set(parseSynchronization);
	}

	public static IParseSynchronization getParseSynchronization()
	{
		return synchronizationThreadLocal.get();
	}

	public static void unsetParseSynchronization()
	{
		synchronizationThreadLocal.set(null);
	}

	/**
	 * Does nothing when no callback is set on the current thread, so callers can trigger it after
	 * every parse.
	 */
	public static void executeParseSynchronization(IParseContext context, SchemaNode schemaNode)
	{
		IParseSynchronization s = synchronizationThreadLocal.get();
		if (s != null) s.afterParse(context, schemaNode);
	}

	public static interface IParseSynchronization
	{
		public void afterParse(IParseContext context, SchemaNode schemaNodeFromParseEvent);
	}

}

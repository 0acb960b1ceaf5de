/*
 * Calls methods through a MethodTemplate in two modes that share one caller. Join calls use a
 * plain template, so they start no transaction of their own and run inside whatever one the caller
 * already has. Suspend calls go through a proxy subclass whose handler begins a NEW transaction
 * around each call, commits on normal return, and rolls back on any failure before rethrowing.
 * Both templates are built once in the constructor and reused for every call.
 */
package com.peldelia.ext.common.transaction;

import com.allavan.common.transaction.ITransactionManager;
import com.allavan.common.transaction.TransactionManagerFactory;
import com.allavan.system.aop.IMethodInvocationHandler;
import com.allavan.system.aop.ProxyFactory;
import com.allavan.system.method.IPortableCaller;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.MethodTemplate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TransactionalMethodTemplate
{
	/**
	 * Proxy subclass of MethodTemplate; every method invoked on it, not just callMethod, runs in
	 * its own transaction.
	 */
	private MethodTemplate	suspend_template	= null;
	private MethodTemplate	join_template		= null;
	public TransactionalMethodTemplate(IPortableCaller caller)
	{
		try
		{
			ProxyFactory factory = new ProxyFactory();
			factory.setSuperClass(MethodTemplate.class);
			// The handler forwards each proxied call to this instance, which holds the caller.
			final MethodTemplate template = new MethodTemplate(caller);
			// 代理每次调用时开启新事务，调用结束后提交
			factory.setHandler(new IMethodInvocationHandler()
			{
				public Object invoke(Object proxy, Method method,
						Object[] args) throws Throwable
				{
					// Looked up afresh on every call, from the factory rather than from
					// TransactionManagerCacher.
					ITransactionManager manager = TransactionManagerFactory.getTransactionManager();
					manager.begin(ITransactionManager.NEW);
					try
					{
						Object result = method.invoke(template, args);
						// If commit itself throws, the Throwable catch below rolls back and
						// rethrows that error.
						manager.commit();
						return result;
					}
					catch (InvocationTargetException e)
					{
						// the called method's own exception, as the join calls give it
						rollbackQuietly(manager);
						throw e.getCause();
					}
					catch (Throwable e)
					{
						// Also covers reflective errors such as IllegalAccessException; the
						// original throwable still propagates after the rollback.
						rollbackQuietly(manager);
						throw e;
					}
				}
			});

			suspend_template = (MethodTemplate) factory.getProxy();

			join_template = new MethodTemplate(caller);
		}
		catch (Throwable e)
		{
			// Rethrows any construction failure unchanged, checked ones included, although the
			// constructor declares none.
			throw sneakyThrow(e);
		}
	}
	public <T extends Object> T callMethodJoinTransaction(Object targetObject,
			String methodName, Class<?> paramArrayTypes[], Object paramArrays[])
			throws Throwable
	{
		// Unchecked cast: a wrong T surfaces as a ClassCastException where the caller assigns the
		// result, not here.
		return (T) join_template.callMethod(targetObject, methodName, paramArrayTypes, paramArrays);
	}
	public <T extends Object> T callMethodJoinTransaction(Object targetObject,
			String methodName, Object paramArrays[]) throws Throwable
	{
		return (T) join_template.callMethod(targetObject, methodName, paramArrays);
	}
	public <T extends Object> T callMethodJoinTransaction(IPortableInput input)
			throws Throwable
	{
		return (T) join_template.callMethod(input);
	}
	public <T extends Object> T callMethodJoinTransaction(
			String targetClassName, String methodName,
			Class<?> paramArrayTypes[], Object paramArrays[]) throws Throwable
	{
		return (T) join_template.callMethod(targetClassName, methodName, paramArrayTypes, paramArrays);
	}
	public <T extends Object> T callMethodJoinTransaction(String clsName,
			String methodName, Object paramArrays[]) throws Throwable
	{
		return (T) join_template.callMethod(clsName, methodName, paramArrays);
	}
	public <T extends Object> T callMethodSuspendTransaction(
			Object targetObject, String methodName, Class<?> paramArrayTypes[],
			Object paramArrays[]) throws Throwable
	{
		return (T) suspend_template.callMethod(targetObject, methodName, paramArrayTypes, paramArrays);
	}
	public <T extends Object> T callMethodSuspendTransaction(IPortableInput input) throws Throwable
	{
		return (T) suspend_template.callMethod(input);
	}
	public <T extends Object> T callMethodSuspendTransaction(
			Object targetObject, String methodName, Object paramArrays[]) throws Throwable
	{
		return (T) suspend_template.callMethod(targetObject, methodName, paramArrays);
	}
	public <T extends Object> T callMethodSuspendTransaction(
			String targetClassName, String methodName,
			Class<?> paramArrayTypes[], Object paramArrays[]) throws Throwable
	{
		return (T) suspend_template.callMethod(targetClassName, methodName, paramArrayTypes, paramArrays);
	}
	public <T extends Object> T callMethodSuspendTransaction(String clsName,
			String methodName, Object paramArrays[]) throws Throwable
	{
		// Class-name variant; resolving the target from the name is left to MethodTemplate.
		return (T) suspend_template.callMethod(clsName, methodName, paramArrays);
	}

	// Rolls back the current transaction, keeping the original exception if rollback fails
	private static void rollbackQuietly(ITransactionManager manager)
	{
		try
		{
			manager.rollback();
		}
		catch (Throwable ignored)
		{
		}
	}

	// 不经包装地重新抛出任意异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Generic erasure makes this cast a no-op, so the throwable leaves unchanged while the
		// compiler sees no checked exception; the return type only allows callers to write throw
		// sneakyThrow(e).
		throw (T) thrown;
	}

}

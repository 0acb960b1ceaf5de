/*
 * Message-driven bean on the result side: it receives serialized results, stores each one under
 * its ticket, wakes the thread waiting for that ticket and then calls the result's callback
 * object. Callers register a ticket with init and later read the result with getResult, which
 * either blocks until the complete flag is set or returns whatever is stored at that moment. State
 * lives in three static WeakHashMaps keyed by TicketObject and guarded by the class lock, plus one
 * lock object per ticket that is used for wait and notify. Because the maps are weak, an entry
 * stays only while the key instance first stored there is still strongly reachable.
 */
package com.peldelia.ext.access.ejb.mdb;

import com.allavan.system.method.IPortableResult;
import com.peldelia.access.ejb.impl.Util;
import com.peldelia.ext.access.ejb.exception.EJBRuntimeException;

import java.lang.reflect.Method;
import java.util.WeakHashMap;
import java.util.concurrent.TimeoutException;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

public class MDBAsynCallbackBean implements MessageDrivenBean, MessageListener {

	private static final long serialVersionUID = -6504301852974227597L;

	private static ClassLoader _appClassLoader;

	private static WeakHashMap<TicketObject, Object> lockMap = new WeakHashMap<TicketObject, Object>();

	private static WeakHashMap<TicketObject, IPortableResult<?>> returnValueMap = new WeakHashMap<TicketObject, IPortableResult<?>>();

	private static WeakHashMap<TicketObject, Boolean> completeFlagMap = new WeakHashMap<TicketObject, Boolean>();

	private MessageDrivenContext messageDrivenContext;

	/**
	 * Ten minutes (10 * 60 * 1000 = 600000 ms), used when getResult is given a timeout of 0.
	 */
	private static final long MAX_WAIT_TIME = 10 * 60 * 1000L;

	public void setMessageDrivenContext(
			MessageDrivenContext messageDrivenContext) {
		this.messageDrivenContext = messageDrivenContext;
	}

	public void ejbCreate() {
	}

	public void ejbRemove() {
	}

	public static void setAppClassLoader(ClassLoader appClassLoader) {
		_appClassLoader = appClassLoader;
		if (MDBAsynCallbackBean.class.getClassLoader().equals(_appClassLoader)
				|| _appClassLoader == null) {
			throw new EJBRuntimeException(
					"class loader is illeagal, must be war class loader!");
		}
	}

	/**
	 * Registers a ticket with a fresh lock, a null result and a false flag. Calling it again for
	 * the same ticket replaces the lock and clears any result already stored.
	 */
	public static synchronized void init(TicketObject ticket) {
		lockMap.put(ticket, new Object());
		returnValueMap.put(ticket, null);
		completeFlagMap.put(ticket, false);
	}

	/*
	 * waitUtilCompleteFlag是否保存在结果映射表中存在处理完成标示的lock上 timeOut
	 * 线程阻塞时间
	 */
	public static IPortableResult<?> getResult(TicketObject ticket,
			boolean waitUtilCompleteFlag, long timeOut) throws TimeoutException {
		// With waitUtilCompleteFlag false it returns the stored value at once, which is null
		// before the result arrives. Otherwise it waits on the ticket lock in slices of timeOut ms
		// and checks the flag again after each wake. Example: with timeOut 5000 and no result, the
		// first wait runs out, the next check sees 5000 ms gone and throws TimeoutException.
		IPortableResult<?> result = null;
		Object lock = getLock(ticket);

		if (!waitUtilCompleteFlag) {
			synchronized (MDBAsynCallbackBean.class) {
				return ((IPortableResult<?>) returnValueMap.get(ticket));
			}
		}

		// A timeout of 0 means the MAX_WAIT_TIME default, not an unlimited wait.
		if (timeOut == 0) {
			timeOut = MAX_WAIT_TIME;
		}
		// The flag is checked while this lock is held, and notifyWaitingResult sets the flag under
		// the same lock, so a result that arrives between the check and wait() cannot be missed.
		synchronized (lock) {
			long time = System.currentTimeMillis();
			while (!isComplete(ticket)) {
				if (isTimeOut(time, timeOut)) {
					throw new TimeoutException();
				}
				try {
					lock.wait(timeOut);
				} catch (InterruptedException ignore) {
				}
			}
		}
		synchronized (MDBAsynCallbackBean.class) {
			result = (IPortableResult<?>) returnValueMap.get(ticket);
		}
		return result;
	}

	/**
	 * A ticket missing from the map counts as not complete.
	 */
	public static synchronized boolean isComplete(TicketObject ticket) {
		return (completeFlagMap.get(ticket) != null)
				&& completeFlagMap.get(ticket);
	}

	private static boolean isTimeOut(long time, long timeOut) {
		long currentTime = System.currentTimeMillis();
		if (timeOut > 0 && (currentTime - time) >= timeOut) {
			return true;
		}
		return false;
	}

	/**
	 * Stores the result and sets the flag under the class lock while holding the ticket lock, then
	 * wakes one thread waiting on that lock.
	 */
	private static void notifyWaitingResult(TicketObject ticket,
			IPortableResult<?> result) {
		Object lock = getLock(ticket);
		synchronized (lock) {
			synchronized (MDBAsynCallbackBean.class) {
				returnValueMap.put(ticket, result);
				completeFlagMap.put(ticket, true);
			}
			lock.notify();
		}
	}

	/**
	 * Creates a lock for a ticket that never went through init, so getResult and
	 * notifyWaitingResult still share one lock object for it.
	 */
	private static synchronized Object getLock(TicketObject ticket) {
		Object lock = lockMap.get(ticket);
		if (lock == null) {
			lock = new Object();
			lockMap.put(ticket, lock);
		}
		return lock;
	}

	public void onMessage(Message message) {
		MDBAsynHelper.waitIfAppNotStart();
		ClassLoader loader_bak = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(_appClassLoader);
			IPortableResult<?> result = preOnMessage(message);
			String ticket = null;
			try {
				ticket = message.getStringProperty(MDBAsynHelper.TICKET_ID);
			} catch (JMSException e) {
				throw new EJBRuntimeException("Get ticketID error!",e);
			}
			// The waiter is released before the callback runs, so a slow or failing callback does
			// not hold up getResult.
			notifyWaitingResult(new TicketObject(ticket), result);
			doCallback(result);
		} finally {
			Thread.currentThread().setContextClassLoader(loader_bak);
		}
	}

	/**
	 * The body bytes are deserialized with the application loader so the result's classes resolve.
	 */
	private IPortableResult<?> preOnMessage(Message message) {
		IPortableResult<?> result = null;
		if (message == null) {
			throw new EJBRuntimeException("Message is null!");
		}
		if (message instanceof ObjectMessage) {
			ObjectMessage objectMessage = (ObjectMessage) message;
			try {
				byte[] ret = (byte[]) objectMessage.getObject();
				result = (IPortableResult<?>) Util
						.bytes2Object(ret, _appClassLoader);
				return result;
			} catch (JMSException e) {
				throw new EJBRuntimeException(
						"The ObjectMessage is not a IPortableInput!", e);
			}
		} else {
			throw new EJBRuntimeException(
					"The message is not a ObjectMessage!");
		}
	}

	/**
	 * Finds a public doCallBack(Object, Throwable) method by reflection, so the callback object
	 * needs no shared interface, and passes it the result value and the exception. Any failure,
	 * including a missing method, is only printed.
	 */
	private void doCallback(IPortableResult<?> result) {
		Object callback = result.getProperty(MDBAsynHelper.CALL_BACK_OBJECT);
		if (callback == null)
			return;
		try {
			/* 设置数据上下文 */
			MDBAsynHelper.setMuoDataContext(_appClassLoader,
					result.getProperty(MDBAsynHelper.MUO_DATA_CONTEXT));
			Method method = callback.getClass().getMethod(
					"doCallBack",
					new Class[] { Object.class, Throwable.class });
			method.invoke(callback, new Object[] { result.value(),
					result.getException() });
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}finally{
			MDBAsynHelper.resetDataContext();
		}
	}

}

/*
 * Message-driven bean that runs a requested method when an invocation message arrives and, if the
 * message names a result application, posts the outcome to a result queue. onMessage waits for the
 * application start gate, then switches the thread's context class loader to the static loader
 * given through setAppClassLoader. It then deserializes the input, calls it through
 * LocalMethodCaller with the caller's data context installed, and copies the data context and
 * callback object from the input to the result before sending. The loader is static, so every
 * instance of the bean uses the same one.
 */
package com.peldelia.ext.access.ejb.mdb;

import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.access.ejb.impl.Util;
import com.peldelia.ext.access.ejb.exception.EJBRuntimeException;
import com.peldelia.ext.system.method.LocalMethodCaller;

import java.util.Properties;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class MDBAsynCallBean implements MessageDrivenBean, MessageListener {

	private static final long serialVersionUID = -3566393613885295434L;

	private static ClassLoader _appClassLoader;

	private MessageDrivenContext messageDrivenContext;

	public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext) {
		this.messageDrivenContext = messageDrivenContext;
	}

	public void ejbCreate() {
	}

	public void ejbRemove() {
		messageDrivenContext = null;
	}

	/**
	 * The loader is assigned before it is checked. The check rejects null and rejects the loader
	 * that loaded this bean class, so only a separate application loader passes without an
	 * exception.
	 */
	public static void setAppClassLoader(ClassLoader appClassLoader) {
		_appClassLoader = appClassLoader;
		if (MDBAsynCallBean.class.getClassLoader().equals(_appClassLoader)
				|| _appClassLoader == null) {
			throw new EJBRuntimeException(
					"class loader is illeagal, must be war class loader!");
		}
	}

	public void onMessage(Message message) {
		// Blocks until MDBAsynHelper.notifyWaitingAsynMDB has been called, so no message is
		// handled before the application is up.
		MDBAsynHelper.waitIfAppNotStart();
		// The previous context loader is put back in finally, so the container thread leaves
		// unchanged even when deserialization, the call or the send throws.
		ClassLoader loader_bak = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(_appClassLoader);
			IPortableInput in = preOnMessage(message);
			IPortableResult<?> result = doOnMessage(message, in);
			if (result == null) {
				return;
			}
			// A message with a null body gives a null input. doOnMessage then fails inside its try
			// and returns a result holding that exception, and this check drops that result
			// without sending it.
			if (in == null) {
				return;
			}
			/* 设置数据上下文 */
			result.setProperty(MDBAsynHelper.MUO_DATA_CONTEXT,
					in.getProperty(MDBAsynHelper.MUO_DATA_CONTEXT));
			/* the result queue's bean calls back the caller's callback */
			result.setProperty(MDBAsynHelper.CALL_BACK_OBJECT,
					in.getProperty(MDBAsynHelper.CALL_BACK_OBJECT));
			sendResult(in, result, message);
		} finally {
			Thread.currentThread().setContextClassLoader(loader_bak);
		}
	}

	/**
	 * Expects an ObjectMessage whose body is a byte array holding a serialized IPortableInput. The
	 * bytes are read with the application loader so the input's classes resolve, and a null body
	 * gives null rather than an error.
	 */
	private IPortableInput preOnMessage(Message message) {
		if (message == null) {
			throw new EJBRuntimeException("Message is null!");
		}
		if (message instanceof ObjectMessage) {
			ObjectMessage objectMessage = (ObjectMessage) message;
			try {
				byte[] param = (byte[]) objectMessage.getObject();
				if (param == null) {
					return null;
				}
				return (IPortableInput) Util.bytes2Object(param,
						_appClassLoader);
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
	 * Any Throwable from the call, errors included, is wrapped into a DefaultImpl result, so the
	 * failure travels back as data instead of failing the message. The data context is reset in
	 * finally whether or not the call succeeded.
	 */
	private IPortableResult<?> doOnMessage(Message message, IPortableInput in) {
		try {
			MDBAsynHelper.setMuoDataContext(_appClassLoader,
					in.getProperty(MDBAsynHelper.MUO_DATA_CONTEXT));
			return LocalMethodCaller.getInstance().call(in);
		} catch (Throwable e) {
			IPortableResult<?> result = new IPortableResult.DefaultImpl();
			result.setException(e);
			return result;
		} finally {
			MDBAsynHelper.resetDataContext();
		}
	}

	// sends the result back only when the message names a result application
	private void sendResult(IPortableInput in, IPortableResult<?> result,
			Message message) {
		try {
			// Without a RESULT_APP_NAME property no reply is sent.
			if (Util.isNull(message
					.getStringProperty(MDBAsynHelper.RESULT_APP_NAME))) {
				return;
			}

		} catch (Exception e) {
			throw new EJBRuntimeException(e);
		}
		QueueConnection conn = null;
		QueueSession session = null;
		MessageProducer sender = null;
		InitialContext iniCtx = null;
		try {
			Properties resultJndiProp = null;
			// A missing or non-Properties RESULT_JNDI_ENV value is ignored and stays null, so the
			// InitialContext uses the default environment.
			try {
				resultJndiProp = (Properties) in
						.getProperty(MDBAsynHelper.RESULT_JNDI_ENV);
			} catch (Throwable ignore) {
			}
			iniCtx = new InitialContext(resultJndiProp);
			QueueConnectionFactory qcf = MDBAsynHelper
					.lookupConnectionFactory(
							iniCtx,
							message.getStringProperty(MDBAsynHelper.RESULT_APP_NAME));
			conn = qcf.createQueueConnection();
			session = conn.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
			conn.start();
			ObjectMessage om = session
					.createObjectMessage(Util.object2Bytes(result));
			// The result app name and the ticket id are copied onto the reply so that the
			// receiving callback bean can match it, by ticket, to the waiting caller.
			om.setStringProperty(MDBAsynHelper.RESULT_APP_NAME,
					message.getStringProperty(MDBAsynHelper.RESULT_APP_NAME));
			om.setStringProperty(MDBAsynHelper.TICKET_ID,
					message.getStringProperty(MDBAsynHelper.TICKET_ID));
			// The queue name is built from the app name and the server type by the same rules as
			// the invoke queue.
			Queue resultqueue = MDBAsynHelper.getResultQueueDestination(
					iniCtx,
					message.getStringProperty(MDBAsynHelper.RESULT_APP_NAME),
					message.getStringProperty(MDBAsynHelper.RESULT_SERVER_TYPE));
			sender = session.createSender(resultqueue);
			sender.send(om);
		} catch (Exception e) {
			throw new EJBRuntimeException("Send result fail!", e);
		} finally {
			// Each resource is closed in its own try, so a failure while closing one does not skip
			// the others; errors on close are dropped.
			try {
				if (sender != null) {
					sender.close();
				}
			} catch (JMSException ignore) {
			}
			try {
				if (session != null) {
					session.close();
				}
			} catch (JMSException ignore) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (JMSException ignore) {
			}
			try {
				if (iniCtx != null)
					iniCtx.close();
			} catch (NamingException ignore) {
			}
		}
	}

}

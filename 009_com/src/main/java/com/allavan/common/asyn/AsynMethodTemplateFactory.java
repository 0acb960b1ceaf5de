/*
 * Builds asynchronous method templates that queue a call instead of running it. Each callMethod
 * opens its own JNDI context and queue connection, stores the current MUO data context on the
 * input, serializes the input into an object message tagged with a random UUID and the calling
 * application's name, sends it to the target application's invoke queue, then closes both
 * resources whatever happens.
 */
package com.allavan.common.asyn;

import com.allavan.data.datacontext.DataContextManager;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.system.method.IPortableInput;
import com.peldelia.access.ejb.impl.Util;
import com.peldelia.ext.access.ejb.mdb.MDBAsynHelper;

import java.util.Properties;
import java.util.UUID;

import javax.jms.ObjectMessage;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.InitialContext;

public class AsynMethodTemplateFactory {

	/**
	 * A template that sends each call to the invoke queue of the application over JMS, where
	 * MDBAsynCallBean runs it. The connection factory and the queue are looked up with the JNDI
	 * environment, whose principal and credentials also open the connection.
	 */
	public static AsynMethodTemplate createJmsAsynMethodTemplate(final String appName, final Properties jndiEnv) {
		return new AsynMethodTemplate() {
			public void callMethod(IPortableInput input) throws Exception {
				// Created for each call and closed in the finally block, so nothing stays open
				// between calls.
				InitialContext ctx = new InitialContext(jndiEnv);
				QueueConnection conn = null;
				try {
					QueueConnectionFactory qcf = MDBAsynHelper.lookupConnectionFactory(ctx, appName);
					String user = jndiEnv == null ? null : jndiEnv.getProperty(Context.SECURITY_PRINCIPAL);
					conn = user == null ? qcf.createQueueConnection() : qcf.createQueueConnection(user, jndiEnv
							.getProperty(Context.SECURITY_CREDENTIALS));
					// Non-transacted with auto-acknowledge, so the send needs no commit.
					QueueSession session = conn.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
					input.setProperty(MDBAsynHelper.MUO_DATA_CONTEXT, DataContextManager.current().getMUODataContext());
					ObjectMessage message = session.createObjectMessage(Util.object2Bytes(input));
					message.setStringProperty(MDBAsynHelper.TICKET_ID, UUID.randomUUID().toString());
					message.setStringProperty(MDBAsynHelper.INVOKER_APP_NAME, ApplicationContext.getInstance().getAppName());
					QueueSender sender = session.createSender(MDBAsynHelper.getInvokeQueueDestination(ctx, appName, null));
					sender.send(message);
				} finally {
					// conn is still null when the lookup or connect fails; closing the connection
					// also closes its session and sender.
					if (conn != null) {
						conn.close();
					}
					ctx.close();
				}
			}
		};
	}
}

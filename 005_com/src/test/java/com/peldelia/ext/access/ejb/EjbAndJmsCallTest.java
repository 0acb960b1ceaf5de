/*
 * Setup binds names through the in-memory context factory and gives three beans a separate
 * application loader. It then deploys them against the embedded broker and releases the waiting
 * message beans. The tests call the service bean through its remote and local homes and also
 * indirectly through the invoke queue. Every case sends the add(20, 22) description built by
 * addInput, so each one expects 42.
 */
package com.peldelia.ext.access.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.stubs.ejb.EjbContainer;
import com.allavan.stubs.ejb.InMemoryContextFactory;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.access.ejb.impl.Util;
import com.peldelia.ext.access.ejb.exception.EJBRuntimeException;
import com.peldelia.ext.access.ejb.mdb.MDBAsynCallBean;
import com.peldelia.ext.access.ejb.mdb.MDBAsynCallbackBean;
import com.peldelia.ext.access.ejb.mdb.MDBAsynHelper;
import com.peldelia.ext.access.ejb.mdb.MDBAsynStartupRuntimeListener;
import com.peldelia.ext.access.ejb.mdb.TicketObject;
import com.peldelia.ext.system.method.LocalMethodCallerTest.Calculator;

import java.io.Serializable;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.RemoteException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jms.ObjectMessage;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The beans run in the in-process EJB container stand-in; JMS is an embedded ActiveMQ broker.
 */
public class EjbAndJmsCallTest {

	private static EjbContainer container;

	@BeforeClass
	public static void startContainer() throws Exception {
		// This is set before any InitialContext is created, so every new InitialContext in these
		// tests resolves through the in-memory factory.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, InMemoryContextFactory.class.getName());
		// the beans need the web application's own loader, which differs from theirs
		ClassLoader war = new URLClassLoader(new URL[0], EjbAndJmsCallTest.class.getClassLoader());
		CMTServiceBean.setAppClassLoader(war);
		MDBAsynCallBean.setAppClassLoader(war);
		MDBAsynCallbackBean.setAppClassLoader(war);
		// the queues and their factory are bound by the container from the embedded broker (vm://)
		container = EjbContainer.deploy("app", EjbAndJmsCallTest.class.getClassLoader(),
				new ActiveMQConnectionFactory("vm://ejbtest?broker.persistent=false&broker.useJmx=false"));
		// Until this runs, the message beans' onMessage waits, so the asynchronous test would get
		// no answer. start ignores its event, so null is passed.
		new MDBAsynStartupRuntimeListener().start(null);
	}

	@AfterClass
	public static void stopContainer() {
		container.undeploy();
	}

	private static IPortableInput addInput() {
		IPortableInput in = new IPortableInput.DefaultImpl();
		in.setTargetClassName(Calculator.class.getName());
		in.setMethodName("add");
		// Calculator.add gives 20 + 22 = 42.
		in.setArguments(new Object[] { 20, 22 });
		return in;
	}

	/** The remote home creates a CMTServiceBean that runs the call given as bytes. */
	@Test
	public void ejbRunsCallGivenAsBytes() throws Exception {
		Object found = new InitialContext().lookup("app/EOS_CMT_SERVICEEJB");
		// The remote home is narrowed before the cast, while the local home looked up below is
		// cast directly.
		ICMTService bean = ((ICMTServiceHome) PortableRemoteObject.narrow(found, ICMTServiceHome.class)).create();

		IPortableResult<?> result = (IPortableResult<?>) bean.call(Util.object2Bytes(addInput()));
		assertEquals(42, result.value());

		try {
			// A null byte array makes the bean fail. The failure reaches the client as a
			// RemoteException whose cause is an EJBRuntimeException.
			bean.call(null);
			fail();
		} catch (RemoteException e) {
			assertTrue(e.getCause() instanceof EJBRuntimeException);
		}
		ICMTServiceLocal local = ((ICMTServiceLocalHome) new InitialContext().lookup("local:ejb/app/EOS_CMT_SERVICEEJB")).create();
		assertEquals(42, ((IPortableResult<?>) local.call(Util.object2Bytes(addInput()))).value());
	}

	public static class RecordingCallback implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * The callback runs on an object rebuilt from the message bytes, not on this instance.
		 * That is why it records into static fields the test can read. The latch counts the one
		 * expected call.
		 */
		static final CountDownLatch called = new CountDownLatch(1);
		static volatile Object value;
		static volatile Throwable error;

		public void doCallBack(Object v, Throwable e) {
			value = v;
			error = e;
			called.countDown();
		}
	}

	/** Invoke queue, bean run, result queue, wait by ticket, callback. */
	@Test
	public void asynchronousCallOverJms() throws Exception {
		TicketObject ticket = new TicketObject("ticket-1");
		// The ticket is registered with the callback bean before the message is sent.
		MDBAsynCallbackBean.init(ticket);
		IPortableInput in = addInput();
		in.setProperty(MDBAsynHelper.CALL_BACK_OBJECT, new RecordingCallback());

		InitialContext ctx = new InitialContext();
		QueueConnection conn = MDBAsynHelper.lookupConnectionFactory(ctx, "app").createQueueConnection();
		try {
			QueueSession session = conn.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
			ObjectMessage message = session.createObjectMessage(Util.object2Bytes(in));
			// getResult later waits under this same ticket id; RESULT_APP_NAME carries the
			// application name "app".
			message.setStringProperty(MDBAsynHelper.TICKET_ID, ticket.getTicket());
			message.setStringProperty(MDBAsynHelper.RESULT_APP_NAME, "app");
			session.createSender(MDBAsynHelper.getInvokeQueueDestination(ctx, "app", null)).send(message);
		} finally {
			conn.close();
		}

		// Waits at most 20000 ms for the answer to this ticket.
		IPortableResult<?> result = MDBAsynCallbackBean.getResult(ticket, true, 20000);
		assertEquals(42, result.value());
		assertTrue(MDBAsynCallbackBean.isComplete(ticket));
		// The callback is awaited separately, with its own limit of 10 seconds.
		assertTrue(RecordingCallback.called.await(10, TimeUnit.SECONDS));
		assertEquals(42, RecordingCallback.value);
		assertNull(RecordingCallback.error);
	}

	/** The result is not waited for past the timeout. */
	@Test(expected = java.util.concurrent.TimeoutException.class)
	public void waitingForAnUnansweredTicketTimesOut() throws Exception {
		TicketObject ticket = new TicketObject("never-sent");
		MDBAsynCallbackBean.init(ticket);
		// Nothing is ever sent for this ticket, so the 200 ms wait runs out and TimeoutException
		// is expected.
		MDBAsynCallbackBean.getResult(ticket, true, 200);
	}
}

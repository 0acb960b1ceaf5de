/*
 * Tests service calls made in process and over http, ejb, soap and jms. The class set-up starts
 * the shared test support once, then registers a Greeter object with the SCA system and two logic
 * flows, "add" and "none", under "com.test.calc". In-process calls go through ServiceContext,
 * ScheduleTaskInvokeHelper and FlexInvoker. Remote calls go through ServiceClient with a
 * MessageContext built by the endpoint, locate and request helpers, which WebAccessTest also uses.
 * Several tests change global state (a system property, the cached transaction manager, the JTA
 * flag, the registry) and restore what they can in finally blocks, because every test runs in the
 * same JVM.
 */
package com.peldelia.access.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.access.client.FlexInvoker;
import com.allavan.access.client.IServiceHandler;
import com.allavan.access.client.InvokeRequest;
import com.allavan.access.client.MessageContext;
import com.allavan.access.client.ServiceContext;
import com.allavan.access.client.exception.EOSAccessRuntimeException;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.common.transaction.ITransactionManager;
import com.allavan.data.datacontext.UserObject;
import com.allavan.stubs.ejb.InMemoryContextFactory;
import com.allavan.system.method.IPortableInput;
import com.peldelia.access.authorization.impl.AccessedServiceHandler;
import com.peldelia.access.client.impl.context.ServiceConcurrentManagerHandler;
import com.peldelia.access.client.impl.context.ServiceHandlerProvider;
import com.peldelia.access.client.impl.context.ServiceSecurityHandler;
import com.peldelia.access.client.impl.context.TxManagerPropagationHandler;
import com.peldelia.access.client.impl.skeleton.DefaultServiceSkeleton;
import com.peldelia.access.client.impl.skeleton.ServiceEngine;
import com.peldelia.access.ejb.impl.Util;
import com.peldelia.ext.access.client.LogicFlowIntrospector;
import com.peldelia.ext.access.client.ScheduleTaskInvokeHelper;
import com.peldelia.ext.access.client.ServiceClient;
import com.peldelia.ext.access.client.ServiceRegistry;
import com.peldelia.ext.access.ejb.jta.JtaContextManager;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturRuntimeException;
import com.peldelia.ext.common.transaction.TransactionManagerCacher;
import com.peldelia.ext.engine.component.LogicComponentFactory;
import com.peldelia.ext.sca.host.ScaSystem;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Service calls through ServiceContext and ServiceClient over each transport: in-process (mock),
 * http, ejb and jms, to SCA services and logic flows of the stand-in hosts.
 */
public class ServiceCallTest {

	/**
	 * The SCA service registered as "Greeter". hello("tiger") returns "hello tiger", which the
	 * in-process test checks.
	 */
	public static class Greeter {
		public String hello(String name) {
			return "hello " + name;
		}
	}

	/**
	 * Runs once before the tests. The registrations are global, so every test sees the same
	 * Greeter and the same two flows.
	 */
	@BeforeClass
	public static void start() throws Exception {
		AccessTestSupport.start();
		ScaSystem.getInstance().register("Greeter", new Greeter());
		// Flow "add" declares inputs a and b and one output, sum. It casts both parameters to
		// Integer, so the parameters 1 and 2 give an output array holding 3.
		LogicComponentFactory.register("com.test.calc", "add", new String[] { "a", "b" }, new String[] { "sum" },
				new LogicComponentFactory.Flow() {
					public Object[] run(Object[] params) {
						return new Object[] { (Integer) params[0] + (Integer) params[1] };
					}
				});
		// Flow "none" always returns a one-element array holding null, so a caller can check that
		// a null output comes back as a null data element.
		LogicComponentFactory.register("com.test.calc", "none", new String[] { "a" }, new String[] { "sum" },
				new LogicComponentFactory.Flow() {
					public Object[] run(Object[] params) {
						return new Object[] { null };
					}
				});
	}

	@Test
	public void inProcessCallsReachTheScaServiceAndTheLogicFlow() throws Throwable {
		// The property stays set for the whole in-process test and is cleared in finally, so a
		// failed assertion cannot leave it set for later tests.
		System.setProperty("com.peldelia.inner.flag.uinttest", "true");
		try {
			// The call returns an Object array, and its first element holds hello's return value.
			Object[] result = new ServiceContext().locateService("accessapp$Greeter", null).invoke("hello",
					new Object[] { "tiger" });
			assertEquals("hello tiger", result[0]);
			// invokeService returns a plain Object, so it is cast to Object[] to read the first
			// element, "hello lion".
			assertEquals("hello lion", ((Object[]) ScheduleTaskInvokeHelper.invokeService("Greeter", "hello",
					new Object[] { "lion" }))[0]);
			// invokeLogicflow is expected to give the flow's single output itself rather than an
			// array: 1 + 2 = 3.
			assertEquals(3, ScheduleTaskInvokeHelper.invokeLogicflow("com.test.calc", "add", new Object[] { 1, 2 }));
			// Input parameters come back in registration order, so index 1 is "b" from the names
			// {"a", "b"}.
			assertEquals("b", new LogicFlowIntrospector().getInputParams("com.test.calc", "add")[1].getName());

			Map<String, Object> session = new HashMap<String, Object>();
			// The user object goes into the session map under "userObject", and the assertion
			// below reads the same user id back from the response.
			session.put("userObject", new UserObject("tiger", "Tiger"));
			// The Flex response is a map. "data" holds the flow outputs (4 + 5 = 9) and
			// "userSession" holds the session, whose user object must still be "tiger".
			Map<?, ?> flex = (Map<?, ?>) new FlexInvoker().invoke(session, "com.test.calc.add.biz", new Object[] { 4, 5 });
			assertEquals(9, ((Object[]) flex.get("data"))[0]);
			assertEquals("tiger", ((UserObject) ((Map<?, ?>) flex.get("userSession")).get("userObject")).getUserId());
			// A session entry holding null is added before the second call, so that call is also
			// made with a null value in the session. Flow "none" then gives a data array whose
			// only element is null.
			session.put("dept", null);
			flex = (Map<?, ?>) new FlexInvoker().invoke(session, "com.test.calc.none.biz", new Object[] { 4 });
			assertNull(((Object[]) flex.get("data"))[0]);
			try {
				// Here the service is located by its bare name. An unknown operation must come
				// back as a RuntimeException wrapping NoSuchMethodException, not as a result.
				new ServiceContext().locateService("Greeter", null).invoke("nosuch", new Object[0]);
				fail("an unknown operation is refused");
			} catch (RuntimeException e) {
				assertTrue(e.getCause() instanceof NoSuchMethodException);
			}
		} finally {
			System.clearProperty("com.peldelia.inner.flag.uinttest");
		}
	}

	@Test
	public void aFailedCommitIsTheCallersException() {
		// The proxy throws this one instance from commit and returns null from every other method.
		// assertSame then proves that the commit's own exception is the one recorded.
		final IllegalStateException failed = new IllegalStateException("commit failed");
		// The cached manager is saved first. The finally block puts it back and clears the JTA
		// flag, so later tests see the original manager.
		ITransactionManager before = TransactionManagerCacher.get();
		TransactionManagerCacher.put(TransactionManagerCacher.DEFAULT_TX_MANAGER_NAME, (ITransactionManager) Proxy
				.newProxyInstance(getClass().getClassLoader(), new Class[] { ITransactionManager.class },
						new InvocationHandler() {
							public Object invoke(Object proxy, Method method, Object[] args) {
								if ("commit".equals(method.getName())) {
									throw failed;
								}
								return null;
							}
						}));
		// The flag is set before afterComplete runs. The assertion needs afterComplete to reach
		// the proxy's commit and store the exception under "exception" in the response instead of
		// throwing it.
		JtaContextManager.current().setWithinJta(true);
		try {
			MessageContext msg = new MessageContext();
			new TxManagerPropagationHandler().afterComplete(msg);
			assertSame(failed, msg.getRes().getResult("exception"));
		} finally {
			JtaContextManager.current().setWithinJta(false);
			TransactionManagerCacher.put(TransactionManagerCacher.DEFAULT_TX_MANAGER_NAME, before);
		}
	}

	@Test
	public void httpLocatesTheServiceAndCarriesTheLicenceRefusalBack() throws Throwable {
		// The endpoint is registered so that ServiceContext can find "accessapp$Greeter" by name.
		// The host, port and context path say where the http call goes.
		ServiceEndpoint endpoint = endpoint("Greeter", "http", "g-http");
		endpoint.setHost("127.0.0.1");
		endpoint.setPort(String.valueOf(AccessTestSupport.httpPort));
		endpoint.setContext("/" + AccessTestSupport.APP + "/behind");
		ServiceRegistry.getInstance().registerService(endpoint);

		// locate returns the endpoint the server reports, which must carry the registered service
		// name and global id "g-http".
		ServiceEndpoint found = locate(endpoint, "accessapp$Greeter");
		assertEquals("Greeter", found.getServiceName());
		assertEquals("g-http", found.getGlobalId());

		// the call passes the channel authentication and reaches the service engine, whose
		// concurrency and licence handler refuses it without a vendor-signed licence
		try {
			new ServiceContext().locateService("accessapp$Greeter", null).invoke("hello", new Object[] { "tiger" });
			fail("refused without a licence");
		} catch (EOSImprimaturRuntimeException e) {
			// the server's refusal, thrown again on the client
		}
		// without the channel's credentials the call is refused before it runs
		endpoint.setHost("localhost");
		try {
			// locate sits inside the try, so the refusal may come from locating or from sending.
			// Either one passes, as long as the code is CLIENT_12000090.
			locate(endpoint, "accessapp$Greeter");
			new ServiceClient(request(endpoint, true)).send();
			fail("refused without credentials");
		} catch (EOSAccessRuntimeException e) {
			assertEquals(EOSAccessRuntimeException.CLIENT_12000090, e.getCode());
		}
	}

	@Test
	public void engineRunsTheConfiguredHandlersAfterConcurrencyAndSecurity() {
		// clear() makes the provider build its list again, so the three handlers and their order
		// come from configuration and not from an earlier test.
		ServiceHandlerProvider.getInstance().clear();
		List<IServiceHandler> handlers = ServiceHandlerProvider.getInstance().getHandlers();
		assertEquals(3, handlers.size());
		assertTrue(handlers.get(0) instanceof ServiceConcurrentManagerHandler);
		assertTrue(handlers.get(1) instanceof ServiceSecurityHandler);
		assertTrue(handlers.get(2) instanceof AccessedServiceHandler);
		// a remote call stops at the concurrency and licence handler, and only it is completed
		MessageContext msg = request(endpoint("Greeter", "http", null), true);
		// receive records a failure in the response instead of throwing, which is why the test
		// reads the result "exception" and the list of executed handlers.
		new ServiceEngine().receive(msg);
		assertTrue(msg.getRes().getResult("exception") instanceof EOSImprimaturRuntimeException);
		assertEquals(1, msg.getExecutedHandlers().size());
	}

	@Test
	public void ejbLocatesTheServiceThroughTheCallBean() throws Throwable {
		// This endpoint is not registered. locate sends it directly, so only the fields set here
		// describe the ejb call.
		ServiceEndpoint endpoint = endpoint("Greeter", "ejb", "g-ejb");
		endpoint.setContext(AccessTestSupport.APP + "/EOS_CMT_SERVICEEJB");
		endpoint.setExtension1("local");
		// Extension2 carries an initial context factory class name, as in the jms test, where it
		// names the in-memory factory.
		endpoint.setExtension2("org.jnp.interfaces.NamingContextFactory");
		ServiceEndpoint found = locate(endpoint, "accessapp$Greeter");
		assertEquals("Greeter", found.getServiceName());
	}

	@Test
	public void soapLocatesTheServiceThroughTheWebService() throws Throwable {
		// Uses the same host and port as the http test, but the context is the bare application
		// path, without "/behind".
		ServiceEndpoint endpoint = endpoint("Greeter", "soap", "g-soap");
		endpoint.setHost("127.0.0.1");
		endpoint.setPort(String.valueOf(AccessTestSupport.httpPort));
		endpoint.setContext("/" + AccessTestSupport.APP);
		ServiceEndpoint found = locate(endpoint, "accessapp$Greeter");
		assertEquals("Greeter", found.getServiceName());
	}

	@Test
	public void jmsSendsTheCallToTheInvokeQueue() throws Throwable {
		Properties env = new Properties();
		// Binds the invoke queue and the connection factory under the "jmsapp/" prefix in the
		// in-memory context, which matches the endpoint context "jmsapp" set below.
		env.setProperty(Context.INITIAL_CONTEXT_FACTORY, InMemoryContextFactory.class.getName());
		InitialContext ctx = new InitialContext(env);
		ctx.rebind("jmsapp/EOS_INVOKE_QUEUE", new ActiveMQQueue("jmsapp.invoke"));
		// With create=false, the vm transport does not start a broker of its own. The broker
		// "ejbhost" must already be running.
		ConnectionFactory factory = new ActiveMQConnectionFactory("vm://ejbhost?create=false");
		ctx.rebind("jmsapp/EOS_QUEUE_FACTORY", factory);
		Connection conn = factory.createConnection();
		try {
			Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// The test's own consumer on "jmsapp.invoke" is created and started before the send,
			// so it can take the message the client puts on the queue.
			MessageConsumer consumer = session.createConsumer(new ActiveMQQueue("jmsapp.invoke"));
			conn.start();

			ServiceEndpoint endpoint = endpoint("Greeter", "jms", "g-jms");
			endpoint.setContext("jmsapp");
			endpoint.setExtension1("vm://ejbhost");
			endpoint.setExtension2(InMemoryContextFactory.class.getName());
			new ServiceClient(request(endpoint, true)).send();

			// Waits up to 10000 ms for the call message.
			ObjectMessage message = (ObjectMessage) consumer.receive(10000);
			assertNotNull(message.getStringProperty("TICKET_ID"));
			// The message payload is a byte array that Util.bytes2Object turns back into the
			// portable input. Its target is the default skeleton, and its first argument is the
			// InvokeRequest with "invoke_method" = "hello" set by request.
			IPortableInput input = (IPortableInput) Util.bytes2Object((byte[]) message.getObject(), null);
			assertEquals(DefaultServiceSkeleton.class.getName(), input.getTargetClassName());
			assertEquals("hello", ((InvokeRequest) input.getArguments()[0]).getParam("invoke_method"));
		} finally {
			conn.close();
		}
	}

	/**
	 * Builds an endpoint of the test application with type "service" and order "1". globalId may
	 * be null, as the engine and authorization tests pass it.
	 */
	static ServiceEndpoint endpoint(String name, String protocol, String globalId) {
		ServiceEndpoint endpoint = new ServiceEndpoint();
		endpoint.setGlobalId(globalId);
		endpoint.setServiceName(name);
		endpoint.setAppName(AccessTestSupport.APP);
		endpoint.setProtrol(protocol);
		endpoint.setType("service");
		endpoint.setOrder("1");
		return endpoint;
	}

	/** Asks the server behind the endpoint for the endpoint of the service. */
	static ServiceEndpoint locate(ServiceEndpoint at, String serviceName) throws Exception {
		// The client reports failures under "exception" in the response. locate throws that value
		// again, so callers can catch the typed exception, such as EOSAccessRuntimeException in
		// the http test.
		MessageContext msg = new MessageContext();
		msg.getReq().addParam("serviceEndpoint", at);
		msg.getReq().addParam("serviceName", serviceName);
		msg.getReq().addParam("invokeType", "service");
		new ServiceClient(msg).send();
		Object exception = msg.getRes().getResult("exception");
		if (exception != null) {
			throw (Exception) exception;
		}
		return (ServiceEndpoint) msg.getRes().getResult("serviceEndpoint");
	}

	/**
	 * Builds a call of IServiceCaller's "hello". The "args" value pairs the operation name with
	 * its argument array: {"hello", {"tiger"}}. The invocation flag marks the request as a service
	 * invocation.
	 */
	static MessageContext request(ServiceEndpoint endpoint, boolean invocation) {
		MessageContext msg = new MessageContext();
		msg.getReq().setForServiceInvocation(invocation);
		msg.getReq().addParam("serviceEndpoint", endpoint);
		msg.getReq().addParam("target_class", com.allavan.access.client.IServiceCaller.class);
		msg.getReq().addParam("invoke_method", "hello");
		msg.getReq().addParam("args", new Object[] { "hello", new Object[] { "tiger" } });
		return msg;
	}
}

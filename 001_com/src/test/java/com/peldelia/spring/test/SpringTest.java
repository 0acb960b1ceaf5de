/*
 * Tests the Spring integration end to end. The class setup stores order s1, builds a context from
 * beans.xml and makes it the shared context. The test then reaches orderDao through
 * DefaultBeanFactory and SpringInvoker, with statistics and an engine log file switched on. It
 * checks the log lines and the call count recorded for the bean statistic type.
 */
package com.peldelia.spring.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

import com.allavan.common.statistic.StatisticMessage;
import com.allavan.common.statistic.StatisticTypeManager;
import com.allavan.common.statistic.StatisticTypeModel;
import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.common.logging.impl.LoggerRegister;
import com.peldelia.ext.common.statistic.StatisticControl2;
import com.peldelia.spring.DefaultBeanFactory;
import com.peldelia.spring.context.ApplicationContextFactory;
import com.peldelia.spring.context.ExtendApplicationContext;
import com.peldelia.spring.interceptor.BeanMonitorMessage;
import com.peldelia.spring.invoker.SpringInvoker;
import com.peldelia.spring.support.DatabaseUtil;

import commonj.sdo.DataObject;

/**
 * A Spring context of a DAO over the DAS (beans.xml), looked up by DefaultBeanFactory and called
 * through SpringInvoker, with BeanInterceptor recording the call statistics.
 */
public class SpringTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// The shared shop database has to be up and hold s1 before the context's DAO is called.
		ShopSupport.start();
		DatabaseUtil.insertEntity(ShopSupport.dataSource, ShopSupport.order("s1", "spring", 5));
		ExtendApplicationContext context = new ExtendApplicationContext(null,
				new Resource[] { new ClassPathResource("com/peldelia/spring/test/beans.xml") });
		context.refresh();
		ApplicationContextFactory.setContext(context);
	}

	@Test
	public void beansOfTheContextAreCalledAndMonitored() throws Exception {
		// Statistics are opened and the bean statistic type is registered as open, with a queue of
		// 10, before any call, so the calls below are recorded. The finally block closes them
		// again.
		StatisticControl2.openStatistic();
		Map<String, StatisticTypeModel> types = new HashMap<String, StatisticTypeModel>();
		StatisticTypeModel model = new StatisticTypeModel();
		model.setName(BeanMonitorMessage.STATISTIC_TYPE);
		model.setOpen(true);
		model.setQueueLength(10);
		types.put(BeanMonitorMessage.STATISTIC_TYPE, model);
		StatisticTypeManager.getInstance().setTypes(types);
		// the engine log as the start registers it from log4j-engine.xml
		File engineFile = temp.newFile("engine.log");
		// A log4j configuration that writes every level from DEBUG up to a temporary file; it is
		// registered as the engine log so the monitoring lines can be read back.
		File engineConfig = temp.newFile("log4j-engine.xml");
		Files.write(engineConfig.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">\n"
				+ "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\"><appender name=\"F\" class=\"org.apache.log4j.FileAppender\">"
				+ "<param name=\"File\" value=\"" + engineFile.getAbsolutePath() + "\"/><layout class=\"org.apache.log4j.SimpleLayout\"/></appender>"
				+ "<root><level value=\"DEBUG\"/><appender-ref ref=\"F\"/></root></log4j:configuration>").getBytes(StandardCharsets.UTF_8));
		LoggerRegister.registerAppEngineConfiguration(engineConfig.getAbsolutePath());
		try {
			DefaultBeanFactory factory = new DefaultBeanFactory();
			assertTrue(IOrderDao.class.isAssignableFrom(factory.getBeanClassName("orderDao")));
			IOrderDao dao = factory.getBean("orderDao");
			assertEquals("spring", dao.load("s1").getString("title"));

			SpringInvoker invoker = new SpringInvoker();
			DataObject order = (DataObject) invoker.invoke("orderDao", "load", new Class[] { String.class }, new Object[] { "s1" });
			assertEquals(5, order.getInt("amount"));
			// Order none has no row, so load returns null and the invoker passes it on.
			assertNull(invoker.invoke("orderDao", "load", new Class[] { String.class }, new Object[] { "none" }));
			try {
				// A method the bean lacks fails with an EOSRuntimeException carrying the code
				// checked below.
				invoker.invoke("orderDao", "nothing", new Class[0], new Object[0]);
				fail("no such method");
			} catch (EOSRuntimeException e) {
				assertEquals("19103002", e.getCode());
			}

			String engineLog = new String(Files.readAllBytes(engineFile.toPath()), StandardCharsets.UTF_8);
			// The start line names the class and method joined by # and the parameter as
			// parameter0, and the value s1 shows up in the log too.
			assertTrue(engineLog, engineLog.contains("[start][bean]com.peldelia.spring.test.OrderDao#load[parameter0]"));
			assertTrue(engineLog, engineLog.contains("s1"));
			assertTrue(engineLog, engineLog.contains("[end][bean]"));
			Thread.sleep(300);
			List<StatisticMessage> counts = StatisticControl2.getRunCount(BeanMonitorMessage.STATISTIC_TYPE);
			assertEquals(1, counts.size());
			assertEquals("com.peldelia.spring.test.OrderDao.load(java.lang.String)", counts.get(0).getName());
			// Three calls of load are counted: the direct one and two through the invoker. The
			// failed call to a missing method adds no entry, and the recorded name lists the
			// parameter types.
			assertEquals(3, counts.get(0).getCount());
		} finally {
			LoggerRegister.unRegisterAppEngineConfiguration();
			StatisticControl2.closeStatistic();
		}
	}
}

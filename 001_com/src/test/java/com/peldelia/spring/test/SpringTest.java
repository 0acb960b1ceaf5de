package com.peldelia.spring.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

import com.allavan.common.statistic.StatisticMessage;
import com.allavan.common.statistic.StatisticTypeManager;
import com.allavan.common.statistic.StatisticTypeModel;
import com.allavan.system.exception.EOSRuntimeException;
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

	@BeforeClass
	public static void start() throws Exception {
		ShopSupport.start();
		DatabaseUtil.insertEntity(ShopSupport.dataSource, ShopSupport.order("s1", "spring", 5));
		ExtendApplicationContext context = new ExtendApplicationContext(null,
				new Resource[] { new ClassPathResource("com/peldelia/spring/test/beans.xml") });
		context.refresh();
		ApplicationContextFactory.setContext(context);
	}

	@Test
	public void beansOfTheContextAreCalledAndMonitored() throws Exception {
		StatisticControl2.openStatistic();
		Map<String, StatisticTypeModel> types = new HashMap<String, StatisticTypeModel>();
		StatisticTypeModel model = new StatisticTypeModel();
		model.setName(BeanMonitorMessage.STATISTIC_TYPE);
		model.setOpen(true);
		model.setQueueLength(10);
		types.put(BeanMonitorMessage.STATISTIC_TYPE, model);
		StatisticTypeManager.getInstance().setTypes(types);
		StringWriter engineLog = new StringWriter();
		org.apache.log4j.Logger engine = org.apache.log4j.Logger.getLogger("engine.springbean");
		engine.setLevel(Level.DEBUG);
		engine.addAppender(new WriterAppender(new SimpleLayout(), engineLog));
		try {
			DefaultBeanFactory factory = new DefaultBeanFactory();
			assertTrue(IOrderDao.class.isAssignableFrom(factory.getBeanClassName("orderDao")));
			IOrderDao dao = factory.getBean("orderDao");
			assertEquals("spring", dao.load("s1").getString("title"));

			SpringInvoker invoker = new SpringInvoker();
			DataObject order = (DataObject) invoker.invoke("orderDao", "load", new Class[] { String.class }, new Object[] { "s1" });
			assertEquals(5, order.getInt("amount"));
			assertNull(invoker.invoke("orderDao", "load", new Class[] { String.class }, new Object[] { "none" }));
			try {
				invoker.invoke("orderDao", "nothing", new Class[0], new Object[0]);
				fail("no such method");
			} catch (EOSRuntimeException e) {
				assertEquals("19103002", e.getCode());
			}

			assertTrue(engineLog.toString(), engineLog.toString().contains("[start][bean]com.peldelia.spring.test.OrderDao#load[parameter0]"));
			assertTrue(engineLog.toString(), engineLog.toString().contains("s1"));
			assertTrue(engineLog.toString(), engineLog.toString().contains("[end][bean]"));
			Thread.sleep(300);
			List<StatisticMessage> counts = StatisticControl2.getRunCount(BeanMonitorMessage.STATISTIC_TYPE);
			assertEquals(1, counts.size());
			assertEquals("com.peldelia.spring.test.OrderDao.load(java.lang.String)", counts.get(0).getName());
			assertEquals(3, counts.get(0).getCount());
		} finally {
			engine.setLevel(Level.INFO);
			StatisticControl2.closeStatistic();
		}
	}
}

/*
 * Runs the DAS start-up and the model loaders in the order the runtime uses. Common start-up
 * registers the built-in SDO types, DASConfigHandler fills DASInfConfig from DASConfig.xml, and
 * the XSD loader marks the types as ready. The hbm, named SQL and dbquery loaders then receive
 * their resources as added. Three employees are seeded with salaries 10, 70 and 150, and the test
 * ends by removing the dbquery resource.
 */
package com.peldelia.das.test12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.common.connection.ConnectionHelper;
import com.allavan.das.entity.DASManager;
import com.allavan.das.entity.IDASSession;
import com.allavan.das.entity.mbean.DASConfigHandler;
import com.allavan.das.sql.INamedSqlSession;
import com.allavan.das.sql.NamedSqlSessionFactory;
import com.peldelia.das.entity.impl.QueryEntityManager;
import com.peldelia.ext.das.common.DASCommonStartupListener;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.ext.das.common.config.DASInfConfig;
import com.peldelia.ext.das.entity.EagerLoadHbmRuntimeListener;
import com.peldelia.ext.das.entity.startup.DBQueryFileLoader;
import com.peldelia.ext.das.entity.startup.HBMFileLoader;
import com.peldelia.ext.das.sql.startup.NamedSqlFileLoader;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.data.sdo.startup.XSDModelLoader;
import com.peldelia.runtime.resource.impl.FileModelResource;
import com.peldelia.runtime.resource.impl.model.ResourceCollectionImpl;

import commonj.sdo.DataObject;

/**
 * Start-up of the DAS and hot reload of .hbm, .namingsql and .dbquery resources through the model
 * loaders, the way the runtime hands them over.
 */
public class StartupReloadTest {

	@BeforeClass
	public static void start() throws Exception {
		Das12Support.start();
		Das12Support.sql("insert into T_EMP values (1, 'poor', 10, 1, null)");
		Das12Support.sql("insert into T_EMP values (2, 'rich', 70, 1, null)");
		Das12Support.sql("insert into T_EMP values (3, 'richer', 150, 1, null)");
	}

	@Test
	public void startThenLoadAndReloadModels() throws Exception {
		new DASCommonStartupListener().start(null);
		assertNotNull(ExtendedTypeHelper.eINSTANCE.getType("com.peldelia.das.criteria.criteriaType"));
		assertNotNull(ExtendedTypeHelper.eINSTANCE.getType("com.allavan.foundation.PageCond"));

		// The property is set only around the DASConfigHandler constructor and cleared in the
		// finally, so it does not leak into later tests in the JVM.
		System.setProperty("com.peldelia.inner.flag.uinttest", "true");
		try {
			new DASConfigHandler(new String[] { Das12Support.file("DASConfig.xml").getPath() });
		} finally {
			System.clearProperty("com.peldelia.inner.flag.uinttest");
		}
		// The expected numbers come from DASConfig.xml; pool size 3 is the block size SequenceTest
		// relies on.
		assertEquals("7", DASInfConfig.INSTANCE.getHibernateProperties().getProperty("hibernate.jdbc.batch_size"));
		assertEquals("sdo", DASInfConfig.INSTANCE.getHibernateProperties().getProperty("hibernate.default_entity_mode"));
		assertEquals(3, DASInfConfig.INSTANCE.getPoolSize());
		assertEquals(500, DASInfConfig.INSTANCE.getThrowExceptionRSLimit());
		assertTrue(DASInfConfig.INSTANCE.getNamedSqlHandlerPath().endsWith("handler-namedsql.xml"));

		// An empty collection is enough, because load sets the finished flag in a finally even
		// when no XSD was defined.
		new XSDModelLoader().load(new ResourceCollectionImpl());
		assertTrue(XSDModelLoader.isLoadFinished());
		new HBMFileLoader().load(Das12Support.added("Test.hbm"));
		new EagerLoadHbmRuntimeListener().start(null);
		// Waits up to 10 seconds for the thread named DAS-EagerLoadHbm, so the Emp mapping is
		// loaded before expandEntity uses it.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ("DAS-EagerLoadHbm".equals(t.getName())) {
				t.join(10000);
			}
		}
		new NamedSqlFileLoader().load(Das12Support.added("cache.namingsql"));
		// The dbquery resource and Test.xsd come in the same batch.
		new DBQueryFileLoader().load(Das12Support.added("rich.dbquery", "Test.xsd"));

		Connection conn = ConnectionHelper.getConnection("default");
		try {
			IDASSession session = DASManager.createDasSession(conn);
			DataObject emp = DataObjectHelper.createDataObject("com.test.das.Emp");
			emp.setLong("empId", 3);
			assertTrue(session.expandEntity(emp));
			assertEquals("richer", emp.getString("name"));
			session.close();

			// $QueryEntity[richEmp]$ is replaced by its query in parentheses, while empTable gives
			// the bare table name.
			assertEquals("select * from (select EMP_ID, NAME from T_EMP where SALARY >= 50) r",
					QueryEntityManager.INSTANCE.parsePseudoSql("select * from $QueryEntity[richEmp]$ r", conn));
			assertEquals("T_EMP", QueryEntityManager.INSTANCE.parsePseudoSql("$QueryEntity[empTable]$", conn));
			INamedSqlSession sqlSession = NamedSqlSessionFactory.createSQLMapSession(conn);
			List<?> rows = sqlSession.queryForList("cache.rich", null);
			sqlSession.close();
			// Two of the three seeded rows match cache.rich, and the first is "rich".
			assertEquals(2, rows.size());
			assertEquals("rich", ((Map<?, ?>) rows.get(0)).get("NAME"));
		} finally {
			conn.close();
		}

		ResourceCollectionImpl removed = new ResourceCollectionImpl();
		// The collection holds only the removed rich.dbquery file, and loading it drops the
		// richEmp definition.
		removed.addRemoveedResource(new FileModelResource(Das12Support.file("rich.dbquery")));
		new DBQueryFileLoader().load(removed);
		assertFalse(QueryEntityManager.INSTANCE.existDefinition("richEmp"));
	}
}

package com.peldelia.das.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.das.sql.INamedSqlSession;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.peldelia.das.sql.impl.ibatis.sqlmap.client.InterceptorContext;
import com.peldelia.das.sql.impl.nhandler.HanderAdaptor;
import com.peldelia.das.sql.impl.nhandler.IHandlerContext;
import com.allavan.das.sql.NamedSqlSessionFactory;
import com.peldelia.das.sql.impl.SqlMapClientManager;
import com.peldelia.ext.das.common.DataObjectHelper;
import com.peldelia.ext.das.common.config.DASInfConfig;
import com.peldelia.ext.das.common.fileloader.DASFileCacher;
import com.peldelia.ext.das.sql.DASSqlRuntimeException;

import commonj.sdo.DataObject;

/**
 * Named SQL by statement id with DataObjects and maps: execute, batch, count, query, paged query,
 * and a handler of the first API through HanderAdaptor.
 */
public class NamedSqlTest {

	@BeforeClass
	public static void start() throws Exception {
		DasTestSupport.start();
		DASFileCacher.putFile(new File(NamedSqlTest.class.getResource("emp.namingsql").toURI()), 2);
		DASInfConfig.INSTANCE.setNamedSqlHandlerPath(new File(NamedSqlTest.class.getResource("handler-namedsql.xml").toURI()).getPath());
		SqlMapClientManager.INSTANCE.refresh();
	}

	private static DataObject emp(long id, String name, int salary) {
		DataObject emp = DataObjectHelper.createDataObject("com.test.das.Emp");
		emp.setLong("empId", id);
		emp.setString("name", name);
		emp.setInt("salary", salary);
		emp.setLong("deptId", 700);
		return emp;
	}

	@Test
	public void statementsByIdWithDataObjectsAndMaps() throws Exception {
		Connection conn = DasTestSupport.connection();
		INamedSqlSession session = NamedSqlSessionFactory.createSQLMapSession(conn);
		try {
			assertEquals(Integer.valueOf(1), session.execute("emp.insertEmp", emp(701, "amy", 10)));
			assertTrue(StampHandler.lastSql.contains("insert into T_EMP"));
			session.startBatch();
			session.execute("emp.insertEmp", emp(702, "ben", 20));
			session.execute("emp.insertEmp", emp(703, "cat", 30));
			assertEquals(2, session.executeBatch());

			Map<String, Object> raise = new HashMap<String, Object>();
			raise.put("amount", 5);
			raise.put("deptId", 700L);
			assertEquals(Integer.valueOf(3), session.execute("emp.raiseSalary", raise));

			DataObject byDept = DataObjectHelper.createDataObject("com.test.das.Emp");
			byDept.setLong("deptId", 700);
			assertEquals(3, session.count("emp.byDept", byDept));
			List<?> rows = session.queryForList("emp.byDept", byDept);
			DataObject first = (DataObject) rows.get(0);
			assertEquals("com.test.das.Emp", DataObjectHelper.getEntityName(first));
			assertEquals(15, first.getInt("salary"));
			assertEquals("STAMPED", first.getString("name"));
			List<?> page = session.queryForList("emp.byDept", byDept, 1, 1);
			assertEquals(1, page.size());
			assertEquals(702L, ((DataObject) page.get(0)).getLong("empId"));

			Map<String, Object> byName = new HashMap<String, Object>();
			byName.put("name", "STAMPED");
			assertEquals(3, session.queryForList("emp.byName", byName).size());

			assertEquals(Integer.valueOf(3), session.execute("emp.deleteByDept", byDept));
			try {
				session.execute("emp.noSuchStatement", byDept);
				fail("unknown statement");
			} catch (DASSqlRuntimeException e) {
				assertEquals("14102000", e.getCode());
			}
		} finally {
			session.close();
			conn.close();
		}
	}

	/**
	 * Handler parameters are 1-based positions of the statement's parameter mappings.
	 */
	@Test
	public void handlerPositionsAreOneBased() throws Exception {
		final MappedStatement statement = ((SqlMapClientImpl) SqlMapClientManager.INSTANCE.getClient()).getMappedStatement("emp.insertEmp");
		final Map<String, Object> parameter = new HashMap<String, Object>();
		final RequestScope request = new RequestScope();
		statement.initRequest(request);
		request.setParameterMap(statement.getSql().getParameterMap(request, parameter));
		IHandlerContext context = new IHandlerContext() {
			public String getMappedId() {
				return statement.getId();
			}

			public Sql getSql() {
				return statement.getSql();
			}

			public RequestScope getRequest() {
				return request;
			}

			public Object getParameterObject() {
				return parameter;
			}
		};
		final int[] position = { 4 };
		HanderAdaptor adaptor = new HanderAdaptor(new StampHandler() {
			public void beforeUpdate(InterceptorContext c) {
				InterceptorContext.Param param = new InterceptorContext.Param();
				param.setIdx(position[0]);
				param.setValue(7L);
				c.addParameter(param);
			}
		});
		adaptor.beforeUpdate(context);
		assertEquals(7L, parameter.get("deptId"));
		position[0] = 5;
		try {
			adaptor.beforeUpdate(context);
			fail("past the last mapping");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("[1,4]"));
		}
	}

	@Test
	public void closedConnectionIsRefused() throws Exception {
		Connection conn = DasTestSupport.dataSource.getTargetDataSource().getConnection();
		conn.close();
		try {
			NamedSqlSessionFactory.createSQLMapSession(conn);
			fail("closed connection");
		} catch (DASSqlRuntimeException e) {
			assertEquals("14102002", e.getCode());
		}
	}
}

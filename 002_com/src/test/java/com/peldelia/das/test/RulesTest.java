/*
 * Tests two lookups. One is the Hibernate dialect class chosen for a database product name and
 * major version. The other is pseudo SQL parsing by QueryEntityManager. Only the second needs the
 * test database, so that test starts it itself.
 */
package com.peldelia.das.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;

import org.junit.Test;

import com.allavan.das.entity.DASEntityRuntimeException;
import com.peldelia.das.entity.impl.DialectFactory;
import com.peldelia.das.entity.impl.QueryEntityManager;

/**
 * Dialect choice by product name and version, and query entity errors.
 */
public class RulesTest {

	@Test
	public void dialectsByProductAndVersion() {
		assertEquals("org.hibernate.dialect.HSQLDialect", DialectFactory.getDialectString("HSQL Database Engine", 2));
		assertEquals("org.hibernate.dialect.Oracle9Dialect", DialectFactory.getDialectString("Oracle", 9));
		// The Oracle version decides the class: 9 maps to Oracle9Dialect and 8 to OracleDialect.
		assertEquals("org.hibernate.dialect.OracleDialect", DialectFactory.getDialectString("Oracle", 8));
		assertEquals("org.hibernate.dialect.DB2400Dialect", DialectFactory.getDialectString("DB2 UDB for AS/400", 5));
		assertEquals("org.hibernate.dialect.MySQLDialect", DialectFactory.getDialectString("MySQL", 4));
		try {
			DialectFactory.getDialectString("NoSuchBase", 1);
			fail("unsupported");
		} catch (DASEntityRuntimeException e) {
			assertEquals("14101025", e.getCode());
		}
		try {
			// A missing product name has its own code, distinct from that of an unsupported
			// product.
			DialectFactory.getDialectString(null, 1);
			fail("no product name");
		} catch (DASEntityRuntimeException e) {
			assertEquals("14101024", e.getCode());
		}
	}

	@Test
	public void queryEntities() throws Exception {
		DasTestSupport.start();
		Connection conn = DasTestSupport.connection();
		try {
			// SQL without $QueryEntity[...]$ markers comes back unchanged.
			assertEquals("select 1", QueryEntityManager.INSTANCE.parsePseudoSql("select 1", conn));
			assertEquals("hsql", QueryEntityManager.INSTANCE.getDBType(conn));
			// A marker naming an undefined query entity is refused.
			QueryEntityManager.INSTANCE.parsePseudoSql("select * from $QueryEntity[missing]$", conn);
			fail("no definition");
		} catch (DASEntityRuntimeException e) {
			assertEquals("14101027", e.getCode());
		} finally {
			conn.close();
		}
	}
}

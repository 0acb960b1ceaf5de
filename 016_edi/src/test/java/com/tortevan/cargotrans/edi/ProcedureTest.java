/*
 * Checks how a procedure signature string is parsed into a ProcedureBean and called against an
 * in-memory HSQLDB database, and how SQL type names map to java.sql.Types codes and Java classes.
 * The first test creates a procedure that adds its IN argument to its INOUT argument and writes a
 * label. With a = "40" converted to 40 and b = 2, it expects b = 42 and label "sum 42". The other
 * tests check the type-name table, its failure on an unknown name, and the rejection of a
 * signature without parentheses.
 */
package com.tortevan.cargotrans.edi;

import static org.junit.Assert.*;

import com.tortevan.cargotrans.edi.bean.ProcedureBean;
import com.tortevan.cargotrans.edi.utils.Utils;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class ProcedureTest {

	@Test
	public void callsProcedureWithInInoutAndOutParameters() throws Exception {
		// Named in-memory HSQLDB database with the default SA user and an empty password; the
		// procedure exists only while this JVM runs.
		DriverManagerDataSource ds = new DriverManagerDataSource("jdbc:hsqldb:mem:proc", "SA", "");
		new JdbcTemplate(ds).execute("CREATE PROCEDURE sp_calc(IN a INT, INOUT b INT, OUT label VARCHAR(32)) "
			+ "BEGIN ATOMIC SET b = a + b; SET label = 'sum ' || CAST(b AS VARCHAR(10)); END");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("a", "40");		// converted to the declared int type
		params.put("b", 2);
		// "oops" has one token and is skipped; "b int" is a two-token IN definition
		ProcedureBean sp = Utils.parseProcedure("sp_calc(a in int, oops, b inout int, label OUT varchar(32))", params, ds);
		// The result maps each INOUT and OUT parameter name to its value.
		Map<?, ?> result = (Map<?, ?>) sp.execute();
		// The expected value 42 is boxed as an Integer, so the INOUT value must come back as an
		// Integer, not as a Long or BigDecimal.
		assertEquals(42, result.get("b"));
		assertEquals("sum 42", result.get("label"));
	}

	@Test
	public void sqlTypeNames() {
		// A length suffix such as "(256)" is accepted, and the mixed-case "DateTime" below also
		// maps.
		assertEquals(Types.VARCHAR, ProcedureBean.getSqlType("varchar(256)"));
		assertEquals(Types.SMALLINT, ProcedureBean.getSqlType("int2"));
		assertEquals(Types.TIMESTAMP, ProcedureBean.getSqlType("DateTime"));
		assertEquals(Types.NUMERIC, ProcedureBean.getSqlType("numeric"));
		assertEquals(java.sql.Timestamp.class, ProcedureBean.sqlTypeToJavaType(Types.TIMESTAMP));
		// An unknown type name must throw IllegalArgumentException instead of falling back to a
		// default type.
		try {
			ProcedureBean.getSqlType("nosuchtype");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void procedureWithoutParenthesesIsRejected() throws Exception {
		// A signature without parentheses must be rejected; the parameter map is null and the data
		// source has no URL.
		Utils.parseProcedure("sp_test", null, new DriverManagerDataSource());
	}
}

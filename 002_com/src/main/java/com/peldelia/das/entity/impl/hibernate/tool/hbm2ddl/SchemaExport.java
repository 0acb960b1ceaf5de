package com.peldelia.das.entity.impl.hibernate.tool.hbm2ddl;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.cfg.Configuration;

/**
 * Schema export that also hands back the DDL it generated.
 */
public class SchemaExport extends org.hibernate.tool.hbm2ddl.SchemaExport {

	public SchemaExport(Configuration cfg, Connection connection) {
		super(cfg, connection);
	}

	/**
	 * Reads a private field of Hibernate's SchemaExport by reflection. The name must match the
	 * superclass field, and any failure surfaces as a HibernateException.
	 */
	private String[] read(String name) {
		try {
			Field field = org.hibernate.tool.hbm2ddl.SchemaExport.class.getDeclaredField(name);
			field.setAccessible(true);
			return (String[]) field.get(this);
		} catch (Exception e) {
			throw new HibernateException(e);
		}
	}

	public String[] getCreateSQL() {
		return read("createSQL");
	}

	public String[] getDropSQL() {
		return read("dropSQL");
	}

	/**
	 * Runs {@link #execute(boolean, boolean, boolean, boolean)} and returns the statements of the
	 * run, one per line. A failed statement is reported in the exceptions list of the export.
	 */
	public String executeScript(boolean script, boolean export, boolean justDrop, boolean justCreate) {
		execute(script, export, justDrop, justCreate);
		StringBuilder sb = new StringBuilder();
		// Drop statements come before create statements. justCreate leaves out the drops and
		// justDrop leaves out the creates; with both false the text holds both.
		if (!justCreate) {
			for (String sql : getDropSQL()) {
				sb.append(sql).append(";\n");
			}
		}
		if (!justDrop) {
			for (String sql : getCreateSQL()) {
				sb.append(sql).append(";\n");
			}
		}
		List<?> exceptions = getExceptions();
		if (!exceptions.isEmpty()) {
			// Only the number of failures and the first exception go into the text, as an SQL
			// comment line.
			sb.append("-- ").append(exceptions.size()).append(" statement(s) failed: ").append(exceptions.get(0)).append('\n');
		}
		return sb.toString();
	}
}

/*
 * Runs a ProcedureBean whose SQL is "sp" against a new JdbcTemplateBean and prints the bean, as a
 * manual check.
 */
package com.tortevan.cargotrans.edi.test;

import com.tortevan.cargotrans.edi.bean.JdbcTemplateBean;
import com.tortevan.cargotrans.edi.bean.ProcedureBean;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class EdiReadTest {
	public static void main(String[] args) {
		ProcedureBean bean = new ProcedureBean();
		bean.setSql("sp");
		bean.setJdbcTemplate(new JdbcTemplateBean());
		bean.execute();
		System.out.println(bean);
	}

	/**
	 * Wraps a classpath resource in a reader using the platform default charset.
	 */
	private static Reader getReader(String pathName) throws Exception {
		InputStream is = EdiReadTest.class.getClassLoader().getResourceAsStream(pathName);
		return new InputStreamReader(is);
	}
}

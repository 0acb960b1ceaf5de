/*
 * Supplies a Spring JdbcTemplate over a given DataSource or, with the no-arg constructor, over a
 * DriverManagerDataSource built from a properties file on the classpath.
 */
package com.tortevan.cargotrans.edi.bean;

import java.io.InputStream;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * A JdbcTemplate; the no-arg form connects with the jdbc.url, jdbc.username, jdbc.password and
 * jdbc.driver of the classpath resource DEFAULT_PROPERTIES.
 */
public class JdbcTemplateBean extends JdbcTemplate {
	public static final String DEFAULT_PROPERTIES = "com/tortevan/cargotrans/edi/test/jdbc.properties";

	public JdbcTemplateBean() {
		setDataSource(defaultDataSource());
	}

	public JdbcTemplateBean(DataSource dataSource) {
		super(dataSource);
	}

	private static DataSource defaultDataSource() {
		Properties properties = new Properties();
		InputStream is = JdbcTemplateBean.class.getClassLoader().getResourceAsStream(DEFAULT_PROPERTIES);
		// When the resource is absent no DataSource is built and the template is left without one.
		if (is == null) {
			return null;
		}
		try {
			properties.load(is);
			is.close();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + DEFAULT_PROPERTIES, e);
		}
		// DriverManagerDataSource opens a new connection on every request; there is no pool.
		DriverManagerDataSource ds = new DriverManagerDataSource(properties.getProperty("jdbc.url"),
			properties.getProperty("jdbc.username"), properties.getProperty("jdbc.password"));
		ds.setDriverClassName(properties.getProperty("jdbc.driver"));
		return ds;
	}
}

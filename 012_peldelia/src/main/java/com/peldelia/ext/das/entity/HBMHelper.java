/*
 * Turns hbm mapping files into schema DDL through the bundled Hibernate-style Configuration and
 * SchemaExport. dropTables works against a live connection and takes the dialect from it.
 * generateScript needs no connection and takes the dialect from a fixed table keyed by product and
 * version, returning the create and drop statements. Both methods load only URLs whose file part
 * ends in .hbm and merge in the shared hibernate properties from DASInfConfig.
 */
package com.peldelia.ext.das.entity;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.das.entity.impl.DialectFactory;
import com.peldelia.das.entity.impl.hibernate.cfg.Configuration;
import com.peldelia.das.entity.impl.hibernate.tool.hbm2ddl.SchemaExport;
import com.peldelia.ext.das.common.config.DASInfConfig;

import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class HBMHelper {

	private static final Logger logger = TraceLoggerFactory.getLogger(HBMHelper.class);

	public static String dropTables(URL[] fileUrls, Connection conn) {

		Configuration config = new Configuration();

		// Files that fail to open or parse are logged and skipped, so the export covers only the
		// mappings that loaded.
		for (int i = 0, length = fileUrls.length; i < length; i++) {

			if (!fileUrls[i].getFile().endsWith(".hbm")) {
				continue;
			}

			InputStream input = null;
			try {
				input = fileUrls[i].openStream();
				config.addInputStream(input);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (Exception e) {
						logger.error(e);
					}
				}
			}
		}

		// This is a copy from DASInfConfig, so the dialect added below never touches the shared
		// settings.
		Properties properties = DASInfConfig.INSTANCE.getHibernateProperties();
		if (properties != null) {
			config.setProperties(properties);
		}

		Properties dialectProps = new Properties();

		// The dialect is added after setProperties, which replaces the whole property set, so that
		// call cannot drop it.
		dialectProps.setProperty("hibernate.dialect", DialectFactory.getDialectStringByConn(conn));

		config.addProperties(dialectProps);

		SchemaExport export = new SchemaExport(config, conn);

		return export.execute(true, true, true, false);
	}

	/**
	 * Keys are a product name and version joined by an underscore, filled once at class load.
	 * Oracle_9 and Oracle_10 both map to the Oracle9 dialect class.
	 */
	private static Map<String, String> maps;

	static {
		maps = new ConcurrentHashMap<String, String>();

		maps.put("DB2 UDB_V8.2", "com.peldelia.das.entity.impl.hibernate.dialect.DB2Dialect");
		maps.put("Informix_9.4", "com.peldelia.das.entity.impl.hibernate.dialect.InformixDialect");
		maps.put("MySql_5.0", "com.peldelia.das.entity.impl.hibernate.dialect.MySQL5Dialect");
		maps.put("Oracle_10", "com.peldelia.das.entity.impl.hibernate.dialect.Oracle9Dialect");
		maps.put("Oracle_9", "com.peldelia.das.entity.impl.hibernate.dialect.Oracle9Dialect");
		maps.put("SQL Server_2000", "com.peldelia.das.entity.impl.hibernate.dialect.SQLServerDialect");
		maps.put("Sybase_12.5", "com.peldelia.das.entity.impl.hibernate.dialect.SybaseDialect");
	}

	/**
	 * Holds the two statement arrays produced by generateScript.
	 */
	public static class Script {
		private String[] dropSQL;
		private String[] createSQL;

		public String[] getDropSQL() {
			return dropSQL;
		}

		public void setDropSQL(String[] dropSQL) {
			this.dropSQL = dropSQL;
		}

		public String[] getCreateSQL() {
			return createSQL;
		}

		public void setCreateSQL(String[] createSQL) {
			this.createSQL = createSQL;
		}
	}

	public static Script generateScript(URL[] fileUrls, String databaseInfo) {
		
		Configuration config = new Configuration();

		for (int i = 0, length = fileUrls.length; i < length; i++) {

			if (!fileUrls[i].getFile().endsWith(".hbm")) {
				continue;
			}

			InputStream input = null;
			try {
				input = fileUrls[i].openStream();
				config.addInputStream(input);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (Exception e) {
						logger.error(e);
					}
				}
			}
		}

		Properties properties = DASInfConfig.INSTANCE.getHibernateProperties();
		if (properties != null) {
			config.setProperties(properties);
		}
		
		Properties dialectProps = new Properties();
		// Only exact keys match. For example, "Oracle_11" is not listed, so it throws rather than
		// falling back to another Oracle dialect.
		String dialect = maps.get(databaseInfo);
		if (dialect == null)
			throw new IllegalArgumentException("cannot found dialect for database '" + databaseInfo + "'");

		dialectProps.setProperty("hibernate.dialect", dialect);
		
		config.addProperties(dialectProps);

		// A null connection is passed because only the statement text is read here, through
		// getCreateSQL and getDropSQL.
		SchemaExport export = new SchemaExport(config, (Connection)null);
		
		Script script = new Script();
		script.setCreateSQL(export.getCreateSQL());
		script.setDropSQL(export.getDropSQL());
		
		return script;
	}
}

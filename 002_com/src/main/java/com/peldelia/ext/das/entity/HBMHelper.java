/*
 * Builds a Configuration from the given URLs whose file part ends in .hbm, applies the configured
 * Hibernate properties and then a dialect, and hands it to SchemaExport. dropTables takes the
 * dialect from a live connection and returns what executeScript returns. generateScript picks the
 * dialect from a fixed name table, passes no connection, and returns the drop and create
 * statements in a Script. A mapping that fails to load is logged and skipped.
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
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 生成删除语句的hbmhelper类
 */
public class HBMHelper {
	private static final Logger logger = TraceLoggerFactory .getLogger(HBMHelper.class);

	/**
	 * 通过配置信息实现hbm映射信息的删除
	 * @param fileUrls hbm映射文档的url数组
	 * @param conn 数据库链接
	 * @return 返回值
	 */
	public static String dropTables(URL[] fileUrls , Connection conn) {
		
		Configuration config = new Configuration();
		
		// Only file parts ending exactly in .hbm are read, so a name like mapping.hbm.xml is
		// ignored; a null array throws here.
		int length = fileUrls.length ;
		
		for(int i=0; i<length; i++) {
			if(fileUrls[i].getFile().endsWith(".hbm")) {

				InputStream input = null ;

				try {
					input = fileUrls[i].openStream();
					config.addInputStream(input);
				}
				catch(Exception e) {
					e.printStackTrace();
					logger.error(e);
				}
				finally {
					if(input != null) {
						try {
							input.close();
						}
						catch(Exception e) {
							logger.error(e);
						}
					}
				}
			}
		}

		Properties properties = DASInfConfig.INSTANCE.getHibernateProperties() ;

		if(properties != null) {
			// The dialect is added below, after this configured set is in place.
			config.setProperties(properties);
		}

		Properties dialectProps = new Properties();
		String dialect = DialectFactory.getDialectStringByConn(conn);
		dialectProps.setProperty("hibernate.dialect", dialect);
		config.addProperties(dialectProps);
		
		SchemaExport export = new SchemaExport( config , conn );

		return export.executeScript(true, true, true, false);
	}
	
	/**
	 * 脚本对象
	 *
	 */
	public static class Script {
		/**
		 * Filled by generateScript from SchemaExport; null until set.
		 */
		private String[] dropSQL;
		private String[] createSQL;
		/**
		 * 获得dropSQL
		 * @return 返回dropSQL
		 */
		public String[] getDropSQL() {
			return dropSQL;
		}
		/**
		 * 设置值
		 * @param dropSQL 值
		 */
		public void setDropSQL(String[] dropSQL) {
			this.dropSQL = dropSQL;
		}
		/**
		 * 获得createSQL
		 * @return 返回createSQL
		 */
		public String[] getCreateSQL() {
			return createSQL;
		}
		/**
		 * 设置值
		 * @param createSQL 值
		 */
		public void setCreateSQL(String[] createSQL) {
			this.createSQL = createSQL;
		}
	}
	
	//数据库全名和hibernate的方言之间的映射关系
	private static Map<String, String> maps =new HashMap<String,String>();
	static{
		// Keys must equal the databaseInfo argument exactly: "Oracle_10" and "Oracle_9" both
		// select the Oracle9 dialect, while any other spelling or case has no entry.
		maps.put("DB2 UDB_V8.2", "org.hibernate.dialect.DB2Dialect");
		maps.put("Informix_9.4", "org.hibernate.dialect.InformixDialect");
		maps.put("MySql_5.0", "org.hibernate.dialect.MySQL5Dialect");
		maps.put("Oracle_10", "org.hibernate.dialect.Oracle9Dialect");
		maps.put("Oracle_9", "org.hibernate.dialect.Oracle9Dialect");
		maps.put("SQL Server_2000", "org.hibernate.dialect.SQLServerDialect");
		maps.put("Sybase_12.5", "org.hibernate.dialect.SybaseDialect");		
	}
	
	/**
	 * 生成删除和创建语句
	 * @param fileUrls 文件
	 * @param databaseInfo 数据库信息
	 * @return 返回值
	 */
	public static Script generateScript(URL[] fileUrls ,  String databaseInfo) {
		
		Configuration config = new Configuration();
		
		int length = fileUrls.length ;
		
		for(int i=0; i<length; i++) {
			if(fileUrls[i].getFile().endsWith(".hbm")) {

				InputStream input = null ;

				try {
					input = fileUrls[i].openStream();
					config.addInputStream(input);
				}
				catch(Exception e) {
					e.printStackTrace();
					logger.error(e);
				}
				finally {
					if(input != null) {
						try {
							input.close();
						}
						catch(Exception e) {
							logger.error(e);
						}
					}
				}
			}
		}

		Properties properties = DASInfConfig.INSTANCE.getHibernateProperties() ;

		if(properties != null) {
			config.setProperties(properties);
		}

		Properties dialectProps = new Properties();
		String dialect = maps.get(databaseInfo) ;
		// An unknown name fails before any statements are produced; there is no default dialect.
		if(dialect == null){
			throw new IllegalArgumentException("cannot found dialect for database '"+databaseInfo+"'");
		}
		dialectProps.setProperty("hibernate.dialect", dialect);
		config.addProperties(dialectProps);
		
		// With no connection, only the statement text is read back, and the table's dialect
		// decides its form.
		SchemaExport export = new SchemaExport( config , (Connection) null );
		
		Script script = new Script();
		script.setCreateSQL(export.getCreateSQL());
		script.setDropSQL(export.getDropSQL());

		return script;
	}
	

}

/*
 * Maps a database product name and major version to a Hibernate dialect class name.
 * getDialectStringByConn reads both values from a connection through ConnectionHelper and
 * delegates to getDialectString. That method scans a static table of product-name fragments and
 * asks the first fragment found inside the product name for its dialect. A null product name or a
 * failure inside a mapper is wrapped as DAS_14101024, and a name that matches no fragment raises
 * DAS_14101025.
 */
package com.peldelia.das.entity.impl;

import com.allavan.das.entity.DASEntityRuntimeException;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.das.common.ConnectionHelper;
import com.peldelia.ext.das.entity.ExceptionConstant;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 根据数据库产品名称和版本获取相应方言(Dialect)类名的工厂
 * 
 * */
public class DialectFactory {

	private static final Logger logger = TraceLoggerFactory.getLogger(DialectFactory.class);

	/**
	 * 根据Connection获取相应的Dialect
	 * 
	 * @param conn
	 *            参考的Connection
	 * @return Dialect名称字符串
	 * @throws DASEntityRuntimeException
	 */
	public static String getDialectStringByConn(Connection conn) throws DASEntityRuntimeException {

		// 根据数据库类型和版本获取相应的Dialect的名称
		String productName = ConnectionHelper.getProductName(conn);
		int majorVersion = ConnectionHelper.getMajorVersion(conn);

		return getDialectString(productName, majorVersion);
	};

	/**
	 * 根据数据库类型和版本获取相应的Dialect的名称
	 * 
	 * @param productName
	 *            数据库产品名称
	 * @param majorVersion
	 *            数据库主版本号
	 * @return Dialect的名称
	 */
	public static String getDialectString(String productName, int majorVersion) {
		try {
			// Keys are matched by substring, not equality, and HashMap iteration order is
			// unspecified, so if a product name contained two keys either mapper could be chosen.
			Iterator itet = MAPPERS.keySet().iterator();
			while (itet.hasNext()) {
				Object db = itet.next();
				// Matching is case-sensitive: "PostgreSQL" matches Postgre, but "postgresql"
				// matches nothing and ends in DAS_14101025.
				if (productName.contains(db.toString())) {
					String dialect = MAPPERS.get(db.toString()).getDialectClass(productName, majorVersion);
					logger.info("The connection found corresponding Dialect [" + dialect + "]");
					return dialect;
				}
			}
		} catch (Exception e) {
			// Any exception here, including a NullPointerException from a null productName, is
			// rewrapped with its cause attached.
			throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101024, e);
		}
		// 数据库不支持
		throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101025);
	}

	/**
	 * Filled once in the static block below and only read afterwards.
	 */
	private static final Map<String, VersionSensitiveMapper> MAPPERS = new HashMap<String, VersionSensitiveMapper>();

	static {
		// 创建EO当前版本支持的数据库映射关系
		MAPPERS.put("Oracle", new VersionSensitiveMapper() {
			public String getDialectClass(String productName, int majorVersion) {
				// Versions above 8 use the Oracle9 dialect: major version 9 or 10 gives
				// Oracle9Dialect, and 8 gives OracleDialect.
				return majorVersion > 8 ? "org.hibernate.dialect.Oracle9Dialect"
						: "org.hibernate.dialect.OracleDialect";
			}
		});

		MAPPERS.put("DB2", new VersionSensitiveMapper() {
			public String getDialectClass(String productName, int majorVersion) {
				// Only the product name decides here and the version is ignored; a name containing
				// 400 is checked before 390.
				if (productName.contains("400")) {
					return "org.hibernate.dialect.DB2400Dialect";
				} else if (productName.contains("390")) {
					return "org.hibernate.dialect.DB2390Dialect";
				} else {
					return "org.hibernate.dialect.DB2Dialect";
				}
			}
		});
		MAPPERS.put("MySQL", new VersionSensitiveMapper() {
			public String getDialectClass(String productName, int majorVersion) {
				if (majorVersion >= 5) {
					return "org.hibernate.dialect.MySQL5Dialect";
				} else {
					return "org.hibernate.dialect.MySQLDialect";
				}
			}
		});
		MAPPERS.put("Adaptive Server Enterprise", new VersionSensitiveMapper() {
			public String getDialectClass(String productName, int majorVersion) {
				// The check looks for lowercase "any" within the product name.
				if (productName.contains("any")) {
					return "org.hibernate.dialect.SybaseAnywhereDialect";
				} else {
					return "org.hibernate.dialect.SybaseDialect";
				}
			}
		});
		MAPPERS.put("Sybase Adaptive Server IQ", new VersionSensitiveMapper() {
			public String getDialectClass(String productName, int majorVersion) {
				return "org.hibernate.dialect.SybaseIQDialect";
			}
		});
		MAPPERS.put("Informix", new VersionSensitiveMapper() {
			public String getDialectClass(String productName, int majorVersion) {
				return "org.hibernate.dialect.InformixDialect";
			}
		});
		MAPPERS.put("HSQL", new VersionSensitiveMapper() {
			public String getDialectClass(String productName, int majorVersion) {
				return "org.hibernate.dialect.HSQLDialect";
			}
		});
		MAPPERS.put("Postgre", new VersionSensitiveMapper() {
			public String getDialectClass(String productName, int majorVersion) {
				return "org.hibernate.dialect.PostgreSQLDialect";
			}
		});
		MAPPERS.put("Microsoft", new VersionSensitiveMapper() {
			public String getDialectClass(String productName, int majorVersion) {
				return "org.hibernate.dialect.SQLServerDialect";
			}
		});

	}

	/**
	 * 根据数据库产品名称和主版本号返回相应的Dialect类名。
	 */
	public interface VersionSensitiveMapper {
		String getDialectClass(String productName, int majorVersion);
	}

}

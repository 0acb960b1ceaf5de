/*
 * Hands out unique long ids per sequence name, backed by the EOS_UNIQUE_TABLE table in the
 * "EOS-Unique" data source, or in "default" when that one is absent. The single instance runs the
 * configured table-creation SQL once, at class load. Each name gets a PKInfo that reserves a block
 * of ids in one database transaction and then serves ids from memory until the block runs out.
 * Every database step borrows a connection through getConnection, which turns auto-commit off, and
 * gives it back through close, which restores the recorded auto-commit setting.
 */
package com.peldelia.das.entity.impl;

import com.allavan.common.transaction.ITransactionManager;
import com.allavan.common.transaction.TransactionManagerFactory;
import com.allavan.das.entity.DASEntityRuntimeException;
import com.allavan.das.entity.ISequenceGenerator;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.logging.Logger;
import com.peldelia.das.entity.impl.exception.DASExceptionHelper;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.InformixDialect;
import com.peldelia.das.entity.impl.hibernate.HibernateSupport;
import com.peldelia.ext.common.connection.datasource.DataSourceCache;
import com.peldelia.ext.das.common.ConnectionHelper;
import com.peldelia.ext.das.common.RefreshRegistry;
import com.peldelia.ext.das.common.Refreshable;
import com.peldelia.ext.das.common.config.DASInfConfig;
import com.peldelia.ext.das.entity.ExceptionConstant;
import com.peldelia.ext.infra.connection.DataSourceWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Properties;

/**
 * 实现唯一代码生成，并在业务数据库中维护一张表
 * 
 */
public class SequenceGeneratorImpl implements ISequenceGenerator, Refreshable {

	private static final Logger logger = TraceLoggerFactory.getLogger(SequenceGeneratorImpl.class);

	/**
	 * Eager singleton, so the constructor runs during class initialisation; by the time
	 * getInstance returns, the instance is registered for refresh and table creation has been
	 * attempted.
	 */
	private static SequenceGeneratorImpl pkGenerate = new SequenceGeneratorImpl();

	/**
	 * Read once here and again on refresh; a PKInfo already cached in keyList keeps the pool size
	 * it was built with.
	 */
	private long POOL_SIZE = DASInfConfig.INSTANCE.getPoolSize();
	private Dialect dialect = null;
	private boolean isInformix = false;

	/**
	 * Maps sequence name to its PKInfo; every read or write of the map is done while synchronized
	 * on the map itself.
	 */
	private HashMap<String, PKInfo> keyList = new HashMap<String, PKInfo>(60);
	private Properties sqlProperties = new Properties();

	/**
	 * 如果有可用的数据源（EOS-Unique或default），则其为true，否则为false。如果为false，后续操作都抛出异常。
	 */
	private boolean hasDataSource = true;

	private SequenceGeneratorImpl() {
		RefreshRegistry.INSTANCE.register(this);
		//加载sql
		InputStream inStream = SequenceGeneratorImpl.class.getResourceAsStream("unique_table_sql.properties");
		try {
			// The resource maps a database name, as ConnectionHelper.getDBName reports it, to
			// semicolon-separated statements; a missing resource or a read error is only logged,
			// and the table step below then just warns.
			sqlProperties.load(inStream);
		} catch (Exception e) {
			logger.error("load unique-sql properties has error", e);
		} finally {
			if (inStream != null)
				try {
					inStream.close();
				} catch (IOException e) {
				}
		}

		//取EOS-Unique
		DataSourceWrapper wrapper = getDataSourceWrapper();
		// With neither data source present, table creation is skipped and every later PKInfo
		// database operation throws DAS_14101064.
		if (wrapper == null) {
			hasDataSource = false;
			return;
		}

		//建唯一表
		ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
		Connection conn = null;
		Statement stmt = null;
		try {
			// A NEW transaction makes table creation commit on its own, whatever transaction the
			// caller is in.
			txManager.begin(new int[] { ITransactionManager.NEW });

			conn = getConnection();

			String dbName = ConnectionHelper.getDBName(conn);
			String sqls = sqlProperties.getProperty(dbName);
			if (sqls != null) {
				// Each statement gets its own Statement; a failing statement is logged as a
				// warning and the remaining ones still run.
				String sqlArray[] = sqls.split(";");
				for (String sql : sqlArray) {
					logger.debug("execute sql [" + sql + "]");
					try {
						stmt = conn.createStatement();
						stmt.execute(sql);
					} catch (Throwable e) {
						logger.warn("execute sql [" + sql + "] has error: " + e.getMessage());
					} finally {
						close(stmt);
					}
				}
			} else {
				logger.warn("the db '" + dbName + "' cannot config create unique table sql.");
			}

			// An explicit commit is needed because getConnection switched auto-commit off.
			conn.commit();
			txManager.commit();
		} catch (Throwable e) {
			rollback(conn);
			txManager.rollback();
			logger.error("create unique table has error.", e);
		} finally {
			close(conn);
		}
	}

	public static SequenceGeneratorImpl getInstance() {
		return pkGenerate;
	}

	/**
	 * 获得指定序列的下一个值
	 * 
	 * @param name 序列名
	 * @return 序列的下一个值
	 */
	public long getNextSequence(String name) throws DASEntityRuntimeException {
		// The map lock is held only for lookup and creation; the per-name lock below serialises
		// getNextId for one name, whose fields are not otherwise guarded, while different names do
		// not block each other.
		PKInfo pkInfo;
		synchronized (keyList) {
			pkInfo = keyList.get(name);
			if (pkInfo == null) {
				// Each name gets one PKInfo whose block of ids is cached in memory; lookup and
				// creation happen under keyList so two threads asking for a new name share
				// the same instance.
				pkInfo = new PKInfo(name, POOL_SIZE);
				keyList.put(name, pkInfo);
			}
		}
		synchronized (pkInfo) {
			return pkInfo.getNextId();
		}
	}

	/**
	 * 设置指定序列的初始值
	 * 
	 * @param name 序列名
	 * @param value 初始值
	 */
	public void setValue(String name, long value) throws DASEntityRuntimeException {
		// This PKInfo is not put into keyList, so an already cached block for the name is
		// untouched; the new floor takes effect when that block runs out and updateMaxId finds the
		// table value above its maxId.
		PKInfo pkInfo = new PKInfo(name, POOL_SIZE);
		pkInfo.setInitValue(value);
	}

	/**
	 * 移除唯一id
	 * @param name
	 * @throws DASEntityRuntimeException
	 */
	public void removeSequence(String name) throws DASEntityRuntimeException {
		PKInfo pkInfo = null;
		synchronized (keyList) {
			pkInfo = keyList.remove(name);
		}
		// A name that was never cached still gets its table row deleted, through a temporary
		// PKInfo.
		if(pkInfo == null){
			pkInfo = new PKInfo(name, POOL_SIZE);
		}
		pkInfo.remove();
	}

	/**
	 * Serves ids currentId..maxId from memory; the table row for tabName holds the highest id
	 * reserved by any holder so far.
	 */
	class PKInfo {

		private long maxId; //内存里已分配的最大ID
		private long currentId = 1; //内存里当前可分配的ID

		private long poolSize; //每次新申请的长度

		private String tabName;

		public long getNextId() {
			// Example, pool size 20 and a fresh PKInfo (maxId 0, currentId 1): the first call
			// reserves a block, and later calls return ids from it with no database access until
			// currentId passes maxId.
			if (currentId > maxId) {
				updateMaxId();
			}

			return currentId++;
		}

		public PKInfo(String name, long poolSize) {
			tabName = name;

			this.poolSize = poolSize;
		}

		/**
		 * 更新maxid，表内已有值，+poolsize并更新表；否则insert表
		 */
		private void updateMaxId() {
			if (!hasDataSource)
				throw new EOSRuntimeException(ExceptionConstant.DAS_14101064);

			ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
			Connection conn = null;
			try {
				txManager.begin(new int[] { ITransactionManager.NEW });
				boolean isResetCurrentId = false; //是否重新设置currentId（表内值已超过内存里的maxId）
				conn = getConnection();
				long newValue = 0;

				// Reads with a row lock, so concurrent reservations for the same name queue up and
				// each receives a distinct block.
				long dbExistedCode = getDBExistedValue(conn, tabName, true);
				if (dbExistedCode > -1) {
					if (dbExistedCode > maxId) {
						isResetCurrentId = true;
					}

					// Example: table holds 100 and maxId is 0, so 120 is written, maxId becomes
					// 120 and currentId is reset to 101, giving ids 101..120; when no row exists,
					// 20 is inserted and currentId stays 1, giving ids 1..20.
					newValue = dbExistedCode + poolSize;
					update(conn, tabName, newValue);
				} else {
					newValue = poolSize;
					insert(conn, tabName, newValue);
				}

				conn.commit();
				txManager.commit();

				// In-memory state changes only after both commits succeed, so a failed reservation
				// leaves currentId and maxId as they were and the next call tries again.
				maxId = newValue;
				if (isResetCurrentId) {
					currentId = maxId - poolSize + 1;
				}
			} catch (Throwable e) {
				// Rollback runs in its own try so that its failure cannot hide the original error,
				// which is converted and thrown below.
				try {
					rollback(conn);
					txManager.rollback();
				} catch (Exception e1) {
					throwComplexException(e, e1);
				}

				throw DASExceptionHelper.convert(e);
			} finally {
				close(conn);
			}
		}

		/**
		 * 设置初始值，若表内已有且初始值大，则更新表；若表内无值，则insert表
		 * @param initValue
		 */
		public void setInitValue(long initValue) {
			if (!hasDataSource)
				throw new EOSRuntimeException(ExceptionConstant.DAS_14101064);

			ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
			Connection conn = null;
			try {
				txManager.begin(new int[] { ITransactionManager.NEW });
				conn = getConnection();

				long dbExistedCode = getDBExistedValue(conn, tabName, true);
				if (dbExistedCode > -1) {
					// The stored value is only ever raised, never lowered; e.g. a table value of
					// 50 with initValue 30 leaves the row at 50.
					if (initValue > dbExistedCode)
						update(conn, tabName, initValue);
				} else {
					insert(conn, tabName, initValue);
				}

				conn.commit();
				txManager.commit();
			} catch (Throwable e) {
				try {
					rollback(conn);
					txManager.rollback();
				} catch (Exception e1) {
					throwComplexException(e, e1);
				}

				throw DASExceptionHelper.convert(e);
			} finally {
				close(conn);
			}
		}
		
		
		/**
		 * 删除对应的唯一id
		 */
		public void remove(){
			if (!hasDataSource)
				throw new EOSRuntimeException(ExceptionConstant.DAS_14101064);

			ITransactionManager txManager = TransactionManagerFactory.getTransactionManager();
			Connection conn = null;
			try {
				txManager.begin(new int[] { ITransactionManager.NEW });
				conn = getConnection();

				long dbExistedCode = getDBExistedValue(conn, tabName, true);
				// The row is deleted only when a lookup under lock finds it, so removing an
				// unknown name commits without changing the table.
				if (dbExistedCode > -1) {
					delete(conn, tabName);
				}
				conn.commit();
				txManager.commit();
			} catch (Throwable e) {
				try {
					rollback(conn);
					txManager.rollback();
				} catch (Exception e1) {
					throwComplexException(e, e1);
				}

				throw DASExceptionHelper.convert(e);
			} finally {
				close(conn);
			}
		}

		/**
		 * Builds an exception with e1 as cause and e2 attached as a child, and returns it without
		 * throwing it.
		 */
		private EOSRuntimeException throwComplexException(Throwable e1, Throwable e2) {
			EOSRuntimeException complex = new EOSRuntimeException(e1);
			complex.addAllChild(e2);
			return complex;
		}

		/**
		 * 查表内值（update时占表锁）
		 * @param conn
		 * @param seqName
		 * @param update
		 * @return -1:表中不存在此name
		 * @throws Exception
		 */
		private long getDBExistedValue(Connection conn, String seqName, boolean update) throws Exception {
			// On Informix the isolation level must be set before the locking select, otherwise the
			// update locks are not kept.
			if (update && isInformix) {
				Statement stmt = null;
				try {
					stmt = conn.createStatement();
					stmt.execute("SET ISOLATION TO CURSOR STABILITY RETAIN UPDATE LOCKS");//informix要执行此sql进行锁表
				} finally {
					close(stmt);
				}
			}

			PreparedStatement pstmt = null;
			ResultSet rs = null;
			long result = -1;
			try {
				String querySql = "select CODE from EOS_UNIQUE_TABLE where NAME=?";

				// The dialect rewrites the query into its locking select form; dialect is set by
				// an earlier getConnection call.
				if (update)
					querySql = HibernateSupport.concatSelectUpdate(dialect, querySql);

				pstmt = conn.prepareStatement(querySql);
				pstmt.setString(1, seqName);
				pstmt.setFetchSize(1);

				rs = pstmt.executeQuery();
				// Keeps the last row's CODE; with no matching row the result stays -1, which
				// callers read as "name not in table".
				while (rs.next()) {
					result = rs.getLong(1);
				}
			} finally {
				close(rs);
				close(pstmt);
			}

			return result;
		}

		private void update(Connection conn, String seqName, long value) throws Exception {
			String updateSql = "update EOS_UNIQUE_TABLE set CODE = ? where NAME=?";
			PreparedStatement pstmt = null;

			try {

				pstmt = conn.prepareStatement(updateSql);
				pstmt.setLong(1, value);
				pstmt.setString(2, seqName);
				pstmt.execute();

			} finally {
				close(pstmt);
			}
		}

		private void insert(Connection conn, String seqName, long value) throws Exception {
			String insertSql = "insert into EOS_UNIQUE_TABLE(NAME,CODE) values(?,?)";
			PreparedStatement pstmt = null;

			try {
				pstmt = conn.prepareStatement(insertSql);
				pstmt.setString(1, seqName);
				pstmt.setLong(2, value);
				pstmt.execute();

			} finally {
				close(pstmt);
			}
		}
		
		private void delete(Connection conn, String seqName) throws Exception {
			String deleteSql = "delete from EOS_UNIQUE_TABLE where NAME=?";
			PreparedStatement pstmt = null;
			try {
				pstmt = conn.prepareStatement(deleteSql);
				pstmt.setString(1, seqName);
				pstmt.execute();
			} finally {
				close(pstmt);
			}
		}

	}

	/**
	 * Resets hasDataSource to true without checking the data source again; only PKInfo objects
	 * created after this use the new pool size.
	 */
	public void refresh() {
		POOL_SIZE = DASInfConfig.INSTANCE.getPoolSize();
		hasDataSource = true;
	}

	/**
	 * Clears cached blocks and drops the singleton, so getInstance returns null from then on.
	 */
	public void destroy() {
		logger.debug("Destroy [" + this.getClass().getName() + "] Start");
		keyList.clear();
		sqlProperties.clear();
		dialect = null;
		pkGenerate = null;
		hasDataSource = true;
		logger.debug("Destroy [" + this.getClass().getName() + "] End");
	}

	private void rollback(Connection conn) {
		if (conn != null) {
			try {
				conn.rollback();
			} catch (SQLException e) {
			}
		}
	}

	private void close(Connection conn) {
		if (conn != null) {
			try {
				// Restores the auto-commit value that getConnection recorded on this same thread;
				// remove() keeps a stale value from reaching the next connection closed on the
				// thread.
				Boolean isAutoCommit = IS_AUTO_COMMIT.get();
				IS_AUTO_COMMIT.remove();
				if (isAutoCommit != null) {
					conn.setAutoCommit(isAutoCommit);
				}
			} catch (Exception e) {
			}
			try {
				conn.close();
			} catch (SQLException e) {
			}
		}
	}

	private void close(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
			}
		}
	}

	private void close(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
	}

	/** 
	 * 用于记录进入getConnection（）方法时，conn的状态（是否自动提交），
	 * 在close时恢复原来的状态。
	 * 保持本方法对数据源conn无侵入的意义
	 */
	private ThreadLocal<Boolean> IS_AUTO_COMMIT = new ThreadLocal<Boolean>();

	/**
	 * Returns null when neither data source exists; otherwise the caller owns the connection and
	 * must hand it to close.
	 */
	private Connection getConnection() {
		DataSourceWrapper wrapper = getDataSourceWrapper();
		if (wrapper == null)
			return null;

		try {
			Connection conn = wrapper.getTargetDataSource().getConnection();

			//为了动态获取到dialect
			if (dialect == null) {
				// The dialect is resolved from the first connection obtained and then shared by
				// every later query.
				String dialectClassName = DialectFactory.getDialectStringByConn(conn);
				try {
					dialect = (Dialect) Class.forName(dialectClassName).newInstance();
					if (dialect instanceof InformixDialect)
						isInformix = true;
				} catch (Exception e) {
					try {
						// Second attempt through the context class loader for dialect classes that
						// Class.forName cannot see; if this fails too, dialect stays null and the
						// lookup runs again on the next connection.
						dialect = (Dialect) Thread.currentThread().getContextClassLoader().loadClass(dialectClassName).newInstance();
					} catch (Exception e1) {
						logger.error("cannot load dialect with name '" + dialectClassName + "'");
					}
				}
			}

			
				// Recorded before the change, so that close can put the connection back as it was
				// handed out.
				IS_AUTO_COMMIT.set(conn.getAutoCommit());
				try {
					conn.setAutoCommit(false);
				} catch (Throwable e) {
				}
			return conn;
		} catch (SQLException e) {
			throw DASExceptionHelper.convert(e);
		}
	}

	private DataSourceWrapper getDataSourceWrapper() {
		// "EOS-Unique" is preferred, with "default" as the fallback; null means neither is
		// registered.
		DataSourceWrapper wrapper = (DataSourceWrapper) DataSourceCache.getDataSource("EOS-Unique");

		if (wrapper == null) {
			wrapper = (DataSourceWrapper) DataSourceCache.getDataSource("default");
		}
		return wrapper;
	}

}

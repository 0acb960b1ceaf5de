/*
 * Converts a DAS configuration module into a DASConfigModel, writes such a model back into a
 * module, and applies a loaded model to the shared DASInfConfig singleton. toModel reads the first
 * module into a model whose unset fields keep their defaults. toLoad then resolves the
 * configuration paths and the LOB temp directory, builds Hibernate properties with fallback
 * values, and stores pool size and result-set limits on DASInfConfig. toModule reverses toModel,
 * writing each field as a string. Because toLoad only writes shared state, readers of DASInfConfig
 * see the values from the most recent load.
 */
package com.allavan.das.entity.mbean;

import com.allavan.common.config.mbean.AbstractConfigurationHandler;
import com.allavan.das.entity.DASEntityRuntimeException;
import com.allavan.infra.config.Configuration;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.das.common.config.DASInfConfig;
import com.peldelia.ext.das.entity.ExceptionConstant;

import java.io.File;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;

/**
 * 
 * 配置加载后，对入参的配置模型进行解析处理。
 * 
 * 
 */
public class DASConfigHandler extends AbstractConfigurationHandler<DASConfigModel> {

	/**
	 * 定义loger对象
	 */
	private static Logger logger = TraceLoggerFactory.getLogger(DASConfigHandler.class);

	/**
	 * 
	 * @param configs
	 *            配置
	 */
	public DASConfigHandler(Configuration[] configs) {
		// Passes this class to the base constructor together with the configurations to handle.
		super(configs, DASConfigHandler.class);
	}

	/**
	 * 
	 * @param fileLoactions
	 *            配置路径
	 */
	public DASConfigHandler(String[] fileLoactions) {
		super(fileLoactions, DASConfigHandler.class);
	}

	/**
	 * 根据配置修改Entity引擎
	 * 
	 * @param model
	 *            配置的model
	 */
	public void toLoad(DASConfigModel model) {
		long begin = System.currentTimeMillis();
		logger.debug("DASConfigHandler toLoad begin.");

		String confPath = null;
		String dasHandlerPath = null;
		String namedSqlHandlerPath = null;
		File lobTempDir = null;
		// 作为单元测试或者非app环境中工作,需在命令行参数中添加虚拟机参数：-Dcom.peldelia.inner.flag.uinttest=true
		boolean isTest = "true".equals(System.getProperty("com.peldelia.inner.flag.uinttest"));
		// The test branch reads configuration from a classpath directory and sets only the handler
		// file paths, not the conf path, on DASInfConfig.
		if (isTest) {
			// 单元测试,作为单元测试或者非app环境中工作
			confPath = DASInfConfig.class.getResource("/com/peldelia/test/das/entity/config").getFile();
			// Both handler files are expected directly inside the configuration directory; for
			// example, a conf path of /app/conf gives /app/conf/handler-entity.xml on a Unix-style
			// path.
			dasHandlerPath = FilenameUtils.concat(confPath, "handler-entity.xml");
			namedSqlHandlerPath = FilenameUtils.concat(confPath, "handler-namedsql.xml");
			// 缓存临时文件夹位于测试配置目录下的lob_temp
			lobTempDir = new File(confPath, "lob_temp");
			if (!lobTempDir.exists()) {
				lobTempDir.mkdirs();
			}

		} else {
			// Outside tests the path comes from the running application and is also stored on
			// DASInfConfig for other readers.
			confPath = ApplicationContext.getInstance().getApplicationConfigPath();
			DASInfConfig.INSTANCE.setConfPath(confPath);
			dasHandlerPath = FilenameUtils.concat(confPath, "handler-entity.xml");
			namedSqlHandlerPath = FilenameUtils.concat(confPath, "handler-namedsql.xml");

			// 获取系统应用的缓存临时文件夹路径，通常为【NCP_HOME/applications/APP_NAME/lob_temp】或自定义的
			// run\profiles\config\DASConfig.xml配置路径
			String tempDir = model.getLobTempDir() != null ? model.getLobTempDir() : "lob_temp";
			lobTempDir = new File(tempDir);
			// A relative TempDir, including the default lob_temp, is resolved against the
			// application work path; for example, cache/lob with work path /apps/x gives
			// /apps/x/cache/lob, while an absolute TempDir is used as is.
			if (!lobTempDir.isAbsolute()) {
				String APPBasePath = ApplicationContext.getInstance().getApplicationWorkPath();
				lobTempDir = new File(APPBasePath, tempDir);
			}

			if (!lobTempDir.exists()) {
				lobTempDir.mkdirs();
			} else {
				// An existing path that is a file rather than a directory stops the load with
				// DAS_14101028, which carries the absolute path.
				if (!lobTempDir.isDirectory()) {
					// lob临时文件配置问题
					throw new DASEntityRuntimeException(ExceptionConstant.DAS_14101028, new Object[] { lobTempDir.getAbsoluteFile() });
				}
			}

		}
		
		// 获取运行时Hibernate配置
		Properties hibernateProperties = new Properties();
		// The model must carry a HibernateItem here; toModel always sets one.
		DASConfigModel.HibernateItem item = model.getHibernateItem();
		hibernateProperties.setProperty("hibernate.show_sql", String.valueOf(item.isShowSql()));
		hibernateProperties.setProperty("hibernate.jdbc.use_scrollable_resultset", String.valueOf(item.isUseScrollableResultSet()));
		// Negative values fall back to defaults while zero passes through: BatchSize -1 gives "5"
		// and BatchSize 0 gives "0"; FetchSize below works the same way with default "10".
		hibernateProperties.setProperty("hibernate.jdbc.batch_size", item.getBatchSize() < 0 ? "5" : String.valueOf(item.getBatchSize()));
		hibernateProperties.setProperty("hibernate.generate_statistics", String.valueOf(item.isGenerateStatistics()));
		hibernateProperties
				.setProperty("hibernate.jdbc.fetch_size", item.getFetchSize() < 0 ? "10" : String.valueOf(item.getFetchSize()));
		// These three properties are fixed and cannot be changed through the model.
		hibernateProperties.setProperty("hibernate.jdbc.use_streams_for_binary", "true");
		hibernateProperties.setProperty("hibernate.jdbc.batch_versioned_data", "true");
		hibernateProperties.setProperty("hibernate.default_entity_mode", "sdo");
		DASInfConfig.INSTANCE.setHibernateProperties(hibernateProperties);

		// 设置hibernate连接池大小,默认20
		DASInfConfig.INSTANCE.setPoolSize(model.getPoolSize() <= 0 ? 20 : model.getPoolSize());

		// The resolved File is stored, not the configured string, so readers get the work-path or
		// test-directory form.
		DASInfConfig.INSTANCE.setLobTempDir(lobTempDir);

		DASInfConfig.INSTANCE.setDasHandlerPath(dasHandlerPath);
		DASInfConfig.INSTANCE.setNamedSqlHandlerPath(namedSqlHandlerPath);

		// 初始化DASConfig.xml的resultset相关配置
		DASInfConfig.INSTANCE.setLogRSLimit(-1);
		// Together with the line above, this resets both limits to -1 so that a reload without a
		// limit clears one set by an earlier load; afterwards at most one of the two is above -1.
		DASInfConfig.INSTANCE.setThrowExceptionRSLimit(-1);
		// For example, ResultSetLimit 1000 with ThrowException true sets the throw limit to 1000
		// and leaves the log limit at -1; with ThrowException false the log limit becomes 1000
		// instead. A limit of 0 counts as set.
		if (model.getRSLimit() > -1) {
			if (model.isThrowException()) {// 优先判断限制抛出异常
				DASInfConfig.INSTANCE.setThrowExceptionRSLimit(model.getRSLimit());
			} else {
				DASInfConfig.INSTANCE.setLogRSLimit(model.getRSLimit());
			}
		}
		// The log count is copied without checks; toModel leaves it at -1 when it is absent.
		DASInfConfig.INSTANCE.setLogRSCount(model.getLogRSCount());
		logger.debug("DASConfigHandler toLoad end.(" + (System.currentTimeMillis() - begin) + ")");

	}

	/*
	 * 读XML配置
	 */
	@Override
	public DASConfigModel toModel(Configuration.Module[] modules) {
		long begin = System.currentTimeMillis();
		logger.debug("DASConfigHandler toModel begin.");
		DASConfigModel model = new DASConfigModel();

		// Only the first module is read; an empty array throws ArrayIndexOutOfBoundsException.
		Configuration.Module module = modules[0];
		DASConfigModel.HibernateItem item = new DASConfigModel.HibernateItem();

		String batchSize = module.getConfigValue("Hibernate", "BatchSize");
		// Hibernate and pool-size values are applied only when present, so absent keys keep the
		// item's and model's own defaults; a present but non-numeric BatchSize, FetchSize or
		// PoolSize throws NumberFormatException out of this method.
		if (batchSize != null) {
			item.setBatchSize(Integer.parseInt(batchSize));
		}

		String fetchSize = module.getConfigValue("Hibernate", "FetchSize");
		if (fetchSize != null) {
			item.setFetchSize(Integer.parseInt(fetchSize));
		}

		// Boolean.valueOf treats any text other than a case-insensitive "true" as false.
		String generateStatistics = module.getConfigValue("Hibernate", "GenerateStatistics");
		if (generateStatistics != null) {
			item.setGenerateStatistics(Boolean.valueOf(generateStatistics));
		}

		String showSql = module.getConfigValue("Hibernate", "ShowSql");
		if (showSql != null) {
			item.setShowSql(Boolean.valueOf(showSql));
		}

		String useScrollableResultSet = module.getConfigValue("Hibernate", "UseScrollableResultSet");
		if (useScrollableResultSet != null) {
			item.setUseScrollableResultSet(Boolean.valueOf(useScrollableResultSet));
		}

		model.setHibernateItem(item);

		// 连接池大小
		String poolSize = module.getConfigValue("PoolSize", "PoolSize");
		if (poolSize != null) {
			model.setPoolSize(Integer.parseInt(poolSize));
		}

		// lob临时文件
		String lobTempDir = module.getConfigValue("Lob", "TempDir");
		if (lobTempDir != null) {
			model.setLobTempDir(lobTempDir);
		}

		/**
		 * DASConfig.xml的resultset相关配置
		 */
		boolean throwException = false;
		// Unlike the Hibernate keys, the result-set keys are wrapped so that a missing or
		// non-numeric limit leaves -1, and Boolean.valueOf yields false for a missing flag.
		try{
			throwException = Boolean.valueOf(module.getConfigValue("ResultSet", "ThrowException"));
		}catch(Exception e){}
		
		int RSLimit = -1;
		try{
			RSLimit = Integer.parseInt(module.getConfigValue("ResultSet", "ResultSetLimit"));
		}catch(Exception e){}
		model.setThrowException(throwException);
		model.setRSLimit(RSLimit);
		
		// The same applies to the log count: an absent or non-numeric value gives -1.
		int logRSCount = -1;
		try{
			logRSCount = Integer.parseInt(module.getConfigValue("ResultSetLog", "Count"));
		}catch(Exception e){}
		model.setLogRSCount(logRSCount);

		logger.debug("DASConfigHandler toModel end.(" + (System.currentTimeMillis() - begin) + ")");
		return model;
	}

	/*
	 * 写XML
	 */
	public void toModule(DASConfigModel model, Configuration.Module[] modules) {
		long begin = System.currentTimeMillis();
		logger.debug("DASConfigHandler toModule begin.");

		// Writes into the first module only, mirroring toModel, so a round trip uses the same
		// keys.
		Configuration.Module module = modules[0];
		DASConfigModel.HibernateItem item = model.getHibernateItem();
		// Every value is written even if it was never configured, so the model's defaults become
		// explicit entries.
		module.setValue("Hibernate", "BatchSize", String.valueOf(item.getBatchSize()));
		module.setValue("Hibernate", "FetchSize", String.valueOf(item.getFetchSize()));
		module.setValue("Hibernate", "GenerateStatistics", String.valueOf(item.isGenerateStatistics()));
		module.setValue("Hibernate", "ShowSql", String.valueOf(item.isShowSql()));
		module.setValue("Hibernate", "UseScrollableResultSet", String.valueOf(item.isUseScrollableResultSet()));

		// 连接池大小
		module.setValue("PoolSize", "PoolSize", String.valueOf(model.getPoolSize()));

		// lob临时文件
		module.setValue("Lob", "TempDir", model.getLobTempDir());

		// 配置DASConfig.xml的ResultSet相关配置
		module.setValue("ResultSet", "ResultSetLimit", String.valueOf(model.getRSLimit()));
		// When the limit is -1 or lower the flag is written as false, so a disabled limit never
		// persists ThrowException true.
		if (model.getRSLimit() > -1) {
			module.setValue("ResultSet", "ThrowException", String.valueOf(model.isThrowException()));
		} else {
			module.setValue("ResultSet", "ThrowException", "false");
		}
		module.setValue("ResultSetLog", "Count", String.valueOf(model.getLogRSCount()));

		logger.debug("DASConfigHandler toModule end.(" + (System.currentTimeMillis() - begin) + ")");
	}

	/**
	 * Unloading does nothing; values set on DASInfConfig by toLoad remain in place.
	 */
	public void toUnload() {

	}

}

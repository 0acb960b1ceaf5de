package com.tortevan.cargotrans.edi.test;

import com.tortevan.cargotrans.edi.bean.EdiIntfFtpConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.apache.tomcat.jdbc.pool.PoolProperties;

/**
 * Hard-coded connection settings for manual test runs; the account and password values are literal
 * strings passed as given, unless the system properties edi.ftp.* name another FTP server.
 */
public class Config {

	public static EdiIntfFtpConfig getFtpConfig() {
		EdiIntfFtpConfig config = new EdiIntfFtpConfig();
		config.setBinaryTransfer(true);
		// The unit of 100 is decided by the FTP client bean, which is not shown here.
		config.setConnectTimeout(100);
		config.setEnablePassiveMode(false);
		config.setRemoteFolder("inbound");
		// System properties edi.ftp.* point these at another server (see README).
		config.setFtpAccount(System.getProperty("edi.ftp.account", "FTP_ACCOUNT"));
		config.setFtpPassword(System.getProperty("edi.ftp.password", "FTP_PASSWORD"));
		config.setFtpPort(Integer.getInteger("edi.ftp.port", 21));
		config.setFtpServer(System.getProperty("edi.ftp.server", "ftp.cvt.inttra.com"));
		return config;
	}

	private static Properties loadProperties(String resource) {
		Properties properties = new Properties();
		// getResourceAsStream returns null when the resource is absent, and Properties.load then
		// throws NullPointerException, which the IOException catch does not handle.
		InputStream is = Config.class.getClassLoader().getResourceAsStream(resource);
		try {
			properties.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * Every call builds a new pool; the caller owns it and must close it.
	 */
	public static DataSource getDataSource() {
		Properties properties = loadProperties("com/tortevan/cargotrans/edi/test/jdbc.properties");
		
		PoolProperties config = new PoolProperties();
		config.setUrl(properties.getProperty("jdbc.url"));
		config.setPassword(properties.getProperty("jdbc.password"));
		config.setUsername(properties.getProperty("jdbc.username"));
		config.setDriverClassName(properties.getProperty("jdbc.driver"));
		DataSource ds = new DataSource(config);
		return ds;
	}
}

/*
 * At runtime start, a background daemon thread waits for the XSD model loader to finish. It then
 * opens a connection and a DAS session for each cached data source so the hbm mappings are loaded
 * before first use, and logs how long each one took. Failures are reported per data source and do
 * not stop the others; stop does nothing.
 */
package com.peldelia.ext.das.entity;

import com.allavan.das.entity.DASManager;
import com.allavan.das.entity.IDASSession;
import com.allavan.infra.connection.ConnectionFactory;
import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.common.connection.datasource.DataSourceCache;
import com.peldelia.ext.das.common.fileloader.DASFileCacher;
import com.peldelia.ext.data.sdo.startup.XSDModelLoader;
import com.peldelia.ext.infra.connection.DataSourceWrapper;

import java.sql.Connection;

import javax.sql.DataSource;

public class EagerLoadHbmRuntimeListener implements IRuntimeListener {

	private static final Logger logger = TraceLoggerFactory.getLogger(EagerLoadHbmRuntimeListener.class);
	
	/**
	 * Polls once a second and returns when loading is done or once more than timeout ms have
	 * passed, whichever comes first. It does not report which case occurred, so callers go on
	 * either way. An interrupt is printed and polling continues, and because the check comes after
	 * each sleep, the wait can exceed timeout by up to one second.
	 */
	public static void waitLoadXSD(long timeout) {
		long start = System.currentTimeMillis();
		boolean isTimeout = false;
		while (!isTimeout && !XSDModelLoader.isLoadFinished()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			long end = System.currentTimeMillis();
			if (end - start > timeout) {
				isTimeout = true;
				System.out.println(isTimeout);
			}
		}
	}
	
	public void start(RuntimeEvent envent) {
		// The runtime loads the application's models (XSD, hbm) after its runtime listeners have
		// started, so the eager load waits for them on its own thread instead of the start thread.
		Thread loader = new Thread(new Runnable() {
			public void run() {
				eagerLoad();
			}
		}, "DAS-EagerLoadHbm");
		// A daemon thread does not keep the JVM alive if shutdown begins while loading is still
		// under way.
		loader.setDaemon(true);
		loader.start();
	}

	void eagerLoad() {
		
		// 10 * 60 * 1000 = 600000 ms, a ten-minute cap.
		waitLoadXSD(10 * 60 * 1000);
		
		DataSource[] datasources = DataSourceCache.toDataSourceArray();
		
		for (DataSource ds : datasources) {
			
			Connection conn = null;
			IDASSession session = null;
			
			try {
				
				if (ds == null) {
					continue;
				}
				
				long start = System.currentTimeMillis();
				
				// 1 selects the hbm files
				int fileCount = DASFileCacher.listFile(1).size();
				
				if (logger.isInfoEnabled()) {
					logger.info("Try eager load '" + fileCount + "' hbm files for datasource '" + ((DataSourceWrapper) ds).getDataSourceName() + "', please wait a moment.");
				} else {
					System.out.println("Try eager load '" + fileCount + "' hbm files for datasource '" + ((DataSourceWrapper) ds).getDataSourceName() + "', please wait a moment.");
				}
				
				conn = ConnectionFactory.createConnection(ds);
				
				// Creating the session is the step being timed; the file count above is only used
				// in the log message.
				session = DASManager.createDasSession(conn);
				
				// Whole seconds, truncated: 2500 ms gives 2.
				long responseTime = (System.currentTimeMillis() - start) / 1000;
				
				if (logger.isInfoEnabled()) {
					logger.info("Eager load '" + fileCount + "' hbm files for datasource '" + ((DataSourceWrapper) ds).getDataSourceName() + "' finish, elapsed time '" + responseTime + "' seconds.");
				} else {
					System.out.println("Eager load '" + fileCount + "' hbm files for datasource '" + ((DataSourceWrapper) ds).getDataSourceName() + "' finish, elapsed time '" + responseTime + "' seconds.");
				}
			} catch (Throwable e) {
				if (logger.isErrorEnabled()) {
					logger.error("Eager load hbm files for datasource '" + ((DataSourceWrapper) ds).getDataSourceName() + "' error,", e);
				} else {
					e.printStackTrace();
				}
			} finally {
				
				// The session is closed before the connection it was built on. Each close failure
				// is only printed, so the other close still runs.
				if (session != null) {
					try {
						session.close();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				if (conn != null) {
					try {	
						conn.close();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
			}
		}
	}

	public void stop(RuntimeEvent envent) {
		
	}
}

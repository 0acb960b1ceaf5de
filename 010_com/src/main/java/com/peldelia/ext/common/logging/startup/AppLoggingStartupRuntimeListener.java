/*
 * Loads the application's logging configuration when the runtime starts and removes it when the
 * runtime stops. start takes the application config directory from the event and passes it to
 * loadLog. loadLog first traces the default log4j config files, then hands the third-party log4j
 * file path to Jar3rdLoggerControl. It then registers the system log file, if present, and writes
 * a start-up timestamp, and finally registers the engine log file if present. stop unregisters the
 * engine configuration and then the system configuration, and both phases trace their duration.
 */
package com.peldelia.ext.common.logging.startup;

import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.DatetimeUtil;
import com.peldelia.common.logging.impl.LoggerRegister;
import com.peldelia.ext.common.logging.Jar3rdLoggerControl;

import java.io.File;
import java.net.URL;

public class AppLoggingStartupRuntimeListener implements IRuntimeListener{
	private static Logger log = TraceLoggerFactory.getLogger(AppLoggingStartupRuntimeListener.class);

	public void start(RuntimeEvent envent) {
		long begin = System.currentTimeMillis();
		log.trace("AppLoggingStartupRuntimeListener start begin.");
		String appConfigPath = envent.getApplicationContext().getApplicationConfigPath();
		loadLog(appConfigPath);
		// The trailing argument is the elapsed time of the start phase in milliseconds.
		log.trace("AppLoggingStartupRuntimeListener start end.({0})",new Object[] { System.currentTimeMillis()-begin});
	}
    private void loadLog(String appConfigPath) {
		final String sysFileName = "log4j-sys.xml";
		final String engineFileName = "log4j-engine.xml";
		final String jar3rdFileName = "log4j-3rd.xml";

		// Any Throwable raised while listing the default configs is discarded, so this diagnostic
		// trace cannot abort startup.
		try {
			StringBuffer log4jConfigBuffer = new StringBuffer();
			for (URL log4j : Jar3rdLoggerControl.getLog4jDefaultConfigFileURL()) {
				// Each file is prefixed with ';', so two files produce ";a.xml;b.xml". The
				// substring below strips the leading separator to give "a.xml;b.xml". With no URLs
				// the string stays empty.
				log4jConfigBuffer.append(';').append(log4j.getFile());
			}
			
			String log4jconfigs = log4jConfigBuffer.toString();
			if (log4jconfigs.length()>1) {
				log4jconfigs = log4jconfigs.substring(1);
			}
			log.trace("[DefaultLog4jConfigFile={0}] is already config!", new Object[]{log4jconfigs});
		} catch (Throwable ignore) {
		}
		// This path is passed on without the exists check that the sys and engine files get below.
		Jar3rdLoggerControl.overrideLog4jConfig(new File(appConfigPath, jar3rdFileName).getAbsolutePath());

        File file = new File(appConfigPath, sysFileName);
    	try{
    		// Registration happens only when the path is a regular file, so a missing file or a
    		// directory is skipped without any message.
    		if (file.exists() && file.isFile()) { 		
				// 记录服务启动日志
				String resolvedLocation = file.getAbsolutePath();
				LoggerRegister.registerAppSysConfiguration(resolvedLocation);
				// This local shadows the class logger. The start-up line goes through the system
				// repository, so it depends on the registration just above.
				Logger log = LoggerRegister.getSysLogRepository().getLogger("server.start.up");
				log.info("[{0}][Server start up!]",new Object[]{DatetimeUtil.getTimeAsString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS")});
    	    }
	    }catch(Exception e){
		   log.error("[EOS_MSG]SysLogger register exception.",e);
	    }
    	
		// This is a separate try, so a failure while registering the system config does not stop
		// the engine config from registering.
		try{
    	    //引擎日志设置 		
    		file = new File(appConfigPath, engineFileName);
   		    if (file.exists() && file.isFile()) {
   			    String resolvedLocation = file.getAbsolutePath();
   			    LoggerRegister.registerAppEngineConfiguration(resolvedLocation);
   		    }
	    }catch(Exception e){
		    log.error("[EOS_MSG]EngineLogger register exception.",e);
	    }
	}

	public void stop(RuntimeEvent envent) {
		long begin = System.currentTimeMillis();
		log.trace("AppLoggingStartupRuntimeListener stop begin.");
		//销毁应用引擎日志设置
		LoggerRegister.unRegisterAppEngineConfiguration();
		//销毁应用系统日志设置
		LoggerRegister.unRegisterAppSysConfiguration();


		log.trace("AppLoggingStartupRuntimeListener stop end.({0})",new Object[] { System.currentTimeMillis()-begin});
	}	
	
}

package com.allavan.runtime.core.mbean;

import com.allavan.runtime.core.ApplicationContext;

/**
 * The runtime MBean that RuntimeCoreHelper registers; it reads ApplicationContext.
 */
public class Runtime implements RuntimeMBean {

	/**
	 * Each getter reads the singleton at call time, so values stay null until initContextBasicInfo
	 * has written them.
	 */
	public String getAppName() {
		return ApplicationContext.getInstance().getAppName();
	}

	public String getWarRealPath() {
		return ApplicationContext.getInstance().getWarRealPath();
	}

	public String getApplicationConfigPath() {
		return ApplicationContext.getInstance().getApplicationConfigPath();
	}

	public boolean isStartFinished() {
		return ApplicationContext.getInstance().isStartFinished();
	}

}

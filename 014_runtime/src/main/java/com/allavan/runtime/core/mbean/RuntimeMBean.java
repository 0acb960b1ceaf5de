package com.allavan.runtime.core.mbean;

/**
 * Management view of the running application.
 */
public interface RuntimeMBean {

	/**
	 * This follows the Standard MBean naming rule, so Runtime is exposed through this interface.
	 */
	String getAppName();

	String getWarRealPath();

	String getApplicationConfigPath();

	boolean isStartFinished();

}

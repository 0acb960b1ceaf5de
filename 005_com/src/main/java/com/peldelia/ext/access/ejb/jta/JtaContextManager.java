/*
 * Keeps one flag per thread that tells whether that thread runs inside a JTA transaction.
 */
package com.peldelia.ext.access.ejb.jta;

public class JtaContextManager {

	public static String PRO_WITHIN_JTA = "withinJta";

	protected static ThreadLocal<JtaContextManager> threadLocal = new ThreadLocal<JtaContextManager>();

	private boolean withinJta = false;

	/**
	 * On a thread's first call an instance is created and stored, so later calls on that thread
	 * share the same flag.
	 */
	public static JtaContextManager current() {
		JtaContextManager obj = (JtaContextManager) threadLocal.get();
		if (null == obj) {
			obj = new JtaContextManager();
			threadLocal.set(obj);
		}
		return obj;
	}

	public boolean isWithinJta() {
		return withinJta;
	}

	public void setWithinJta(boolean withinJta) {
		this.withinJta = withinJta;
	}

}

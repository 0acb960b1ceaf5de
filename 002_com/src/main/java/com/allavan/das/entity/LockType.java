/*
 * Holds the toString names of three Hibernate lock modes and reports whether a string is one of
 * them; the map is filled once in the static block and only read afterwards.
 */
package com.allavan.das.entity;

import org.hibernate.LockMode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LockType implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String NONE = LockMode.NONE.toString();
	public static final String UPGRADE = LockMode.UPGRADE.toString();
	public static final String UPGRADE_NOWAIT = LockMode.UPGRADE_NOWAIT.toString();
	private static Map<String, String> map = new HashMap<String, String>();

	static {
		map.put(NONE, NONE);
		map.put(UPGRADE, UPGRADE);
		map.put(UPGRADE_NOWAIT, UPGRADE_NOWAIT);
	}

	/**
	 * 检查锁类型是否合法
	 * 
	 * @param lockType
	 *            锁类型
	 * @return boolean 检查结果：true合法，false不合法
	 */
	public static boolean isValidType(String lockType) {
		if (lockType == null) {
			return false;
		}
		// Lookup uses String equality, so any difference in case or spacing makes a name invalid.
		return map.containsKey(lockType);
	}
}

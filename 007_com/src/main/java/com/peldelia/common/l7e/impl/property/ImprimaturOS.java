/*
 * Matches the OS name system property by substring against the licensed names.
 */
package com.peldelia.common.l7e.impl.property;

import com.peldelia.ext.common.l7e.Constant;

/**
 * Licensed operating systems.
 */
public class ImprimaturOS extends ImprimaturMatch {
	protected String[] current() {
		return new String[] { System.getProperty(Constant.IMPRIMATUR_OS_NAME) };
	}
}

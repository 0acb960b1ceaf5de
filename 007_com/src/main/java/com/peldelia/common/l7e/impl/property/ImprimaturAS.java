/*
 * Matches the current server type by substring, ignoring case, against the licensed list. A
 * warning message is produced when it does not match.
 */
package com.peldelia.common.l7e.impl.property;

import com.allavan.internal.system.IServerTypeAware;
import com.allavan.internal.system.ServerTypeAwareManager;
import com.peldelia.ext.common.l7e.Constant;

/**
 * Licensed application server types.
 */
public class ImprimaturAS extends ImprimaturMatch {
	protected String[] current() {
		IServerTypeAware aware = ServerTypeAwareManager.getCurrentServerTypeAware();
		// With no server type, the array holds one null. The parent check skips null entries, so
		// it fails unless the value is unlimited.
		return new String[] { aware == null ? null : aware.getServerType() };
	}

	public String showLimitedWarning() {
		return check(null) ? "" : message(Constant.IMPRIMATUR_AS_WARNING);
	}
}

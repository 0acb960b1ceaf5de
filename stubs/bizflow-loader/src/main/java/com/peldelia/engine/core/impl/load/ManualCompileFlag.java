// Stand-in for the process engine's compile switch (the engine itself is a host that is not part
// of this project): a per-thread flag the flow loader reads to compile a flow again.
package com.peldelia.engine.core.impl.load;

public class ManualCompileFlag {

	private static final ThreadLocal<Boolean> FORCE = new ThreadLocal<Boolean>();

	public static void setForceCompile() {
		FORCE.set(Boolean.TRUE);
	}

	public static void setNonForceCompile() {
		FORCE.remove();
	}

	public static boolean isForceCompile() {
		return Boolean.TRUE.equals(FORCE.get());
	}
}

package com.allavan.internal.system;

import java.util.ArrayList;
import java.util.List;

import com.peldelia.system.config.impl.OtherServerAware;
import com.peldelia.system.config.impl.WebsphereAware;

/**
 * Finds the server type the program runs in: the first registered aware whose inspect() is
 * true. OtherServerAware comes last and always matches.
 */
public class ServerTypeAwareManager {
	private static final List<IServerTypeAware> awares = new ArrayList<IServerTypeAware>();

	private static IServerTypeAware current;

	static {
		awares.add(new WebsphereAware());
		awares.add(new OtherServerAware());
	}

	public static synchronized void register(IServerTypeAware aware) {
		// Inserts before the last entry so that OtherServerAware stays the fallback; clearing
		// current makes the next lookup inspect again.
		awares.add(awares.size() - 1, aware);
		current = null;
	}

	public static synchronized IServerTypeAware getCurrentServerTypeAware() {
		if (current == null) {
			for (IServerTypeAware aware : awares) {
				if (aware.inspect()) {
					current = aware;
					break;
				}
			}
		}
		return current;
	}
}

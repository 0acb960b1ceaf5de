package com.allavan.system.resource.deploy.base;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.allavan.system.resource.deploy.DeployConstants;
import com.allavan.system.resource.deploy.DeployContext;

/**
 * Runs the phases of one deploy kind in order. Which handlers a manager runs is read from
 * phases.properties beside this class: key = manager name, value = handler classes in order,
 * separated by commas.
 */
public abstract class AbstractPhaseManager {
	private static final String PHASES_RESOURCE = "phases.properties";

	private final List<AbstractPhase> phases = new ArrayList<AbstractPhase>();

	public abstract String getManagerName();

	public AbstractPhaseManager() {
		// getManagerName is called from this constructor, before subclass fields are set, so it
		// must not depend on them.
		String handlerNames = loadWiring().getProperty(getManagerName());
		if (handlerNames != null) {
			AbstractPhase phase = new AbstractPhase(getManagerName()) {
			};
			// Handlers run in the listed order; blank entries, as in "a,,b" or a trailing comma,
			// are skipped.
			for (String name : handlerNames.split(",")) {
				if (name.trim().length() == 0) {
					continue;
				}
				try {
					// Loaded through this class's loader; each handler needs a public no-argument
					// constructor, and any failure aborts the manager's construction.
					phase.addHandler((AbstractPhaseHandler) Class.forName(name.trim()).newInstance());
				} catch (Exception e) {
					throw new IllegalStateException("cannot create deploy handler " + name, e);
				}
			}
			// At most one phase comes from the file; addPhase may append more, which run after it.
			phases.add(phase);
		}
	}

	private static Properties loadWiring() {
		Properties props = new Properties();
		// Resolved beside this class; a missing file gives a manager with no phases rather than an
		// error.
		InputStream in = AbstractPhaseManager.class.getResourceAsStream(PHASES_RESOURCE);
		if (in != null) {
			try {
				try {
					props.load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return props;
	}

	public void addPhase(AbstractPhase phase) {
		phases.add(phase);
	}

	public List<AbstractPhase> getPhases() {
		return phases;
	}

	/**
	 * Runs every phase with the context; stops and returns FAIL at the first phase that fails.
	 */
	public int execute(DeployContext context) {
		for (AbstractPhase phase : phases) {
			if (phase.execute(context) != DeployConstants.SUCCESS) {
				return DeployConstants.FAIL;
			}
		}
		return DeployConstants.SUCCESS;
	}
}

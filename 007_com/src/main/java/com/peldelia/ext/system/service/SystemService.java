/*
 * Singleton lifecycle that starts the exf deployers, then the management service, then a daemon
 * hot-update thread, and stops them in the reverse order. start and stop are synchronized and
 * return at once when the service is already in the requested state.
 */
package com.peldelia.ext.system.service;

import com.allavan.system.LifecycleException;
import com.allavan.system.LifecycleSupport;
import com.peldelia.system.impl.deploy.ExfResourceDeployerMananger;
import com.peldelia.system.impl.deploy.hot.HotUpdateThread;
import com.peldelia.system.management.impl.ManagementService;

/**
 * The system services of a running server: the exf resource deployers, the management MBeans
 * with their JMX connector, and the hot-update thread that applies queued deploy events.
 */
public class SystemService extends LifecycleSupport {
	private static final SystemService instance = new SystemService();

	private volatile boolean started;

	private HotUpdateThread hotUpdateThread;

	private SystemService() {
	}

	public static SystemService getInstance() {
		return instance;
	}

	public boolean isStarted() {
		return started;
	}

	public synchronized void start() throws LifecycleException {
		if (started) {
			return;
		}
		try {
			ExfResourceDeployerMananger.init();
			ManagementService.start();
			hotUpdateThread = new HotUpdateThread();
			hotUpdateThread.setDaemon(true);
			hotUpdateThread.setName("HotUpdateThread");
			// The flag is set before the thread starts. If any earlier step throws, the flag is
			// reset and the cause is wrapped in a LifecycleException.
			started = true;
			hotUpdateThread.start();
		} catch (Exception e) {
			started = false;
			throw new LifecycleException("System service cannot start", e);
		}
	}

	public synchronized void stop() throws LifecycleException {
		if (!started) {
			return;
		}
		// The volatile flag is cleared first, so unsynchronized isStarted callers see the service
		// as stopped before the thread is told to exit.
		started = false;
		if (hotUpdateThread != null) {
			hotUpdateThread.exit();
			hotUpdateThread = null;
		}
		ManagementService.stop();
		ExfResourceDeployerMananger.destroy();
	}
}

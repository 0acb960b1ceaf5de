/*
 * Dispatches contribution lifecycle callbacks for one contribution path. Each of the three fire
 * methods looks up that path's configuration and metadata in the registries, wraps them in one
 * event, and calls the global listeners, then the path's own listeners. Load and load-finished run
 * in list order; unload runs it backwards, so the last listener loaded is the first unloaded. A
 * failure in one listener is logged and does not stop the others.
 */
package com.peldelia.runtime.resource.impl;

import com.allavan.infra.config.Configuration;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.runtime.resource.ContributionMetaData;
import com.allavan.runtime.resource.IContributionEvent;
import com.allavan.runtime.resource.IContributionListener;
import com.allavan.system.logging.Logger;
import com.peldelia.runtime.resource.impl.registry.ContributionConfigRegistry;
import com.peldelia.runtime.resource.impl.registry.ContributionListenerRegistry;
import com.peldelia.runtime.resource.impl.registry.ContributionMetaDataRegistry;

import java.util.ArrayList;
import java.util.List;

public class ContributionListenerManager {
	
	
	private static Logger logger = TraceLoggerFactory.getLogger(ContributionListenerManager.class);

	/**
	 * 触发load操作
	 * 
	 * @param contributionPath
	 *            contribution的路径
	 */
	public static void fireLoad(String contributionPath) {
		Configuration config = ContributionConfigRegistry.getInstance().getContributionConfig(contributionPath);
		ContributionMetaData metaData = ContributionMetaDataRegistry.getInstance().getContributionMetaData(contributionPath);
		IContributionEvent event = new ContributionEventImpl(config, metaData);
		// A fresh list is filled for each call, so listeners registered after these addAll calls
		// are not called until the next fire.
		List<IContributionListener> allListeners = new ArrayList<IContributionListener>();

		allListeners.addAll(ContributionListenerRegistry.getInstance().getGlobalContributionListener());
		List<IContributionListener> listeners = ContributionListenerRegistry.getInstance().getContributionListeners(contributionPath);
		// A null list counts as no path listeners; the global ones still run.
		if (listeners != null) {
			allListeners.addAll(listeners);
		}

		for (IContributionListener listener : allListeners) {
			try {
				listener.load(event);
			} catch (Throwable e) {
				logger.error("Load the listener '" + listener.getClass().getCanonicalName() + "' error.", e);
			}
		}
	}

	/**
	 * 触发unLoad操作，注意调用的顺序为与fireLoad的顺序相反
	 * 
	 * @param contributionPath
	 */
	public static void fireUnLoad(String contributionPath) {
		Configuration config = ContributionConfigRegistry.getInstance().getContributionConfig(contributionPath);
		ContributionMetaData metaData = ContributionMetaDataRegistry.getInstance().getContributionMetaData(contributionPath);
		IContributionEvent event = new ContributionEventImpl(config, metaData);
		List<IContributionListener> allListeners = new ArrayList<IContributionListener>();

		allListeners.addAll(ContributionListenerRegistry.getInstance().getGlobalContributionListener());
		List<IContributionListener> listeners = ContributionListenerRegistry.getInstance().getContributionListeners(contributionPath);
		if (listeners != null) {
			allListeners.addAll(listeners);
		}

		// Walks from the last index down to zero. For globals [g1, g2] and path listeners [p1],
		// load calls g1, g2, p1 and unload calls p1, g2, g1.
		for (int i = allListeners.size() - 1; i > -1; i--) {
			IContributionListener listener = allListeners.get(i);
			try {
				listener.unLoad(event);
			} catch (Throwable e) {
				logger.error("UnLoad the listener '" + listener.getClass().getCanonicalName() + "' error.", e);
			}
		}
	}
	
	/**
	 * 触发Contribution加载完成操作
	 * 
	 * @param contributionPath
	 */
	public static void fireLoadFinish(String contributionPath) {
		Configuration config = ContributionConfigRegistry.getInstance().getContributionConfig(contributionPath);
		ContributionMetaData metaData = ContributionMetaDataRegistry.getInstance().getContributionMetaData(contributionPath);
		IContributionEvent event = new ContributionEventImpl(config, metaData);
		List<IContributionListener> allListeners = new ArrayList<IContributionListener>();

		allListeners.addAll(ContributionListenerRegistry.getInstance().getGlobalContributionListener());
		List<IContributionListener> listeners = ContributionListenerRegistry.getInstance().getContributionListeners(contributionPath);
		if (listeners != null) {
			allListeners.addAll(listeners);
		}

		// Uses the same forward order as fireLoad.
		for (IContributionListener listener : allListeners) {
			try {
				listener.loadFinished(event);
			} catch (Throwable e) {
				logger.error("Fire contribution load finish listener '" + listener.getClass().getCanonicalName() + "' error.", e);
			}
		}
	}
	
}

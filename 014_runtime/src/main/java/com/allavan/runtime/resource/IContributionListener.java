package com.allavan.runtime.resource;

/**
 * Told when a contribution is loaded, when all added contributions finished loading, and when it
 * is unloaded. A contribution names its own listeners in META-INF/handler-contribution.xml.
 */
public interface IContributionListener {

	void load(IContributionEvent event);

	void loadFinished(IContributionEvent event);

	void unLoad(IContributionEvent event);

}

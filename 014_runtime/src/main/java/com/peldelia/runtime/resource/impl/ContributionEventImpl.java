/*
 * Event holding a contribution's configuration and metadata for contribution listeners, with no
 * setters. ContributionListenerManager builds one for each fire call from the registries.
 */
package com.peldelia.runtime.resource.impl;

import com.allavan.infra.config.Configuration;
import com.allavan.runtime.resource.ContributionMetaData;
import com.allavan.runtime.resource.IContributionEvent;

public class ContributionEventImpl implements IContributionEvent {

	private Configuration contributionConfiguration = null;

	private ContributionMetaData contributionMetaData = null;

	/**
	 * Both arguments are stored as given, without null checks.
	 */
	public ContributionEventImpl(Configuration contributionConfiguration, ContributionMetaData contributionMetaData) {
		this.contributionConfiguration = contributionConfiguration;
		this.contributionMetaData = contributionMetaData;
	}

	public Configuration getContributionConfiguration() {
		return contributionConfiguration;
	}

	public ContributionMetaData getContributionMetaData() {
		return contributionMetaData;
	}

}

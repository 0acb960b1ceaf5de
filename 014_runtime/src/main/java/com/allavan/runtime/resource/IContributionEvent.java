package com.allavan.runtime.resource;

import com.allavan.infra.config.Configuration;

/**
 * What a contribution listener gets: the contribution's META-INF/contribution.eosinf (or null)
 * and its metadata.
 */
public interface IContributionEvent {

	Configuration getContributionConfiguration();

	ContributionMetaData getContributionMetaData();

}

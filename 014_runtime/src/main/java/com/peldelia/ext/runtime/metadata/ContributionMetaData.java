package com.peldelia.ext.runtime.metadata;

import com.allavan.runtime.metadata.IMetaData;

/**
 * A contribution as the metadata parsers report it.
 */
public class ContributionMetaData implements IMetaData {

	/**
	 * A plain bean: every field stays null until its setter is called, and no setter checks its
	 * argument.
	 */
	private String name;

	private String location;

	private String displayName;

	private String version;

	private String webContext;

	private String[] requiredContributionNames;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getWebContext() {
		return webContext;
	}

	public void setWebContext(String webContext) {
		this.webContext = webContext;
	}

	/**
	 * Returns the stored array itself, so a caller's changes show through; null if never set.
	 */
	public String[] getRequiredContributionNames() {
		return requiredContributionNames;
	}

	public void setRequiredContributionNames(String[] requiredContributionNames) {
		this.requiredContributionNames = requiredContributionNames;
	}
}

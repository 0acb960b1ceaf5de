package com.allavan.runtime.resource;

/**
 * A contribution as its META-INF/MANIFEST.MF describes it, and where it lies.
 */
public class ContributionMetaData {

	private String name;

	private String label;

	private String version;

	private String webCtxPath;

	/**
	 * Starts as an empty array, so getRequired is null only after setRequired(null).
	 */
	private String[] required = new String[0];

	private String contributionLocation;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getWebCtxPath() {
		return webCtxPath;
	}

	public void setWebCtxPath(String webCtxPath) {
		this.webCtxPath = webCtxPath;
	}

	/** Names of the contributions this one needs. */
	public String[] getRequired() {
		return required;
	}

	public void setRequired(String[] required) {
		this.required = required;
	}

	/** The contribution's directory path. */
	public String getContributionLocation() {
		return contributionLocation;
	}

	public void setContributionLocation(String contributionLocation) {
		this.contributionLocation = contributionLocation;
	}

	public String toString() {
		// Example: name "core" at "/work/user/core" gives "core@/work/user/core". A null name
		// shows as "null".
		return name + "@" + contributionLocation;
	}
}

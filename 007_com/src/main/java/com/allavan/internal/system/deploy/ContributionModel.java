/*
 * Carries the manifest data of one deployed contribution as a serializable bean; identity,
 * ordering and hashing all rest on the name alone, so two models with the same name but different
 * versions count as equal and sort together.
 */
package com.allavan.internal.system.deploy;

import java.io.Serializable;

/**
 * A deployed contribution as its MANIFEST.MF describes it; ordered by name.
 */
public class ContributionModel implements Comparable<ContributionModel>, Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String displayName;
	private String currentVersion;
	private String webCtxPath;
	/** The Require-Bundle text as written. */
	private String dependences;
	private long exportTime;
	private boolean system;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public String getCurrentVersion() { return currentVersion; }
	public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
	public String getWebCtxPath() { return webCtxPath; }
	public void setWebCtxPath(String webCtxPath) { this.webCtxPath = webCtxPath; }
	public String getDependences() { return dependences; }
	public void setDependences(String dependences) { this.dependences = dependences; }
	public long getExportTime() { return exportTime; }
	public void setExportTime(long exportTime) { this.exportTime = exportTime; }
	public boolean isSystem() { return system; }
	public void setSystem(boolean system) { this.system = system; }

	/**
	 * A null name is treated as the empty string, so it sorts before every named contribution.
	 */
	public int compareTo(ContributionModel o) {
		String n1 = name == null ? "" : name;
		String n2 = o.name == null ? "" : o.name;
		return n1.compareTo(n2);
	}

	public boolean equals(Object o) {
		// Agrees with compareTo, so a model whose name is null equals one named "".
		return o instanceof ContributionModel && compareTo((ContributionModel) o) == 0;
	}

	public int hashCode() {
		// Null gives 0, which is also the hash of "", so equal null-named and empty-named models
		// still share a hash code.
		return name == null ? 0 : name.hashCode();
	}

	public String toString() {
		return name;
	}
}

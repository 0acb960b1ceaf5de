package com.peldelia.ext.system.deploy.contribution;

/**
 * <code>ContributionDeployCheckResult</code>表示在部署构件之前的检查结果，用来保存检查的信息
 * 
 * 
 */
public class ContributionDeployCheckResult {
	//构件名
	private String contributionName;
	//构件的版本号
	private String version;
	
	//是否补丁
	private boolean isPatch=false;
	
	//补丁名
	private String patchName;
	
	//补丁号
	private String patchNo;
	
	//警告信息
	private String warning;
	
	
	/**
	 * Plain holder filled by the pre-deploy check; every field except isPatch stays null until
	 * set.
	 */
	public String getContributionName() {
		return contributionName;
	}

	public void setContributionName(String contributionName) {
		this.contributionName = contributionName;
	}

	/**
	 * A null warning means the check recorded no warning.
	 */
	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}


	/**
	 * @return the isPatch
	 */
	public boolean isPatch() {
		return isPatch;
	}

	/**
	 * @param isPatch the isPatch to set
	 */
	public void setPatch(boolean isPatch) {
		this.isPatch = isPatch;
	}

	/**
	 * @return the patchName
	 */
	public String getPatchName() {
		return patchName;
	}

	/**
	 * @param patchName the patchName to set
	 */
	public void setPatchName(String patchName) {
		this.patchName = patchName;
	}

	/**
	 * @return the patchNo
	 */
	public String getPatchNo() {
		return patchNo;
	}

	/**
	 * @param patchNo the patchNo to set
	 */
	public void setPatchNo(String patchNo) {
		this.patchNo = patchNo;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	
}

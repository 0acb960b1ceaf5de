package com.peldelia.ext.system.deploy.contribution;

/**
 * A contribution was deployed (DEPLOY) or removed (UNDEPLOY).
 */
public class ContributionDeployEvent {
	public static final int DEPLOY = 1;

	public static final int UNDEPLOY = -1;

	/**
	 * Expected to be DEPLOY or UNDEPLOY; the constructor does not check it.
	 */
	private final int type;

	public ContributionDeployEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}

package com.peldelia.system.impl.exception;

/**
 * Deploying a contribution failed.
 */
public class ContributionDeployException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ContributionDeployException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param target the server or target deployed to
	 * @param contributionName the contribution, may be null
	 */
	public ContributionDeployException(String target, String contributionName, Throwable cause) {
		// Example: target srv, name c1 and cause message x give "Fails to deploy contribution [c1]
		// to [srv]: x".
		super("Fails to deploy contribution" + (contributionName == null ? "" : " [" + contributionName + "]")
				+ " to [" + target + "]" + (cause == null ? "" : ": " + cause.getMessage()), cause);
	}
}

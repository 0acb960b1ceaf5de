/*
 * Unchecked exception whose message names the server home, the contribution names and, when there
 * is a cause, the cause's message.
 */
package com.peldelia.system.impl.exception;

/**
 * Undeploying contributions failed.
 */
public class ContributionUndeployException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ContributionUndeployException(String serverHome, String contributionNames, Throwable cause) {
		super("Fails to undeploy contributions [" + contributionNames + "] from [" + serverHome + "]"
				+ (cause == null ? "" : ": " + cause.getMessage()), cause);
	}
}

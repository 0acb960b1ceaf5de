package com.allavan.system.deploy;

import java.io.File;

/**
 * What an IExfResourceDeployer is handed: the resource folder of its type, the contribution
 * folders and the added, updated and removed files (each may be null).
 */
public class ExfResourceDeployContext {
	private final File resourceDir;

	private final File backupDir;

	private final File[] contributionDirs;

	private final File[] addedFiles;

	private final File[] updatedFiles;

	private final File[] removedFiles;

	/**
	 * The arrays are kept as given, not copied, and the getters return the same arrays, so a
	 * change made by one deployer is seen by all holders of this context.
	 */
	public ExfResourceDeployContext(File resourceDir, File backupDir, File[] contributionDirs, File[] addedFiles,
			File[] updatedFiles, File[] removedFiles) {
		this.resourceDir = resourceDir;
		this.backupDir = backupDir;
		this.contributionDirs = contributionDirs;
		this.addedFiles = addedFiles;
		this.updatedFiles = updatedFiles;
		this.removedFiles = removedFiles;
	}

	public File getResourceDir() { return resourceDir; }
	public File getBackupDir() { return backupDir; }
	public File[] getContributionDirs() { return contributionDirs; }
	public File[] getAddedFiles() { return addedFiles; }
	public File[] getUpdatedFiles() { return updatedFiles; }
	public File[] getRemovedFiles() { return removedFiles; }
}

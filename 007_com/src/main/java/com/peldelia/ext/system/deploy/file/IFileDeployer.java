/*
 * Contract for copying a development project's files into a running web application and removing
 * them again. It works at several levels: the whole project, one contribution, the web module,
 * extension files and exf files, and for single files or arrays of files. Project-wide settings
 * are held in the ProjectDeployConfig passed to setProjectDeployConfig. The getters report
 * deployed-file counts and lists of new, updated and removed contribution folders and file paths.
 * Every deploy and remove method may throw any Exception.
 */
package com.peldelia.ext.system.deploy.file;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * Deploys a development project's contributions, web module and extension files into a
 * running web application (and removes them again).
 */
public interface IFileDeployer {
	/**
	 * Project-level calls take all of the project's contributions in one array, and fileFilter
	 * narrows which files take part.
	 */
	void deployProject(ContributionDeployConfig[] contributionConfigs, FileFilter fileFilter) throws Exception;
	void removeProject(ContributionDeployConfig[] contributionConfigs, FileFilter fileFilter) throws Exception;

	void deployContribution(ContributionDeployConfig contributionConfig, FileFilter fileFilter) throws Exception;
	void removeContribution(ContributionDeployConfig contributionConfig, FileFilter fileFilter) throws Exception;
	void deployContributionFile(ContributionDeployConfig contributionConfig, File file, FileFilter fileFilter) throws Exception;
	void removeContributionFile(ContributionDeployConfig contributionConfig, File file, FileFilter fileFilter) throws Exception;
	void deployContributionFiles(ContributionDeployConfig contributionConfig, File[] files, FileFilter fileFilter) throws Exception;
	void removeContributionFiles(ContributionDeployConfig contributionConfig, File[] files, FileFilter fileFilter) throws Exception;

	void deployWebModule(File webModuleDir) throws Exception;
	void deployWebModule(File webModuleDir, FileFilter filter) throws Exception;
	void deployWebModuleFile(File webModuleDir, File file, FileFilter fileFilter) throws Exception;
	void deployWebModuleFiles(File webModuleDir, File[] files, FileFilter fileFilter) throws Exception;
	void removeWebModule(File webModuleDir) throws Exception;
	void removeWebModule(File webModuleDir, FileFilter filter) throws Exception;
	void removeWebModuleFile(File webModuleDir, File file, FileFilter fileFilter) throws Exception;
	void removeWebModuleFiles(File webModuleDir, File[] files, FileFilter fileFilter) throws Exception;

	void deployExtFiles(File[] files, FileFilter fileFilter) throws Exception;
	void removeExtFiles(File[] files, FileFilter fileFilter) throws Exception;
	/**
	 * Unlike the other file methods, these take the exf root folder and no filter.
	 */
	void deployExfFiles(File exfRootDir, File[] files) throws Exception;
	void removeExfFiles(File exfRootDir, File[] files) throws Exception;

	/**
	 * The contribution folder is given as a String path, not a File.
	 */
	int getContributionDeployedFilesCount(String contributionFolder);
	List<String> getNewContributionFolders();
	List<String> getUpdatedContributionFolders();
	List<String> getRemovedContributionFolders();
	List<String> getUpdatedFilePaths();
	List<String> getRemovedFilePaths();

	/**
	 * The config set here is the project and target web application that later deploy and remove
	 * calls act on.
	 */
	ProjectDeployConfig getProjectDeployConfig();
	void setProjectDeployConfig(ProjectDeployConfig config);
}

package com.allavan.system.deploy;

import java.io.File;
import java.util.Properties;

/**
 * Told when contributions or their files are deployed or removed (found through
 * META-INF/services).
 */
public interface IDeployHandler {
	void deployContribution(File[] contributionFolders, Properties ext) throws Exception;

	/**
	 * Covers single files changed inside one contribution folder, as opposed to whole
	 * contributions.
	 */
	void deployContributionFiles(File contributionFolder, File[] files, Properties ext) throws Exception;

	void unDeployContribution(File[] contributionFolders, Properties ext) throws Exception;

	void unDeployContributionFiles(File contributionFolder, File[] files, Properties ext) throws Exception;
}

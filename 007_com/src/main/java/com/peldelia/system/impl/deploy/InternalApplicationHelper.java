/*
 * Locates contribution directories and packages and turns their META-INF/MANIFEST.MF into
 * ContributionModel objects. A lookup by name checks the user working directory before the system
 * one. A listing reads every subdirectory of one working directory, skips those whose manifest is
 * missing or invalid, and returns the models sorted. Both the directory path (read through
 * FileInputStream) and the packaged path (read from the zip entry) produce a Manifest. Each then
 * passes it to parseContributionModel with a flag saying which workspace it came from.
 */
package com.peldelia.system.impl.deploy;

import com.allavan.internal.system.deploy.ContributionModel;
import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.system.impl.exception.ResourceNotFoundException;
import com.peldelia.system.impl.helper.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Manifest;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class InternalApplicationHelper {
	private static Logger log = LogFactory.getLogger(InternalApplicationHelper.class);

	/**
	 * Main-attribute names read from each manifest. Only CONTRIBUTION_NAME and
	 * CONTRIBUTION_WEBCTXPATH are required.
	 */
	private static final String CONTRIBUTION_NAME = "Bundle-SymbolicName";
	private static final String CONTRIBUTION_DISPLAY_NAME = "Bundle-Name";
	private static final String CONTRIBUTION_VERSION = "Bundle-Version";
	private static final String CONTRIBUTION_DEPENDS = "Require-Bundle";
	private static final String CONTRIBUTION_WEBCTXPATH = "eos-webCtxPath";
	private static final String CONTRIBUTION_EXPORT_TIME = "export-time";

	/**
	 * 查找指定contribution，先在用户工作空间中查找，找不到再在系统工作空间中查找
	 */
	public static ContributionModel findContribution(String contributionName) {
		ContributionModel model = findContribution(contributionName, false);
		if (model == null) {
			model = findContribution(contributionName, true);
		}
		return model;
	}

	/**
	 * 查找指定contribution，在指定工作空间中查找
	 */
	private static ContributionModel findContribution(String contributionName, boolean isSystem) {
		String conWorkingDir = EmbeddedSystemCache.getInstance().getContributionsWorkingDir(isSystem);
		// The name is used as a directory name, so app1 resolves to
		// <workingDir>/app1/META-INF/MANIFEST.MF. A read or parse error is logged and treated as
		// not found, so the public overload then tries the system workspace.
		File manifestFile = new File(conWorkingDir, contributionName + "/META-INF/MANIFEST.MF");
		if (manifestFile.exists()) {
			try {
				Manifest manifest = getContributionManifestFromFile(manifestFile);
				return parseContributionModel(manifest, isSystem);
			} catch (Throwable e) {
				log.error(e);
				return null;
			}

		} else {
			return null;
		}
	}

	public static ContributionModel[] listUserContributions() {
		return listContributions(false);
	}

	public static ContributionModel[] listContributions(boolean isSystem) {
		Set<ContributionModel> allcons = getContributions(isSystem);
		ContributionModel[] contributions = allcons.toArray(new ContributionModel[0]);
		Arrays.sort(contributions);
		return contributions;
	}

	private static Set<ContributionModel> getContributions(boolean isSystem) {
		// The TreeSet orders and de-duplicates by ContributionModel's own ordering. When two
		// models compare equal, only the first one added is kept.
		Set<ContributionModel> contributions = new TreeSet<ContributionModel>();
		String conWorkingDir = EmbeddedSystemCache.getInstance().getContributionsWorkingDir(isSystem);
		List<File> subDirs = FileHelper.listRootFiles(new File(conWorkingDir), null);
		for (File dir : subDirs) {
			if (!dir.isDirectory()) {
				continue;
			}
			String manifestFile = dir.getAbsolutePath() + "/META-INF/MANIFEST.MF";
			try {
				// A directory without a manifest throws FileNotFoundException, and one missing a
				// required attribute throws IllegalArgumentException. Both are logged and that
				// directory is skipped.
				Manifest manifest = getContributionManifestFromFile(new File(manifestFile));
				ContributionModel model = parseContributionModel(manifest, isSystem);
				if (model == null) {
					continue;
				}
				contributions.add(model);

			} catch (Throwable e) {
				log.error(e);
			}
		}
		return contributions;
	}

	public static ContributionModel parseContributionModel(File contributionJar, boolean isSystem) throws Exception {
		Manifest manifest = getContributionManifestFromJar(contributionJar);
		return parseContributionModel(manifest, isSystem);
	}

	public static ContributionModel parseContributionModel(Manifest manifest, boolean isSystem) {
		ContributionModel model = new ContributionModel();
		// The name is required and checked first, then eos-webCtxPath; if either is missing, an
		// IllegalArgumentException naming the header is thrown. Optional headers are copied only
		// when present, and Require-Bundle is passed on as the raw header string.
		if (manifest.getMainAttributes().getValue(CONTRIBUTION_NAME) != null) {
			model.setName(manifest.getMainAttributes().getValue(CONTRIBUTION_NAME));
			if (manifest.getMainAttributes().getValue(CONTRIBUTION_DISPLAY_NAME) != null) {
				model.setDisplayName(manifest.getMainAttributes().getValue(CONTRIBUTION_DISPLAY_NAME));
			}
			if (manifest.getMainAttributes().getValue(CONTRIBUTION_VERSION) != null) {
				model.setCurrentVersion(manifest.getMainAttributes().getValue(CONTRIBUTION_VERSION));
			}
			if (manifest.getMainAttributes().getValue(CONTRIBUTION_WEBCTXPATH) != null) {
				// 从MANIFEST.MF中获取contribution的webctx-path
				model.setWebCtxPath(manifest.getMainAttributes().getValue(CONTRIBUTION_WEBCTXPATH));
				if (manifest.getMainAttributes().getValue(CONTRIBUTION_DEPENDS) != null) {
					model.setDependences(manifest.getMainAttributes().getValue(CONTRIBUTION_DEPENDS));
				}
				try {
					Object exportTime = manifest.getMainAttributes().getValue(CONTRIBUTION_EXPORT_TIME);
					if (exportTime != null) {
						// export-time is parsed as a decimal long, so the string 12345 becomes
						// 12345L.
						model.setExportTime(Long.parseLong((String) exportTime));
					}
					model.setSystem(isSystem);
				} catch (Exception e) {
					// ignore
				}
				return model;
			} else {
				throw new IllegalArgumentException("Invalid contribution MANIFEST.MF, " + CONTRIBUTION_WEBCTXPATH + " attribute not found.");
			}
		} else {
			throw new IllegalArgumentException("Invalid contribution MANIFEST.MF, " + CONTRIBUTION_NAME + " attribute not found.");
		}
	}

	public static Manifest getContributionManifestFromFile(File filepath) throws Exception {
		InputStream in = new FileInputStream(filepath);
		Manifest props = new Manifest();
		try {
			// The stream is closed in finally whether or not the read succeeds. Close errors are
			// ignored, and a read error is rethrown unchanged.
			props.read(in);
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// ignore
			}
		}

		return props;
	}

	public static Manifest getContributionManifestFromJar(File contributionJarFile) throws Exception {
		if (!contributionJarFile.exists()) {
			throw new FileNotFoundException(contributionJarFile.getAbsolutePath() + " not found");
		}
		ZipEntry manifestEntry = null;

		// 打开contribution包文件
		ZipFile zip = new ZipFile(contributionJarFile.getAbsolutePath());

		// 查找包中的MANIFEST.MF条目
		Enumeration entries = zip.getEntries();
		// A linear, case-sensitive scan for the exact entry name; the first match wins.
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			if (entry.getName().equals("META-INF/MANIFEST.MF")) {
				manifestEntry = entry;
				break;
			}
		}

		if (manifestEntry == null) {
			// The archive is closed before the missing-manifest error is thrown, so no file handle
			// is left open.
			zip.close();
			throw new ResourceNotFoundException("Contribution metadata file", contributionJarFile.getAbsolutePath() + "'s MANIFEST.MF",
					null, null);
		}

		// 解析MANIFEST.MF文件
		InputStream in = zip.getInputStream(manifestEntry);
		Manifest props = new Manifest();
		try {
			props.read(in);
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// ignore
			}
			// The archive is closed after the entry stream. By then the Manifest has been read
			// fully into memory, so it stays usable after both are closed.
			zip.close();
		}

		return props;
	}
}

package com.peldelia.system.impl.license;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.allavan.system.ConstantsUtil;
import com.allavan.system.license.LicenseModel;
import com.allavan.system.utility.FileUtil;
import com.peldelia.common.l7e.impl.ImprimaturParserUtil;
import com.peldelia.ext.common.l7e.Imprimatur;
import com.peldelia.ext.common.l7e.ImprimaturMgr;
import com.peldelia.ext.system.config.ResourceLoadException;
import com.peldelia.ext.system.config.ResourcePersistException;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

/**
 * The licence files of the server: the licence in force (KN_LICENSE_FILENAME in the licence
 * folder) and the earlier ones kept under backup/. A licence only replaces the one in force
 * when it passes the licence parser and its checks.
 */
public class LicenseManager {
	private static final String BACKUP_DIR = "backup";

	private static File getLicenseDir() {
		return new File(EmbeddedSystemCache.getInstance().getLicenseDir());
	}

	private static String getLicenseFilename() {
		return ConstantsUtil.getConstantValue(ConstantsUtil.KEY_NAME_LICENSE_FILENAME);
	}

	private static File getBackupDir() {
		return new File(getLicenseDir(), BACKUP_DIR);
	}

	/** The file of that name: the licence in force or a backup; no other path is accepted. */
	private static File findLicenseFile(String filename) {
		// Only bare names are accepted: a path separator or a leading dot is refused before any
		// folder is touched.
		if (filename == null || filename.indexOf('/') >= 0 || filename.indexOf('\\') >= 0 || filename.startsWith(".")) {
			throw new ResourceLoadException("license", filename, "illegal license file name", null);
		}
		// The name of the licence in force resolves to the licence folder; every other name is
		// looked up under backup/.
		File file = filename.equals(getLicenseFilename()) ? new File(getLicenseDir(), filename) : new File(getBackupDir(), filename);
		if (!file.isFile()) {
			throw new ResourceLoadException("license", filename, "license file not found", null);
		}
		return file;
	}

	/**
	 * Reads and checks a licence file.
	 *
	 * @throws Exception when it cannot be read or fails its checks (signature, format, required
	 *             elements)
	 */
	public static Map<String, Imprimatur> parseLicense(File file) throws Exception {
		// validate() runs on every entry, and any exception it throws reaches the caller.
		Map<String, Imprimatur> imprimaturs = ImprimaturParserUtil.parseImprimaturFile(file.getAbsolutePath());
		for (Imprimatur imprimatur : imprimaturs.values()) {
			imprimatur.validate();
		}
		return imprimaturs;
	}

	public static LicenseModel[] listLicenses() {
		List<LicenseModel> models = new ArrayList<LicenseModel>();
		File current = new File(getLicenseDir(), getLicenseFilename());
		if (current.isFile()) {
			models.add(toModel(current));
		}
		// listFiles() returns null when backup/ does not exist yet; the list then holds only the
		// licence in force, or nothing.
		File[] backups = getBackupDir().listFiles();
		if (backups != null) {
			for (File backup : backups) {
				if (backup.isFile()) {
					models.add(toModel(backup));
				}
			}
		}
		return models.toArray(new LicenseModel[models.size()]);
	}

	private static LicenseModel toModel(File file) {
		LicenseModel model = new LicenseModel();
		model.setFileName(file.getName());
		try {
			Map<String, Imprimatur> imprimaturs = ImprimaturParserUtil.parseImprimaturFile(file.getAbsolutePath());
			// Only the first entry fills the model. An empty map throws here, and the catch below
			// reports it as not valid.
			Imprimatur imprimatur = imprimaturs.values().iterator().next();
			model.setEdition(imprimatur.getEdition());
			model.setLicensee(imprimatur.getLicensee());
			model.setProductFamily(imprimatur.getProductFamily());
			model.setValid(imprimatur.validate());
		} catch (Exception e) {
			model.setValid(false);
			model.setMessage(e.getMessage());
		}
		return model;
	}

	public static String viewLicense(String filename) {
		try {
			return new String(java.nio.file.Files.readAllBytes(findLicenseFile(filename).toPath()), "UTF-8");
		} catch (IOException e) {
			throw new ResourceLoadException("license", filename, null, e);
		}
	}

	public static String getLicenseFilePath(String filename) {
		return findLicenseFile(filename).getAbsolutePath();
	}

	/**
	 * Puts the licence at tmpPath in force, after it passes its checks; the one in force before
	 * is kept as a backup.
	 */
	public static void updateLicense(String tmpPath) throws Exception {
		// The check runs before anything is copied, so a licence that fails leaves the one in
		// force and the backups untouched.
		parseLicense(new File(tmpPath));
		install(new File(tmpPath));
	}

	/** Puts a kept licence back in force, after it passes its checks. */
	public static void restoreLicense(String filename) {
		File backup = findLicenseFile(filename);
		try {
			parseLicense(backup);
		} catch (Exception e) {
			throw new ResourceLoadException("license", filename, "license is not valid", e);
		}
		install(backup);
	}

	/** Deletes a kept licence; the licence in force cannot be deleted. */
	public static void deleteLicense(String filename) {
		// This is checked before the lookup, so the licence in force is refused even when its file
		// is missing.
		if (filename != null && filename.equals(getLicenseFilename())) {
			throw new ResourcePersistException("license", filename, "the license in force cannot be deleted", null);
		}
		FileUtil.deleteFile(findLicenseFile(filename));
	}

	private static void install(File source) {
		File current = new File(getLicenseDir(), getLicenseFilename());
		try {
			if (current.isFile()) {
				// The outgoing licence is kept under its name plus the copy time in milliseconds,
				// so repeated updates do not overwrite earlier backups.
				FileUtil.copyFile(current, new File(getBackupDir(), getLicenseFilename() + "." + System.currentTimeMillis()));
			}
			// If this copy fails, the backup above has already been made, and the exception names
			// the licence in force.
			FileUtil.copyFile(source, current);
		} catch (IOException e) {
			throw new ResourcePersistException("license", current.getName(), null, e);
		}
		// This runs only when both copies succeed.
		ImprimaturMgr.clearImprimatur();
	}
}

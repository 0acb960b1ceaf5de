package com.peldelia.system.impl.helper;

import java.io.File;

/**
 * Kinds of files the deployer treats apart.
 */
public class FileTypeHelper {
	/** Files that are kept in the contribution's working folder only (not put on the class path). */
	private static final String[] EOS_FILE_EXTENSIONS = { ".bizx", ".componentType", ".composite", ".contribution",
			".datasetx", ".eosinf", ".jspx", ".xsdx", ".wsdl", ".xsd", ".flowx", ".bix" };

	/** Version control metadata (CVS or .svn folders and their files). */
	public static boolean isCVS(File file) {
		String name = file.getName();
		// A file at the file-system root has no parent, so the empty name stands in and matches
		// neither folder.
		String parent = file.getParentFile() == null ? "" : file.getParentFile().getName();
		return name.equals("CVS") || name.equals(".svn") || name.equals(".cvsignore") || parent.equals("CVS")
				|| parent.equals(".svn");
	}

	/**
	 * True when the name ends with a listed extension in any case, e.g. "A.Composite" matches
	 * ".composite"; null never matches.
	 */
	public static boolean isEosFile(String fileName) {
		if (fileName == null) {
			return false;
		}
		String name = fileName.toLowerCase();
		for (String ext : EOS_FILE_EXTENSIONS) {
			if (name.endsWith(ext.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}

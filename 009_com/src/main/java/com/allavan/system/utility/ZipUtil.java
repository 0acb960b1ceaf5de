package com.allavan.system.utility;

import com.peldelia.ext.system.helper.zip.EOSZipper;
import com.peldelia.ext.system.helper.zip.FileExcludeFilter;
import com.peldelia.ext.system.helper.zip.FileIncludeFilter;

import java.io.File;
import java.io.IOException;

/**
 * Zips files and folders through EOSZipper.
 */
public class ZipUtil {

	/**
	 * Zips a file, or a folder with everything below it, into the zip file.
	 */
	public static void zip(File src, File zipFile) throws IOException {
		try {
			if (src.isDirectory()) {
				// A folder goes in whole, through the three-argument form.
				EOSZipper.zip(src.getAbsolutePath(), zipFile.getAbsolutePath(), false);
			} else {
				// A single file is zipped from its parent folder, with an include filter on its
				// own name so only that entry goes in. getAbsoluteFile keeps the parent non-null
				// for a bare name such as "a.txt".
				File dir = src.getAbsoluteFile().getParentFile();
				EOSZipper.zip(dir.getAbsolutePath(), zipFile.getAbsolutePath(), new FileIncludeFilter(dir, null, src
						.getName()), null, false);
			}
		} catch (IOException e) {
			// An IOException passes unchanged. Anything else EOSZipper throws is wrapped, so
			// callers only ever see IOException.
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Zips the files below srcDir whose names match one of the comma-separated file name patterns
	 * of includes (all when empty) and none of excludes.
	 */
	public static void addFilesToZip(String zipFile, String srcDir, String includes, String excludes)
			throws IOException {
		File dir = new File(srcDir);
		// A null or blank pattern string gives no filters of that kind.
		String[] in = split(includes);
		String[] ex = split(excludes);
		FileIncludeFilter[] includeFilters = new FileIncludeFilter[in.length];
		for (int i = 0; i < in.length; i++) {
			includeFilters[i] = new FileIncludeFilter(dir, null, in[i]);
		}
		FileExcludeFilter[] excludeFilters = new FileExcludeFilter[ex.length];
		for (int i = 0; i < ex.length; i++) {
			excludeFilters[i] = new FileExcludeFilter(dir, null, ex[i]);
		}
		try {
			EOSZipper.zip(srcDir, zipFile, includeFilters, excludeFilters, false);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Example: "a.xml, *.jsp" gives ["a.xml", "*.jsp"]. In "a,,b" the empty piece between the
	 * commas stays as an empty pattern.
	 */
	private static String[] split(String patterns) {
		if (patterns == null || patterns.trim().length() == 0) {
			return new String[0];
		}
		String[] result = patterns.split(",");
		for (int i = 0; i < result.length; i++) {
			result[i] = result[i].trim();
		}
		return result;
	}
}

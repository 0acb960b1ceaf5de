package com.peldelia.system.impl.helper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.allavan.system.utility.FileUtil;

/**
 * File helpers of the deployer.
 */
public class FileHelper {

	/**
	 * The files (not folders) below dir at any depth that the filter accepts (null: all); empty
	 * for a folder that does not exist.
	 */
	public static List<File> listFiles(File dir, FileFilter filter) {
		List<File> result = new ArrayList<File>();
		collect(dir, filter, result);
		return result;
	}

	/** The files and folders directly in dir that the filter accepts (null: all). */
	public static List<File> listRootFiles(File dir, FileFilter filter) {
		List<File> result = new ArrayList<File>();
		// Unlike listFiles, the filter here also sees folders.
		File[] children = dir == null ? null : dir.listFiles(filter);
		if (children != null) {
			result.addAll(java.util.Arrays.asList(children));
		}
		return result;
	}

	private static void collect(File dir, FileFilter filter, List<File> result) {
		// listFiles gives null for a missing folder or an I/O error; both end this branch without
		// an error.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// The filter applies only to files; folders are always entered.
				collect(child, filter, result);
			} else if (filter == null || filter.accept(child)) {
				result.add(child);
			}
		}
	}

	/**
	 * Unpacks the zip into dir; an entry whose path would leave dir is refused.
	 */
	public static void extractFromZipToDir(String zipPath, String dir) {
		try {
			// Canonical, so ".." and links are resolved before the entry check below.
			File target = new File(dir).getCanonicalFile();
			target.mkdirs();
			ZipFile zip = new ZipFile(zipPath);
			try {
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					File file = new File(target, entry.getName()).getCanonicalFile();
					// The appended separator keeps /out from matching /outside. An entry that
					// names the folder itself is allowed.
					if (!file.getPath().startsWith(target.getPath() + File.separator) && !file.equals(target)) {
						throw new IOException("zip entry [" + entry.getName() + "] is outside the target folder");
					}
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					// Parents are created here because a zip need not list folder entries before
					// their files.
					file.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					try {
						FileUtil.copy(in, file);
					} finally {
						in.close();
					}
					// Zero or unknown (-1) entry times leave the extraction time in place.
					if (entry.getTime() > 0) {
						file.setLastModified(entry.getTime());
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			// Any I/O failure, including a refused entry, surfaces as IllegalArgumentException;
			// files already written stay.
			throw new IllegalArgumentException("cannot extract " + zipPath + ": " + e.getMessage(), e);
		}
	}

	public static void rmdirCascade(File dir) {
		FileUtil.deleteFile(dir);
	}

	public static void rmdirCascade(String dir) {
		// A null path is ignored.
		if (dir != null) {
			rmdirCascade(new File(dir));
		}
	}

	/** The folder part of a '/' path: "/a/b.jsp" gives "/a", "b.jsp" gives "". */
	public static String getDirPath(String path) {
		// Backslashes count as separators too, so a\b.jsp gives "a".
		String p = path.replace('\\', '/');
		int pos = p.lastIndexOf('/');
		return pos < 0 ? "" : p.substring(0, pos);
	}

	/**
	 * Copies the file into dir; keepLastModified gives the copy the source's modification time.
	 */
	public static void copyFileToDir(String file, String dir, boolean keepLastModified) {
		File src = new File(file);
		File dest = new File(dir, src.getName());
		try {
			FileUtil.copyFile(src, dest);
		} catch (IOException e) {
			throw new IllegalStateException("cannot copy " + file + " to " + dir, e);
		}
		// Without keepLastModified the copy is stamped with the current time, whatever copyFile
		// set.
		if (!keepLastModified) {
			dest.setLastModified(System.currentTimeMillis());
		}
	}

	/**
	 * Overwrites an existing file.
	 */
	public static void writeBytesToFile(byte[] data, String path) throws IOException {
		File file = new File(path);
		// A bare file name has no parent and is written into the working folder.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public static void backupFile(String from, String to) throws IOException {
		FileUtil.copyFile(new File(from), new File(to));
	}
}

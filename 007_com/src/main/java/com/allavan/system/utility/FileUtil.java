package com.allavan.system.utility;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.tools.ant.DirectoryScanner;

/**
 * File helpers.
 */
public class FileUtil {

	/**
	 * Writes content to the file in the given encoding, making its folder if needed.
	 */
	public static void writeFile(String content, String path, String encoding) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			// The mkdirs result is ignored; a failure shows up as FileNotFoundException when the
			// stream opens.
			file.getParentFile().mkdirs();
		}
		// A null encoding means UTF-8; an existing file is overwritten.
		Writer out = new OutputStreamWriter(new FileOutputStream(file), encoding == null ? "UTF-8" : encoding);
		try {
			out.write(content);
		} finally {
			out.close();
		}
	}

	/**
	 * The files below dir that match one of the ant-style includes ("**&#47;*.xml", "*.txt"; null
	 * takes all) and none of the excludes, as paths relative to dir.
	 */
	public static String[] listFiles(String dir, String[] includes, String[] excludes) {
		if (!new File(dir).isDirectory()) {
			// A missing path or a plain file gives an empty array, never null.
			return new String[0];
		}
		DirectoryScanner ds = new DirectoryScanner();
		ds.setBasedir(dir);
		if (includes != null) {
			ds.setIncludes(includes);
		}
		if (excludes != null) {
			ds.setExcludes(excludes);
		}
		ds.scan();
		return ds.getIncludedFiles();
	}

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		// listFiles is null for a plain file, which ends the recursion there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// False when anything inside could not be deleted, since the folder is then not empty.
		return file.delete();
	}

	public static void copyFile(File src, File dest) throws IOException {
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		InputStream in = new FileInputStream(src);
		try {
			copy(in, dest);
		} finally {
			in.close();
		}
		// The copy carries the source's modified time.
		dest.setLastModified(src.lastModified());
	}

	/**
	 * Writes what the stream gives into the file; the stream is left open.
	 */
	public static void copy(InputStream in, File dest) throws IOException {
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the stream; 0 only for an empty buffer, which this
			// size rules out.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Copies the folder's tree into dest; a filter (may be null) picks what is copied.
	 */
	public static void copyDirectory(File src, File dest, FileFilter filter) throws IOException {
		// dest is made even when src is empty or not a folder.
		dest.mkdirs();
		File[] children = src.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// The filter is applied to folders too; a rejected folder is skipped with all it
			// holds.
			if (filter != null && !filter.accept(child)) {
				continue;
			}
			File target = new File(dest, child.getName());
			if (child.isDirectory()) {
				copyDirectory(child, target, filter);
			} else {
				copyFile(child, target);
			}
		}
	}
}

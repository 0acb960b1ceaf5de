/*
 * Decides whether a slash-separated entry name passes an optional directory pattern and an
 * optional filename pattern, both trimmed when set. accept splits the name at its last '/' into a
 * directory part and a file part, then requires both parts to match through matchDir and
 * matchFilename, where a null pattern matches anything. The setters reject malformed patterns with
 * IllegalArgumentException, and the two-argument constructor applies its patterns through them.
 */
package com.peldelia.ext.system.helper.zip;

import java.io.File;
import java.io.FilenameFilter;

/**
 * file filter
 */
public class ZipEntryIncludeFilter  implements FilenameFilter {
	protected String dirPattern = null;
	protected String filenamePattern = null;
	
	public ZipEntryIncludeFilter() {
	}
	
	public ZipEntryIncludeFilter(String dirPattern, String filenamePattern) {
		setDirPattern(dirPattern);
		setFilenamePattern(filenamePattern);
	}
	
	public String getDirPattern() {
		return dirPattern;
	}

	public void setDirPattern(String dirPattern) {
		if(dirPattern != null) {
			this.dirPattern = dirPattern.trim();
			// More than one '*' is not allowed together with '/'
			int pos = dirPattern.indexOf("*");
			// More than one '*' is rejected only when the pattern also contains '/'; these checks
			// examine the argument as passed, before trimming.
			if(pos != -1 && pos != dirPattern.lastIndexOf("*") && dirPattern.indexOf("/") != -1) {
				throw new IllegalArgumentException("Bad dir pattern format " + dirPattern);
			}

			// Don't allow a bare "*/" or "/*"
			if(dirPattern.indexOf("*") != -1 && dirPattern.indexOf("/") != -1 && dirPattern.length() == 2) {
				throw new IllegalArgumentException("Bad dir pattern format " + dirPattern);
			}
		}
	}

	public String getFilenamePattern() {
		return filenamePattern;
	}

	public void setFilenamePattern(String filenamePattern) {
		if(filenamePattern != null){
			this.filenamePattern = filenamePattern.trim();
			// Any "**" in a filename pattern is refused, while separate single stars such as "*a*"
			// are allowed.
			if(filenamePattern.indexOf("**") != -1){
				throw new IllegalArgumentException("Bad filename pattern "+filenamePattern);
			}
		}
	}
	
	public boolean accept(File dir, String name) {
		// file name can be:
		// 		hello/
		//		/hello.jpg
		// Sun's name will always use '/' as a separator between directory and file.
		// OK, let's do it manually
		String dirname = null;
		String filename = null;
		// Examples: "a.jpg" gives only filename "a.jpg"; "img/" gives only dirname "img";
		// "img/x/a.jpg" gives dirname "img/x" and filename "a.jpg".
		int pos = name.lastIndexOf("/");
		if(pos == -1) {
			// No directory
			filename = name;
		} else if(pos == name.length() - 1) {
			// Only directory
			dirname = name.substring(0, pos);
		} else {
			// Dir and filename
			dirname = name.substring(0, pos);
			filename = name.substring(pos + 1);
		}

		// With no directory pattern the directory part is ignored, so a directory-only name passes
		// only when the filename pattern is null, "*" or "*.*".
		if(dirPattern != null) {
			return matchDir(dirPattern, dirname) && matchFilename(filenamePattern, filename);
		} else {
			return matchFilename(filenamePattern, filename);
		}
	}
	
	private boolean matchDir(String pattern, String dirname) {
		if(pattern == null || pattern.equals("*"))
			return true;

		// A "/" pattern matches names with no directory; "?" matches exactly one directory level,
		// so "img" passes while "img/x" and a missing directory fail.
		if(pattern.equals("/") && dirname == null) {
			// Match "/" with null dirname
			return true;
		} else if(pattern.equals("?")) {
			// Match "?" with a single-level dir name
			if(dirname == null)
				return false;
			if(dirname.indexOf("/") == -1) {
				return true;
			}
			return false;
		}
		int posPattern = pattern.indexOf("/");
		if(posPattern == -1 && pattern.equals(dirname)) {
			return true;
		}

		// Match "*/"
		if(pattern.startsWith("*/")) {
			String pathToMatch = pattern.substring(2);
			if(dirname == null) {
				return true;
			}
			return dirname.endsWith("/" + pathToMatch) || dirname.equals(pathToMatch);
		}
		// Match "/*"
		else if(pattern.endsWith("/*")) {
			String pathToMatch = pattern.substring(0, pattern.lastIndexOf("/*"));
			if(dirname == null) {
				return false;
			}
			return dirname.equals(pathToMatch) || dirname.startsWith(pathToMatch + "/");
		} else {
			return pattern.equals(dirname);
		}

	}

	private boolean matchFilename(String pattern, String filename) {
		if(pattern == null || pattern.equals("*.*") || pattern.equals("*")) {
			return true;
		}

		if(filename == null) {
			return false;
		}

		// The design of filename pattern is that *<some string>*.<ext>
		String prefix = null;
		String ext = null;
		// Splits at the last dot, so "a.b.txt" gives prefix "a.b" and extension "txt"; the pattern
		// is split the same way below.
		int pos = filename.lastIndexOf(".");
		if(pos != -1) {
			// Has extension name
			prefix = filename.substring(0, pos);
			ext = filename.substring(pos + 1);
		} else {
			prefix = filename;
		}

		String patternPrefix = null;
		String patternExt = null;
		int posPattern = pattern.lastIndexOf(".");
		if(posPattern != -1) {
			patternPrefix = pattern.substring(0, posPattern);
			patternExt = pattern.substring(posPattern + 1);
		} else {
			patternPrefix = pattern;
		}

		// Matching for the prefix
		boolean prefixMatched = false;
		boolean extMatched = false;
		// "*"
		if(patternPrefix.equals("*")) {
			prefixMatched = true;
		}
		// "*xxx*"
		else if(patternPrefix.startsWith("*") && patternPrefix.endsWith("*")) {
			String realPart = patternPrefix.substring(1, patternPrefix.length() - 1);
			prefixMatched = prefix.indexOf(realPart) != -1;
		}
		// "*xxx"
		else if(patternPrefix.startsWith("*")) {
			String realPart = patternPrefix.substring(1);
			prefixMatched = prefix.endsWith(realPart);
		}
		// "xxx*"
		else if(patternPrefix.endsWith("*")) {
			String realPart = patternPrefix.substring(0, patternPrefix.length() - 1);
			prefixMatched = prefix.startsWith(realPart);
		}
		// "xxx*yyy"
		else if(patternPrefix.indexOf("*") > 0){
			// Only the first '*' splits the pattern, so "a*b*c" requires a prefix starting with
			// "a" and ending with "b*c".
			int idx = patternPrefix.indexOf("*");
			String part1 = patternPrefix.substring(0, idx);
			String part2 = patternPrefix.substring(idx+1, patternPrefix.length());
			prefixMatched = prefix.startsWith(part1) && prefix.endsWith(part2);
		}
		// Explicit match
		else if(patternPrefix.equals(prefix)) {
			prefixMatched = true;
		}

		// Matching for ext
		if(patternExt == null || patternExt.equals("*")) {
			extMatched = true;
		} else {
			if(patternExt.equals(ext)) {
				extMatched = true;
			}
		}

		return prefixMatched && extMatched;
	}
	
	public String toString() {
		return "ZipncludeFilter:" + dirPattern + "," + filenamePattern;
	}
}

/*
 * Inverts FileIncludeFilter, so accept is true only for paths failing its directory or filename
 * pattern; EOSZipper.zip keeps a file only when every exclude filter accepts.
 */
package com.peldelia.ext.system.helper.zip;

import java.io.File;

public class FileExcludeFilter extends FileIncludeFilter {

	public FileExcludeFilter(File baseDir, String dirPattern, String filenamePattern) {
		super(baseDir, dirPattern, filenamePattern);
	}
	
	/**
	 * 过滤指定的文件
	 */
	public boolean accept(File pathname) {
		return !super.accept(pathname);
	}
	
	/** @see java.lang.Object#toString() */
	public String toString() {
		return "FileExcludeFilter:" + dirPattern + "," + filenamePattern;
	}
}

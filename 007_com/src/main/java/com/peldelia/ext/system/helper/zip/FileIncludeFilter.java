/*
 * Accepts files by a directory pattern, measured against a canonical base directory, and a
 * filename pattern; a null pattern matches everything. The constructor stores the base path with
 * forward slashes and validates both patterns. accept takes the canonical directory of the path
 * (the path itself for a directory) and its name, and requires both matchDir and matchFilename to
 * pass. A directory has no filename, so it passes only when the filename pattern is null, "*" or
 * "*.*".
 */
package com.peldelia.ext.system.helper.zip;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public class FileIncludeFilter implements FileFilter {

	/**
	 * Canonical path with backslashes turned into "/", so it compares by prefix with the equally
	 * normalised paths that accept builds.
	 */
	protected String baseDir = null;
	protected String dirPattern = null;
	protected String filenamePattern = null;
	
	/**
	 * A null or missing base directory is rejected at once, and a failure to build the canonical
	 * path is wrapped in a RuntimeException.
	 */
	public FileIncludeFilter(File baseDir,
							String dirPattern,
							String filenamePattern) {
		if (baseDir==null) {
			throw new IllegalArgumentException("baseDir parameter should not be null");
		}
		if (!baseDir.exists()) {
			throw new RuntimeException("Directory " + baseDir.getAbsolutePath() + " not found.");
		}
		try {
			this.baseDir = replace(baseDir.getCanonicalPath(), "\\", "/");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		setDirPattern(dirPattern);
		setFilenamePattern(filenamePattern);
	}
	
	public boolean accept(File pathname) {
		String dirpath = null;
		String filename = null;
		// For a regular file the parent directory is matched and the name is kept; for a
		// directory, filename stays null.
		if(pathname.isDirectory()){
			try {
				dirpath = pathname.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			try {
				dirpath = pathname.getParentFile().getCanonicalPath();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			filename = pathname.getName();
		}
		dirpath = replace(dirpath, "\\", "/");
		
		return matchDir(dirPattern,dirpath) && matchFilename(filenamePattern,filename);
	}
	
	private void setDirPattern(String dirPattern) {
		if (dirPattern!=null) {
			this.dirPattern = dirPattern.trim();
			
			int pos = dirPattern.indexOf("*");
			if (pos!=-1 && pos!=dirPattern.lastIndexOf("*") && (dirPattern.indexOf("/")!=-1)) {
				throw new IllegalArgumentException("Bad dir pattern format " + dirPattern);
			}
			
			if (dirPattern.indexOf("*")!=-1 && dirPattern.indexOf("/")!=-1 && dirPattern.length()==2) {
				throw new IllegalArgumentException("Bad dir pattern format " + dirPattern);
			}
		}
	}
	
	/**
	 * "**" anywhere in the filename pattern is rejected.
	 */
	private void setFilenamePattern(String filenamePattern) {
		if (filenamePattern!=null) {
			this.filenamePattern = filenamePattern.trim();
			
			if (filenamePattern.indexOf("**")!=-1) {
				throw new IllegalArgumentException("Bad filename pattern " + filenamePattern);
			}
		}
	}
	
	private boolean matchDir(String pattern,String dirName){
		if(pattern == null || pattern.equals("*")){
			return true;
		}
		if(pattern.equals("/")){
			if(baseDir.equals(dirName)){
				return true;
			}else{
				return false;
			}
		}else{
			if(!dirName.startsWith(baseDir)){
				return false;
			}
			if(baseDir.equals(dirName)){
				return false;
			}
			String restDirName = dirName.substring(baseDir.length() + 1); 
			// "?" matches only directories one level below the base.
			if(pattern.equals("?")){
				if(restDirName.indexOf("/")==-1){
					return true;
				}else{
					return false;
				}
			}

			// A pattern without "/" that equals the rest matches at once; other patterns go
			// through the cases below.
			int posPattern = pattern.indexOf("/");
			if (posPattern==-1 && pattern.equals(restDirName)) {
				return true;
			}
			
			if(pattern.startsWith("*/")){
				String pathToMatch = pattern.substring(2);
				if (restDirName==null) {
					return true;
				}
				return restDirName.endsWith("/"+pathToMatch) || restDirName.equals(pathToMatch);
			}else if(pattern.endsWith("/*")){
				String pathToMatch =  pattern.substring(0,pattern.lastIndexOf("/*"));
				if (restDirName==null) {
					return false;
				}
				return restDirName.equals(pathToMatch) || restDirName.startsWith(pathToMatch+"/");
			}else{
				return pattern.equals(restDirName);
			}
		}
	}
	
	/**
	 * Splits the file name and the pattern at their last dot. The pattern's prefix may be "*",
	 * "*x*" (contains), "*x" (ends with), "x*" (starts with), "a*b" (starts with a and ends with
	 * b) or an exact name.
	 */
	private boolean matchFilename(String pattern,String filename){
		if(pattern == null || pattern.equals("*.*") || pattern.equals("*")){
			return true;
		}
		if(filename == null){
			return false;
		}
		String prefix = null;
		String ext = null;
		int pos = filename.lastIndexOf(".");
		if(pos != -1){
			prefix = filename.substring(0,pos);
			ext = filename.substring(pos+1);
		}else{
			prefix = filename;
		}
		
		String patternPrefix = null ;
		String patternExt = null;
		int posPattern = pattern.lastIndexOf(".");
		if(posPattern != -1){
			patternPrefix = pattern.substring(0,posPattern);
			patternExt = pattern.substring(posPattern+1);
		}else{
			patternPrefix = pattern;
		}
		
		boolean prefixMatched = false;
		boolean extMatched = false;
		// Example: "Test*.java" against "TestUtil.java" has prefix "TestUtil", which starts with
		// "Test", and extension "java", which is equal, so the name matches.
		if(patternPrefix.equals("*")){
			prefixMatched = true;
		}else{
			if(patternPrefix.startsWith("*") && patternPrefix.endsWith("*")){
				String realPart = patternPrefix.substring(1,patternPrefix.length()-1);
				prefixMatched = prefix.indexOf(realPart) != -1;
			}else if(patternPrefix.startsWith("*")){
				String realPart = patternPrefix.substring(1);
				prefixMatched = prefix.endsWith(realPart);
			}else if(patternPrefix.endsWith("*")){
				String realPart = patternPrefix.substring(0,patternPrefix.length()-1);
				prefixMatched = prefix.startsWith(realPart);
			}else if(patternPrefix.indexOf("*") > 0){
				int idx = patternPrefix.indexOf("*");
				String part1 = patternPrefix.substring(0,idx);
				String part2 = patternPrefix.substring(idx+1,patternPrefix.length());
				prefixMatched = prefix.startsWith(part1) && prefix.endsWith(part2);
			}else{
				if(patternPrefix.equals(prefix)){
					prefixMatched = true;
				}else{
					prefixMatched = false;
				}
			}
		}
		
		// A pattern with no dot, or with extension "*", accepts any extension; for example
		// "README" matches "README.md".
		if(patternExt == null || patternExt.equals("*")){
			extMatched = true;
		}else{
			if(patternExt.equals(ext)){
				extMatched = true;
			}else{
				extMatched = false;
			}
		}
		
		return prefixMatched && extMatched;
	}
	
	/** @see java.lang.Object#toString() */
	public String toString() {
		return "FileIncludeFilter:" + dirPattern + "," + filenamePattern;
	}
	
	/**
	 * Replaces every occurrence of oldPattern; a null input gives null, and a null pattern returns
	 * the input unchanged.
	 */
	private static String replace(String inString,String oldPattern,
			String newPattern) {
		if (inString == null)
			return null;
		if (oldPattern == null || newPattern == null)
			return inString;

		StringBuffer sbuf = new StringBuffer();
		int pos = 0; 

		int index = inString.indexOf(oldPattern);
		int patLen = oldPattern.length();
		while (index >= 0) {
			sbuf.append(inString.substring(pos, index));
			sbuf.append(newPattern);
			pos = index + patLen;
			index = inString.indexOf(oldPattern, pos);
		}
		sbuf.append(inString.substring(pos));

		return sbuf.toString();
	} 
}

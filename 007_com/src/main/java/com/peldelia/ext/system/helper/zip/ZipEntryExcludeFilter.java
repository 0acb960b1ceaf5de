/*
 * Inverts the include filter: an entry is accepted exactly when the inherited directory and
 * filename patterns would reject it, so the same pattern syntax selects what to skip.
 */
package com.peldelia.ext.system.helper.zip;

import java.io.File;

/**
 * exclude filter
 */
public class ZipEntryExcludeFilter extends ZipEntryIncludeFilter {
	
	public ZipEntryExcludeFilter() {
		
	}
	
	public ZipEntryExcludeFilter(String dirPattern, String filenamePattern) {
		super(dirPattern, filenamePattern);
	}
	
	public boolean accept(File dir, String name) {
		boolean accepted = super.accept(dir, name);
		return !accepted;
	}
	
	public String toString() {
		return "ZipExcludeFilter:" + dirPattern + "," + filenamePattern;
	}
}

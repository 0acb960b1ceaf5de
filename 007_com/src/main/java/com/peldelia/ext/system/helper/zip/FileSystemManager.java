package com.peldelia.ext.system.helper.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

/**
 * Static path and file helpers. makeDir, newFile and remove are synchronized on the class, so they
 * exclude one another; the copy methods are not synchronized.
 */
public class FileSystemManager {
	
	/**
	 * check if file or dir exist
	 * @param strFullPath
	 * @return
	 */
	public static boolean fileExisted(String strFullPath) {
		if(strFullPath == null)
			return false;
		return new File(strFullPath).exists();
	}
	
	/**
	 * make dir
	 * @param strFullPath
	 * @return
	 */
	synchronized public static boolean makeDir(String strFullPath)
	{
		if(strFullPath == null)
			return false;
		
		// if dir already existed
		if(fileExisted(strFullPath))
			return true;
		
		// processPath turns '\' into '/' and adds a trailing '/' to a last segment without a dot.
		// mkdirs creates every missing parent and returns false if the directory cannot be made.
		strFullPath = processPath(strFullPath);
		return (new File(strFullPath)).mkdirs();
	}
	
	/**
	 * new a file
	 * @param strFullPath
	 * @return
	 */
	synchronized public static boolean newFile(String strFullPath)
	{
		if(strFullPath == null)
			return false;
		
		// After normalizing no '\' is left, so the delimiter here is '/'. A bare name such as
		// "a.txt" has no separator and is rejected.
		strFullPath = processFileAbsPath(strFullPath);
		String strDelim = "";
		if(strFullPath.indexOf("\\") != -1) {
			strDelim = "\\";
		} else if(strFullPath.indexOf("/") != -1)
			strDelim = "/";
		else
			return false;
		
		// path ends with "/" or "\", which means it is a directory
		if(strFullPath.endsWith(strDelim))
			;
		else {
			// Parent directory of the file, e.g. "out/sub/a.txt" gives "out/sub".
			String strFilePath = strFullPath.substring(0, strFullPath.lastIndexOf(strDelim));
			// make sure directory exist
			if(fileExisted(strFilePath))
				;
			else {
				if(!makeDir(strFilePath))
					return false;
			}
		}
		
		// if file already existed
		if(fileExisted(strFullPath))
			return true;
		
		try {
			// createNewFile returns false if the file already exists. An IOException is reported
			// as false.
			return (new File(strFullPath)).createNewFile();
		} catch(IOException ie) {
			ie.printStackTrace();
			return false;
		}
	}
	
	/**
	 * normalize a directory path: strip a leading "./", use '/' as separator,
	 * remove duplicate '/' and append a trailing '/' for a directory
	 * if null return null
	 * @param strPath
	 * @return
	 */
	public static String processPath(String strPath) {
		// Only "." plus the platform separator is stripped, before '\' is converted. A last
		// segment without a dot counts as a directory: "x/y" becomes "x/y/" and "x.y/z" becomes
		// "x.y/z/", while "x/y.txt" and "abc" stay as they are.
		String strDelim = getSysPathDelim();
		
		if(strPath == null)
			return null;
		// strip leading "./"
		if(strPath.startsWith("." + strDelim)) {
			strPath = strPath.substring(strPath.indexOf(("." + strDelim)) + 2);
		}
		
		// replace all '\\' with '/'
		while(strPath.indexOf("\\") != -1)
			strPath = strPath.replace('\\', '/');
		
		// strPath ends with "/" or "\", which means it is a directory
		if(strPath.endsWith("\\") || strPath.endsWith("/"))
			;
		else {
			// strPath is a directory, not a file
			if(strPath.lastIndexOf(".") < strPath.lastIndexOf("/"))
				strPath = strPath + "/";
		}
		
		// -999 makes the first search start at 0, and it can never equal preIndex + 1.
		int index = -999;
		int preIndex = -999;
		while(true) {
			index =  strPath.indexOf("/", preIndex + 1);
			
			// is the last '/'
			if(index == -1)
				break;
			
			// A slash right after the previous one is removed, and preIndex is not advanced, so a
			// whole run collapses: "a///b/" becomes "a/b/".
			if(index == preIndex + 1) {
				strPath = strPath.substring(0, index) + strPath.substring(index+1);
				continue;
			}
			
			preIndex = index;
		}
		
		return strPath;
	}
	
	/**
	 * normalize a file path: strip a leading "./", use '/' as separator
	 * and remove duplicate '/'
	 * if null return null
	 * @param strPath
	 * @return
	 */
	public static String processFileAbsPath(String strPath) {
		// Same steps as processPath, except that no trailing '/' is added, so a name without an
		// extension stays a file path.
		String strDelim = getSysPathDelim();
		
		if(strPath == null)
			return null;
		// strip leading "./"
		if(strPath.startsWith("." + strDelim)) {
			strPath = strPath.substring(strPath.indexOf(("." + strDelim)) + 2);
		}
		
		// replace all '\\' with '/'
		while(strPath.indexOf("\\") != -1)
			strPath = strPath.replace('\\', '/');
		
		int index = -999;
		int preIndex = -999;
		while(true) {
			index =  strPath.indexOf("/", preIndex + 1);
			
			// is the last '/'
			if(index == -1)
				break;
			
			if(index == preIndex + 1) {
				strPath = strPath.substring(0, index) + strPath.substring(index+1);
			}
			
			preIndex = index;
		}
		
		return strPath;
	}
	
	/**
	 * replace the first strOldItem with strNewItem
	 * @param strPath
	 * @param strOldItem
	 * @param strNewItem
	 */
	public static String replaceItemInPath(String strPath, String strOldItem, String strNewItem) {
		// Only the first occurrence is replaced: ("a/b/a", "a", "c") gives "c/b/a". A null
		// argument throws NullPointerException.
		if(strPath.equals("") || strOldItem.equals("")) {
			return strPath;
		}
		int index = strPath.indexOf(strOldItem);
		if(index == -1)
			return strPath;
	
		String strLeft   = strPath.substring(0, index);
		String strRight  = strPath.substring(index + strOldItem.length());
		
		return strLeft + strNewItem + strRight;
	}
	
	/**
	 * get current operating system path delim
	 * @return
	 */
	public static String getSysPathDelim() {
		// "\" on Windows, "/" on Unix-like systems.
		return System.getProperty("file.separator");
	}
	
	/**
	 * list directory
	 * @param strAbsolutedPath
	 * @return
	 */
	public static File[] listDirectory(String strAbsolutedPath) {
		return listDirectory(strAbsolutedPath, false);
	}
	
	/**
	 * list directory, and all files in the sub directory
	 * @param strAbsolutedPath
	 * @param includeDir if true, dir is also in array; else only files
	 * @return
	 */
	public static File[] listDirectory(String strAbsolutedPath, boolean includeDir) {
		return listDirectory(strAbsolutedPath, null, includeDir);
	}
	
	/**
	 * list directory
	 * @param strAbsolutedPath
	 * @param filter applied to every entry listed
	 * @param includeDir
	 * @return
	 */
	public static File[] listDirectory(String strAbsolutedPath, FilenameFilter filter, boolean includeDir) {
		Vector vt = new Vector();
		scanFiles(strAbsolutedPath, vt, filter, includeDir);
		int count = vt.size();
		File[] fs = new File[count];
		vt.toArray(fs);
		
		return fs;
	}
	
	/**
	 * select all files of specified dir into vector
	 * @param strAbsolutedPath dir absolute path
	 * @param vt               which a File object will add to
	 * @param filter           applied to every entry listed
	 * @param includeDir       true if result contain directories
	 */
	private static void scanFiles(String strAbsolutedPath, Vector vt, FilenameFilter filter, boolean includeDir) {
		// Depth-first: with includeDir, a directory is added before its contents. The filter also
		// applies to directories, so a rejected directory is neither listed nor entered.
		File f = new File(strAbsolutedPath);
		if(!f.exists())
			return;
		
		File[] fs = filter == null ? f.listFiles() : f.listFiles(filter);
		// listFiles returns null for a path that is not a directory, or on an I/O error.
		if(fs == null)
			return;
		for(int i=0; i < fs.length; i++) {
			if(fs[i].isDirectory()) {
				if(includeDir)
					vt.add(fs[i]);
				scanFiles(fs[i].getAbsolutePath(), vt, filter, includeDir);
			} else {
				vt.add(fs[i]);
			}
		}
	}
	
	/**
	 * select sub-dirs or files of specified path
	 * @param strAusolutedPath the directory to list
	 * @param onlyIncludeFile true if only list files
	 * @return string array of dir list if null return null
	 */
	public static String[] listSubDir(String strAusolutedPath, boolean onlyIncludeFile) {
		Vector vct = new Vector();
		
		if(strAusolutedPath == null)
			return null;
		
		File f = new File(strAusolutedPath);
		File[] files = f.listFiles();
		
		if(files == null) {
			return null;
		}
		
		// false lists directories only, not directories and files together.
		if(onlyIncludeFile) {
			for(int i=0; i < files.length; i++) {
				if(files[i].isDirectory()) {
					;
				} else {
					vct.add(files[i].getName());
				}
			}
		} else {
			// only include dir
			for(int i=0; i < files.length; i++) {
				if(files[i].isDirectory()) {
					vct.add(files[i].getName());
				} else {
					;
				}
			}
		}
		
		// vector to string array
		String[] strs = new String[vct.size()];
		vct.toArray(strs);
		
		return strs;
	}
	
	/**
	 * return sub-dirs of specified path
	 * @param strAusolutedPath
	 * @return
	 */
	public static String[] listSubDir(String strAusolutedPath) {
		return listSubDir(strAusolutedPath, false);
	}
	
	/**
	 * return relative path
	 * @param strBaseDir the base
	 * @param strAbsolutedPath full path of file
	 * @return relative path string, if error return ""
	 */
	public static String getRelativePath(String strBaseDir, String strAbsolutedPath) {
		// The base may match anywhere, not just at the start. Base "c:\data" normalizes to
		// "c:/data/", so "c:/data/x/y.txt" gives "x/y.txt". A null argument throws
		// NullPointerException.
		strAbsolutedPath = processPath(strAbsolutedPath);
		strBaseDir = processPath(strBaseDir);
		
		int index = strAbsolutedPath.indexOf(strBaseDir);
		if(index < 0)
			return "";
		else
			return strAbsolutedPath.substring(index + strBaseDir.length());
	}
	
	/**
	 * get filename from path
	 * @param strAbsolutedPath  
	 * @param bWithExtension    with extension or not 
	 * @return filename
	 */
	public static String getFileName(String strAbsolutedPath, boolean bWithExtension) {
		// Gives "" when there is no dot, no slash, or the last dot comes before the last slash.
		// "d:/a/b.txt" gives "b.txt", or "b" without the extension. A bare "b.txt" gives "".
		strAbsolutedPath = processPath(strAbsolutedPath);
		
		int index1 = -1;
		if((index1 = strAbsolutedPath.lastIndexOf(".")) == -1)
			return "";
		
		int index2 = -1;
		if((index2 = strAbsolutedPath.lastIndexOf("\\")) == -1) {
			if((index2 = strAbsolutedPath.lastIndexOf("/")) == -1)
				return "";
		}
		if(index1 < index2)
			return "";
		if(bWithExtension == true)
			return strAbsolutedPath.substring(index2+1);
		else
			return strAbsolutedPath.substring(index2+1, index1);
	}
	
	/**
	 * return string extension of file name
	 * @param strAbsolutedPath
	 * @return String extension without '.'
	 */
	public static String getFileExtension(String strAbsolutedPath) {
		// Text after the last dot: "a/b.tar.gz" gives "gz". Without a dot the whole string comes
		// back.
		return strAbsolutedPath.substring(strAbsolutedPath.lastIndexOf(".") + 1);
	}
	
	/**
	 * get directory part of file path
	 * @param strAbsolutedPath
	 * @return path up to and including the last separator, or "" if none
	 */
	public static String getFilePath(String strAbsolutedPath) {
		int index = -1;
		// Any '\' takes precedence over '/': "a\b/c.txt" gives "a\".
		if((index = strAbsolutedPath.lastIndexOf("\\")) == -1) {
			if((index = strAbsolutedPath.lastIndexOf("/")) == -1)
				return "";
		}
		return strAbsolutedPath.substring(0, index + 1);
	}
	
	/**
	 * remove a file or a directory that including subdir or files
	 * @param strFullPath the file or directory which is parent directory
	 * @return true if success, else return false
	 */
	synchronized public static boolean remove(String strFullPath) {
		// A missing path counts as success. A child whose delete fails is ignored, so the final
		// delete of a non-empty directory returns false.
		if(!fileExisted(strFullPath))
			return true;
		File f = new File(strFullPath);
		if(f.isDirectory()) {
			File[] children = f.listFiles();
			for(int i=0; i < children.length; i++) {
				if(!children[i].isFile()) {
					remove(children[i].getAbsolutePath());
				} else {
					children[i].delete();
				}
			}
		}
		return f.delete();
	}
	
	/**
	 * a file whether is Read-Only or not
	 * @param strFullPath
	 * @return
	 */
	public static boolean isReadOnly(String strFullPath) {
		// canWrite is false for a missing path as well, so a missing path reports read-only.
		return !(new File(strFullPath)).canWrite();
	}
	
	/**
	 * copy source dir source files and folders to another dir
	 * @param sourceDir
	 * @param destDir
	 */
	final public static void copy(String sourceDir, String destDir) {
		if(!fileExisted(sourceDir))
			return;
		// If makeDir fails, the directory may still exist because another caller created it, so
		// check again before giving up.
		if(!fileExisted(destDir) && !makeDir(destDir)) {
			if(!fileExisted(destDir))
				return;
		}
		File f = new File(sourceDir);
		File[] fs = f.listFiles();
		for(int i=0; i < fs.length; i++) {
			File curF = fs[i];
			String curName = destDir + "/" + curF.getName();
			if(fs[i].isDirectory()) {
				copy(curF.getAbsolutePath(), curName);
			} else {
				copyFile(curF.getAbsolutePath(), curName);
			}
		}
	}
	
	/**
	 * copy source dir source files and folders to another dir using file filter
	 * @param sourceDir
	 * @param destDir
	 * @param filter
	 * @param dirFilter
	 */
	final public static void copy(String sourceDir, String destDir, 
			FilenameFilter filter, FilenameFilter dirFilter) {
		if(!fileExisted(sourceDir))
			return;
		if(!fileExisted(destDir) && !makeDir(destDir)) {
			if(!fileExisted(destDir))
				return;
		}
		File f = new File(sourceDir);
		File[] fs = f.listFiles();
		for(int i=0; i < fs.length; i++) {
			File curF = fs[i];
			String fn = curF.getName();
			// filter must not be null and is applied to files only. A null dirFilter lets every
			// directory be entered.
			if(curF.isFile() && filter.accept(curF, fn) == false)
				continue;
			else if(curF.isDirectory() && dirFilter != null && dirFilter.accept(curF, fn) == false)
				continue;
			String curName = destDir + "/" + fn;
			if(curF.isDirectory()) {
				copy(curF.getAbsolutePath(), curName, filter, dirFilter);
			} else {
				copyFile(curF.getAbsolutePath(), curName);
			}
		}
	}
	
	/**
	 * similar to copy method, but this will ignore file or folder
	 * whose name occurs in the ignored string
	 * @param sourceDir
	 * @param destDir
	 * @param ignored names to be ignored
	 */
	final public static void copyEx(String sourceDir, String destDir, String ignored) {
		if(!fileExisted(sourceDir))
			return;
		if(!fileExisted(destDir) && !makeDir(destDir)) {
			if(!fileExisted(destDir))
				return;
		}
		File f = new File(sourceDir);
		File[] fs = f.listFiles();
		for(int i=0; i < fs.length; i++) {
			File curF = fs[i];
			// Substring test on the whole ignored string: with "build,tmp", entries named "build",
			// "bui" and "mp" are all skipped.
			if(ignored.indexOf(curF.getName()) >= 0)
				continue;
			String curName = destDir + "/" + curF.getName();
			if(fs[i].isDirectory()) {
				copyEx(curF.getAbsolutePath(), curName, ignored);
			} else {
				copyFile(curF.getAbsolutePath(), curName);
			}
		}
	}
	
	/**
	 * Missing parent directories are made first. An existing dest is overwritten. Output is
	 * flushed after every chunk of up to 3072 bytes.
	 */
	public static void copyFile(String source, String dest) {
		if(!fileExisted(source)) {
			System.out.println("file '" + source + "' doesn't exist!");
			return;
		}
		String path = getFilePath(dest);
		if(!fileExisted(path))
			makeDir(path);
		try {
		    FileInputStream in = new FileInputStream(source);
		    FileOutputStream out = new FileOutputStream(dest);
		    
			byte[] b = new byte[3072]; 
			int count = 0;
			while((count = in.read(b)) != -1) {
				out.write(b, 0, count);
				out.flush();
			}
			
			in.close();
			out.close();
		} catch(FileNotFoundException fe) {
			fe.printStackTrace();
		} catch(IOException ie) {
			ie.printStackTrace();
		}
	}
	
	/**
	 * return true if the path is a file
	 * @param path
	 * @return
	 */
	public static boolean isFile(String path) {
		if(!fileExisted(path))
			return false;
		return new File(path).isFile();
	}
	
	public static void main(String[] args) throws Exception {
		
		// The same filter serves as dirFilter, so only directories whose names end in ".txt" are
		// entered.
		FilenameFilter f = new FilenameFilter() {
			public boolean accept(File dir, String fileName) {
				return fileName.endsWith(".txt");
			}
		};
		
		// args: source folder and target folder (the .txt files are copied)
		copy(args.length > 0 ? args[0] : "d:\\temp", args.length > 1 ? args[1] : "d:\\test", f, f);
	}
}

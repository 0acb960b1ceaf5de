/*
 * Zips a directory's listed files into an archive and unzips an archive into a directory, each
 * with optional include and exclude filters. unZip walks the archive's entries, keeps those that
 * pass the filters and resolve inside the target, and streams each one to disk through
 * entryToFile. zip filters the files from FileSystemManager.listDirectory and writes them through
 * writeFileToZip. In append mode it writes a temporary archive, copies in the old entries not
 * replaced by new ones, then swaps the temporary archive into place. A null filter, or an array of
 * only nulls, means no filtering.
 */
package com.peldelia.ext.system.helper.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class EOSZipper {
	/**
	 * Passes one-element arrays holding null, so no filter is active and every file entry is
	 * extracted unless it resolves outside the target.
	 */
	public static final String unZip(String zipFile, String destDir, boolean createRootDir) throws Exception {
		return unZip(zipFile, destDir, createRootDir, new ZipEntryIncludeFilter[]{null}, new ZipEntryExcludeFilter[]{null});
	}
	
     
    /**
     * @param zipFile 输入的zip文件
     * @param destDir 输出到某个目录下
     * @param createRootDir 是否以压缩文件名为目录，如果否则直接解压文件到指定目录
     * @param includefilter 需要的文件过滤器
     * @param excludeFilter 排除的文件过滤器
     * @return
     * @throws Exception
     */
    public final static String unZip(String zipFile,String destDir,boolean createRootDir,ZipEntryIncludeFilter includefilter,ZipEntryExcludeFilter excludeFilter) throws Exception{
        return unZip(zipFile,destDir,createRootDir,new ZipEntryIncludeFilter[]{includefilter},new ZipEntryExcludeFilter[]{excludeFilter});
    }
	
    public final static String unZip(String zipFile,String destDir,boolean createRootDir, ZipEntryIncludeFilter[] includefilters,ZipEntryExcludeFilter[] excludeFilters) throws Exception{
        String dir = destDir;
        // Example: destDir "/out" with createRootDir set gives "/out/" plus the name that
        // FileSystemManager.getFileName returns for the zip path; this directory is also the
        // return value.
        if (createRootDir) {
            dir = dir + "/" + FileSystemManager.getFileName(zipFile, false);
        }
        // The target directory is created before the archive is opened; if that fails, the method
        // stops before reading any entry.
        if (!FileSystemManager.fileExisted(dir)) {
            if(!FileSystemManager.makeDir(dir)){
                throw new Exception("make directory '"+dir+"' fail!");
            }
        }
        ZipFile file = new ZipFile(zipFile);
        Enumeration es = file.entries();
        try {
            while (es.hasMoreElements()) {
                ZipEntry e = (ZipEntry) es.nextElement();
                if (e.isDirectory()) {
                	String newDir = dir + "/" + e.getName();
                	if (!isInsideDir(dir, newDir)) {
                		continue;
                	}
                    File subDir = new File(newDir);
                    if (!subDir.exists()) {
                        subDir.mkdirs();
                    }
                } else {
                	// skip entries which do not match the filters
                	String name = e.getName();
                	name = name.replace('\\', '/');
                    // Any non-null exclude filter that returns false for the name drops the entry;
                    // filters get null as their first argument and the slash-normalised name.
                    if(excludeFilters != null){
                    	boolean accepted = true;
	                	for(int i=0;i<excludeFilters.length;i++){
	                		if(excludeFilters[i]==null){
	                			continue;
	                		}
	                		if(!excludeFilters[i].accept(null, name)){
	                			accepted = false;
	                			break;
	                		}
	                	}
	                	if(accepted==false){
	                		continue;
	                	}
                    }
                    
                	// Include filters apply only if at least one is non-null, and then one of them
                	// must accept the name; with none set, hasFilter stays false and the entry
                	// passes.
                	if(includefilters != null){
                    	boolean accepted = false;
                    	boolean hasFilter = false;
	                	for(int i=0;i<includefilters.length;i++){
	                		if(includefilters[i] != null){
	                			if(!hasFilter){
	                				hasFilter = true;
	                			}
	                			if(includefilters[i].accept(null, name)){
	                				accepted = true;
	                				break;
	                			}
	                		}
	                	}
	                	if(hasFilter && (!accepted)){
	                		continue;
	                	}
                	}
                	
                	String dest = dir + "/" + name;
                	// Checked after filtering, so a name such as "../a.txt" is skipped even when
                	// the filters accept it.
                	if (!isInsideDir(dir, dest)) {
                		continue;
                	}
                	if (!FileSystemManager.fileExisted(dest)) {
	                    if(!FileSystemManager.newFile(dest)){
		                    System.out.println("create file '"+dest+"' fail!");
		                }
                	}
                	entryToFile(file,e,dest);
                }
            }
        } catch (Exception e) {
            throw e;
        }finally{
            file.close();
        }
        
        return dir;
    }

    // rejects entry paths that would resolve outside the target directory
    private static boolean isInsideDir(String dir, String path) {
        try {
            // Canonical paths resolve "." and "..", so "/out/a/../../etc" becomes "/etc" and fails
            // the prefix test; the added separator keeps "/outside" from passing as a child of
            // "/out", and an IOException counts as outside.
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Copies the entry's decompressed bytes into f in 1024-byte chunks, replacing whatever f held.
     * If the entry stream is null, the method reports it and returns, leaving f as unZip created
     * it. IOExceptions are printed and rethrown to unZip.
     */
    private final static void entryToFile(ZipFile zip, ZipEntry e,
            String f) throws Exception {
        try {
            InputStream in = zip.getInputStream(e);
            if(in == null){
            	System.out.println("input stream of entry '"+e.getName()+"' is null!");
            	return;
            }
            FileOutputStream out = new FileOutputStream(f);
            byte[] bs = new byte[1024];
            int count = 0;
            while ((count = in.read(bs)) != -1) {
                out.write(bs, 0, count);
            }
            out.flush();
            in.close();
            out.close();
        } catch (IOException ie) {
        	ie.printStackTrace();
            throw ie;
        }
    }
	
    /**
     * An empty include array and a null exclude array leave both filters inactive, so every listed
     * file is written.
     */
    public static final String zip(String dir,String zipFile,boolean append) throws Exception{
    	return zip(dir,zipFile,new FileIncludeFilter[]{},null,append);
    }
    
    public static final String zip(String dir , String zipFile,FileIncludeFilter includeFilter,FileExcludeFilter excludeFilter,boolean append) throws Exception{
    	return zip(dir,zipFile,new FileIncludeFilter[]{includeFilter},new FileExcludeFilter[]{excludeFilter},append);
    }
    
    /**
     * @param dir
     * @param zipFile
     * @param includeFilters 包含过滤器
     * @param excludeFilters 排除过滤器
     * @param append 是否为文件追加模式，因为ZipOutputStream不能处理重复的文件
     * @return
     * @throws Exception
     */
    public static final String zip(String dir , String zipFile,FileIncludeFilter[] includeFilters,FileExcludeFilter[] excludeFilters,boolean append) throws Exception{
        // The absolute form is used so that a bare file name with no directory part still has a parent.
        File outFile = new File(zipFile);
        if(!outFile.getAbsoluteFile().getParentFile().exists()){
            outFile.getAbsoluteFile().getParentFile().mkdirs();
        }
        ZipOutputStream out = null;
        ZipFile zip = null;
        final Set<String> overwriteFileEntries = new HashSet<String>();
        // Append mode needs an existing archive to copy from, so a missing zipFile is written
        // directly.
        if(!new File(zipFile).exists()){
        	append = false;
        }
        if(append){
        	// Appended output goes to a sibling file named by the current time in milliseconds
        	// plus ".zip", because the old archive must stay readable until its entries have been
        	// copied.
        	outFile = new File(new File(zipFile).getAbsoluteFile().getParentFile().getAbsolutePath() + "/" + new Date().getTime() + ".zip");
        }
        out = new ZipOutputStream(new FileOutputStream(outFile));
        File[] fs  = FileSystemManager.listDirectory(dir);
        
        // 计算exclusiveFilter是否生效
        boolean hasExcludeFilter = false;
        if(excludeFilters!=null && excludeFilters.length>0){
        	for(FileExcludeFilter filter : excludeFilters){
        		if(filter != null){
        			hasExcludeFilter = true;
        			break;
        		}
	        }
        }
        
        boolean hasIncludeFilter = false;
        if(includeFilters!=null && includeFilters.length>0){
        	for(FileIncludeFilter filter : includeFilters){
        		if(filter != null){
        			hasIncludeFilter = true;
        			break;
        		}
        	}
        }
        
        for(int i=0;i<fs.length;i++){
            File curF = fs[i];
            
        	// A file is kept only if every exclude filter accepts it; FileExcludeFilter.accept is
        	// true for files that its patterns do not match.
        	if(hasExcludeFilter){
	        	boolean accepted = true;
	        	for(FileExcludeFilter filter : excludeFilters){
	        		if(!filter.accept(curF)){
	        			accepted = false;
	        			break;
	        		}
	        	}
	        	if(!accepted){
	        		continue;
	        	}
        	}
        	
        	if(hasIncludeFilter){
	        	boolean accepted = false;
	        	for(FileIncludeFilter filter : includeFilters){
	        		if(filter != null){
	        			if(filter.accept(curF)){
	        				accepted = true;
	        				break;
	        			}
	        		}
	        	}
	        	if(!accepted){
	        		continue;
	        	}
        	}
        	
        	// In append mode writeFileToZip records each new entry name in overwriteFileEntries,
        	// and the copy loop below uses that set to skip the old version.
        	writeFileToZip(dir,curF,out,append,overwriteFileEntries);
        }
        
        // Example: the old archive holds a.xml and b.class, and this run wrote b.class, so only
        // a.xml is copied over and the new b.class replaces the old one.
        if(append){
        	zip = new ZipFile(zipFile);
        	Enumeration entries = zip.entries();
        	while(entries.hasMoreElements()){
        		ZipEntry entry = (ZipEntry)entries.nextElement();
        		if(append){
        			if(overwriteFileEntries.contains(entry.getName())){
        				continue;
        			}
        		}
        		// The old entry is reused with its compressed size cleared, so the size and CRC travel
        		// with it into the new archive while the data is compressed again.
        		entry.setCompressedSize(-1);
        		out.putNextEntry(entry);
        		
        		InputStream in = zip.getInputStream(entry);
        		byte[] bs =new byte[1024];
        		int len=0;
        		while((len=in.read(bs))!=-1){
        			out.write(bs, 0, len);
        		}
        		out.flush();
        		
        		out.closeEntry();
        	}
        	
        	zip.close();
        }
        
        // The new archive must be finished and closed before the original is deleted and the
        // temporary file is renamed over it.
        out.finish();
        out.close();
        if(append){
        	new File(zipFile).delete();
        	outFile.renameTo(new File(zipFile));
        }
        
        return zipFile;
    }
	
	/**
	 * Adds one file or directory as an entry named by its path relative to dir. A ZipException,
	 * which ZipOutputStream throws for a repeated entry name, is swallowed and printed only for
	 * files; other exceptions are printed and rethrown. The finally block closes the input and the
	 * current entry.
	 */
	private static void writeFileToZip(String dir, File file, ZipOutputStream out,boolean append,Set<String> fileEntries) throws Exception{
		FileInputStream in = null;
		try{
            String name = FileSystemManager.getRelativePath(dir, file.getAbsolutePath());
            // A leading "/" is dropped so the entry name stays relative; for example "/sub/a.txt"
            // becomes "sub/a.txt".
            if(name.startsWith("/")){
            	name = name.substring(1);
            }
            // A trailing separator on a regular file's name is removed so the file is not stored
            // as a directory entry.
            if(file.isFile() && (name.endsWith("/") || name.endsWith("\\"))){
            	name = name.substring(0,name.length()-1);
            }
            
            if(append){
            	fileEntries.add(name);
            }
            
            ZipEntry entry = new ZipEntry(name);
            out.putNextEntry(entry);
            if(!file.isDirectory()){
	            in = new FileInputStream(file);
	        	byte[] bs =new byte[1024];
	        	int len=0;
	        	while((len=in.read(bs))!=-1){
	        		out.write(bs, 0, len);
	        	}
	        	out.flush();
            }
        }catch (ZipException e) {
        	// conflict file detected;
        	if(!file.isDirectory()){
        		e.printStackTrace();
        	}
        } catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
        finally{
        	if(in!=null){
				in.close();
			}
           out.closeEntry();
        }
	}
	
	/**
	 * 测试目的
     * @param args
     * @throws Exception
     */
    public static void main(String[] args)throws Exception{
    	// args: the folder to zip and the zip file
    	String data = args.length > 0 ? args[0] : "D:\\temp\\data";
    	String dataZip = args.length > 1 ? args[1] : "d:\\temp\\data.zip";
    	// Tests append mode: the first call appends .class files from any directory, the second
    	// rebuilds the archive with only the .xml files directly in data, and the third appends
    	// the .class files beside those entries.
    	zip(data, dataZip,new FileIncludeFilter(new File(data), "*","*.class"),null,true);
    	zip(data, dataZip,new FileIncludeFilter(new File(data), "/","*.xml"),null,false);
    	zip(data, dataZip,new FileIncludeFilter(new File(data), "*","*.class"),null,true);
    }
}

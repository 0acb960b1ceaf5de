/*
 * Saves an uploaded commons-fileupload item into a given directory under a generated unique name
 * that keeps the client's extension. It returns an UploadFile holding the stored path, client name
 * and field name. The extension is first checked against the static comma-separated excludeType
 * list shared by all callers.
 */
package com.peldelia.access.http.impl.processor;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.access.http.IUploadFile;
import com.peldelia.ext.access.http.UploadFile;
import com.peldelia.ext.data.sdo.DataUtil;

import java.io.File;

import org.apache.commons.fileupload.FileItem;

/**
 * 提供上传文件的帮助方法.
 */
public class UploadFileUtil {
    private static final Logger logger = TraceLoggerFactory.getLogger(UploadFileUtil.class);
    private static String excludeType;
    public static IUploadFile doUploadFile(FileItem item,String filePath) {
        String itemName = item.getName();
        // The extension is taken after the last dot, and only if the dot is not the first
        // character: "a.tar.gz" gives "gz", ".bashrc" gives "".
        int dot = itemName.lastIndexOf(".");
        String fileType = "";
        if(dot > 0){
            fileType = itemName.substring(dot+1);
        }
        if(isExclude(fileType)){
            //抛异常，不受支持的上传文件类型。
            item.delete();
            // Rejected items are deleted before EOSRuntimeException is raised.
            throw new EOSRuntimeException("12101003", new String[]{fileType});
        }
        // The client's file name is never used on disk; it is kept only through setClientPath.
        String fileName = getUniqueId();
        if(fileType!=null&&!fileType.equals("")){
			fileName = fileName+"."+fileType;
		}
        File file = new File(filePath, fileName);
        UploadFile uploadFile = new UploadFile(file.getAbsolutePath());
        uploadFile.setClientPath(item.getName());
        uploadFile.setFieldName(item.getFieldName());
        try {
            // A zero-byte upload still leaves an empty file. The finally block deletes the item's
            // temporary storage on both success and failure.
            if (!file.exists()) {
                file.createNewFile();
            }
            if (item.getSize() > 0) {
                item.write(file);
            }
        } catch(Throwable e){
            logger.error(e);
            throw new RuntimeException(e);
        } finally{
            item.delete();
        }

        return uploadFile;
    }
    /**
     * Compares each comma entry, untrimmed and case-insensitive, with the extension, so "exe, bat"
     * does not match "bat". A file without an extension is excluded when the list contains "none"
     * anywhere: "exe,none" rejects "README".
     */
    private static boolean isExclude(String fileType){
    	String exclude = excludeType;
    	if(exclude==null)exclude="";

        if(fileType!=null&&!fileType.equals("")){
	    	String[] excludeTypes = exclude.split(",");
	    	for (String excludeType : excludeTypes) {
				if(excludeType.equalsIgnoreCase(fileType)){
					return true;
				}
			}
	    	return false;
        }else{
        	if(exclude.indexOf("none")>-1){
        		return true;
        	}else{
        		return false;
        	}
        }
    }

    private static String getUniqueId(){
        return DataUtil.createID();
    }

	public static String getExcludeType() {
		return excludeType;
	}
	public static void setExcludeType(String excludeType) {
		UploadFileUtil.excludeType = excludeType;
	}
}

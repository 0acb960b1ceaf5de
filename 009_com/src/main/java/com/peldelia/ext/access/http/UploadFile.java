/*
 * Adds the form field name and client-side path to a stored resource, and derives the bare client
 * file name from that path.
 */
package com.peldelia.ext.access.http;

/**
 * 上传文件对象
 * 
 */
public class UploadFile extends ResourceImpl implements IUploadFile {

    // 表单域名称
    private String fieldName;

    // 上传文件的原路径
    private String clientPath;

    
    public UploadFile(String filePath) {
    	super(filePath);
    }
    
    public String getName() {
        return fieldName;
    }

    public String getClientPath() {
        return clientPath;
    }

    public void setClientPath(String clientPath) {
        this.clientPath = clientPath;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getClientFileName() {
        if (clientPath == null) {
            return null;
        } else {
            // Strips the directory part for either separator style: "C:\docs\a.txt" gives "a.txt"
            // and "/tmp/b.png" gives "b.png", while a name without separators comes back
            // unchanged.
            int index1 = clientPath.lastIndexOf('/');
            int index2 = clientPath.lastIndexOf('\\');
            if (index1 < 0 && index2 < 0) {
                return clientPath;
            }
            return clientPath.substring(Math.max(index1, index2) + 1);
        }
    }
}

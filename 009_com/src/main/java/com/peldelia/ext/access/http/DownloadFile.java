/*
 * Wraps a file for download and lets the caller override the name shown to the browser and the
 * Content-Type. Each override falls back to a value taken from the file path when it is unset.
 */
package com.peldelia.ext.access.http;

public class DownloadFile extends ResourceImpl implements IDownloadResource {
    /**
     * 文件下载时，输出到浏览器的缺省文件名
     */
    private String outputFileName;

    /**
     * 返回的文件类型，与Web服务器Http的Content-Type相对应
     */
    private String contentType;

    public DownloadFile(String filePath){
        super(filePath);
    }

    public String getOutputFileName() {
        // With no override, the file's own name is used; for example, path /tmp/a/report.pdf gives
        // report.pdf.
        if(this.outputFileName == null){
            return getFileName();
        }

        return this.outputFileName;
    }

    /**
     * Passing null restores the default taken from the path.
     */
    public void setOutputFileName(String outputFileName){
        this.outputFileName = outputFileName;
    }

    /**
     * Content-Type： text/xml（xml文档）
     * text/plain（普通文本）
     * text/html（HTML文档）
     * application/octet-stream(二进制流，不知道下载文件类型)
     * application/x-tar-gz(tar.gz)
     * application/zip(zip)
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Content-Type： text/xml（xml文档）
     * text/plain（普通文本）
     * text/html（HTML文档）
     * application/octet-stream(二进制流，不知道下载文件类型)
     * application/x-tar-gz(tar.gz)
     * application/zip(zip)
     */
    public String getContentType(){
        // With no override, the type is looked up by extension through ResourceUtil, so report.pdf
        // gets whatever the properties table maps .pdf to.
        if(this.contentType==null){
            return super.getContentType();
        }else{
            return this.contentType;
        }
    }
}

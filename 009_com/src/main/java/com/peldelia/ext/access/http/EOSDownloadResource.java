/*
 * Adds a download name and a Content-Type override on top of EOSResource, so its web-path checks
 * are inherited from that class and leave out WEB-INF paths. Both overrides fall back to values
 * taken from the file path when they are null.
 */
package com.peldelia.ext.access.http;

/**
 *  文件下载对象类 
 */
public class EOSDownloadResource extends EOSResource implements IDownloadResource {
    
    // 文件下载时，输出到浏览器的缺省文件名
    private String outputFileName;

    // 返回的文件类型，与Web服务器Http的Content-Type相对应
    private String contentType;
    

    public EOSDownloadResource(String filePath){
        super(filePath);
    }

    /**
     * 获得用户输出文件名称
     */
    public String getOutputFileName() {
        // Null means the name was never set, or was cleared by setOutputFileName(null); in both
        // cases the name comes from getFileName.
        if(outputFileName == null){
            return getFileName();
        }
        return this.outputFileName;
    }

    /**
     * 设置用户输出文件名称
     */
    public void setOutputFileName(String outputFileName){
        this.outputFileName = outputFileName;
    }


    /**
     * 设置响应的文件类型。
     * Content-Type： text/xml（xml文档）
     * text/plain（普通文本）
     * text/html（HTML文档）
     * application/octet-stream(二进制流，不知道下载文件类型)
     * application/x-tar-gz(tar.gz)
     * application/zip(zip)
     * @param contentType 文件类型
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    
    /**
     * 获得响应客户端的文件类型。
     * Content-Type： text/xml（xml文档）
     * text/plain（普通文本）
     * text/html（HTML文档）
     * application/octet-stream(二进制流，不知道下载文件类型)
     * application/x-tar-gz(tar.gz)
     * application/zip(zip)
     */
    public String getContentType(){
        
        // A null override falls back to the extension-based lookup in EOSResource.
        if(contentType == null){
            return super.getContentType();
        }else{
            return this.contentType;
        }
    }
}

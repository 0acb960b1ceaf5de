/*
 * Maps a file name's extension to an HTTP content type using a ContentType.properties table that
 * is loaded on first use. A missing extension or unknown type gives application/octet-stream.
 */
package com.peldelia.ext.access.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 资源工具类，提供资源获取方式。
 * 
 */
public class ResourceUtil {
    
    private static String DEFAULT_CONTENTTYPE = "application/octet-stream";

    /**
     * A static table shared by all callers and filled by the first lookup that finds it empty.
     */
    private static Properties contentTypes = new Properties();

    /**
     * 加载文件类型与Http响应转输类型对应表
     *
     */
    private static void loadContentTypes() {
        // The name is relative, so the file is looked up in this class's package.
        InputStream in = ResourceUtil.class
                .getResourceAsStream("ContentType.properties");

        try {
            contentTypes.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取文件类型contentType
     * 如：text/html、text/xml等，参见ContentType.properties
     * @return String
     */
    public static String getContentType(String fileName) {

        int dot = fileName.lastIndexOf(".");
        if (dot < 0)
            return DEFAULT_CONTENTTYPE;

        // The extension is taken from the last dot and keeps the dot, so archive.tar.gz looks up
        // ".gz"; after lowercasing, the keys must have a leading dot.
        String fileType = fileName.substring(dot);
        // The load is triggered only by an empty table, so a properties file with no entries is
        // read again on every call.
        if (contentTypes.size() == 0)
            loadContentTypes();
        
        String contentType = contentTypes.getProperty(fileType.toLowerCase());
        if (contentType == null)
            return DEFAULT_CONTENTTYPE;

        return contentType;
    }
}

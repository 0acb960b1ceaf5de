/*
 * A file resource addressed by a path string. Every accessor builds a new File from the current
 * path, so setFilePath changes every later result. The web-path methods compare the file's
 * absolute path with the application's war root. Unlike EOSResource, any file under that root
 * counts as a web resource, WEB-INF included.
 */
package com.peldelia.ext.access.http;

import com.allavan.runtime.core.ApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 该接口封装一个文件资源对象。 EOS工作空间以项目为单位组织，每个项目存在于一个目录中。
 */
public class ResourceImpl implements IResource {

    private String filePath;

    public ResourceImpl(String filePath) {
        this.filePath = filePath;
    }

    public byte[] getBytes() {
        // The buffer is sized from the file length at the time of the call; File.length gives 0
        // for a missing file, so the array is empty before the open fails.
        byte[] fileData = new byte[(int) getSize()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(getFile());
            // A single read call fills the buffer; an IOException, such as a missing file, makes
            // the method return null.
            fis.read(fileData);
        } catch (IOException e) {
            fileData = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return fileData;
    }

    /**
     * 获取文件类型contentType
     * 如：text/html、text/xml等，参见ContentType.properties
     * @return String
     */
    public String getContentType() {
        return ResourceUtil.getContentType(filePath);
    }
    
    public File getFile() {
        return new File(getFilePath());
    }

    public String getFileName() {
        return getFile().getName();
    }

    public String getFilePath() {
        return this.filePath;
    }

    /**
     * Each call opens a new stream that the caller must close.
     */
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(getFilePath());
    }

    public long getSize() {
        return getFile().length();
    }

    public String getWebPath() {

        if (isWebResource()) {
            String warPath = ApplicationContext.getInstance().getWarRealPath();
            if (warPath == null) {
                return null;
            }
            File webFile = new File(warPath);
            File file = getFile();
            // For example, root /srv/app and file /srv/app/WEB-INF/web.xml give /WEB-INF/web.xml,
            // since no WEB-INF check is made here.
            String webPath = file.getAbsolutePath().substring(
                    webFile.getAbsolutePath().length());

            if (webPath.startsWith("/")) {
                return webPath;
            } else {
                return "/" + webPath;
            }

        } else {
            return null;
        }
    }

    public boolean isWebResource() {

        String warPath = ApplicationContext.getInstance().getWarRealPath();
        if (warPath == null) {
            return false;
        }
        File webFile = new File(warPath);
        File file = getFile();

        // A plain string prefix test on the two absolute paths.
        if (file.getAbsolutePath().startsWith(webFile.getAbsolutePath())) {
            return true;
        } else {
            return false;
        }
    }

    /**
	 * @param filePath
	 *            要设置的 filePath
	 */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

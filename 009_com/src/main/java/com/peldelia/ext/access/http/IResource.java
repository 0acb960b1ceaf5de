/*
 * A contract for a serializable, file-backed resource. It gives the file, path, name, stream, size
 * and bytes, the content type, and whether and where the file sits under the web root.
 */
package com.peldelia.ext.access.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 *该接口封装一个文件资源对象。
 * EOS工作空间以项目为单位组织，每个项目存在于一个目录中。
 */
public interface IResource extends Serializable {

	public File getFile();

	public String getFilePath();

	public String getFileName();

	/**
	 * In both implementations each call opens a new stream, which the caller must close.
	 */
	public InputStream getInputStream() throws IOException;

	/**
	 * 判断该资源是否在web资源目录中，即/rootDir/WebRoot/目录下。
	 */
	public boolean isWebResource();

    /**
     * 如果该资源是个web资源目录，则获取该文件的相对路径。以"/"开始。
     * 即该路径的起始节点为web容器所代表的应用的起始路径(context root)。如：/ebcl/module/a.jpg。
     * 如果该文件不是web资源目录，直接返回为null;
     * @return null或该文件在web容器中的相对路径(该路径与要获取的资源所在的实际目录相关)
     */
	public String getWebPath();

	/**
	 * 获取该文件的二进制数据。 <b>注意：该方法可能会对系统的处理速度产生影响。即影响系统的吞吐量Throughput</b>
	 */
	public byte[] getBytes();

	public long getSize();


    /**
     * 获取文件类型contentType
     * 如：text/html、text/xml等，参见ContentType.properties
     * @return String
     */
    public String getContentType();
    
}

/*
 * A file resource addressed by a path string. Every accessor builds a new File from the current
 * path, so setFilePath changes every later result. The web-path methods compare absolute paths
 * with the application's war root and treat anything inside a WEB-INF directory as not a web
 * resource.
 */
package com.peldelia.ext.access.http;

import com.allavan.runtime.core.ApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EOSResource implements IResource {

	private String filePath;

	public EOSResource(String filePath) {
		this.filePath = filePath;
	}

	public byte[] getBytes() {
		// The buffer is sized from the file length at the time of the call.
		byte[] fileData = new byte[(int) getSize()];
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(getFile());
			// A single read call fills the buffer; an IOException, such as a missing file, makes
			// the method return null instead.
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
			// Removes the war-root prefix; for example, root /srv/app and file /srv/app/img/a.jpg
			// give /img/a.jpg, and a leading slash is added when the rest lacks one.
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

			// A path with a WEB-INF segment, such as /srv/app/WEB-INF/x.xml, is under the root but
			// still returns false, so getWebPath gives null for it.
			if (file.getAbsolutePath().indexOf(
					File.separator + "WEB-INF" + File.separator) != -1) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}

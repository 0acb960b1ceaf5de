/*
 * Wraps a file as a model resource, recording its last-modified time at construction so that
 * isModified reports changes until resetTimeStamp records the new time. Naming, contribution
 * lookup and URI building go through ResourceHelper. The owning contribution metadata is fetched
 * from the registry on first request and kept.
 */
package com.peldelia.runtime.resource.impl;

import com.allavan.runtime.resource.ContributionMetaData;
import com.peldelia.ext.runtime.resource.ResourceHelper;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.runtime.resource.impl.registry.ContributionMetaDataRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class FileModelResource implements IModelResource, Serializable {

	private File file = null;

	/**
	 * Zero also stands for a missing file, since File.lastModified returns 0 in that case, so a
	 * file that appears later counts as modified.
	 */
	private long fTimeStamp = 0;

	private ContributionMetaData contributionMetaData;

	public FileModelResource(String filePath) {
		file = new File(filePath);
		resetTimeStamp();
	}

	public FileModelResource(File file) {
		this.file = file;
		resetTimeStamp();
	}

	public String getPath() {
		return file.getPath();
	}

	public FileModelResource(URL url) {
		// A file URL is decoded, so percent-escapes such as %20 become the real characters.
		File f;
		try {
			f = new File(url.toURI());
		} catch (Exception e) {
			// If the URL cannot be turned into a URI or a file, its raw file part is used without
			// decoding.
			f = new File(url.getFile());
		}
		this.file = f;
		resetTimeStamp();
	}

	public void resetTimeStamp() {
		fTimeStamp = lastModified();
	}

	protected long lastModified() {
		if (file != null) {
			return file.lastModified();
		}
		return 0;
	}

	public boolean exists() {
		return this.file.exists();
	}

	public String getContributionName() {
		return ResourceHelper.getContributionDir(this.file);
	}

	public String getFileName() {
		return this.file.getName();
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(this.file);
	}

	public String getSuffix() {
		String suffix = "";
		String fileName = this.file.getName();
		// Takes the text after the last dot, so model.biz.xml gives xml, and a name without a dot
		// gives an empty string.
		int index = fileName.lastIndexOf(".");
		if (index > -1) {
			suffix = fileName.substring(index + 1);
		}
		return suffix;
	}

	public String getURI() {
		return ResourceHelper.getResourceURI(this.file);
	}

	public URL getURL() {
		URL url = null;
		try {
			url = this.file.toURL();
		} catch (MalformedURLException e) {
			// A failure in toURL is returned as null rather than thrown.
			url = null;
		}
		return url;
	}

	public boolean isModified() {
		return fTimeStamp != lastModified();
	}

	public ContributionMetaData getOwnerContribution() {
		// Only a value that is found is cached; a null lookup is repeated on the next call.
		if (this.contributionMetaData == null) {
			String contributionPath = ResourceHelper.getContributionDirPath(this.file);
			this.contributionMetaData = ContributionMetaDataRegistry.getInstance().getContributionMetaData(contributionPath);
		}
		return contributionMetaData;
	}

	@Override
	public String toString() {
		return this.file.toString();
	}

	public long getLastModified() {
		return this.fTimeStamp;
	}
}

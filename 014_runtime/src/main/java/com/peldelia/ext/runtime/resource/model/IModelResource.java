package com.peldelia.ext.runtime.resource.model;

import com.allavan.runtime.resource.ContributionMetaData;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A resource file of a contribution.
 */
public interface IModelResource {

	String getPath();

	boolean exists();

	/** Name (directory name) of the owning contribution. */
	String getContributionName();

	String getFileName();

	InputStream getInputStream() throws IOException;

	/** Text after the last dot of the file name. */
	String getSuffix();

	/** Path relative to the contribution directory, with '/' separators. */
	String getURI();

	URL getURL();

	boolean isModified();

	/**
	 * Metadata of the owning contribution. getContributionName gives only the directory name,
	 * which can differ from the manifest's symbolic name.
	 */
	ContributionMetaData getOwnerContribution();

	long getLastModified();

}

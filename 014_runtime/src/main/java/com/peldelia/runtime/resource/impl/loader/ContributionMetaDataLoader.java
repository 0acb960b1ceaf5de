/*
 * Turns a contribution's META-INF/MANIFEST.MF into a ContributionMetaData. parseManifest reads the
 * whole manifest first, then fills the metadata from its main attributes. firstPart trims each
 * header value down to the part before its first ';'. A missing Bundle-SymbolicName falls back to
 * the name of the contribution directory.
 */
package com.peldelia.runtime.resource.impl.loader;

import com.allavan.runtime.resource.ContributionMetaData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Reads a contribution's META-INF/MANIFEST.MF: Bundle-SymbolicName (name), Bundle-Name (label),
 * Bundle-Version, eos-webCtxPath and Require-Bundle (the contributions it needs).
 */
public class ContributionMetaDataLoader {

	/**
	 * The manifest is expected at <contribution>/META-INF/MANIFEST.MF, because both the fallback
	 * name and the location are taken from the directory two levels up.
	 */
	public static ContributionMetaData parseManifest(File manifest) {
		Manifest mf = new Manifest();
		InputStream in = null;
		try {
			in = new FileInputStream(manifest);
			mf.read(in);
		} catch (IOException e) {
			// An unreadable manifest stops the parse here, so no half-filled metadata is ever
			// returned.
			throw new IllegalArgumentException("Cannot read " + manifest, e);
		} finally {
			// A failure on close is dropped, so it cannot hide the result or the read error.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		Attributes attrs = mf.getMainAttributes();
		// The path is made absolute first, so a relative manifest path still yields a directory
		// name for the fallback.
		File contributionDir = manifest.getAbsoluteFile().getParentFile().getParentFile();
		ContributionMetaData metaData = new ContributionMetaData();
		String name = firstPart(attrs.getValue("Bundle-SymbolicName"));
		metaData.setName(name == null ? contributionDir.getName() : name);
		metaData.setLabel(attrs.getValue("Bundle-Name"));
		metaData.setVersion(attrs.getValue("Bundle-Version"));
		metaData.setWebCtxPath(attrs.getValue("eos-webCtxPath"));
		List<String> required = new ArrayList<String>();
		String requires = attrs.getValue("Require-Bundle");
		if (requires != null) {
			// Splits only on commas followed by an even number of quotes, i.e. commas outside
			// quoted text. For example, b;bundle-version="[1.0,2.0)",c gives two parts, and
			// firstPart makes them "b" and "c".
			for (String part : requires.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
				String req = firstPart(part);
				if (req != null) {
					required.add(req);
				}
			}
		}
		metaData.setRequired(required.toArray(new String[required.size()]));
		// Unlike the fallback name, the location keeps the path as it was given, without making it
		// absolute.
		metaData.setContributionLocation(manifest.getParentFile().getParentFile().getPath());
		return metaData;
	}

	/** "a.b;bundle-version=1" gives "a.b"; blank gives null. */
	private static String firstPart(String value) {
		if (value == null) {
			return null;
		}
		int i = value.indexOf(';');
		// For example, " a.b ;x" is cut to " a.b " and trimmed to "a.b"; ";x" leaves "", so null
		// is returned.
		String result = (i < 0 ? value : value.substring(0, i)).trim();
		return result.length() == 0 ? null : result;
	}
}

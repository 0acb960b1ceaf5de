/*
 * Turns a schemaLocation into an absolute URL string and opens it as a reader. A base or location
 * that does not parse as a URL is taken as a file path and converted to a file URL. Any failure is
 * wrapped in an XSDException.
 */
package com.peldelia.infra.xsd.impl.node;

import com.peldelia.ext.infra.xsd.XSDException;
import com.peldelia.ext.infra.xsd.node.parser.ILocationResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * Resolves a schemaLocation against the location of the schema that names it; a base that is no
 * URL is taken as a file path.
 */
public class DefaultLocationResolver implements ILocationResolver {

	public String resolveLocation(String namespace, String schemaLocation, String baseUri) {
		if (schemaLocation == null) {
			return null;
		}
		try {
			if (baseUri != null) {
				URL base;
				try {
					base = new URL(baseUri);
				} catch (Exception e) {
					// A base such as "schemas/main.xsd" is not a URL, so it becomes a file URL
					// against the working directory, and "types.xsd" then resolves into the same
					// schemas directory.
					base = new File(baseUri).toURI().toURL();
				}
				return new URL(base, schemaLocation).toExternalForm();
			}
			try {
				return new URL(schemaLocation).toExternalForm();
			} catch (Exception e) {
				return new File(schemaLocation).toURI().toURL().toExternalForm();
			}
		} catch (Exception e) {
			throw new XSDException("NOT_RESOLVE_LOCATION", new Object[] { schemaLocation, baseUri }, e);
		}
	}

	public Reader resolveContent(String namespace, String schemaLocation, String baseUri) {
		String location = resolveLocation(namespace, schemaLocation, baseUri);
		if (location == null) {
			return null;
		}
		try {
			// Content is decoded as UTF-8 because a Reader is returned, so the document's own
			// encoding declaration plays no part.
			return new BufferedReader(new InputStreamReader(new URL(location).openStream(), "UTF-8"));
		} catch (Exception e) {
			throw new XSDException("NOT_CREATE_XSD_READER", new Object[] { location, "UTF-8" }, e);
		}
	}

}

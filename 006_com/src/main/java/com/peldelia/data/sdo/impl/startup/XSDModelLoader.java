/*
 * Feeds XSD resources to the shared XSD helper so that it defines their types. Added resources are
 * defined before modified ones. Each resource is handled on its own: its stream is closed in a
 * finally block and any failure is logged, so the rest are still defined.
 */
package com.peldelia.data.sdo.impl.startup;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;
import com.peldelia.ext.runtime.resource.loader.IModelLoader;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.ext.runtime.resource.model.IResourceCollection;

import java.io.InputStream;

/**
 * Defines the SDO types of the XSD files of the contributions when they are loaded or changed.
 */
public class XSDModelLoader implements IModelLoader {

	private static final Logger logger = TraceLoggerFactory.getLogger(XSDModelLoader.class);

	public void load(IResourceCollection resources) {
		define(resources.addedModel());
		define(resources.modifiedModel());
	}

	private void define(IModelResource[] models) {
		if (models == null) {
			return;
		}
		for (IModelResource resource : models) {
			try {
				InputStream in = resource.getInputStream();
				try {
					// The URL's external form identifies the schema; a resource without a URL is
					// identified by its path.
					ExtendedXSDHelper.eINSTANCE.define(in, resource.getURL() == null ? resource.getPath() : resource.getURL().toExternalForm());
				} finally {
					in.close();
				}
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}
}

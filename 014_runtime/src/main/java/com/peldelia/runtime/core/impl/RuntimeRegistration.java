package com.peldelia.runtime.core.impl;

import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.resource.IContributionListener;
import com.peldelia.ext.runtime.resource.IResourceLoadListener;
import com.peldelia.ext.runtime.resource.ResourceLoaderListenerRegistry;
import com.peldelia.ext.runtime.resource.loader.IModelLoader;
import com.peldelia.runtime.resource.impl.registry.ContributionListenerRegistry;
import com.peldelia.runtime.resource.impl.registry.ModelLoaderRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a registration file (the web application's WEB-INF/runtime-registry.conf): one entry per
 * line, "#" starts a comment:
 * <pre>
 * runtime-listener &lt;class&gt;          an IRuntimeListener; started in file order, stopped in reverse
 * model-loader &lt;suffix&gt; &lt;class&gt;     an IModelLoader for the resources whose name ends in &lt;suffix&gt;
 * contribution-listener &lt;class&gt;     an IContributionListener told of every contribution
 * resource-load-listener &lt;class&gt;    an IResourceLoadListener told after each resource change
 * </pre>
 * Each class needs a public no-argument constructor.
 */
public class RuntimeRegistration {

	public static void register(InputStream in, ClassLoader loader) throws IOException {
		// Always read as UTF-8, whatever the platform charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		int lineNo = 0;
		while ((line = reader.readLine()) != null) {
			lineNo++;
			// Trimmed first, so indented comments and lines of only spaces are skipped too.
			line = line.trim();
			if (line.length() == 0 || line.charAt(0) == '#') {
				continue;
			}
			// Example: "model-loader xml a.b.XmlLoader" gives three parts. A wrong part count
			// falls through to "unknown entry".
			String[] parts = line.split("\\s+");
			try {
				if ("runtime-listener".equals(parts[0]) && parts.length == 2) {
					IRuntimeListenerRegistry.INSTANCE.registerRuntimeListener((IRuntimeListener) create(parts[1], loader));
				} else if ("model-loader".equals(parts[0]) && parts.length == 3) {
					ModelLoaderRegistry.getInstance().registerModelLoader(parts[1], (IModelLoader) create(parts[2], loader));
				} else if ("contribution-listener".equals(parts[0]) && parts.length == 2) {
					ContributionListenerRegistry.getInstance().registerGlobalContributionListener((IContributionListener) create(parts[1], loader));
				} else if ("resource-load-listener".equals(parts[0]) && parts.length == 2) {
					ResourceLoaderListenerRegistry.getInstance().registerResourceLoaderListener((IResourceLoadListener) create(parts[1], loader));
				} else {
					// Any failing line stops the reading, including a class of the wrong type;
					// lines before it stay registered.
					throw new IllegalArgumentException("unknown entry");
				}
			} catch (Exception e) {
				// The message names the line number and its text.
				throw new IllegalArgumentException("Runtime registration line " + lineNo + " '" + line + "': " + e, e);
			}
		}
	}

	private static Object create(String className, ClassLoader loader) throws Exception {
		// Initialises the class; fails unless it has an accessible no-argument constructor.
		return Class.forName(className, true, loader).newInstance();
	}
}

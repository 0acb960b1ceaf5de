// Stand-in for the process engine's business-flow (.biz) loader (the engine is a host that is not
// part of this project): it reads the flow document of the resource it is handed and gives a
// model that holds the resource, the flow's name, its activity ids, and whether it was compiled.
package com.peldelia.ext.engine.core.load;

import com.peldelia.engine.core.impl.load.ManualCompileFlag;
import com.peldelia.ext.runtime.resource.model.IModel;
import com.peldelia.ext.runtime.resource.model.IModelResource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BizflowModelLoader {

	public static class BizflowModel implements IModel {

		private final IModelResource resource;

		private final String name;

		private final List<String> activityIds;

		private final boolean compiled;

		public BizflowModel(IModelResource resource, String name, List<String> activityIds, boolean compiled) {
			this.resource = resource;
			this.name = name;
			this.activityIds = activityIds;
			this.compiled = compiled;
		}

		public IModelResource getResource() {
			return resource;
		}

		public String getName() {
			return name;
		}

		public List<String> getActivityIds() {
			return activityIds;
		}

		public boolean isCompiled() {
			return compiled;
		}
	}

	/**
	 * The flow is the root element's "name" attribute; its activities are the child elements with
	 * an "id" attribute. A flow is compiled when the resource is modified or compiling is forced.
	 */
	public IModel loadModel(IModelResource resource) throws Exception {
		if (!resource.exists()) {
			throw new IllegalArgumentException("business flow '" + resource.getPath() + "' does not exist.");
		}
		InputStream in = resource.getInputStream();
		Document document;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		Element root = document.getDocumentElement();
		List<String> ids = new ArrayList<String>();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).hasAttribute("id")) {
				ids.add(((Element) n).getAttribute("id"));
			}
		}
		boolean compiled = ManualCompileFlag.isForceCompile() || resource.isModified();
		return new BizflowModel(resource, root.getAttribute("name"), ids, compiled);
	}
}

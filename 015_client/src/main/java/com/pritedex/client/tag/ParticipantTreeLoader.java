package com.pritedex.client.tag;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Tree of the people a work item can be given to: a root, and one leaf per line (id=name) of the
 * class path resource wfclient-participants.properties. loaderParam names the JavaScript
 * function that a click on a person calls.
 */
public class ParticipantTreeLoader implements IResourceTreeLoader {
	public static final String RESOURCE = "wfclient-participants.properties";

	public ResourceTreeNode loadRoot(String requestContextPath) {
		// The root has no loader parameter; setDisplayRoot makes the root itself show in the tree.
		ResourceTreeNode root = ResourceTreeNode.of(getClass(), requestContextPath, "root", "persons", "人员", null);
		root.setDisplayRoot(true);
		return root;
	}

	public ResourceTreeNode[] loadChild(String requestContextPath, boolean isRoot, String parentNodeType,
			String parentNodeValue, String loaderParamString) {
		// Only the root has children, and every person is a leaf, so any other parent gets an
		// empty array.
		if (!isRoot) {
			return new ResourceTreeNode[0];
		}
		Properties people = new Properties();
		try {
			InputStream is = ParticipantTreeLoader.class.getClassLoader().getResourceAsStream(RESOURCE);
			// A missing resource gives a root with no people rather than an error; a read failure
			// is rethrown unchecked.
			if (is != null) {
				try {
					people.load(is);
				} finally {
					is.close();
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + RESOURCE, e);
		}
		List<String> ids = new ArrayList<String>(people.stringPropertyNames());
		// People are sorted by id so their order is stable, since Properties keeps no order.
		java.util.Collections.sort(ids);
		ResourceTreeNode[] nodes = new ResourceTreeNode[ids.size()];
		for (int i = 0; i < nodes.length; i++) {
			// Each person node carries loaderParamString, the function that a click on it calls.
			nodes[i] = ResourceTreeNode.of(getClass(), requestContextPath, "person", ids.get(i), people.getProperty(ids.get(i)), loaderParamString);
			nodes[i].setLeafNode(true);
		}
		return nodes;
	}
}

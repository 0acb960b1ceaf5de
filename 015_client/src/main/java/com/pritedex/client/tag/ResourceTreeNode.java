/*
 * Tree node that a loader returns: BaseNode's type, value and label, plus display flags, the
 * loader's class name and client-side handler names; the static factory of fills the common fields
 * and leaves the rest to the caller.
 */
package com.pritedex.client.tag;

/**
 * A node of a resource tree, as an IResourceTreeLoader gives it.
 */
public class ResourceTreeNode extends BaseNode {
	private String loaderParam;
	private boolean displayRoot;
	/**
	 * False until set; the loaders mark every child they build as a leaf.
	 */
	private boolean leafNode;
	private String requestContextPath;
	private String childLoader;
	private String onClickFunc;
	private String onDblclickFunc;
	private String icon;

	/** A node that the given loader gives, and whose children that loader loads. */
	static ResourceTreeNode of(Class<?> loader, String requestContextPath, String type, String value, String label, String onClick) {
		// of is package-private, so only loaders in this package use it; loaderParam,
		// onDblclickFunc and icon stay null and both flags stay false, so callers set displayRoot
		// or leafNode afterwards.
		ResourceTreeNode node = new ResourceTreeNode();
		node.setNodeType(type);
		node.setNodeValue(value);
		node.setNodeLabel(label);
		node.setRequestContextPath(requestContextPath);
		// Records which loader made this node by its fully qualified class name.
		node.setChildLoader(loader.getName());
		// May be null, as the root nodes pass it.
		node.setOnClickFunc(onClick);
		return node;
	}

	public String getLoaderParam() {
		return loaderParam;
	}

	public void setLoaderParam(String loaderParam) {
		this.loaderParam = loaderParam;
	}

	public boolean isDisplayRoot() {
		return displayRoot;
	}

	public void setDisplayRoot(boolean displayRoot) {
		this.displayRoot = displayRoot;
	}

	public boolean isLeafNode() {
		return leafNode;
	}

	public void setLeafNode(boolean leafNode) {
		this.leafNode = leafNode;
	}

	public String getRequestContextPath() {
		return requestContextPath;
	}

	public void setRequestContextPath(String requestContextPath) {
		this.requestContextPath = requestContextPath;
	}

	public String getChildLoader() {
		return childLoader;
	}

	public void setChildLoader(String childLoader) {
		this.childLoader = childLoader;
	}

	public String getOnClickFunc() {
		return onClickFunc;
	}

	public void setOnClickFunc(String onClickFunc) {
		this.onClickFunc = onClickFunc;
	}

	public String getOnDblclickFunc() {
		return onDblclickFunc;
	}

	public void setOnDblclickFunc(String onDblclickFunc) {
		this.onDblclickFunc = onDblclickFunc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}

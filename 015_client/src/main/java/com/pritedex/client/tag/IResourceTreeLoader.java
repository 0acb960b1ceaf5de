package com.pritedex.client.tag;

/**
 * Implementations are created by class name with a no-argument constructor, so they need a public
 * one.
 */
public interface IResourceTreeLoader {
	
	/**
	 * 装载根节点
	 * @param requestContextPath
	 * @return
	 * 
	 */
	public ResourceTreeNode loadRoot(String requestContextPath);

	/**
	 * 装载节点的子节点
	 * 
	 * @param requestContextPath
	 * @param isRoot
	 * @param parentNodeType
	 * @param parentNodeValue
	 * @param loaderParamString
	 * @return
	 */
	public ResourceTreeNode[] loadChild(String requestContextPath, boolean isRoot,
			String parentNodeType, String parentNodeValue, String loaderParamString);
}

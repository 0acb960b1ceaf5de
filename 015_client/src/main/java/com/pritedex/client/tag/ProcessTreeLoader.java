/*
 * Builds the process selector tree: loadRoot gives one shown root, and loadChild, when asked for
 * that root, queries the published processes and turns each one into a clickable leaf.
 */
package com.pritedex.client.tag;

import com.pritedex.client.common.BPSServiceFacade;
import com.pritedex.client.common.exception.BPSClientRuntimeException;
import com.allavan.workflow.data.WFProcessDefine;
import com.peldelia.workflow.api.WFServiceException;

import java.util.List;

/**
 * Tree of the published processes: a root, and one leaf per process (value: its definition
 * id). loaderParam names the JavaScript function that a click on a process calls.
 */
public class ProcessTreeLoader implements IResourceTreeLoader {
	public static final String ROOT_TYPE = "processes";
	public static final String PROCESS_TYPE = "process";

	public ResourceTreeNode loadRoot(String requestContextPath) {
		ResourceTreeNode root = ResourceTreeNode.of(getClass(), requestContextPath, ROOT_TYPE, "all", "已发布流程", null);
		root.setDisplayRoot(true);
		return root;
	}

	public ResourceTreeNode[] loadChild(String requestContextPath, boolean isRoot, String parentNodeType,
			String parentNodeValue, String loaderParamString) {
		// Checks the parent's type rather than isRoot, so leaves, whose type is PROCESS_TYPE, get
		// no children.
		if (!ROOT_TYPE.equals(parentNodeType)) {
			return new ResourceTreeNode[0];
		}
		List<WFProcessDefine> processes;
		try {
			// Queries the server on every expansion; nothing is cached here.
			processes = BPSServiceFacade.getInstance().getDefinitionQueryManager().queryPublishedProcesses(null);
		} catch (WFServiceException e) {
			// The resulting message is this prefix followed by the cause's message.
			throw new BPSClientRuntimeException("流程树：", e);
		}
		ResourceTreeNode[] nodes = new ResourceTreeNode[processes.size()];
		for (int i = 0; i < nodes.length; i++) {
			WFProcessDefine process = processes.get(i);
			// The node value is the numeric definition id as text, and the click handler is
			// whatever loaderParamString names.
			nodes[i] = ResourceTreeNode.of(getClass(), requestContextPath, PROCESS_TYPE, String.valueOf(process.getProcessDefID()),
				process.getProcessChName(), loaderParamString);
			nodes[i].setLeafNode(true);
		}
		return nodes;
	}
}

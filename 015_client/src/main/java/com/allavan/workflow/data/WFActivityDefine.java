/*
 * Serializable bean for one activity of a process definition; the getters and setters do no
 * checks.
 */
package com.allavan.workflow.data;

/**
 * An activity of a process definition.
 */
public class WFActivityDefine implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id is a string but processDefId is a long; getActivity takes the same two values to look
	 * an activity up.
	 */
	private String id;
	private String name;
	private long processDefId;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(long processDefId) {
		this.processDefId = processDefId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}

/*
 * Serializable bean for one participant, as passed in the array that delegateWorkItem takes.
 */
package com.allavan.workflow.omservice;

/**
 * A participant: a person, role or organization, told apart by typeCode.
 */
public class WFParticipant implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * typeCode is a string that nothing here checks.
	 */
	private String typeCode;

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

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

}

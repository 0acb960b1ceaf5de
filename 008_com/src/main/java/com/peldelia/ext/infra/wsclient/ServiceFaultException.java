/*
 * Checked exception filled through setters after construction. Having no message or cause
 * constructor, it builds its message on each call from the fault code and fault string.
 */
package com.peldelia.ext.infra.wsclient;

/**
 * A SOAP fault returned by a service, with its code, text, actor and the detail read as objects.
 */
public class ServiceFaultException extends Exception {

	private static final long serialVersionUID = 1L;

	private String faultCode;

	private String faultString;

	private String faultActor;

	private Object faultObject;

	public String getMessage() {
		// E.g. code "soap:Server" and string "boom" give "soap:Server: boom"; with no code only
		// the fault string comes back, which may be null.
		return faultCode == null ? faultString : faultCode + ": " + faultString;
	}

	public String getFaultCode() {
		return faultCode;
	}

	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}

	public String getFaultString() {
		return faultString;
	}

	public void setFaultString(String faultString) {
		this.faultString = faultString;
	}

	public String getFaultActor() {
		return faultActor;
	}

	public void setFaultActor(String faultActor) {
		this.faultActor = faultActor;
	}

	public Object getFaultObject() {
		return faultObject;
	}

	public void setFaultObject(Object faultObject) {
		this.faultObject = faultObject;
	}
}

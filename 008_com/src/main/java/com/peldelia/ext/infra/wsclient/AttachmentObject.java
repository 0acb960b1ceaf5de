package com.peldelia.ext.infra.wsclient;

/**
 * An attachment to send: its MIME type and its content, given as a file path (String), several
 * paths (String[]), bytes, an InputStream or a File.
 */
public class AttachmentObject {

	private String mimeType;

	/**
	 * Nothing here checks that the value is one of the kinds listed above.
	 */
	private Object value;

	public AttachmentObject() {
	}

	public AttachmentObject(String mimeType, Object value) {
		this.mimeType = mimeType;
		this.value = value;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}

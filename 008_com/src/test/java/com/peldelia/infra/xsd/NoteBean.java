/*
 * Bean holding a single text property, nested inside OrderBean.
 */
package com.peldelia.infra.xsd;

public class NoteBean {
	private String text;

	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}

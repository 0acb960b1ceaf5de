/*
 * Holds one data element's raw text and splits it into components with the separators of the UNA
 * it was built with.
 */
package com.tortevan.cargotrans.edi.message;

import com.tortevan.cargotrans.edi.utils.EdiParseUtils;

import java.util.List;

public class DataElement {
	private UNA una;
	private String content;
	private List<String> components;

	public DataElement(UNA una) {
		this.una = una;
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComponent(int index) throws Exception {
		// Parsed once on first access; later calls reuse the same list.
		if (components == null) {
			components = EdiParseUtils.parseComponents(una, content);
		}		
		return components.get(index);
	}
	

	public String toString() {
		return new StringBuilder("[content=").append(content).append("]").toString();
	}
}

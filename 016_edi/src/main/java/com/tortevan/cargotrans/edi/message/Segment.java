/*
 * Generic named segment: setting its content calls the parseContent hook, which does nothing here
 * and lets subclasses such as UNA derive fields; data elements are attached separately.
 */
package com.tortevan.cargotrans.edi.message;

import java.util.ArrayList;
import java.util.List;

public class Segment {
	private String segment;
	private String content;
	private List<DataElement> dataElements;
	
	public Segment() {
	}
	
	/**
	 * Because this constructor calls setContent, a subclass's parseContent runs before that
	 * subclass's constructor body.
	 */
	public Segment(String segment, String content) {
		setSegment(segment);
		setContent(content);
	}

	public String getSegment() {
		return segment;
	}

	public void setSegment(String segment) {
		this.segment = segment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		parseContent();
	}
	
	public List<DataElement> getDataElements() {
		return dataElements;
	}
	
	public void setDataElement(DataElement dataElement) {
		if (dataElements == null) {
			dataElements = new ArrayList<DataElement>();
		}
		dataElements.add(dataElement);
	}
	
	/**
	 * Throws NullPointerException until a data element has been set or a list assigned.
	 */
	public DataElement getDataElement(int index) {
		return dataElements.get(index);
	}

	public void setDataElements(List<DataElement> dataElements) {
		this.dataElements = dataElements;
	}

	protected void parseContent() {		
	}

	/**
	 * Prints the data elements when present, otherwise the raw content.
	 */
	public String toString() {
		return new StringBuilder("[segment=").append(segment).append(", content=")
		.append(dataElements == null ? content : dataElements).append("]").toString();
	}
	
}

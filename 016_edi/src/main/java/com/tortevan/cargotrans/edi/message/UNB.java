/*
 * Segment fixed to the name UNB; its content is not parsed further.
 */
package com.tortevan.cargotrans.edi.message;

public class UNB extends Segment {
	public static final String UNB_SEGMENT = "UNB";
	
	public UNB(String content) {
		super(UNB_SEGMENT, content);
	}
}

/*
 * Parses a six-character content string into the message's delimiter characters.
 */
package com.tortevan.cargotrans.edi.message;

public class UNA extends Segment {
	public static final UNA UNA_SEGMENT_MCPU = new UNA(":+,? '");
	public static final UNA UNA_SEGMENT_INTTRA = new UNA(":+.? '");

	private char cdeSeparator;
	private char deSeparator;
	private char decimalNotation;
	private char releaseIndicator;
	private char segmentTerminator;
	
	public UNA(String content) {
		super("UNA", content);
	}
		
	/**
	 * For ":+.? '" this gives component separator ':', element separator '+', decimal '.', release
	 * '?' and terminator "'"; index 4 is not read, and content of five characters or fewer leaves
	 * all fields at the char default.
	 */
	protected void parseContent() {
		String content = getContent();
		if (content != null 
			&& content.length() > 5) {
			cdeSeparator = content.charAt(0);
			deSeparator = content.charAt(1);
			decimalNotation = content.charAt(2);
			releaseIndicator = content.charAt(3);					
			segmentTerminator = content.charAt(5);
		}
	}

	public char getCdeSeparator() {
		return cdeSeparator;
	}

	public char getDeSeparator() {
		return deSeparator;
	}

	public char getDecimalNotation() {
		return decimalNotation;
	}

	public char getReleaseIndicator() {
		return releaseIndicator;
	}

	public char getSegmentTerminator() {
		return segmentTerminator;
	}
}

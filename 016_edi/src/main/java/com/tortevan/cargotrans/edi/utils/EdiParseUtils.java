/*
 * Parses a segmented message from a character stream. parse first reads a fixed header into a UNA,
 * which supplies the separator, terminator and release characters. readSegments then splits the
 * rest into segments, and each segment's content into data elements. Every splitter checks for the
 * release character first and keeps it together with the character it escapes, so an escaped
 * separator never splits and the escape stays in the stored text.
 */
package com.tortevan.cargotrans.edi.utils;

import com.tortevan.cargotrans.edi.message.DataElement;
import com.tortevan.cargotrans.edi.message.EdifactMessage;
import com.tortevan.cargotrans.edi.message.Segment;
import com.tortevan.cargotrans.edi.message.UNA;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class EdiParseUtils {

	public static EdifactMessage parse(Reader reader) throws Exception {
		EdifactMessage edi = new EdifactMessage();
		UNA una = readUNA(reader);
		// The UNA is added before any segment because readSegments takes its separators from
		// edi.getUna().
		edi.addSegment(una);
		readSegments(reader, edi);
		return edi;
	}

	private static UNA readUNA(Reader reader) throws Exception {
		char[] chars = new char[6];
		// Skips the first three characters and takes the next six as the UNA text, and a read that
		// returns fewer than six throws.
		reader.skip(3);
		if (reader.read(chars) != chars.length) {
			throw new IllegalArgumentException("Illegal edifact format");
		}
		UNA una = new UNA(new String(chars));
		return una;
	}

	private static void readSegments(Reader reader, EdifactMessage edi) throws Exception {
		UNA una = edi.getUna();
		Segment segment = new Segment();
		StringBuffer buff = new StringBuffer();
		// needSeg stays true until the first data-element separator, which ends the segment tag; a
		// segment with no separator before its terminator keeps all its text as content and gets
		// no tag.
		boolean needSeg = true;
		int n;
		while (true) {
			n = reader.read();
			if (n == una.getReleaseIndicator()) {
				buff.append((char) n);
				n = reader.read();
				buff.append((char) n);
				continue;

			} else if (needSeg && n == una.getDeSeparator()) {
				segment.setSegment(trimLineBreak(buff).toString());
				buff = null;
				buff = new StringBuffer();
				needSeg = false;

			} else if (n == una.getSegmentTerminator()) {
				// Line breaks at both ends are trimmed, so "\r\nUNH+1+X'" gives tag UNH and
				// content 1+X, which is parsed into elements 1 and X.
				segment.setContent(trimLineBreak(buff).toString());
				segment.setDataElements(parseDataElement(una,segment.getContent()));
				edi.addSegment(segment);
				buff = new StringBuffer();
				segment = new Segment();
				needSeg = true;
			} else if (n == -1) {
				// At end of stream, any text after the last terminator is dropped.
				break;
			} else {
				buff.append((char) n);
			}
		}
	}
	
	public static List<DataElement> parseDataElement(UNA una, String content) throws Exception {
		if (una == null || content == null) {
			return null;
		}
		List<DataElement> elements = new ArrayList<DataElement>();
		int n;
		Reader reader = new StringReader(content);
		StringBuffer buff = new StringBuffer();
		while (true) {
			n = reader.read();
			if (n == una.getReleaseIndicator()) {
				buff.append((char) n);
				n = reader.read();
				buff.append((char) n);
				continue;
			} else if (n == una.getDeSeparator()) {
				DataElement dataElement = new DataElement(una);
				dataElement.setContent(buff.toString());
				elements.add(dataElement);
				buff = null;
				buff = new StringBuffer();
			} else if (n == -1) {
				break;
			} else {
				buff.append((char) n);
			}
		}
		// A trailing empty element is not added: "a++b" gives a, empty and b, while "a+b+" gives
		// only a and b, and empty content gives an empty list.
		if (buff.length()>0) {
			DataElement dataElement = new DataElement(una);
			dataElement.setContent(buff.toString());
			elements.add(dataElement);
		}
		return elements;
	}
	
	/**
	 * Splits in the same way on the component separator, and content must not be null.
	 */
	public static List<String> parseComponents(UNA una, String content) throws Exception{
		List<String> components = new ArrayList<String>();
		Reader reader = new StringReader(content);
		StringBuffer buff = new StringBuffer();
		int n;
		while(true){
			n = reader.read();
			if (n == una.getReleaseIndicator()) {
				buff.append((char) n);
				n = reader.read();
				buff.append((char) n);
				continue;
			} else if (n == una.getCdeSeparator()) {
				components.add(buff.toString());
				buff = null;
				buff = new StringBuffer();
			} else if (n == -1) {
				break;
			} else {
				buff.append((char) n);
			}
		}
		if (buff.length()>0) {
			components.add(buff.toString());
		}
		return components;
	}

	/**
	 * Removes CR and LF from both ends in place and returns the same buffer, keeping any line
	 * breaks inside.
	 */
	public static StringBuffer trimLineBreak(StringBuffer buff) {
		while (buff.length() > 0) {
			char val = buff.charAt(0);
			if (val == '\r' || val == '\n') {
				buff.deleteCharAt(0);
			} else {
				break;
			}
		}
		while (buff.length() > 0) {
			char val = buff.charAt(buff.length() - 1);
			if (val == '\r' || val == '\n') {
				buff.deleteCharAt(buff.length() - 1);
			} else {
				break;
			}
		}
		return buff;
	}

}

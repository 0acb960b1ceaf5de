/*
 * Checks EdiParseUtils on a sample CONTRL file from the classpath and on short inline EDIFACT
 * text: separators read from the UNA header, segment lookup by tag in any letter case, zero-based
 * data elements and components, and release characters.
 */
package com.tortevan.cargotrans.edi;

import static org.junit.Assert.*;

import com.tortevan.cargotrans.edi.message.EdifactMessage;
import com.tortevan.cargotrans.edi.message.Segment;
import com.tortevan.cargotrans.edi.utils.EdiParseUtils;

import java.io.InputStreamReader;
import java.io.StringReader;

import org.junit.Test;

public class EdiParseTest {

	@Test
	public void parsesTheSampleControlMessage() throws Exception {
		EdifactMessage edi = EdiParseUtils.parse(new InputStreamReader(getClass().getClassLoader()
			.getResourceAsStream("com/tortevan/cargotrans/edi/test/CONTRL - IFTMIN.TXT")));
		assertEquals('+', edi.getUna().getDeSeparator());
		assertEquals('\'', edi.getUna().getSegmentTerminator());
		assertEquals(6, edi.getSegments().size());
		Segment unb = edi.getSegment("unb");
		// Element indexes start after the tag: in UNB, element 3 is date:time and element 4 the
		// control reference.
		assertEquals("42", unb.getDataElement(4).getContent());
		assertEquals("1300", unb.getDataElement(3).getComponent(1));
		assertEquals("CONTRL", edi.getSegment("UNH").getDataElement(1).getComponent(0));
		assertEquals("7", edi.getSegment("UCI").getDataElement(0).getContent());
	}

	@Test
	public void releaseCharacterAndEmptyElements() throws Exception {
		// The UNA header makes : the component and + the element separator and ? the release
		// character, so ?+ and ?: do not split; the CR LF between segments does not stop DTM from
		// being found.
		EdifactMessage edi = EdiParseUtils.parse(new StringReader("UNA:+.? 'FTX+AAA++?+A?:B:C+'\r\nDTM+137:2026'"));
		Segment ftx = edi.getSegment("FTX");
		// the escaped + and : stay in place; the empty element is kept, the trailing one is not
		assertEquals(3, ftx.getDataElements().size());
		assertEquals("", ftx.getDataElement(1).getContent());
		assertEquals("?+A?:B", ftx.getDataElement(2).getComponent(0));
		assertEquals("C", ftx.getDataElement(2).getComponent(1));
		assertEquals("2026", edi.getSegment("DTM").getDataElement(0).getComponent(1));
		assertEquals(2, edi.getSegments("dtm").size() + edi.getSegments("FTX").size());
	}

	@Test(expected = IllegalArgumentException.class)
	public void shortHeaderIsRejected() throws Exception {
		// A UNA header cut off after two of its characters is rejected.
		EdiParseUtils.parse(new StringReader("UNA:+"));
	}
}

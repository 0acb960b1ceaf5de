package com.peldelia.saaj;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.util.StreamReaderDelegate;

/**
 * XMLStreamReader that forwards to another reader; a resettable one starts over on a fresh reader
 * from newReader().
 */
public abstract class Reader extends StreamReaderDelegate {

	private final boolean resettable;

	public Reader(XMLStreamReader reader, boolean resettable) {
		super(reader);
		this.resettable = resettable;
	}

	protected abstract XMLStreamReader newReader();

	public boolean isResettable() {
		return resettable;
	}

	/**
	 * Works only on a resettable reader. The parent is swapped for a fresh one from newReader(),
	 * and the old parent is not closed here.
	 */
	public void reset() {
		if (!resettable) {
			throw new IllegalStateException("reader is not resettable");
		}
		setParent(newReader());
	}
}

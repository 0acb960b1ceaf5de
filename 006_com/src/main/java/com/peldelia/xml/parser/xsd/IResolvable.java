package com.peldelia.xml.parser.xsd;

/**
 * An XSD object whose references are linked after the whole schema is read.
 */
public interface IResolvable {

	/**
	 * Runs on the whole schema before resolve, so every type is registered before any is looked
	 * up.
	 */
	public void prepare();

	public void resolve();
}

/*
 * Declares an enum with exactly two constants, full and simple.
 */
package com.brivavia.dorado.htmleditor;

public enum HtmlEditorMode {
	full, simple;
}

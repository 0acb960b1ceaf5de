package com.peldelia.ext.xml.parser;

/**
 * Marker of the visitors of parsed objects.
 */
public interface IVisitor {
}

package com.allavan.runtime.metadata;

/**
 * Marker of the metadata that the metadata parsers produce.
 */
public interface IMetaData {

}

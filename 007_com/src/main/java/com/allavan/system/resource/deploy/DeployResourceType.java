package com.allavan.system.resource.deploy;

import java.io.Serializable;

/**
 * The kind of a deployed package.
 */
public enum DeployResourceType implements Serializable {
	/**
	 * Enum constants serialize by name, so renaming one breaks values already sent or stored.
	 */
	ECD, EPD, JAR, UNKNOWN
}

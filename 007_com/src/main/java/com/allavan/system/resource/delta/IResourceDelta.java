package com.allavan.system.resource.delta;

import java.io.Serializable;

/**
 * What an install put into the resource repository, handed from the admin server to the
 * managed servers so they can download it.
 */
public interface IResourceDelta extends Serializable {
}

package com.allavan.common.config.mbean;

import java.io.Serializable;

/**
 * The model a configuration handler builds from its configuration files.
 */
public interface IConfigModel extends Serializable {

}

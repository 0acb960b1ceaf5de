package com.allavan.system;

/**
 * A place a resource is installed to: a server or a group of servers.
 */
public interface TargetEnv {
}

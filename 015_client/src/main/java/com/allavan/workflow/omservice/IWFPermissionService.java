package com.allavan.workflow.omservice;

/**
 * Organization service that this client names but does not call.
 */
public interface IWFPermissionService {
}

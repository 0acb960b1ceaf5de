package com.allavan.workflow.api;

/**
 * Workflow service that this client names but does not call.
 */
public interface IWFFreeFlowManager {
}

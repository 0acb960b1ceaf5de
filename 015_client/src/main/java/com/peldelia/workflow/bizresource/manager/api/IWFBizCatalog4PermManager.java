package com.peldelia.workflow.bizresource.manager.api;

/**
 * Business catalog permission service that this client names but does not call.
 */
public interface IWFBizCatalog4PermManager {
}

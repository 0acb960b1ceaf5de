package com.allavan.runtime.resource;

import java.util.List;
import java.util.Map;

/**
 * The changes of one scan: contribution paths, and resource paths per contribution path.
 */
public interface IResourceNotifyEvent {

	List<String> getAddedContribution();

	List<String> getRemovedContribution();

	Map<String, List<String>> getAddedResource();

	Map<String, List<String>> getUpdatedResource();

	Map<String, List<String>> getRemovedResource();

}

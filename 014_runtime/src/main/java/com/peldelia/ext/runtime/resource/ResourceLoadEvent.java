package com.peldelia.ext.runtime.resource;

import java.util.List;
import java.util.Map;

/**
 * The changes of one notification: contribution paths, and resource paths per contribution path.
 */
public class ResourceLoadEvent {

	private List<String> addedContribution;

	private List<String> removedContribution;

	private Map<String, List<String>> addedResource;

	private Map<String, List<String>> updatedResource;

	private Map<String, List<String>> removedResource;

	public List<String> getAddedContribution() {
		return addedContribution;
	}

	public void setAddedContribution(List<String> addedContribution) {
		this.addedContribution = addedContribution;
	}

	public List<String> getRemovedContribution() {
		return removedContribution;
	}

	public void setRemovedContribution(List<String> removedContribution) {
		this.removedContribution = removedContribution;
	}

	public Map<String, List<String>> getAddedResource() {
		return addedResource;
	}

	public void setAddedResource(Map<String, List<String>> addedResource) {
		this.addedResource = addedResource;
	}

	public Map<String, List<String>> getUpdatedResource() {
		return updatedResource;
	}

	public void setUpdatedResource(Map<String, List<String>> updatedResource) {
		this.updatedResource = updatedResource;
	}

	public Map<String, List<String>> getRemovedResource() {
		return removedResource;
	}

	public void setRemovedResource(Map<String, List<String>> removedResource) {
		this.removedResource = removedResource;
	}
}

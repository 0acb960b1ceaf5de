/*
 * Mutable holder for one round of resource changes. It holds lists of added and removed
 * contribution paths and, for added, updated and removed resources, maps from a string key to
 * lists of strings. Setters store the given collections as references and getters return those
 * same references, so changes made on either side are shared.
 */
package com.peldelia.runtime.resource.impl;

import com.allavan.runtime.resource.IResourceNotifyEvent;

import java.util.List;
import java.util.Map;

public class DefaultResourceNotifyEvent implements IResourceNotifyEvent {


	private List<String> addedContribution;
	private List<String> removedContribution;
	/**
	 * Every field stays null until its setter is called.
	 */
	private Map<String, List<String>> addedResource;
	private Map<String, List<String>> updatedResource;
	private Map<String, List<String>> removedResource;

	public List<String> getAddedContribution() {
		return addedContribution;
	}
	public void setAddedContribution(List<String> addedContribution) {
		this.addedContribution = addedContribution;
	}
	public Map<String, List<String>> getAddedResource() {
		return addedResource;
	}
	public void setAddedResource(Map<String, List<String>> addedResource) {
		this.addedResource = addedResource;
	}
	public List<String> getRemovedContribution() {
		return removedContribution;
	}
	public void setRemovedContribution(List<String> removedContribution) {
		this.removedContribution = removedContribution;
	}
	public Map<String, List<String>> getRemovedResource() {
		return removedResource;
	}
	public void setRemovedResource(Map<String, List<String>> removedResource) {
		this.removedResource = removedResource;
	}
	public Map<String, List<String>> getUpdatedResource() {
		return updatedResource;
	}
	public void setUpdatedResource(Map<String, List<String>> updatedResource) {
		this.updatedResource = updatedResource;
	}
}

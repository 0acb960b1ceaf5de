/*
 * Collects the changes found for one hot update so they can travel as one unit: contributions that
 * are new, updated or removed, plain files that are updated or removed, and exf files grouped by
 * type in added, updated and removed maps. The setters append to the internal collections instead
 * of replacing them, and the getters return those same live collections, so an event can be filled
 * over several calls or by adding to a returned list directly. The add methods for exf files
 * create a type's list on first use, and isNeedHotUpdate tells whether the event carries any
 * change at all.
 */
package com.peldelia.system.impl.deploy.hot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热更新事件对象。
 */
public class HotUpdateEvent implements Serializable {

	private static final long serialVersionUID = 909276619610767310L;

	/**
	 * Every collection starts empty and is never reassigned, so these getters never return null.
	 */
	private List<String> newContributions = new ArrayList<String>();
	private List<String> updatedContributions = new ArrayList<String>();
	private List<String> removedContributions = new ArrayList<String>();
	
	private List<String> updatedFiles = new ArrayList<String>();
	private List<String> removedFiles = new ArrayList<String>();
	private String warDir;
	
	private Map<String, List<String>> addedExfFilesMap = new HashMap<String, List<String>>();
	private Map<String, List<String>> updatedExfFilesMap = new HashMap<String, List<String>>();
	private Map<String, List<String>> removedExfFilesMap = new HashMap<String, List<String>>();
	
	public List<String> getNewContributions() {
		return newContributions;
	}
	public void setNewContributions(List<String> newContributions) {
		// A null argument is ignored; otherwise its items are appended after any already present,
		// so calling this with [a] and then [b] leaves [a, b]. The other list setters behave the
		// same way.
		if(newContributions != null){
			this.newContributions.addAll(newContributions);
		}
	}
	public List<String> getUpdatedContributions() {
		return updatedContributions;
	}
	public void setUpdatedContributions(List<String> updatedContributions) {
		if(updatedContributions != null){
			this.updatedContributions.addAll(updatedContributions);
		}
	}
	public List<String> getRemovedContributions() {
		return removedContributions;
	}
	public void setRemovedContributions(List<String> removedContributions) {
		if(removedContributions != null){
			this.removedContributions.addAll(removedContributions);
		}
	}
	public List<String> getRemovedFiles() {
		return removedFiles;
	}
	public void setRemovedFiles(List<String> removedFiles) {
		if(removedFiles != null){
			this.removedFiles.addAll(removedFiles);
		}
	}
	public List<String> getUpdatedFiles() {
		return updatedFiles;
	}
	public void setUpdatedFiles(List<String> updatedFiles) {
		if(updatedFiles != null){
			this.updatedFiles.addAll(updatedFiles);
		}
	}
	public Map<String, List<String>> getAddedExfFilesMap() {
		return addedExfFilesMap;
	}
	public void setNewExfFilesMap(Map<String, List<String>> addedExfFilesMap) {
		// putAll copies the entries, so the value lists themselves are shared with the caller, and
		// a type key already present gets its list replaced, not merged.
		this.addedExfFilesMap.putAll(addedExfFilesMap);
	}

	public void addNewExfFile(String exfType, String filePath){
		// The list for a type is created on the first add; two calls with type t and paths p1 then
		// p2 leave t -> [p1, p2].
		List<String> list = addedExfFilesMap.get(exfType);
		if(list == null){
			list = new ArrayList<String>();
			addedExfFilesMap.put(exfType, list);
		}
		list.add(filePath);
	}

	public void addUpdatedExfFile(String exfType, String filePath){
		List<String> list = updatedExfFilesMap.get(exfType);
		if(list == null){
			list = new ArrayList<String>();
			updatedExfFilesMap.put(exfType, list);
		}
		list.add(filePath);
	}

	public void addRemovedExfFile(String exfType, String filePath){
		List<String> list = removedExfFilesMap.get(exfType);
		if(list == null){
			list = new ArrayList<String>();
			removedExfFilesMap.put(exfType, list);
		}
		list.add(filePath);
	}
	
	public Map<String, List<String>> getRemovedExfFilesMap() {
		return removedExfFilesMap;
	}
	public void setRemovedExfFilesMap(Map<String, List<String>> removedExfFilesMap) {
		this.removedExfFilesMap.putAll(removedExfFilesMap);
	}
	public Map<String, List<String>> getUpdatedExfFilesMap() {
		return updatedExfFilesMap;
	}
	public void setUpdatedExfFilesMap(Map<String, List<String>> updatedExfFilesMap) {
		this.updatedExfFilesMap.putAll(updatedExfFilesMap);
	}
	
	public String getWarDir() {
		return warDir;
	}
	public void setWarDir(String warDir) {
		this.warDir = warDir;
	}
	
	/**
	 * 判断是否需要热更新
	 */
	public boolean isNeedHotUpdate(){
		// Returns true at the first non-empty collection found. Map values are checked list by
		// list, so a type key mapped only to an empty or null list does not count: {t -> []} alone
		// gives false.
		if(newContributions.size() > 0){
			return true;
		}
		if(updatedContributions.size() > 0){
			return true;
		}
		if(removedContributions.size() > 0){
			return true;
		}
		if(updatedFiles.size() > 0){
			return true;
		}
		if(removedFiles.size() > 0){
			return true;
		}
		for(List<String> exfList: addedExfFilesMap.values()){
			if(exfList != null && exfList.size() > 0){
				return true;
			}
		}
		for(List<String> exfList: updatedExfFilesMap.values()){
			if(exfList != null && exfList.size() > 0){
				return true;
			}
		}
		for(List<String> exfList: removedExfFilesMap.values()){
			if(exfList != null && exfList.size() > 0){
				return true;
			}
		}
		return false;
	}
	
}

/*
 * Describes one database driver by name, driver class name and URL, plus a list of version strings
 * it suits with no repeats. Versions arrive one at a time through addSuitedVersion, which creates
 * the list on first use, so the list stays null until then and each reader here checks for null.
 * isSupportedVersion, toString and clone all walk that same list.
 */
package com.peldelia.ext.system.config;

import com.allavan.system.config.IDBDriverInfo;

import java.util.ArrayList;
import java.util.List;

public class DBDriverInfo implements IDBDriverInfo {

    private static final long serialVersionUID = 5816309637006710458L;

    private String name;

    private List<String> suitedVersions;

    private String driverName;

    private String url;

    public DBDriverInfo() {
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /* (non-Javadoc)
     * @see com.allavan.system.config.IDBDriverInfo#getSuitedVersions()
     */
    public List<String> getSuitedVersions() {
        return suitedVersions;
    }

    /**
     * Duplicates are dropped using equals, so adding the same version twice keeps one entry, in
     * first-added order.
     */
    public void addSuitedVersion(String version){
    	if(suitedVersions==null){
    		suitedVersions = new ArrayList(2);
    	}
    	if(!suitedVersions.contains(version)){
    		suitedVersions.add(version);
    	}
    }
    
    /**
     * 是否支持指定的版本
     * @param version
     * @return
     */
    public boolean isSupportedVersion(String version){
    	if(suitedVersions==null){
    		return false;
    	}
    	for(String v: suitedVersions){
    		if(v.equals(version)){
    			return true;
    		}
    	}
    	return false;
    }
    
    public String toString(){
    	// With name drv and versions 1.0 and 2.0 the result is drv Versions: 1.0,2.0; with no
    	// versions it is just the name.
    	StringBuffer buf = new StringBuffer(this.name);
    	if(suitedVersions!=null&&suitedVersions.size()>0){
    		buf.append(" Versions: ");
    		
    		boolean isFirst = true;
    		for(String version: suitedVersions){
    			if(isFirst){
    				isFirst = false;
    			}else{
    				buf.append(",");
    			}
    			
    			buf.append(version);
    		}
    	}
    	return buf.toString();
    }
    
	/**
	 * Versions are re-added through addSuitedVersion, so the clone gets its own list, and an empty
	 * source list leaves the clone's list null.
	 */
	public DBDriverInfo clone(){
		DBDriverInfo cloned = new DBDriverInfo();
		cloned.setName(this.getName());
		cloned.setDriverName(this.getDriverName());
		cloned.setUrl(this.getUrl());
		//复制所有支持的版本
		if(suitedVersions!=null){
			for(String v: suitedVersions){
				cloned.addSuitedVersion(v);
			}
		}
		return cloned;
	}
}

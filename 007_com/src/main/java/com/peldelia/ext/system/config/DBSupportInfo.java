/*
 * Groups the drivers known for one database type, keeping at most one driver per name. Lookup by
 * name hands back a copy, while the version check asks each stored driver in turn and succeeds on
 * the first that suits.
 */
package com.peldelia.ext.system.config;

import com.allavan.system.config.IDBDriverInfo;
import com.allavan.system.config.IDBSupportInfo;

import java.util.ArrayList;
import java.util.List;

public class DBSupportInfo implements IDBSupportInfo {

	private static final long serialVersionUID = -2601652797280997371L;

	private String dbType;

	List<IDBDriverInfo> supportedDrivers = new ArrayList(2);

	public DBSupportInfo(String dbType) {
		this.dbType = dbType;
	}

	/* (non-Javadoc)
	 * @see com.allavan.system.config.IDBSupportInfo#getDbType()
	 */
	public String getDbType() {
		return dbType;
	}

	/* (non-Javadoc)
	 * @see com.allavan.system.config.IDBSupportInfo#getSupportedDrivers()
	 */
	public List<IDBDriverInfo> getSupportedDrivers() {
		return supportedDrivers;
	}

	/**
	 * The match is on exact name, and null means no match. The stored entry is cast to
	 * DBDriverInfo and cloned, so callers can change the result without touching the stored
	 * driver.
	 */
	public IDBDriverInfo getSupportedDriver(String name) {
		for (IDBDriverInfo v : supportedDrivers) {
			if (name.equals(v.getName())) {
				return ((DBDriverInfo) v).clone();
			}
		}
		return null;
	}

	/**
	 * A driver whose name is already stored is ignored, so the first one added wins.
	 */
	public void addSupportedDriver(IDBDriverInfo driverInfo) {
		if (hasDriver(driverInfo)) {
			return;
		}
		if (supportedDrivers == null) {
			supportedDrivers = new ArrayList(2);
		}
		supportedDrivers.add(driverInfo);
	}

	private boolean hasDriver(IDBDriverInfo driverInfo) {
		if (supportedDrivers == null) {
			return false;
		}
		for (IDBDriverInfo v : supportedDrivers) {
			if (driverInfo.getName().equals(v.getName())) {
				return true;
			}
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.allavan.system.config.IDBSupportInfo#isSupportedVersion(java.lang.String)
	 */
	public boolean isSupportedVersion(String version) {
		for(IDBDriverInfo dr: supportedDrivers){
			if(dr.isSupportedVersion(version)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only the list is new: the clone holds the same driver objects as this instance.
	 */
	public DBSupportInfo clone(){
		DBSupportInfo cloned = new DBSupportInfo(this.getDbType());
		for(IDBDriverInfo dr: supportedDrivers){
			cloned.addSupportedDriver(dr);
		}
		return cloned;
	}

}

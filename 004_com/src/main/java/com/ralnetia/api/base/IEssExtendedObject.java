/*
 * Declares access to an object's name, parent, open state and shared context values. It also has
 * single-name and multi-name forms of refresh and applyChanges, and switches to enable, refresh
 * and clear a client-side cache.
 */
package com.ralnetia.api.base;

/**
 * An API object with a name, a parent and a context shared with its children.
 */
public interface IEssExtendedObject extends IRalneTiaObject
{
	String getName() throws EssException;

	/**
	 * This is the only member here that declares no EssException.
	 */
	IEssExtendedObject getParent();

	boolean isOpen() throws EssException;

	Object getContextValue(String propName) throws EssException;

	void setContextValue(String propName, Object value) throws EssException;

	void refresh(String propertyName) throws EssException;

	void refresh(String[] propertyNames) throws EssException;

	/**
	 * Each of refresh and applyChanges comes in a form for one property name and a form for an
	 * array of names.
	 */
	void applyChanges(String propertyName) throws EssException;

	void applyChanges(String[] propertyNames) throws EssException;

	boolean isClientCachingEnabled() throws EssException;

	void setClientCachingEnabled(boolean enableClientCaching) throws EssException;

	void refreshClientCache() throws EssException;

	void clearClientCache() throws EssException;
}

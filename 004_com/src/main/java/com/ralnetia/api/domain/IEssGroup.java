/*
 * Exposes a group's name, its description and its deletion, alongside the property access
 * inherited from IEssProperties.
 */
package com.ralnetia.api.domain;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.base.IEssProperties;

/**
 * A group of users of a domain.
 */
public interface IEssGroup extends IEssExtendedObject, IEssProperties
{
	String getName() throws EssException;

	String getDescription() throws EssException;

	void delete() throws EssException;
}

/*
 * Describes a member of an MDX result, whether it is a dimension, and its properties as separate
 * arrays of names, data types and modes.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * A member of an MDX result.
 */
public interface IEssMdMember extends com.ralnetia.api.base.IEssExtendedObject
{
	String getName() throws EssException;

	boolean isDimension() throws EssException;

	int getCountProperties() throws EssException;

	String[] getPropertyNames() throws EssException;

	com.ralnetia.api.base.IEssValueAny.EEssDataType[] getPropertyDataTypes() throws EssException;

	com.ralnetia.api.base.IEssProperties.EEssPropertyMode[] getPropertyModes() throws EssException;
}

package com.ralnetia.api.base;

/**
 * The enum-like classes of the API: a fixed set of instances, each with a number and a name.
 */
public interface IEssEnum
{
	int intValue() throws EssException;

	String stringValue() throws EssException;

	/**
	 * intValue and stringValue map an instance out; fromInt and fromString map back.
	 */
	IEssEnum fromInt(int arg) throws EssException;

	IEssEnum fromString(String arg) throws EssException;

	int getCountPossibleValues() throws EssException;

	String[] getPossibleValues() throws EssException;
}

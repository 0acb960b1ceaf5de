/*
 * Declares how substitution variables are created, deleted, read one at a time by name, and listed
 * all together as a two-dimensional String array; any call may fail with EssException.
 */
package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssException;

/**
 * Substitution variables of a server, an application or a cube.
 */
public interface IEssSubstitutionVariables extends com.ralnetia.api.base.IRalneTiaObject
{
	void createSubstitutionVariable(String variableName, String variableValue) throws EssException;

	void deleteSubstitutionVariable(String variableName) throws EssException;

	String getSubstitutionVariableValue(String variableName) throws EssException;

	String[][] getSubstitutionVariables() throws EssException;
}

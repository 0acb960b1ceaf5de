/*
 * Gives the tuples of one cluster of an axis, read either by tuple index or as the members of one
 * dimension by dimension index.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * A cluster of tuples of an MDX axis.
 */
public interface IEssMdCluster extends com.ralnetia.api.base.IEssExtendedObject
{
	int getTupleCount() throws EssException;

	int getDimensionCount() throws EssException;

	IEssMdMember[] getAllDimensionMembers(int dimIdx) throws EssException;

	IEssMdMember[] getAllTupleMembers(int tupleIdx) throws EssException;
}

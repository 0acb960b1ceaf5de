/*
 * Describes one axis of an MDX result, or the slicer when isSlicerAxis is true, with its tuples,
 * the clusters those tuples form, and the dimensions it spans.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssException;

/**
 * An axis of an MDX result (or the slicer).
 */
public interface IEssMdAxis extends com.ralnetia.api.base.IEssExtendedObject
{
	boolean isSlicerAxis() throws EssException;

	int getTupleCount() throws EssException;

	int getClusterCount() throws EssException;

	int getDimensionCount() throws EssException;

	IEssMdMember[] getAllDimensions() throws EssException;

	IEssMdMember[] getAllTupleMembers(int tupleIdx) throws EssException;

	IEssMdCluster[] getAllClusters() throws EssException;
}

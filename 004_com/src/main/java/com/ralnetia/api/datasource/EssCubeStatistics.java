/*
 * A serialisable record of a cube's block statistics, held in public fields with no logic. Block
 * sizes are ints, while the counts, memory totals, densities and ratios are doubles, and all of
 * them stay zero until filled.
 */
package com.ralnetia.api.datasource;

import java.io.Serializable;

/**
 * Block statistics of a cube.
 */
public class EssCubeStatistics implements Serializable
{
	static final long serialVersionUID = 1L;

	public int DeclaredBlockSize;
	public int ActualBlockSize;
	public double DeclaredMaxBlocks;
	public double ActualMaxBlocks;
	public double NonMissingLeafBlocks;
	public double NonMissingNonLeafBlocks;
	public double PagedOutBlocks;
	public double PagedInBlocks;
	public double TotalBlocks;
	public double NonExclusiveLockCount;
	public double ExclusiveLockCount;
	public double TotMemPagedInBlocks;
	public double TotMemBlocks;
	public double TotMemIndex;
	public double BlockDensity;
	public double SparseDensity;
	public double CompressionRatio;
	public double InMemCompBlocks;
	public double TotMemInMemCompBlocks;
}

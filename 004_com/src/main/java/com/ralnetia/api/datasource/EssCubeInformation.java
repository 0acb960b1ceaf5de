/*
 * A plain serialisable record of a cube's run-time figures and descriptive strings, filled and
 * read directly through public fields. Its string fields start empty rather than null.
 */
package com.ralnetia.api.datasource;

import java.io.Serializable;

/**
 * Run-time information about a cube, as the server reports it.
 */
public class EssCubeInformation implements Serializable
{
	static final long serialVersionUID = 1L;

	public int IndexCacheSize;
	public int DataCacheSize;
	public short DbType;
	public short Status;
	public int nConnects;
	public int nLocks;
	public int nDims;
	public int ElapsedDbTime;
	public String Country = "";
	public String Time = "";
	public String Category = "";
	public String CrPartition = "";
	public String Type = "";
}

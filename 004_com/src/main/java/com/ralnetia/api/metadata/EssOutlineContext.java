package com.ralnetia.api.metadata;

import com.ralnetia.api.datasource.EssOlapContext;
import com.ralnetia.api.datasource.IEssCube;

/**
 * What an open outline shares with its dimensions and members: the OLAP login, the server's
 * outline handle and the cube.
 */
public class EssOutlineContext
{
	public EssOlapContext olapCxt;

	public int hOtl;

	public IEssCube cube;

	public EssCubeOutline outline;

	/**
	 * The dimensions and members of one outline share this object, so all of them see the same
	 * handle and open flag.
	 */
	public boolean open;
}

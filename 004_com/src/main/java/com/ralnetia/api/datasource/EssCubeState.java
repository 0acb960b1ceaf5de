package com.ralnetia.api.datasource;

import java.io.Serializable;

/**
 * The settable state of a cube; sent back to the server as a whole.
 */
public class EssCubeState implements Serializable
{
	static final long serialVersionUID = 1L;

	public String Description = "";
	public String CrDbName = "";
	public String CrTypeMember = "";
	/**
	 * Defaults apply only to new instances. The state is sent back as a whole, so every field
	 * should be set before it goes out.
	 */
	public boolean Loadable = true;
	public boolean Autoload = true;
	public boolean CalcNoAggMissing;
	public boolean CalcNoAvgMissing;
	public boolean CalcTwoPass;
	public boolean DataCompress = true;
	public boolean CalcCreateBlock;
	public short Access;
	public long MaxMem;
	public long IndexPageSize = 8192;
	public short CrConvType;
}

package com.ralnetia.api.metadata;

import java.io.Serializable;

/**
 * Dimension information as the server reports it (the main API, without an open outline).
 */
public class EssDimensionProperties implements Serializable
{
	/**
	 * Keep this fixed: the record is serialized, and changing the value stops earlier streams from
	 * reading back.
	 */
	static final long serialVersionUID = 4470L;

	public String DimName;
	public String Description;
	public int DimNumber;
	/** storage code: 0 dense, 1 sparse, 3 none */
	public short DimType;
	/** attribute data type code 8 to 11, 0 for a plain dimension */
	public short DimDataType;
	/** tag code, as IEssDimension.EEssDimensionTag */
	public short DimTag;
	public int DeclaredDimSize;
	public int ActualDimSize;
}

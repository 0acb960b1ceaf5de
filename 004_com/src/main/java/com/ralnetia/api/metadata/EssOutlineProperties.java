/*
 * Holds one cube outline's general and attribute properties as public fields. The five-argument
 * constructor sets the general ones and setAttributeSpecs sets the attribute ones. The two static
 * convOutlineType overloads map between numeric outline type codes and cube type enum values.
 */
package com.ralnetia.api.metadata;

import com.ralnetia.api.datasource.IEssCube;

import java.io.Serializable;

/**
 * Outline and attribute properties of a cube outline, kept together in one
 * object.
 */
public class EssOutlineProperties implements Serializable
{
	// IMPORTANT NOTE:  Bump this version for any changes to members in this class
	static final long serialVersionUID = 4469L;

	public boolean			caseSensitive,
							autoConfigure;
	public short			outlineType,
							numAliasTables;
	public String			aliasTables[];

	/**
	 * A usGenNameBy of 0 is what EssMemberSelection.isGenerationNameByPrefix reports as true.
	 */
	public short			usGenNameBy,
							usUseNameOf;
	public byte				cDelimiter;
	public short			usDateFormat,
							usBucketingType;
	public String			pszDefaultTrueString,
							pszDefaultFalseString,
							pszDefaultAttrCalcDimName,
							pszDefaultSumMbrName,
							pszDefaultCountMbrName,
							pszDefaultAverageMbrName,
							pszDefaultMinMbrName,
							pszDefaultMaxMbrName;


	/**
	 * Leaves every field at its default (false, 0 or null), so readers must allow for null strings
	 * and arrays.
	 */
	public EssOutlineProperties() {}


	public	EssOutlineProperties( boolean caseSensitive, short outlineType, boolean autoConfigure,
		short numAliasTables, String aliasTables[] )
	{
		this.caseSensitive = caseSensitive;
		this.outlineType = outlineType;
		this.autoConfigure = autoConfigure;
		// Stored as given and never checked against aliasTables.length.
		this.numAliasTables = numAliasTables;
		// Keeps the caller's array reference, so later changes to that array show through here.
		this.aliasTables = aliasTables;
	}


	public void setAttributeSpecs( short usGenNameBy, short usUseNameOf,
		byte cDelimiter, short usDateFormat, short usBucketingType, String pszDefaultTrueString,
		String pszDefaultFalseString, String pszDefaultAttrCalcDimName, String pszDefaultSumMbrName,
		String pszDefaultCountMbrName, String pszDefaultAverageMbrName, String pszDefaultMinMbrName,
		String pszDefaultMaxMbrName )
	{
		this.usGenNameBy = usGenNameBy;
		this.usUseNameOf = usUseNameOf;
		this.cDelimiter = cDelimiter;
		this.usDateFormat = usDateFormat;
		this.usBucketingType = usBucketingType;
		this.pszDefaultTrueString = pszDefaultTrueString;
		this.pszDefaultFalseString = pszDefaultFalseString;
		this.pszDefaultAttrCalcDimName = pszDefaultAttrCalcDimName;
		this.pszDefaultSumMbrName = pszDefaultSumMbrName;
		this.pszDefaultCountMbrName = pszDefaultCountMbrName;
		this.pszDefaultAverageMbrName = pszDefaultAverageMbrName;
		this.pszDefaultMinMbrName = pszDefaultMinMbrName;
		this.pszDefaultMaxMbrName = pszDefaultMaxMbrName;
	}


	/** @exclude */
	public static IEssCube.EEssCubeType	convOutlineType( int oType )
	{
		// Codes 0, 1 and 3 give NORMAL, CURRENCY and ASO; any other code, such as 2, falls through
		// to NORMAL.
		switch( oType )
		{
			case 0		: return IEssCube.EEssCubeType.NORMAL;
			case 1		: return IEssCube.EEssCubeType.CURRENCY;
			case 3		: return IEssCube.EEssCubeType.ASO;
		}

		return IEssCube.EEssCubeType.NORMAL;
	}


	/** @exclude */
	public static int			convOutlineType( IEssCube.EEssCubeType enType )
	{
   		// CURRENCY gives 1 and ASO gives 3; NORMAL, null or any other value gives 0, so a code
   		// such as 2 does not survive a round trip.
   		if ( enType==IEssCube.EEssCubeType.CURRENCY ) return 1;
   		if ( enType==IEssCube.EEssCubeType.ASO ) return 3;

   		return 0;
	}
}

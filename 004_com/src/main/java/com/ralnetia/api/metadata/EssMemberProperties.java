/*
 * A serializable holder for one outline member's properties, with every field public. EssDimension
 * fills it in before it adds a dimension, reads it to answer getters, changes it in setters and
 * passes it back to the outline in updatePropertyValues. The 24-argument constructor sets most
 * fields. It leaves the four neighbour names, defaultAlias, udas, formula and fromCubeView at
 * their Java defaults (null or false).
 */
package com.ralnetia.api.metadata;

import java.io.Serializable;

public class EssMemberProperties implements Serializable
{
      //
      //    fixed version id so that serialized instances can be de-serialized.
      //
    static final long serialVersionUID = 4469L;

       public int        	hMbr;
       /**
        * EssDimension takes its own name from this field when it is built from outline or
        * member-selection data.
        */
       public String     	szMember;
       public short      	usLevel;
       public short      	usGen;
       public short      	usConsolidation;
       public boolean    	fTwoPass;
       public boolean    	fExpense;
       public short      	usConversion;
       public String     	szCurMember;
       public String     	ParentMbrName;
       public String     	ChildMbrName;
       public String     	PrevMbrName;
       public String     	NextMbrName;
       public short     	usTimeBalance;
       public short     	usSkip;
       /**
        * When usCategory is the ATTRIBUTE value, EssDimension.updatePropertyValues overwrites
        * usShare, usStorage and usStorageCategory with fixed values before writing them to the
        * outline. Any value set earlier for these three is then lost.
        */
       public short     	usShare;
       /**
        * EssDimension maps the code 3 to the NONE storage type, and maps NONE back to 3, when it
        * reads or sets this field.
        */
       public short     	usStorage;
       public short     	usCategory;
       public short     	usStorageCategory;
       /**
        * EssDimension treats this field as the dimension description in getDescription and
        * setDescription.
        */
       public String     	szComment;
       public int     		ulChildCount;
       public String     	szDimName;
       public boolean    	fAttributed;
       /**
        * Holds two strings: the attribute type code, then a default value.
        * getAttributeDimensionDataType parses element 0 as a short. For example, NUMERIC is stored
        * as {"8", "0.0"}.
        */
       public String[]  	Attribute;
       public boolean    	isRelDesc;
       public boolean    	isRelPartEnabled;
       public int         	mbrNumber;
       public int         	dimNumber;

       public String    	defaultAlias;
       public String[]  	udas;
       public String        formula;
       public boolean 	    fromCubeView;


         /**
          * Leaves every field at its default value. EssDimension then sets szMember, szCurMember,
          * szComment and szDimName before adding a dimension.
          */
         public EssMemberProperties()
         {
            // do nothing
         }


         public EssMemberProperties(
                     int hMbr,
                     String szMember,
                     short usLevel,
                     short usGen,
                     short usConsolidation,
                     boolean fTwoPass,
                     boolean fExpense,
                     short usConversion,
                     String szCurMember,
                     short usTimeBalance,
                     short usSkip,
                     short usShare,
                     short usStorage,
                     short usCategory,
                     short usStorageCategory,
                     String szComment,
                     int ulChildCount,
                     String szDimName,
                     boolean fAttributed,
                     String[] Attribute,
                     boolean isRelDesc,
                     boolean isRelPartEnabled,
                     int mbrNumber,
                     int dimNumber)
         {
            this.hMbr             = hMbr;
            this.szMember         = szMember;
            this.usLevel          = usLevel;
            this.usGen            = usGen;
            this.usConsolidation  = usConsolidation;
            this.fTwoPass         = fTwoPass;
            this.fExpense         = fExpense;
            this.usConversion     = usConversion;
            this.szCurMember      = szCurMember;
            this.usTimeBalance    = usTimeBalance;
            this.usSkip           = usSkip;
            this.usShare          = usShare;
            this.usStorage        = usStorage;
            this.usCategory       = usCategory;
            this.usStorageCategory = usStorageCategory;
            this.szComment        = szComment;
            this.ulChildCount     = ulChildCount;
            this.szDimName        = szDimName;
            this.fAttributed      = fAttributed;
            // The caller's array is stored by reference, so later changes to that array show up in
            // this object.
            this.Attribute        = Attribute;
            this.isRelDesc        = isRelDesc;
            this.isRelPartEnabled = isRelPartEnabled;
            this.mbrNumber        = mbrNumber;
            this.dimNumber        = dimNumber;
         }
}

/*
 * Represents one cube of an OLAP application on the server and hands most operations to the
 * session plugin, passing the context handle and, for many calls, the application and cube names.
 * Cube settings live in three snapshots that are fetched on first use: state, info and statistics.
 * Setters change only the local state snapshot, and updatePropertyValues sends it back. A generic
 * property table maps ids 0 to 48 onto those getters and setters, and ids above 14 are read-only.
 * Calls that pass only the context handle first run setActive, which makes this cube the session's
 * active one and caches its names in the shared context.
 */
package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.EssSequentialIterator;
import com.ralnetia.api.base.EssValueAny;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.base.IEssProperties;
import com.ralnetia.api.base.IEssSequentialIterator;
import com.ralnetia.api.base.IEssValueAny;
import com.ralnetia.api.dataquery.EssCubeView;
import com.ralnetia.api.dataquery.IEssCubeView;
import com.ralnetia.api.domain.IEssAppComponent;
import com.ralnetia.api.metadata.EssCubeOutline;
import com.ralnetia.api.metadata.EssDimension;
import com.ralnetia.api.metadata.EssDimensionProperties;
import com.ralnetia.api.metadata.EssMember;
import com.ralnetia.api.metadata.EssMemberSelection;
import com.ralnetia.api.metadata.IEssCubeOutline;
import com.ralnetia.api.metadata.IEssDimension;
import com.ralnetia.api.metadata.IEssMember;
import com.ralnetia.api.metadata.IEssMemberSelection;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.StringTokenizer;

public class EssCube extends EssObject
	implements IEssCube
{
	/**
	 * Session context looked up in the constructor. Every server call goes through its orbPlugin
	 * with its hCtx handle. It also holds the active application and cube names that setActive and
	 * clearActive keep in step with the server, plus the cached span-relational flag.
	 */
	private EssOlapContext m_olapCxt;
	/**
	 * Info snapshot read by the info getters. It is loaded on the first such getter, or replaced
	 * whenever refreshPropertyValues runs. No method here writes fields into it.
	 */
	private EssCubeInformation m_cubeInfo;
	/**
	 * Editable state snapshot. Setters write only here, and nothing reaches the server until
	 * updatePropertyValues. A later refreshPropertyValues overwrites any edits that were not sent.
	 */
	private EssCubeState m_cubeState;
	/**
	 * Statistics snapshot, fetched by the first statistics getter. Nothing in this class sets it
	 * back to null, so later reads return the figures from that first fetch.
	 */
	private EssCubeStatistics m_cubeStats;
	private EssCubeOutline m_databaseOutline;
	private EEssCubeType m_dbType;
	/**
	 * Views opened through openCubeView. The collection is created on the first such call and is
	 * null until then.
	 */
	private EssCollection m_openCubeViews;

	/**
	 * Defaults the cube type to NORMAL. The type is sent to the server only under factory option
	 * 1.
	 */
	public EssCube(String name, int factoryOption, EssOlapApplication app)
		throws EssException
	{
		this(name, factoryOption, app, EEssCubeType.NORMAL);
	}

	public EssCube(String name, int factoryOption, EssOlapApplication app, IEssCube.EEssCubeType dbType)
		throws EssException
	{
		// The parent of this object is the owning application; getApplication and every name-based
		// server call read it back through getParent.
		super(name, app);
		// Later server calls all dereference this context, so the context must already be stored
		// under this key; a null lookup fails on the very next line.
		m_olapCxt = (EssOlapContext)getContextValue("HySys_olapContext");
		super.setClientCachingEnabled(
			m_olapCxt.signOnCxt.enableCaching);
		// The factory option decides the server work done at construction. Option 1 creates the
		// cube on the server with the given type, and option 3 loads the info and state snapshots
		// at once. Options 2, 4 and 5 make no call, so the snapshots load lazily on first use. Any
		// other value throws.
		switch(factoryOption)
		{
		case 1: // '\001'
			// The cube type enum goes to the server as its int value narrowed to short.
			m_olapCxt.orbPlugin.essMainCreateDatabase(m_olapCxt.hCtx,
													  app.getName(), name,
													  (short)dbType.intValue());
			break;

		case 4: // '\004'
			break;

		case 3: // '\003'
			refreshPropertyValues();
			break;

		case 2: // '\002'
			break;

		case 5: // '\005'
			break;

		default:
			throw new EssException(
				EssApiResourceBundle.getString("Cannot_create_application_object_Invalid_factory_option"));
		}
	}

	/**
	 * Matches the 49 ids, 0 through 48, that getOrSetPropertyValue accepts; any other id throws
	 * Property_not_found there.
	 */
	public int getCountProperties()
		throws EssException
	{
		return 49;
	}

	/**
	 * Returns the shared static array itself rather than a copy, so a caller that writes into it
	 * changes it for every cube; the two methods below do the same.
	 */
	public String[] getPropertyNames()
		throws EssException
	{
		return IEssCube.s_propNames;
	}

	public IEssValueAny.EEssDataType[] getPropertyDataTypes()
		throws EssException
	{
		return IEssCube.s_propDataTypes;
	}

	public IEssProperties.EEssPropertyMode[] getPropertyModes()
		throws EssException
	{
		return IEssCube.s_propModes;
	}

	/**
	 * Dispatches a property id to its typed getter or setter. On a set, the given valAny is
	 * returned unchanged. On a get, a new EssValueAny wraps the getter's result. For example, id 2
	 * with setOperation true reads valAny.getBoolean() and calls setLoadable, while the same id
	 * with false returns isLoadable() wrapped. Setters here change only the cached state snapshot,
	 * so a caller must still run updatePropertyValues to reach the server.
	 */
	protected IEssValueAny getOrSetPropertyValue
	(
		int propertyId,
		IEssValueAny valAny,
		boolean setOperation
	)
		throws EssException
	{
		// a set operation hands back the value it was given
		IEssValueAny result = valAny;
		switch(propertyId)
		{
			case 0: // '\0'
			{
				// Ids 0 to 14 are read-write; each set reads valAny through the accessor that
				// matches the property's type.
				if(setOperation) setName(valAny.getString());
				else result = new EssValueAny(getName());
				break;
			}

			case 1: // '\001'
			{
				if(setOperation) setDescription(valAny.getString());
				else result = new EssValueAny(getDescription());
				break;
			}

			case 2: // '\002'
			{
				if(setOperation) setLoadable(valAny.getBoolean());
				else result = new EssValueAny(isLoadable());
				break;
			}

			case 3: // '\003'
			{
				if(setOperation) setAutoLoad(valAny.getBoolean());
				else result = new EssValueAny(isAutoLoad());
				break;
			}

			case 4: // '\004'
			{
				// On a set, the enum in valAny must be an EEssCubeAccess or the cast throws
				// ClassCastException. FILTER_ACCESS passes the cast but is refused by
				// setCubeAccess.
				if(setOperation) setCubeAccess(
					(IEssCube.EEssCubeAccess)valAny.getEssEnum());
				else result = new EssValueAny(getCubeAccess());
				break;
			}

			case 5: // '\005'
			{
				if(setOperation) setMaxMemNonCompBlocks(valAny.getInt());
				else result = new EssValueAny(getMaxMemNonCompBlocks());
				break;
			}

			case 6: // '\006'
			{
				if(setOperation) setCalcNoAggMissing(valAny.getBoolean());
				else result = new EssValueAny(isCalcNoAggMissing());
				break;
			}

			case 7: // '\007'
			{
				if(setOperation) setCalcNoAvgMissing(valAny.getBoolean());
				else result = new EssValueAny(isCalcNoAvgMissing());
				break;
			}

			case 8: // '\b'
			{
				if(setOperation) setCalcTwoPass(valAny.getBoolean());
				else result = new EssValueAny(isCalcTwoPass());
				break;
			}

			case 9: // '\t'
			{
				if(setOperation) setDataCompress(valAny.getBoolean());
				else result = new EssValueAny(isDataCompress());
				break;
			}

			case 10: // '\n'
			{
				if(setOperation) setCalcCreateBlock(valAny.getBoolean());
				else result = new EssValueAny(isCalcCreateBlock());
				break;
			}

			case 11: // '\013'
			{
				if(setOperation) setCurrencyCubeName(valAny.getString());
				else result = new EssValueAny(getCurrencyCubeName());
				break;
			}

			case 12: // '\f'
			{
				if(setOperation) setCurrencyConvTypeMemberName(
					valAny.getString());
				else result = new EssValueAny(getCurrencyConvTypeMemberName());
				break;
			}

			case 13: // '\r'
			{
				if(setOperation) setCurrencyConvType(
					(IEssCube.EEssCurrencyConversionType)valAny.getEssEnum());
				else result = new EssValueAny(getCurrencyConvType());
				break;
			}

			case 14: // '\016'
			{
				if(setOperation) setIndexPageSize(valAny.getInt());
				else result = new EssValueAny(getIndexPageSize());
				break;
			}

			case 15: // '\017'
			{
				// From id 15 on, every property is read-only: a set throws before the getter runs,
				// so valAny is not read and no snapshot is fetched.
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getIndexCacheSize());
				break;
			}

			case 16: // '\020'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getApplicationName());
				break;
			}

			case 17: // '\021'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getCubeType());
				break;
			}

			case 18: // '\022'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getCubeLoadStatus());
				break;
			}

			case 19: // '\023'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getCountUsersConnected());
				break;
			}

			case 20: // '\024'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getCountLocks());
				break;
			}

			case 21: // '\025'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getCountDimensions());
				break;
			}

			case 22: // '\026'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getDataLoadStatus());
				break;
			}

			case 23: // '\027'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getElapsedCubeTime());
				break;
			}

			case 24: // '\030'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getCurrencyCountryMemberName());
				break;
			}

			case 25: // '\031'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getCurrencyTimeMemberName());
				break;
			}

			case 26: // '\032'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getCurrencyCategoryMemberName());
				break;
			}

			case 27: // '\033'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getCurrencyPartitionMemberName());
				break;
			}

			case 28: // '\034'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getCurrencyTypeMemberName());
				break;
			}

			case 29: // '\035'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getDataCacheSize());
				break;
			}

			case 30: // '\036'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getDeclaredBlockSize());
				break;
			}

			case 31: // '\037'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getActualBlockSize());
				break;
			}

			case 32: // ' '
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getDeclaredMaxBlocks());
				break;
			}

			case 33: // '!'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getActualMaxBlocks());
				break;
			}

			case 34: // '"'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getNonMissingLeafBlocks());
				break;
			}

			case 35: // '#'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getPagedOutBlocks());
				break;
			}

			case 36: // '$'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getPagedInBlocks());
				break;
			}

			case 37: // '%'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getTotalBlocks());
				break;
			}

			case 38: // '&'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getNonExclusiveLockCount());
				break;
			}

			case 39: // '\''
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getExclusiveLockCount());
				break;
			}

			case 40: // '('
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getTotMemPagedInBlocks());
				break;
			}

			case 41: // ')'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getTotMemBlocks());
				break;
			}

			case 42: // '*'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getTotMemIndex());
				break;
			}

			case 43: // '+'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getNonMissingNonLeafBlocks());
				break;
			}

			case 44: // ','
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getBlockDensity());
				break;
			}

			case 45: // '-'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getSparseDensity());
				break;
			}

			case 46: // '.'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getCompressionRatio());
				break;
			}

			case 47: // '/'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getInMemCompBlocks());
				break;
			}

			case 48: // '0'
			{
				if(setOperation) throw new EssException(
					EssApiResourceBundle.getString(
						"Operation_not_supported"));
				result = new EssValueAny(getTotMemInMemCompBlocks());
				break;
			}

			// Negative ids and ids above 48 both land here.
			default:
			{
				throw new EssException(
					EssApiResourceBundle.getString(
						"Property_not_found"));
			}
		}
		return result;
	}

	public String getName()
		throws EssException
	{
		return super.getName();
	}

	/**
	 * Changes only the local name; rename is the method that renames on the server first and then
	 * calls this.
	 */
	public void setName(String s)
		throws EssException
	{
		super.setName(s);
	}

	/**
	 * Loads the state snapshot if none is cached; a null description comes back as an empty
	 * string.
	 */
	public String getDescription()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		String s = m_cubeState.Description;
		return (s == null ? "" : s);
	}

	public void setDescription(String s)
		throws EssException
	{
		// The check runs before the snapshot is loaded, so a rejected value throws without any
		// server round trip.
		assertParamIsValid(5, s);
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.Description = s;
	}

	public boolean isLoadable()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		return m_cubeState.Loadable;
	}

	/**
	 * Like every setter here, this loads the snapshot first. Fields the caller did not set then
	 * still hold server values when updatePropertyValues sends the whole snapshot.
	 */
	public void setLoadable(boolean flag)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.Loadable = flag;
	}

	public boolean isAutoLoad()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		return m_cubeState.Autoload;
	}

	public void setAutoLoad(boolean flag)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.Autoload = flag;
	}

	/**
	 * Translates the raw access code in the state snapshot to the enum. Code 0 is NONE, and 272,
	 * 273, 275, 279 and 311 map to the five other levels in that order; any other code throws. For
	 * example, a stored 275 returns READ_WRITE_CUBE_DATA.
	 */
	public IEssCube.EEssCubeAccess getCubeAccess()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		IEssCube.EEssCubeAccess eessdbaccess;
		switch(m_cubeState.Access)
		{
		case 0: // '\0'
			eessdbaccess = EEssCubeAccess.NONE;
			break;

		case 272: 
			eessdbaccess = EEssCubeAccess.FILTER_ACCESS;
			break;

		case 273: 
			eessdbaccess = EEssCubeAccess.READ_CUBE_DATA;
			break;

		case 275: 
			eessdbaccess = EEssCubeAccess.READ_WRITE_CUBE_DATA;
			break;

		case 279: 
			eessdbaccess = EEssCubeAccess.CALCULATE_CUBE_DATA;
			break;

		case 311: 
			eessdbaccess = EEssCubeAccess.DESIGN_CUBE;
			break;

		default:
			throw new EssException(
				EssApiResourceBundle.getString(
					"Unknown_cube_access_value"));
		}
		return eessdbaccess;
	}

	/**
	 * Inverse of getCubeAccess, except that FILTER_ACCESS is refused even though the getter can
	 * report it for code 272. A null argument matches no branch and throws
	 * Invalid_cube_access_value after the snapshot has been loaded.
	 */
	public void setCubeAccess(IEssCube.EEssCubeAccess cubeAccess)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		if(cubeAccess == EEssCubeAccess.NONE) m_cubeState.Access = 0;
		else
		if(cubeAccess == EEssCubeAccess.FILTER_ACCESS)
			throw new EssException(
				EssApiResourceBundle.getString(
					"Filter_access_is_not_relevant_in_this_context"));
		else
		if(cubeAccess == EEssCubeAccess.READ_CUBE_DATA)
			m_cubeState.Access = 273;
		else
		if(cubeAccess == EEssCubeAccess.READ_WRITE_CUBE_DATA)
			m_cubeState.Access = 275;
		else
		if(cubeAccess == EEssCubeAccess.CALCULATE_CUBE_DATA)
			m_cubeState.Access = 279;
		else
		if(cubeAccess == EEssCubeAccess.DESIGN_CUBE)
			m_cubeState.Access = 311;
		else
			throw new EssException(
				EssApiResourceBundle.getString(
					"Invalid_cube_access_value"));
	}

	public int getMaxMemNonCompBlocks()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		return (int)m_cubeState.MaxMem;
	}

	public void setMaxMemNonCompBlocks(int i)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.MaxMem = i;
	}

	public boolean isCalcNoAggMissing()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		return m_cubeState.CalcNoAggMissing;
	}

	public void setCalcNoAggMissing(boolean flag)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.CalcNoAggMissing = flag;
	}

	public boolean isCalcNoAvgMissing()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		return m_cubeState.CalcNoAvgMissing;
	}

	public void setCalcNoAvgMissing(boolean flag)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.CalcNoAvgMissing = flag;
	}

	public boolean isCalcTwoPass()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		return m_cubeState.CalcTwoPass;
	}

	public void setCalcTwoPass(boolean flag)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.CalcTwoPass = flag;
	}

	public boolean isDataCompress()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		return m_cubeState.DataCompress;
	}

	public void setDataCompress(boolean flag)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.DataCompress = flag;
	}

	public boolean isCalcCreateBlock()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		return m_cubeState.CalcCreateBlock;
	}

	public void setCalcCreateBlock(boolean flag)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.CalcCreateBlock = flag;
	}

	/**
	 * A null currency cube name reads as an empty string, but the setter below stores whatever it
	 * is given, including null.
	 */
	public String getCurrencyCubeName()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		String s = m_cubeState.CrDbName;
		return (s == null ? "" : s);
	}

	public void setCurrencyCubeName(String s)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.CrDbName = s;
	}

	public String getCurrencyConvTypeMemberName()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		String s = m_cubeState.CrTypeMember;
		return (s == null ? "" : s);
	}

	public void setCurrencyConvTypeMemberName(String s)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.CrTypeMember = s;
	}

	/**
	 * Decoding the stored short is left to sm_fromInt. The setter stores the enum's int value
	 * narrowed to short, and a null argument throws NullPointerException once the snapshot is
	 * loaded.
	 */
	public IEssCube.EEssCurrencyConversionType getCurrencyConvType()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		return EEssCurrencyConversionType.sm_fromInt(
			m_cubeState.CrConvType);
	}

	public void setCurrencyConvType(IEssCube.EEssCurrencyConversionType cubeCurrencyConversionType)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.CrConvType = (short)
			cubeCurrencyConversionType.intValue();
	}

	public int getIndexPageSize()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		return (int)m_cubeState.IndexPageSize;
	}

	public void setIndexPageSize(int i)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.IndexPageSize = i;
	}

	/**
	 * Comes from the info snapshot, which has no setter here; the property table likewise refuses
	 * to set it.
	 */
	public int getIndexCacheSize()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		return (int)m_cubeInfo.IndexCacheSize;
	}

	/**
	 * Returns the same raw field that getCubeAccess decodes, without checking it against the known
	 * codes.
	 */
	public int getDefaultAccessLevel()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		return m_cubeState.Access;
	}

	/**
	 * Narrows to short, so 70000 is stored as 4464. The value is not checked against the codes
	 * that getCubeAccess accepts, so a later getCubeAccess can throw on it.
	 */
	public void setDefaultAccessLevel(int i)
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		m_cubeState.Access = (short)i;
	}

	/**
	 * Loads the state snapshot first even though the name comes from the parent application, so
	 * the first call can cost a server round trip.
	 */
	public String getApplicationName()
		throws EssException
	{
		refreshPropertyValues_ifNotAlreadyCached();
		return getApplication().getName();
	}

	public IEssCube.EEssCubeType getCubeType()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		return EEssCubeType.sm_fromInt(m_cubeInfo.DbType);
	}

	/**
	 * This and getDataLoadStatus both decode the same Status field of the info snapshot, each
	 * through its own enum.
	 */
	public IEssCube.EEssLoadStatus getCubeLoadStatus()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		return EEssLoadStatus.sm_fromInt(m_cubeInfo.Status);
	}

	public int getCountUsersConnected()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		return m_cubeInfo.nConnects;
	}

	public int getCountLocks()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		return m_cubeInfo.nLocks;
	}

	public int getCountDimensions()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		return (int)m_cubeInfo.nDims;
	}

	public IEssCube.EEssDataLoadStatus getDataLoadStatus()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		return EEssDataLoadStatus.sm_fromInt(m_cubeInfo.Status);
	}

	public int getElapsedCubeTime()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		return (int)m_cubeInfo.ElapsedDbTime;
	}

	public String getCurrencyCountryMemberName()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		String s = m_cubeInfo.Country;
		return (s == null ? "" : s);
	}

	public String getCurrencyTimeMemberName()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		String s = m_cubeInfo.Time;
		return (s == null ? "" : s);
	}

	/**
	 * Unlike the neighbouring currency getters, this returns the field as it stands, so it can be
	 * null.
	 */
	public String getCurrencyCategoryMemberName()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		return m_cubeInfo.Category;
	}

	public String getCurrencyPartitionMemberName()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		String s = m_cubeInfo.CrPartition;
		return (s == null ? "" : s);
	}

	public String getCurrencyTypeMemberName()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		String s = m_cubeInfo.Type;
		return (s == null ? "" : s);
	}

	public int getDataCacheSize()
		throws EssException
	{
		refreshCubeInfo_ifNotAlreadyCached();
		return (int)m_cubeInfo.DataCacheSize;
	}

	/**
	 * The first statistics getter fetches the whole statistics snapshot and later ones reuse it.
	 * All figures therefore describe the moment of that first fetch, whichever getter triggered
	 * it.
	 */
	public int getDeclaredBlockSize()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return (int)m_cubeStats.DeclaredBlockSize;
	}

	public int getActualBlockSize()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return (int)m_cubeStats.ActualBlockSize;
	}

	public double getDeclaredMaxBlocks()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.DeclaredMaxBlocks;
	}

	public double getActualMaxBlocks()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.ActualMaxBlocks;
	}

	public double getNonMissingLeafBlocks()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.NonMissingLeafBlocks;
	}

	public double getPagedOutBlocks()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.PagedOutBlocks;
	}

	public double getPagedInBlocks()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.PagedInBlocks;
	}

	public double getTotalBlocks()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.TotalBlocks;
	}

	public double getNonExclusiveLockCount()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.NonExclusiveLockCount;
	}

	public double getExclusiveLockCount()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.ExclusiveLockCount;
	}

	public double getTotMemPagedInBlocks()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.TotMemPagedInBlocks;
	}

	public double getTotMemBlocks()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.TotMemBlocks;
	}

	public double getTotMemIndex()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.TotMemIndex;
	}

	public double getNonMissingNonLeafBlocks()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.NonMissingNonLeafBlocks;
	}

	public double getBlockDensity()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.BlockDensity;
	}

	public double getSparseDensity()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.SparseDensity;
	}

	public double getCompressionRatio()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.CompressionRatio;
	}

	public double getInMemCompBlocks()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.InMemCompBlocks;
	}

	public double getTotMemInMemCompBlocks()
		throws EssException
	{
		refreshStatistics_ifNotAlreadyCached();
		return m_cubeStats.TotMemInMemCompBlocks;
	}

	/**
	 * Sends the whole state snapshot to the server. When no getter or setter has loaded it yet,
	 * there are no edits to push, so nothing is sent. The info and statistics snapshots are
	 * untouched.
	 */
	public void updatePropertyValues()
		throws EssException
	{
		if(m_cubeState != null)
			m_olapCxt.orbPlugin.essMainSetDatabaseState(m_olapCxt.hCtx,
														getApplication().getName(),
														getName(),
														m_cubeState);
	}

	/**
	 * Fetches statistics only once per object; no method here clears m_cubeStats to force a new
	 * fetch.
	 */
	private void refreshStatistics_ifNotAlreadyCached()
		throws EssException
	{
		if(m_cubeStats == null)
			m_cubeStats = m_olapCxt.orbPlugin.essMainGetDatabaseStats(
				m_olapCxt.hCtx,
				getApplication().getName(),
				getName());
	}

	/**
	 * Fetches info on its own only when refreshPropertyValues has not already loaded it.
	 */
	private void refreshCubeInfo_ifNotAlreadyCached()
		throws EssException
	{
		if(m_cubeInfo == null)
			m_cubeInfo = m_olapCxt.orbPlugin.essMainGetDatabaseInfo(
				m_olapCxt.hCtx,
				getApplication().getName(),
				getName());
	}

	/**
	 * Loading state this way also replaces the info snapshot, because refreshPropertyValues
	 * fetches both.
	 */
	private void refreshPropertyValues_ifNotAlreadyCached()
		throws EssException
	{
		if(m_cubeState == null) refreshPropertyValues();
	}

	/**
	 * Fetches info and then state from the server and overwrites both snapshots. Setter edits not
	 * yet sent with updatePropertyValues are lost, and statistics stay as cached.
	 */
	public void refreshPropertyValues()
		throws EssException
	{
		String appName = getApplication().getName();
		String cubeName = getName();
		m_cubeInfo = m_olapCxt.orbPlugin.essMainGetDatabaseInfo(
										   m_olapCxt.hCtx,
										   appName, cubeName);
		m_cubeState = m_olapCxt.orbPlugin.essMainGetDatabaseState(
										   m_olapCxt.hCtx,
										   appName, cubeName);
	}

	/**
	 * Each call asks the server afresh for the cube's locks and returns them as an iterator over a
	 * new collection.
	 */
	public IEssIterator getLocks()
		throws EssException
	{
		EssCubeLock[] locks =
			m_olapCxt.orbPlugin.essMainListLocks(
										m_olapCxt.hCtx,
										getApplication().getName(),
										getName());
		// The collection is sized to the lock count, or zero when the server returns null, so a
		// null answer yields an empty iterator.
		EssCollection collection = new EssCollection("", 0,
													 this,
													 (locks == null)
														? 0
														: locks.length);
		if(locks != null)
			for(int i = 0; i < locks.length; i++)
			{
				// Each lock gets the session context and this cube as owner before it joins the
				// collection.
				locks[i].initialize(m_olapCxt, this);
				collection.add(locks[i]);
			}

		return collection.getIterator();
	}

	public void removeLocks(int i)
		throws EssException
	{
		throw new EssException(
			EssApiResourceBundle.getString(
				"Not_implemented_For_Future_use_only"));
	}

	/**
	 * Each call builds a new outline object through the generic factory, naming the class by
	 * string, with factory option 5 and this cube as parent. Nothing is cached in this class.
	 */
	public IEssCubeOutline getOutline()
		throws EssException
	{
		return (EssCubeOutline)create(
			"com.ralnetia.api.metadata.EssCubeOutline",
			"Database Outlines", 5, this);
	}

	public IEssCubeOutline openOutline()
		throws EssException
	{
		return openOutline(true, false, false);
	}

	public IEssCubeOutline openOutline
	(
		boolean autofix,
		boolean reset,
		boolean keepLocks
	)
		throws EssException
	{
		// Opens a fresh outline from getOutline on each call, so two calls give two separate
		// outline objects.
		IEssCubeOutline outline = getOutline();
		// open takes (readOnly, computeOn, forceReload): this outline is opened for editing, and a
		// reset reloads it from the server.
		outline.open(false, false, reset);
		return outline;
	}

	public IEssMemberSelection openMemberSelection(String expression)
		throws EssException
	{
		return openMemberSelection(expression, false);
	}

	/**
	 * Builds a new selection on every call with option 0 and this cube as owner; the property flag
	 * passes straight through.
	 */
	public IEssMemberSelection openMemberSelection
	(
		String expression,
		boolean property
	)
		throws EssException
	{
		return new EssMemberSelection(
			expression, 0, true, this, property);
	}

	public IEssMemberSelection openMemberSelection
	(
		boolean runtime,
		boolean bottomUp,
		String expression,
		String aliasTable
	)
		throws EssException
	{
		return new EssMemberSelection(runtime, bottomUp,
									  expression, aliasTable,
									  0, true, this, false);
	}

	/**
	 * The server copies first. The returned object is built with factory option 4, so it makes no
	 * server call and loads its snapshots on first use. It is parented to the target application.
	 */
	public IEssCube copy(String cube, IEssOlapApplication app)
		throws EssException
	{
		// The same session handle is passed as both source and destination handle.
		m_olapCxt.orbPlugin.essMainCopyDatabase(m_olapCxt.hCtx,
												m_olapCxt.hCtx,
												getApplication().getName(),
												app.getName(),
												getName(),
												cube);
		// The cast requires app to be an EssOlapApplication; another IEssOlapApplication
		// implementation throws ClassCastException here after the server copy has already been
		// made.
		return new EssCube(cube, 4, (EssOlapApplication)app);
	}

	/**
	 * The server delete runs first. close is reached only if it returns normally, since a thrown
	 * EssException skips it.
	 */
	public void delete()
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainDeleteDatabase(m_olapCxt.hCtx,
												  getApplication().getName(),
												  getName());
		close();
	}

	/**
	 * The server rename comes before setName, so a failed rename leaves the local name as it was.
	 * Afterwards every name-based call uses the new name.
	 */
	public void rename(String newName)
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainRenameDatabase(m_olapCxt.hCtx,
												  getApplication().getName(),
												  getName(),
												  newName);
		setName(newName);
	}

	/**
	 * Casts the parent set in the constructor; it throws ClassCastException if the parent is not
	 * an IEssOlapApplication.
	 */
	public IEssOlapApplication getApplication()
		throws EssException
	{
		return (IEssOlapApplication)getParent();
	}

	public IEssCubeView openCubeView(String name)
		throws EssException
	{
		return openCubeView(name, false, false, false, false);
	}

	/**
	 * Validates the name, then builds the view with factory option 5, this cube as owner and the
	 * four lock and read flags. The view is recorded in m_openCubeViews before it is returned.
	 */
	public IEssCubeView openCubeView
	(
		String name,
		boolean readOnly,
		boolean recordLocks,
		boolean useLocks,
		boolean useLocksWait
	)
		throws EssException
	{
		assertParamIsValid(1, name);
		EssCubeView cubeView = new EssCubeView(name, 5,
											   this,
											   readOnly, recordLocks,
											   useLocks, useLocksWait);
		// The collection is created with no parent on the first view opened.
		if(m_openCubeViews == null)
			m_openCubeViews = new EssCollection("", 0, null);
		m_openCubeViews.add(cubeView);
		return cubeView;
	}

	/**
	 * Returns null until openCubeView has been called once, and after that returns the collection
	 * itself rather than a separate iterator.
	 */
	public IEssIterator getOpenCubeViews()
		throws EssException
	{
		return m_openCubeViews;
	}

	/**
	 * Returns the whole report as one string. The trailing 0 marks the non-iterator form, while
	 * the iterator overload below passes 1.
	 */
	public String report(String script, boolean fileFlag, boolean showGrid)
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.essMainReport(m_olapCxt.hCtx,
												 null, null,
												 fileFlag, showGrid, script,
												 false,
												 0/* non-iterator */);
	}

	/**
	 * Takes one of three paths and wraps the resulting text in a sequential iterator. Without
	 * fileFlag, script is sent as text with null names. With fileFlag but not useIterator, script
	 * is sent with the application and cube names and the seventh argument true. With both flags,
	 * script names a local file, and its contents are sent as text.
	 */
	public IEssSequentialIterator report
	(
		String script,
		boolean fileFlag,
		boolean useIterator,
		boolean useIterator2,
		boolean showGrid
	)
		throws EssException
	{
		setActive();
		String reportText = null;
		if(! fileFlag)
		{
			reportText =
				m_olapCxt.orbPlugin.essMainReport(m_olapCxt.hCtx,
												  null, null,
												  useIterator2, showGrid,
												  script,
												  false, 1);
		}
		else
		{
			if(!useIterator)
			{
				// execute the report script for the active
				// application/cube
				reportText =
					m_olapCxt.orbPlugin.essMainReport(
						m_olapCxt.hCtx,
						getApplicationName(), getName(),
						useIterator2, showGrid, script,
						true, 1);
			}
			else
			{
				boolean context_clnt = false;
				if(context_clnt)
				{
					throw new EssException(
						EssApiResourceBundle.getString(
							"Not_implemented_For_Future_use_only"));
				}
				else
				{
					// The local file is read into one string, and that text replaces the file name
					// as the script sent to the server.
					reportText = getStringFromFile(script);
					reportText = m_olapCxt.orbPlugin.essMainReport(m_olapCxt.hCtx,
														           null, null,
														           useIterator2,
														           showGrid,
														           reportText,
														           false, 1);
				}
			}
		}
		// The iterator is built from the text already returned by the server call.
		return new EssSequentialIterator(m_olapCxt, reportText);
	}

	/**
	 * Activates this cube and sends the query with the caller's order type; the result comes back
	 * as a single string.
	 */
	public String executeMdxQuery(String query, int orderType)
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.essMainExecuteMdxQuery(
			m_olapCxt.hCtx, orderType, query);
	}

	/**
	 * Without fileFlag, script is sent with the application and cube names and the seventh
	 * argument true. With fileFlag, the local file named by script is read and its text is sent
	 * with null names and that argument false.
	 */
	public String report
	(
		boolean withData,
		boolean useClientFile,
		String script,
		boolean fileFlag
	)
		throws EssException
	{
		setActive();
		if(!fileFlag)
			return
				m_olapCxt.orbPlugin.essMainReport(
					m_olapCxt.hCtx,
					getApplicationName(),
					getName(), withData, useClientFile, script,
					true, 0);
		else
		{
			boolean context_clnt = false;
			if(context_clnt)
				throw new EssException(
					EssApiResourceBundle.getString(
						"Not_implemented_For_Future_use_only"));
			else
			{
				String reportText = getStringFromFile(script);
				return
					m_olapCxt.orbPlugin.essMainReport(
						m_olapCxt.hCtx,
						null, null,
						withData, useClientFile, reportText,
						false, 0);
			}
		}
	}

	/**
	 * Reads the whole file into a byte array sized from its length and decodes it with the
	 * platform default charset. Any failure, such as a missing file, is rethrown as EssException
	 * with the cause's message appended to the localized text.
	 */
	private String getStringFromFile(String fileName)
		throws EssException
	{
		String returnString;
		try {
			RandomAccessFile f = new RandomAccessFile(fileName, "r");
			byte[] buffer = new byte[(int)f.length()];
			f.readFully(buffer);
			f.close();
			returnString = new String(buffer);
		} catch(Throwable e) {
			throw new EssException(
				EssApiResourceBundle.getString(
					"Error_reading_client_file") +
				e.getMessage());
		}
		return returnString;
	}

	/**
	 * The plugin's internal flag is the inverse of fileFlag, so fileFlag false sends internal true
	 * together with the script.
	 */
	public void calculate(String script, boolean fileFlag)
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainCalc(m_olapCxt.hCtx,
										! fileFlag/* internal = */,
										script);
	}

	public void calculate()
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainDefaultCalc(m_olapCxt.hCtx);
	}

	/**
	 * Names this cube's application and cube explicitly. The internal argument reaches the plugin
	 * negated, so true here arrives as false.
	 */
	public void calculate(boolean internal, String fileName)
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainCalcFile(m_olapCxt.hCtx,
											m_olapCxt.hCtx,
											getApplication().getName(),
											getName(),
											fileName,
											/* internal = */
											! internal);
	}

	/**
	 * Begins a data load for the named object, with the internal flag set to the inverse of
	 * useClientFile. It then ends the load at once and returns the end call's result cast to a
	 * string table. Unlike the string form of loadData, nothing is sent between the two calls.
	 */
	public String[][] updateData
	(
		String objectName,
		int objectType,
		boolean fileFlag,
		boolean useClientFile,
		boolean abortOnError,
		boolean clear
	)
		throws EssException
	{
		setActive();
		EssiObjectDef object = new EssiObjectDef(m_olapCxt.hCtx,
												 objectType,
												 getApplication().getName(),
												 getName(),
												 objectName);
		m_olapCxt.orbPlugin.essMainBeginDataload(m_olapCxt.hCtx,
												 /* internal = */
												 ! useClientFile,
												 abortOnError, clear,
												 object);
		// The end call's result must be a String[][]; any other type throws ClassCastException
		// here.
		return (String[][])m_olapCxt.orbPlugin.essMainEndDataload(
						m_olapCxt.hCtx);
	}

	/**
	 * Alias-table calls pass only the context handle, so each of the calls that follow first makes
	 * this cube active.
	 */
	public String[] getAliasTableNames()
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.essMainListAliases(
						m_olapCxt.hCtx);
	}

	public void loadAliasTable(String tableName, String fileName)
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainLoadAlias(m_olapCxt.hCtx,
											 tableName,
											 fileName);
	}

	public String getAliasTableName()
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.essMainGetAlias(
									m_olapCxt.hCtx);
	}

	public void setAliasTableName(String tableName)
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainSetAlias(m_olapCxt.hCtx,
											tableName);
	}

	public String[][] getAliasTableEntries(String tableName)
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.essMainDisplayAlias(
							m_olapCxt.hCtx,
							tableName);
	}

	public void deleteAliasTable(String tableName)
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainRemoveAlias(m_olapCxt.hCtx,
											   tableName);
	}

	public void deleteAllAliasTables()
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainClearAliases(
			m_olapCxt.hCtx);
	}

	/**
	 * Asks the server for the active application and cube instead of trusting the names cached by
	 * setActive, and compares them ignoring case.
	 */
	public boolean isActive()
		throws EssException
	{
		Object appAndCube[] = m_olapCxt.orbPlugin.essMainGetActive(
				m_olapCxt.hCtx);
		// A null answer, or a null in either slot, counts as not active rather than throwing.
		if(appAndCube == null
			|| appAndCube[0] == null || appAndCube[1] == null)
			return false;
		else
		{
			String activeAppName = (String)appAndCube[0];
			String activeCubeName = (String)appAndCube[1];
			if(activeAppName.equalsIgnoreCase(getApplication().getName())
				&& activeCubeName.equalsIgnoreCase(getName()))
				return true;
			else
				return false;
		}
	}

	/**
	 * Skips the server call when the cached active names already match, ignoring case. For
	 * example, cached names Sample and Basic against this cube's sample and basic make no call.
	 * The cache changes only after the server call returns, so a failed switch keeps the old
	 * names.
	 */
	public void setActive()
		throws EssException
	{
		String appName = getApplication().getName();
		String cubeName = getName();
		// The cached names must be non-null; clearActive keeps that true by setting empty strings.
		if(! m_olapCxt.activeAppName.equalsIgnoreCase(appName)
			|| ! m_olapCxt.activeCubeName.equalsIgnoreCase(cubeName))
		{
			m_olapCxt.orbPlugin.essMainSetActive(m_olapCxt.hCtx,
												 appName,
												 cubeName);
			m_olapCxt.activeAppName = appName;
			m_olapCxt.activeCubeName = cubeName;
		}
	}

	/**
	 * Clearing the cache to empty strings makes the next setActive call the server, unless this
	 * cube's own names are also empty.
	 */
	public void clearActive()
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainClearActive(m_olapCxt.hCtx);
		m_olapCxt.activeAppName = "";
		m_olapCxt.activeCubeName = "";
	}

	/**
	 * Activates this cube first because the clear call carries only the handle, not the names.
	 */
	public void clearAllData()
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainClearDatabase(m_olapCxt.hCtx);
	}

	/**
	 * Passes only the cube name and the output file name, and relies on setActive for the rest.
	 */
	public void validateCube(String fileName)
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainValidateDB(m_olapCxt.hCtx,
											  getName(),
											  fileName);
	}

	/**
	 * Load and unload are addressed by application and cube name, so start and stop do not call
	 * setActive.
	 */
	public void start()
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainLoadDatabase(m_olapCxt.hCtx,
												getApplication().getName(),
												getName());
	}

	public void stop()
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainUnloadDatabase(m_olapCxt.hCtx,
												  getApplication().getName(),
												  getName());
	}

	/**
	 * A null note from the server reads as an empty string.
	 */
	public String getNoteOfTheDay()
		throws EssException
	{
		String noteOfTheDay =
			m_olapCxt.orbPlugin.essMainGetDatabaseNote(m_olapCxt.hCtx,
													   getApplication().getName(),
													   getName());
		return (noteOfTheDay == null ? "" : noteOfTheDay);
	}

	public void setNoteOfTheDay(String noteOfTheDay)
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainSetDatabaseNote(m_olapCxt.hCtx,
												   getApplication().getName(),
												   getName(),
												   noteOfTheDay);
	}

	public String getDefaultCalcScript()
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.essMainGetDefaultCalc(
							m_olapCxt.hCtx);
	}

	/**
	 * Without fileFlag, script is sent as calc text. With fileFlag, it is sent through the file
	 * form together with the application and cube names.
	 */
	public void setDefaultCalcScript(boolean fileFlag, String script)
		throws EssException
	{
		setActive();
		if(! fileFlag)
			m_olapCxt.orbPlugin.essMainSetDefaultCalc(m_olapCxt.hCtx,
													  script);
		else
			m_olapCxt.orbPlugin.essMainSetDefaultCalcFile(m_olapCxt.hCtx,
														  m_olapCxt.hCtx,
														  getApplication().getName(),
														  getName(),
														  script);
	}

	/**
	 * Both member queries act on the cube that setActive has just made active.
	 */
	public String queryMembers(String query)
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.essMainQueryDatabaseMembers(
									   m_olapCxt.hCtx, query);
	}

	public boolean isValidMember(String member)
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.essMainCheckMemberName(
										   m_olapCxt.hCtx, member);
	}

	/**
	 * Builds a local member object with option 0 after activating the cube. The name is not
	 * checked against the outline in this method.
	 */
	public IEssMember getMember(String name)
		throws EssException
	{
		setActive();
		return new EssMember(name, 0, this);
	}

	public String[] getMemberCalc(String name)
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.essMainGetMemberCalc(m_olapCxt.hCtx, name);
	}

	public IEssDimension getDimension(String name)
		throws EssException
	{
		setActive();
		return new EssDimension(name, 0, this);
	}

	/**
	 * The null argument asks for information on every dimension, and each entry is wrapped in a
	 * dimension object owned by this cube.
	 */
	public IEssIterator getDimensions()
		throws EssException
	{
		setActive();
		EssDimensionProperties[] allDims =
			m_olapCxt.orbPlugin.essMainGetDimensionInfo(m_olapCxt.hCtx,
														null);
		EssCollection allDimsList = new EssCollection("",
													  0, this);
		for(int i = 0; i < allDims.length; i++)
			allDimsList.add(new EssDimension(allDims[i], this));
		return allDimsList.getIterator();
	}

	/**
	 * dimDef pairs ruleObjType with dimName, and rulesDef pairs opts with ruleName. Both are
	 * scoped to this application and cube, and opts2 is passed through unchanged.
	 */
	public void buildDimension
	(
		String dimName,
		int ruleObjType,
		String ruleName,
		int opts,
		String opts2
	)
		throws EssException
	{
		setActive();
		EssiObjectDef dimDef = new EssiObjectDef(m_olapCxt.hCtx,
												 ruleObjType,
												 getApplication().getName(),
												 getName(), dimName);
		EssiObjectDef rulesDef = new EssiObjectDef(m_olapCxt.hCtx,
												   opts,
												   getApplication().getName(),
												   getName(), ruleName);
		m_olapCxt.orbPlugin.essMainBuildDimension(m_olapCxt.hCtx,
												  dimDef, rulesDef,
												  /* datafromtext = */null,
												  opts2);
	}

	public void buildDimensionFile
	(
		String dimName,
		int ruleObjType,
		String ruleName,
		int opts,
		String opts2,
		boolean combine
	)
		throws EssException
	{
		setActive();
		EssiObjectDef dimDef = new EssiObjectDef(m_olapCxt.hCtx,
												 ruleObjType,
												 getApplication().getName(),
												 getName(), dimName);
		EssiObjectDef rulesDef = new EssiObjectDef(m_olapCxt.hCtx,
												   opts,
												   getApplication().getName(),
												   getName(), ruleName);
		m_olapCxt.orbPlugin.essMainBuildDimFile(m_olapCxt.hCtx,
												dimDef, rulesDef,
												/* datafromtext = */null,
												opts2, combine);
	}

	/**
	 * Lists the server objects of the given type for this cube and wraps each property record in a
	 * file object.
	 */
	public IEssIterator getOlapFileObjects(int objectType)
		throws EssException
	{
		EssOlapFileObjectProperties[] olapFileObjectProperties =
		m_olapCxt.orbPlugin.essMainListObjects(m_olapCxt.hCtx,
												objectType,
												getApplication().getName(),
												getName());
		EssCollection olapFileObjects = new EssCollection("",
														  0, this);
		for(int i = 0; i < olapFileObjectProperties.length; i++)
			olapFileObjects.add(new EssOlapFileObject(olapFileObjectProperties[i]));
		return olapFileObjects.getIterator();
	}

	/**
	 * A single lookup of one object by type and name, wrapped the same way as the listing above.
	 */
	public IEssOlapFileObject getOlapFileObject
	(
		int objectType,
		String objectName
	)
		throws EssException
	{
		EssOlapFileObjectProperties ofo = m_olapCxt.orbPlugin.essMainGetObjectInfo(
								m_olapCxt.hCtx,
								objectType,
								getApplication().getName(),
								getName(),
								objectName);
		return new EssOlapFileObject(ofo);
	}

	public void copyOlapFileObjectFromServer
	(
		int objectType,
		String objectName,
		String fileName,
		boolean blocking
	)
		throws EssException
	{
		boolean context_clnt = false;
		byte buffer[];
		if(context_clnt)
			m_olapCxt.orbPlugin.essMainGetObject(m_olapCxt.hCtx,
												 objectType,
												 getApplication().getName(),
												 getName(),
												 objectName,
												 fileName,
												 blocking);
		else
		{
			// The object's contents come back as bytes, because the server-side file name is
			// passed as null.
			buffer =
				m_olapCxt.orbPlugin.essMainGetObject(m_olapCxt.hCtx,
													 objectType,
													 getApplication().getName(),
													 getName(),
													 objectName,
													 null, blocking);
			try {
				// Append is false, so an existing local file is overwritten. A write or close
				// failure is rethrown as EssException with the cause's message.
				FileOutputStream fos = new FileOutputStream(fileName, false);
				fos.write(buffer);
				fos.close();
			} catch(Throwable e) {
				throw new EssException(
					EssApiResourceBundle.getString(
						"Cannot_copy_olap_file_object_Error_writing_client_file") +
					e.getMessage());
			}
		}
	}

	public void copyOlapFileObjectToServer
	(
		int objectType,
		String objectName,
		String fileName,
		boolean blocking
	)
		throws EssException
	{
		boolean context_clnt = false;
		byte[] fileContents = null;
		if(context_clnt)
			m_olapCxt.orbPlugin.essMainPutObject(m_olapCxt.hCtx,
												 objectType,
												 getApplication().getName(),
												 getName(),
												 objectName,
												 fileName, null, blocking);
		else
		{
			try {
				// The whole local file is read into memory, sized from its length, before anything
				// is sent.
				RandomAccessFile f = new RandomAccessFile(fileName, "r");
				fileContents = new byte[(int)f.length()];
				f.readFully(fileContents);
				f.close();
			} catch(Throwable e) {
				throw new EssException(
					EssApiResourceBundle.getString(
						"Cannot_copy_olap_file_object_Error_writing_client_file") +
					e.getMessage());
			}
			// Contents go up as bytes with a null file name, mirroring the download path above.
			m_olapCxt.orbPlugin.essMainPutObject(m_olapCxt.hCtx,
												 objectType,
												 getApplication().getName(),
												 getName(),
												 objectName,
												 null, fileContents, blocking);
		}
	}

	/**
	 * The lock, unlock, create, delete and rename calls below address the server object by type
	 * and name within this cube. They pass the names explicitly and skip setActive.
	 */
	public void lockOlapFileObject(int objectType, String objectName)
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainLockObject(m_olapCxt.hCtx,
											  objectType,
											  getApplication().getName(),
											  getName(),
											  objectName);
	}

	public void unlockOlapFileObject(int objectType, String objectName)
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainUnlockObject(m_olapCxt.hCtx,
												objectType,
												getApplication().getName(),
												getName(),
												objectName);
	}

	public void createOlapFileObject(int objectType, String objectName)
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainCreateObject(m_olapCxt.hCtx,
												objectType,
												getApplication().getName(),
												getName(),
												objectName);
	}

	public void deleteOlapFileObject(int objectType, String objectName)
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainDeleteObject(m_olapCxt.hCtx,
												objectType,
												getApplication().getName(),
												getName(),
												objectName);
	}

	public void renameOlapFileObject
	(
		int objectType,
		String objectName,
		String newName
	)
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainRenameObject(m_olapCxt.hCtx,
												objectType,
												getApplication().getName(),
												getName(),
												objectName,
												newName);
	}

	public void copyOlapFileObject
	(
		int objectType,
		String objectName,
		String destAppName,
		String destDbName,
		String destObjectName
	)
		throws EssException
	{
		// The argument order interleaves source and destination: source then destination
		// application, then source and destination cube, then source and destination object name.
		m_olapCxt.orbPlugin.essMainCopyObject(m_olapCxt.hCtx,
											  m_olapCxt.hCtx,
											  objectType,
											  getApplication().getName(),
											  destAppName,
											  getName(), destDbName,
											  objectName,
											  destObjectName);
	}

	/**
	 * Substitution variables are scoped by the context's host name plus this application and cube;
	 * the four variable methods pass the same scope.
	 */
	public void createSubstitutionVariable(String variableName,
										   String variableValue)
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainCreateVariable(m_olapCxt.hCtx,
												  m_olapCxt.hostName,
												  getApplication().getName(),
												  getName(),
												  variableName,
												  variableValue);
	}

	public void deleteSubstitutionVariable(String variableName)
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainDeleteVariable(m_olapCxt.hCtx,
												  m_olapCxt.hostName,
												  getApplication().getName(),
												  getName(),
												  variableName);
	}

	public String getSubstitutionVariableValue(String variableName)
		throws EssException
	{
		return m_olapCxt.orbPlugin.essMainGetVariable(m_olapCxt.hCtx,
													  m_olapCxt.hostName,
													  getApplication().getName(),
													  getName(),
													  variableName);
	}

	public String[][] getSubstitutionVariables()
		throws EssException
	{
		return m_olapCxt.orbPlugin.essMainListVariables(m_olapCxt.hCtx,
														 m_olapCxt.hostName,
														 getApplication().getName(),
														 getName());
	}

	/**
	 * archiveBegin and archiveEnd address the cube by name and take no part in the active-cube
	 * state.
	 */
	public void archiveBegin(String fileName)
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainArchiveBegin(m_olapCxt.hCtx,
												getApplication().getName(),
												getName(),
												fileName);
	}

	public void archiveEnd()
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainArchiveEnd(m_olapCxt.hCtx,
											  getApplication().getName(),
											  getName());
	}

	/**
	 * Any nonzero short counts as true, so 2 behaves like 1.
	 */
	public void exportData
	(
		String fileName, IEssCube.EEssDataLevel dataLevel,
		short zero1Flag
	)
		throws EssException
	{
		exportData(fileName, dataLevel, ((zero1Flag != 0) ? true : false));
	}

	public void exportData
	(
		String fileName, IEssCube.EEssDataLevel dataLevel, boolean zeroFlag
	)
		throws EssException
	{
		setActive();
		// The data level goes to the server as its enum int value plus one, so a level with value
		// 0 is sent as 1.
		m_olapCxt.orbPlugin.essMainExportToFile(m_olapCxt.hCtx,
												getApplication().getName(),
												getName(),
												fileName,
												(short)(dataLevel.intValue() + 1),
												zeroFlag);
	}

	/**
	 * Begins a load, sends the data string, then ends the load and returns its result as a string
	 * table. The three calls must run in that order on the same handle. With a null ruleName, the
	 * load runs with no rules object.
	 */
	public String[][] loadData
	(
		String data,
		int ruleObjectType,
		String ruleName,
		boolean useClientFile,
		boolean abortOnError,
		boolean clear
	)
		throws EssException
	{
		setActive();
		EssiObjectDef rules = null;
		if(ruleName != null)
			rules = new EssiObjectDef(m_olapCxt.hCtx,
									  ruleObjectType,
									  getApplication().getName(),
									  getName(),
									  ruleName);
		m_olapCxt.orbPlugin.essMainBeginDataload(m_olapCxt.hCtx,
												 /* internal = */
												 ! useClientFile,
												 abortOnError,
												 clear, rules);
		// The whole data string is sent in one call between begin and end.
		m_olapCxt.orbPlugin.essMainSendString(m_olapCxt.hCtx,
											  data);
		return
			(String[][])m_olapCxt.orbPlugin.essMainEndDataload(
										m_olapCxt.hCtx);
	}

	/**
	 * Imports from a data object, with an optional rules object that is left null when rulesName
	 * is null. The clear flag is sent as 1 or 0.
	 */
	public void loadData
	(
		int rulesObjectType,
		String rulesName,
		int dataObjectType,
		String dataName,
		boolean clear
	)
		throws EssException
	{
		setActive();
		EssiObjectDef rules = null;
		if(rulesName != null)
			rules = new EssiObjectDef(m_olapCxt.hCtx,
									  rulesObjectType,
									  getApplication().getName(),
									  getName(),
									  rulesName);
		EssiObjectDef data =
			new EssiObjectDef(m_olapCxt.hCtx,
							  dataObjectType,
							  getApplication().getName(),
							  getName(),
							  dataName);
		m_olapCxt.orbPlugin.essMainImportToRalnetia(m_olapCxt.hCtx,
												   rules, data,
												   /* datafromtext = */null,
												   (short)(clear ? 1 : 0));
	}

	/**
	 * Hands the clear and upload flags and the data straight to the update call after activating
	 * the cube.
	 */
	public void loadData
	(
       boolean clear,
       boolean uploadData,
       String data
	)
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainUpdate(m_olapCxt.hCtx,
										  clear, uploadData, data);
	}

	/**
	 * Decodes the first int returned for the user or group by testing masks from the highest level
	 * down. For example, 279 fails the 0x137 test (279 & 0x137 is 279, not 311), then matches
	 * 0x117 and returns CALCULATE_CUBE_DATA. A value of 0 skips the loop and returns NONE.
	 */
	public IEssCube.EEssCubeAccess getUserOrGroupAccess(String userOrGroup)
		throws EssException
	{
		int[] grpAccess =
			(int[])m_olapCxt.orbPlugin.essMainGetDatabaseAccess(
							  m_olapCxt.hCtx, userOrGroup,
							  getApplication().getName(), getName());
		int access = grpAccess[0];
		// Each pass checks each level mask in turn. A value with bit 0x100 set that matches no
		// level throws Unknown_cube_access.
		while(access != 0)
		{
			if((access & 0x137) == 311) // DB_DESIGN
				return EEssCubeAccess.DESIGN_CUBE;
			if((access & 0x117) == 279) // DB_CALC_DATA
				return EEssCubeAccess.CALCULATE_CUBE_DATA;
			if((access & 0x113) == 275) // DB_UPDATE_DATA
				return EEssCubeAccess.READ_WRITE_CUBE_DATA;
			if((access & 0x111) == 273) // DB_READ_DATA
				return EEssCubeAccess.READ_CUBE_DATA;
			if((access & 0x110) == 272) // DB_FILTER_ACCESS
				return EEssCubeAccess.FILTER_ACCESS;
			if((access & 0x100) == 256)
				throw new EssException(
					EssApiResourceBundle.getString(
						"Unknown_cube_access"));
			// Reached only when bit 0x100 is clear, so adding 256 just sets that bit. For example,
			// 17 becomes 273 and matches READ_CUBE_DATA on the next pass. The loop therefore runs
			// at most twice.
			access += 256;
		}
		return EEssCubeAccess.NONE;
	}

	/**
	 * Uses the same codes as getCubeAccess, but unlike setCubeAccess it accepts FILTER_ACCESS. A
	 * null argument throws Invalid_cube_access_value.
	 */
	public void setUserOrGroupAccess
	(
		String userOrGroup,
		IEssCube.EEssCubeAccess cubeAccess
	)
		throws EssException
	{
		final int DB_NO_ACCESS = 0x0/* enum */;
		final int DB_FILTER_ACCESS = 0x110/* enum */;
		final int DB_READ_DATA = 0x111/* enum */;
		final int DB_UPDATE_DATA = 0x113/* enum */;
		final int DB_CALC_DATA = 0x117/* enum */;
		final int DB_DESIGN = 0x137/* enum */;
		int access = 0;
		if(cubeAccess == EEssCubeAccess.NONE)
			access = DB_NO_ACCESS;
		else
		if(cubeAccess == EEssCubeAccess.FILTER_ACCESS)
			access = DB_FILTER_ACCESS;
		else
		if(cubeAccess == EEssCubeAccess.READ_CUBE_DATA)
			access = DB_READ_DATA;
		else
		if(cubeAccess == EEssCubeAccess.READ_WRITE_CUBE_DATA)
			access = DB_UPDATE_DATA;
		else
		if(cubeAccess == EEssCubeAccess.CALCULATE_CUBE_DATA)
			access = DB_CALC_DATA;
		else
		if(cubeAccess == EEssCubeAccess.DESIGN_CUBE)
			access = DB_DESIGN;
		else
			throw new EssException(
				EssApiResourceBundle.getString(
					"Invalid_cube_access_value"));
		// The code is sent twice as a Long, after the user or group and the application and cube
		// names, with an empty string last.
		Serializable args[] = {userOrGroup, getApplication().getName(),
							   getName(), new Long(access), new Long(access),
							   "" };
		m_olapCxt.orbPlugin.essMainSetDatabaseAccess(m_olapCxt.hCtx,
													 args);
	}

	/**
	 * createSecurityFilter, getSecurityFilter and the listing build filter objects with factory
	 * options 1, 3 and 4 respectively.
	 */
	public IEssCube.IEssSecurityFilter createSecurityFilter(String filterName)
		throws EssException
	{
		return new EssSecurityFilter(filterName, 1, this);
	}

	/**
	 * getParent().getName() is the same application name that getApplication().getName() gives
	 * elsewhere.
	 */
	public void deleteSecurityFilter(String filterName)
		throws EssException
	{
		m_olapCxt.orbPlugin.essMainDeleteFilter(m_olapCxt.hCtx,
												getParent().getName(),
												getName(), filterName);
	}

	public IEssCube.IEssSecurityFilter getSecurityFilter(String filterName)
		throws EssException
	{
		return new EssSecurityFilter(filterName, 3, this);
	}

	/**
	 * Returns the filled collection itself rather than calling getIterator on it as getLocks and
	 * getDimensions do.
	 */
	public IEssIterator getSecurityFilters()
		throws EssException
	{
		String filters[] = m_olapCxt.orbPlugin.essMainListFilters(
				m_olapCxt.hCtx, getApplication().getName(), getName());
		EssCollection coll = new EssCollection("", 0, this,
											   filters.length);
		for(int i = 0; i < filters.length; i++)
			coll.add(new EssSecurityFilter(filters[i], 4, this));
		return coll;
	}

	/**
	 * A null statistics text from the server reads as an empty string.
	 */
	public String getPerformanceStatistics()
		throws EssException
	{
		setActive();
		String s = m_olapCxt.orbPlugin.essMainDumpPerfStats(
				m_olapCxt.hCtx);
		return (s == null ? "" : s);
	}

	public void resetPerformanceStatisticsTables
	(
		int resetSetting,
		int timeout
	)
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainResetPerfStats(
			m_olapCxt.hCtx, resetSetting, timeout);
	}

	public void createLocationAlias
	(
		String alias,
		String server,
		String application,
		String cube,
		String user,
		String password
	)
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainCreateLocationAlias(m_olapCxt.hCtx,
													   alias, server, application,
													   cube, user, password);
	}

	public void deleteLocationAlias(String alias)
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainDeleteLocationAlias(m_olapCxt.hCtx,
													   alias);
	}

	public String[][] getLocationAliases()
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.essMainGetLocationAliasList(
				m_olapCxt.hCtx);
	}

	/**
	 * Fetches attribute information for one member of one dimension after activating the cube.
	 */
	public String[][] getAssociatedAttributes
	(
		String dimensionName,
		String memberName
	)
		throws EssException
	{
		setActive();
		String attrInfos[][] =
			m_olapCxt.orbPlugin.essMainGetAssociatedAttributesInfo(
						m_olapCxt.hCtx, dimensionName,
						memberName);
		// A null answer becomes an array with zero rows, so callers can loop over the result
		// without a null check.
		return ((attrInfos == null) ?
				new String[0][4] :
				attrInfos);
	}

	/**
	 * The context flag is set only after the server call returns, so a failed call leaves the
	 * cached value unchanged.
	 */
	public void setSpanRelationalSource(boolean spanSources)
		throws EssException
	{
		setActive();
		m_olapCxt.orbPlugin.essMainSpanRelationalSource(
				m_olapCxt.hCtx, spanSources);
		m_olapCxt.m_spanRelSrc = spanSources;
	}

	public boolean isSpanRelationalSource()
		throws EssException
	{
		setActive();
		// Reads the cached flag from the shared context rather than asking the server, so it
		// reflects the last setSpanRelationalSource call made through this session.
		return m_olapCxt.m_spanRelSrc;
	}

	public boolean verifyFormula(String formula)
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.essMainVerifyFormula(
			m_olapCxt.hCtx, formula);
	}

	public String getCalcFunctions()
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.essMainGetCalcFunctions(
			m_olapCxt.hCtx);
	}

	/**
	 * Registers the function through the plugin without setActive; every argument passes through
	 * unchanged.
	 */
	public void createCDF
	(
		String functionName,
		String functionUsage,
		String functionDescription,
		int numParams,
		String className,
		String methodName
	)
		throws EssException
	{
		m_olapCxt.orbPlugin.createCDF(m_olapCxt.hCtx,
						  functionName,
						  functionUsage,
						  functionDescription,
						  numParams,
						  className,
						  methodName);
	}

	public void deleteCDF(String cdf, String functionKey)
		throws EssException
	{
		m_olapCxt.orbPlugin.deleteCDF(m_olapCxt.hCtx,
									  cdf, functionKey);
	}

	/**
	 * Turns a return type such as "(Single, Group)" into a code string before registration. After
	 * trimming, the outer parentheses are stripped, and each token becomes A, S, V, O or X. That
	 * example gives "SV". A null or empty return type is treated as "(Any)" and gives "A". Any
	 * unknown token throws Invalid_Signature_parameter before the server call.
	 */
	public void createCDM
	(
		String memberName,
		String memberDescription,
		String macroText,
		String returnType,
		String className,
		String methodName
	)
		throws EssException
	{
		String tmpStr =
			((returnType == null) ||
			 (returnType.length() == 0)) ?
			"(Any)" : returnType.trim();
		// The first and last characters are dropped together, so the text must end with the
		// closing parenthesis when it starts with an opening one.
		if(tmpStr.charAt(0) == '(')
			tmpStr = tmpStr.substring(1, tmpStr.length() - 1);
		// Comma and space are both delimiters, so "Single , Group" tokenizes the same as
		// "Single,Group", and the match ignores case.
		StringTokenizer slt = new StringTokenizer(tmpStr, ", ");
		StringBuffer fixedReturnType = new StringBuffer();
		while(slt.hasMoreTokens())
		{
			tmpStr = slt.nextToken();
			if(tmpStr.equalsIgnoreCase("ANY"))
				fixedReturnType.append('A');
			else
			if(tmpStr.equalsIgnoreCase("SINGLE"))
				fixedReturnType.append('S');
			else
			if(tmpStr.equalsIgnoreCase("GROUP"))
				fixedReturnType.append('V');
			else
			if(tmpStr.equalsIgnoreCase("OPTIONAL"))
				fixedReturnType.append('O');
			else
			if(tmpStr.equalsIgnoreCase("OPTIONAL_GROUP"))
				fixedReturnType.append('X');
			else
				throw
                new EssException(
					EssApiResourceBundle.getString(
                        "Invalid_Signature_parameter"));
		}
		// Only the coded return type is rewritten; the other arguments reach the plugin as given.
		m_olapCxt.orbPlugin.createCDM(m_olapCxt.hCtx,
									  memberName,
									  memberDescription,
									  macroText,
									  fixedReturnType.toString(),
									  className,
									  methodName);
	}

	public void deleteCDM(String cdm, String cdmName)
		throws EssException
	{
		m_olapCxt.orbPlugin.deleteCDM(m_olapCxt.hCtx,
									  cdm, cdmName);
	}

	public String[][] getCDM_CDF(String cdmName)
		throws EssException
	{
		setActive();
		return m_olapCxt.orbPlugin.getCDM_CDF(m_olapCxt.hCtx,
												cdmName);
	}

	public IEssAppComponent.EEssAppComponentType getAppComponentType()
		throws EssException
	{
		return IEssAppComponent.EEssAppComponentType.OLAP_CUBE;
	}

	/**
	 * Returns the views known to the sign-on domain, not the views opened through this cube, which
	 * getOpenCubeViews tracks.
	 */
	public IEssIterator getCubeViews()
	throws EssException
{
	return m_olapCxt.signOnCxt.domain.getCubeViews();
}

}

package com.ralnetia.api.metadata;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssCollection;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssIterator;
import com.ralnetia.api.datasource.EssCube;
import com.ralnetia.api.datasource.EssOlapContext;
import com.ralnetia.api.datasource.IEssCube;
import com.ralnetia.api.datasource.IEssOlapApplication;
import com.ralnetia.api.datasource.IEssOlapServer;

import java.util.HashMap;

/**
 * Implementation of the member selection API class that provides the ability to
 * access member information.
 */
public class EssMemberSelection extends EssObject implements IEssMemberSelection {

	private EssOlapContext                m_olapCxt = null;

	private int                           m_hOtl = 0;           // The member selection handle.

	private int[]                         m_hMbrs = null;       // The members handles.
	private EssCollection                 m_mbrs = null;        // The EssMember objects.

	private int                           m_countMbrs = 0;      // Count of loaded members.

	private boolean                       m_queryOverCache = false;  // The cache option.
	private String[]                      m_dtsMembersInfo = null;   // The Distributed Transform Service cached member information.


	private EssOutlineProperties	      m_otlProps = null;	// The member selection properties.
	private HashMap                       m_dimProps = new HashMap();  // The dimension properties.


  	/**
   * Constructor that creates and opens a member selection object.
   * @param name The member selection name.
   * @param Long Unused.
   * @param cube The cube object.
   * @param queryOverCache Whether or not to build the member information from the
   * application cache when the application is running in Cache mode.
   * @exception EssException 
	 * @exclude
   */
  	public			EssMemberSelection(String name, int Long,  EssCube cube, boolean queryOverCache)
		 				throws EssException
	{
		this(name, Long, false, cube, queryOverCache);
	}


  	/**
   * Constructor that creates and opens a member selection object.
   * @param name The member selection name.
   * @param Long Unused.
   * @param pooled Unused.
   * @param cube The cube object.
   * @param queryOverCache Whether or not to build the member information from the
   * application cache when the application is running in Cache mode.
   * @exception EssException 
	 * @exclude
   */
  	public EssMemberSelection(String name, int Long, boolean pooled, EssCube cube, boolean queryOverCache)
		 				throws EssException
	{
		super(name, cube);

       	// The OLAP context has to be fetched before open() runs, because open() reads the plugin
       	// and sign-on data from it.
       	m_olapCxt = (EssOlapContext)getContextValue("HySys_olapContext");

		open(queryOverCache);
    }

  	/**
   * Constructor that creates and opens a member selection object.
   * @param pooled Whether to create using a connection pool (true), or by
   * creating a new connection (false).    
   * @param shared If the connection is being used by another member selection, 
   * it should be shared across objects.
   * @param pool The name of the connection pool.    
   * @param name The member selection name.
   * @param Long Unused.
   * @param numeric Unused.
   * @param cube The cube object.
   * @param queryOverCache Whether or not to build the member information from the
   * application cache when the application is running in Cache mode.
   * @exception EssException 
	 * @exclude
   */
  	public			EssMemberSelection(boolean pooled, boolean shared, String pool, String name, int Long, 
    						boolean numeric, EssCube cube, boolean queryOverCache)
		 				throws EssException
	{
		super(name, cube);

       	// Fetched before the open branch below, because both open paths read the plugin and
       	// sign-on data from this context.
       	m_olapCxt = (EssOlapContext)getContextValue("HySys_olapContext");

       	if ( pooled )
			openWithPool(queryOverCache, shared, pool);
		else
			open(queryOverCache);
    }


	/** @exclude */
	public String       getName()  throws EssException        		{   return super.getName();     }


	/**
   * Opens the member selection object.
   * @exception EssException 
   */
  	public synchronized   void        open()       throws EssException
	{
		open( false );
	}


  	/**
   * Opens the member selection object.
   * @param queryOverCache Whether or not to build the member information from the
   * application cache when the application is running in Cache mode.   
   * @exception EssException 
   */
  	public synchronized   void        open( boolean queryOverCache )   	throws EssException
	{
		// Opening an already open selection throws, so each server outline handle is only replaced
		// after close().
		assertMemberSelectionIsNotOpen();

		m_queryOverCache = queryOverCache;

		IEssCube               cube = getCube();
		IEssOlapApplication      app = cube.getApplication();
		IEssOlapServer        			svr = app.getOlapServer();

		m_hOtl = 

			m_olapCxt.orbPlugin.openOutlineQuery(
                svr.getName(),
            	m_olapCxt.signOnCxt.userName,
            	m_olapCxt.signOnCxt.password, 
            	m_olapCxt.signOnCxt.accessToken.passwordIsToken,
            	app.getName(),
            	cube.getName(),
            	cube.getName(),
                m_queryOverCache,
                m_olapCxt.m_spanRelSrc);

		

		// The base object is marked open only after the server returns a handle. If
		// openOutlineQuery throws, the selection stays closed and open() can be retried.
		super.open();
	}

  	/**
   * Opens the member selection object.
   * @param queryOverCache Whether or not to build the member information from the
   * application cache when the application is running in Cache mode.
   * @param shared use shared connection, even if pooled is given
   * @param pool logical name of the connection pool
   * @exception EssException 
	 * @exclude
   */
  	public synchronized   void        openWithPool( boolean queryOverCache, boolean shared, String pool )   	throws EssException
	{
		assertMemberSelectionIsNotOpen();

		m_queryOverCache = queryOverCache;

		IEssCube               cube = getCube();
		IEssOlapApplication      app = cube.getApplication();
		IEssOlapServer        			svr = app.getOlapServer();

		m_hOtl = 

			m_olapCxt.orbPlugin.openOutlineQueryPooled(
              shared,
              pool,
              svr.getName(),
              m_olapCxt.signOnCxt.userName,
              m_olapCxt.signOnCxt.password, 
              m_olapCxt.signOnCxt.accessToken.passwordIsToken,
              app.getName(),
              cube.getName(),
              cube.getName(),            	
              m_queryOverCache,
              m_olapCxt.m_spanRelSrc);

		

		// As in open(), the selection is marked open only once the pooled query handle exists.
		super.open();
	}


  	/**
   * Closes the member selection object.
   * @exception EssException 
   */
  	public synchronized   void        close()   	throws EssException
	{
		assertMemberSelectionIsOpen();

       	if( super.isOpen() )
       	{
			if ( m_hMbrs != null )
			{
				// Member handles belong to m_hOtl, so they are freed before the outline query
				// itself is closed.
				m_olapCxt.orbPlugin.essOtlFreeMembers(m_hOtl, m_hMbrs);
				m_hMbrs = null;
				m_countMbrs = 0;
			}

			m_olapCxt.orbPlugin.closeOutlineQuery( m_hOtl, false);

			// Dropping the per-dimension cache here means cached generation, level and UDA results
			// do not outlive the server handle they came from.
			m_dimProps.clear();


			super.close();
		}
    }


  	/**
   * Executes a query, such as:
<pre>
@LEVMBRS(Year,0)
@ATTRIBUTE('Wine')
@MATCH('Product','Market','A.C.E.','A.D.I.')
</pre> 
   * @param query Query string.
   * @exception EssException 
   */
  	public synchronized    void    executeQuery( String query )  	throws EssException
  	{
  		EssObject.assertParamIsNotNullOrEmpty( query );

		// The query string is passed as the filter, with no dimension, an empty pattern and an
		// empty suffix.
		executeQuery(null, 11, 1, "", query, "");

		// Only this overload turns an empty result into an exception. The other executeQuery
		// overloads leave the members null or empty instead.
		if ( (m_hMbrs == null) || (m_hMbrs.length == 0))
			throw new EssException( EssApiResourceBundle.getString( "Cannot_find_member_Object_not_found" ),
                        1 );
    }


/**
   * Provides the ability to query on a set of dimension members.
* This method lets you define the specific set of dimension
* members by also identifying the matching criteria to use.
   * @param dimName The name of the dimension on which to perform the search (leave
   * this string empty if you are not searching a specific dimension.
   * @param queryType The query type.
   * @param matchType The match type.
   * @param pattern The bounding pattern.
   * @param filter The filter expression.
   * @param suffix The suffix.
   * @exception EssException 
   */
  public synchronized    void    executeQuery( String dimName, int queryType, int matchType, String pattern, String filter, String suffix    )  throws EssException
  {
  	// With start index 0 and a fetch size of 10000000, the whole match set is fetched in a single
  	// call.
  	executeQuery( dimName, queryType, matchType, pattern, filter, suffix, 0, 10000000 );
  }

/**
   * Provides a way to query on a set of dimension members in an incremental fashion.
* This method lets you define the specific set of dimension
* members by also identifying the matching criteria to use. 
* The method can return
* the data in incremental chunks instead of all at once (its like paging but "scrolling"
* down to get additional members)
   * @param dimName The name of the dimension on which to perform the search 
   * (leave this string empty if you are not searching a specific dimension.
   * @param queryType The query type.
   * @param matchType The match type.
   * @param pattern The bounding pattern.
   * @param filter The filter expression.
   * @param suffix The suffix.
   * @param startIndex  the index of the initial matching member to be returned. 
   * For the first query, always leave at 0. For subsequent calls, increment start index to the 
   * number returned previously from getCountMembers.
   * @param fetchSize the maximum number of members to retrieve at one time. 
   * @exception EssException 
   * @see EssMemberSelection#getCountMembers
   */
  public synchronized    void    executeQuery(
    String dimName, int queryType, int matchType, 
    String pattern, String filter, String suffix,
    int startIndex, int fetchSize)
    throws EssException
  {
    assertMemberSelectionIsOpen();

    // Frees the previous result's server handles before a new query runs. The count and collection
    // are reset too, so stale members never survive into the new result.
    if ( m_hMbrs != null )
    {
      m_olapCxt.orbPlugin.essOtlFreeMembers(m_hOtl, m_hMbrs);
      m_hMbrs = null;
      m_countMbrs = 0;
      m_mbrs = null;
    }

    Object []    aquery = 
      m_olapCxt.orbPlugin.essOtlQueryMembersByName( m_hOtl, dimName, queryType, matchType, pattern, filter, suffix,
      startIndex, fetchSize);

    // The plugin result array is laid out as [0] member handles, [1] member properties and [2]
    // match count. The count is read before the null check, so getCountMembers reports the
    // server's count even when no handles came back.
    m_hMbrs = (int [])aquery[0];
    m_countMbrs = ((Integer)aquery[2]).intValue();
    if ( m_hMbrs == null )
      return;

    EssMemberProperties[] p = (EssMemberProperties[])aquery[1];

    // Slots 0, 1 and 4 are the same for every member. Slots 2 and 3 are overwritten on each pass
    // with that member's handle and properties.
    Object []    args = new Object[5];
    args[0] = m_olapCxt.orbPlugin;
    args[1] = new Integer( m_hOtl );
    args[4] = this;

    // The collection is sized to the number of returned handles. The properties array p is
    // expected to run parallel to m_hMbrs, index for index.
    m_mbrs = new EssCollection("", 0, this, m_hMbrs.length);

    for( int i=0; i < m_hMbrs.length; ++i )
    {
      args[2] = new Integer( m_hMbrs[i] );
      args[3] = p[i];
      if ( p[i].usGen == 1 )
        m_mbrs.add( new EssMember( args, this, m_hOtl ) );
      else
        m_mbrs.add( new EssMember( args, this, m_hOtl ) );
    }
  }
  
  /**
   * Executes a query using the string queryStr and adds the resulting 
   * members to the collection.
   * <p>
   * queryStr may take any of the following forms in the examples below. 
   * <ul>
   * <li>Simple match: 
   * <pre>&lt;searchstr&gt;</pre>
   * <li>A space in the string denotes logical AND, comma Eg:
   * <pre>Searchstr1 searchstr2</pre>
   * <li>Match Prefix:
   * <pre>"+(w1, w2,w3&hellip;)" </pre>
   * <li>match from a file. Each line is a seperate wildmatch string:
   * <pre>"%(filename.&lt;ext&gt;)"</pre>
   * <li>levgen string: 
   * <pre>"#lev|gen&lt;0-n&gt;"</pre>
   * <li>WHERE clause syntax: 
   * <pre>"@: &lt;wherestr&gt;"</pre>
   * <li>attribute query: 
   * <pre>"?&lt;attrValue&gt;" "? &lt;bool attrvalue&gt;" 
   * "?&lt;dim&gt;,&lt; attrValue&gt;|&lt;bool attr value&gt;"</pre>
   * <li>attribute range: 
   * <pre>"?&lt;startattrval&gt;-&lt;endattrval&gt;"</pre>
   * <li>attribute of immediate dimensions: 
   * <pre>"?:Measures,Gross Margin,Markeing:$Markeing,Products,Product:$Product</pre>
   * </ul>             
   * @param dimName The name of the dimension on which to perform the search
   * @param queryStr Query string
   */
  public void executeQuery( final String dimName, final String queryStr) 
  throws EssException
  {
	  // Caps the result at 10000000 members, as the paged overload does.
	  executeQuery( dimName, queryStr, 10000000 );
  }
  
  /**
   * Executes a query using the string queryStr and adds the resulting 
   * members to the collection. This method allows the caller to limit
   * the number of members that will be returned.
   * <p>
   * queryStr may take any of the following forms in the examples below. 
   * <ul>
   * <li>Simple match: 
   * <pre>&lt;searchstr&gt;</pre>
   * <li>A space in the string denotes logical AND, comma Eg:
   * <pre>Searchstr1 searchstr2</pre>
   * <li>Match Prefix:
   * <pre>"+(w1, w2,w3&hellip;)" </pre>
   * <li>match from a file. Each line is a seperate wildmatch string:
   * <pre>"%(filename.&lt;ext&gt;)"</pre>
   * <li>levgen string: 
   * <pre>"#lev|gen&lt;0-n&gt;"</pre>
   * <li>WHERE clause syntax: 
   * <pre>"@: &lt;wherestr&gt;"</pre>
   * <li>attribute query: 
   * <pre>"?&lt;attrValue&gt;" "? &lt;bool attrvalue&gt;" 
   * "?&lt;dim&gt;,&lt; attrValue&gt;|&lt;bool attr value&gt;"</pre>
   * <li>attribute range: 
   * <pre>"?&lt;startattrval&gt;-&lt;endattrval&gt;"</pre>
   * <li>attribute of immediate dimensions: 
   * <pre>"?:Measures,Gross Margin,Markeing:$Markeing,Products,Product:$Product</pre>
   * </ul>             
   * @param dimName The name of the dimension on which to perform the search
   * @param queryStr Query string
   * @param maxNumMbrs the maximum number of members to return
   */
  public synchronized void executeQuery( final String dimName, final String queryStr, final int maxNumMbrs) 
  throws EssException
  {
    // Previous handles are freed first so each query owns only its own result set.
    assertMemberSelectionIsOpen();
    
    if ( m_hMbrs != null )
    {
      m_olapCxt.orbPlugin.essOtlFreeMembers(m_hOtl, m_hMbrs);
      m_hMbrs = null;
      m_countMbrs = 0;
      m_mbrs = null;
    }
      
    final Object [] queryResults = 

      m_olapCxt.orbPlugin.essOtlQueryMembersEx( m_hOtl,
                                                dimName,
                                                queryStr,
                                                maxNumMbrs);
    
    // Same result layout as essOtlQueryMembersByName: handles, properties, count.
    m_hMbrs = (int[])queryResults[0];
    m_countMbrs = ((Integer)queryResults[2]).intValue();
    
    if ( m_hMbrs==null )
      return;
    
    final EssMemberProperties[] p = (EssMemberProperties[])queryResults[1];
    
    final Object []        args = new Object[5];
    
    args[0] = m_olapCxt.orbPlugin;
    args[1] = new Integer( m_hOtl );
    args[4] = this;
    
    m_mbrs = new EssCollection("", 0, this, m_hMbrs.length);
    
    for( int i=0; i<m_hMbrs.length; ++i )
    {
      args[2] = new Integer( m_hMbrs[i] );
      args[3] = p[i];
      if ( p[i].usGen == 1 )
        m_mbrs.add( new EssMember( args, this, m_hOtl ) );
      else
        m_mbrs.add( new EssMember( args, this, m_hOtl ) );
    }
  }


  	/**
   * Provides the number of members returned from a query.
   * @return The number of members found.
   * @exception EssException 
   */
  	public synchronized       int     getCountMembers()  throws EssException
	{
		assertMemberSelectionIsOpen();

       	// Holds the count from the last query, and 0 after close() or before any query has run.
       	return m_countMbrs;
    }


  	/**
   * Provides access to the members that satisfy the last executed query.
   * @return An iterator of EssMember objects.
   * @exception EssException 
   */
  	public synchronized       IEssIterator     getMembers()  throws EssException
	{
		assertMemberSelectionIsOpen();

       	// Returns null until a query has returned member handles.
       	return (m_mbrs == null) ? null : m_mbrs.getIterator();
    }


  	/**
   * Provides access to the cube of which the member selection object is a part.
   * @return The cube object.
   * @exception EssException 
   */
  	public			    IEssCube	getCube() 	      throws EssException
	{
		return (IEssCube)getParent();
	}
 	
  	/**
   * Provides information on whether the member selection is working with case-sensitive object names.
   * @return <code>true</code> if member selection is case-sensitive, <code>false</code> if member selection is case-insensitive.
   * @exception EssException 
   */
	public		    boolean		isCaseSensitive()	throws EssException
	{
		// The open check runs only when assertions are enabled. Outline properties are fetched
		// once, on first use, and then served from m_otlProps. They are re-read only when
		// refreshPropertyValues() is called.
		if ( s_enableAssertions ) { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.caseSensitive;
	}


  	/**
   * Lets you know if new objects are automatically added to the cube.
   * @return <code>true</code> if new objects are automatically added to the cube; <code>false</code> if new objects must be manually created.
   * @exception EssException 
   */
  	public		    boolean		isAutoConfigure()	throws EssException
	{
		if ( s_enableAssertions ) { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.autoConfigure;
	}


  	/**
   * Provides information on the cube type.
   * @return The cube type, such as <code>IEssCube.EEssCubeType.NORMAL</code> for a block storage cube, <code>IEssCube.EEssCubeType.CURRENCY</code> for a currency cube, and <code>IEssCube.EEssCubeType.ASO</code> for an aggregate storage cube.
   * @see IEssCube.EEssCubeType
   * @exception EssException 
   */
  	public			    IEssCube.EEssCubeType	 getOutlineType()		throws EssException
	{
		if ( s_enableAssertions ) { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		// Outline type codes are mapped through convOutlineType, so unknown codes are reported as
		// NORMAL.
		return EssOutlineProperties.convOutlineType(m_otlProps.outlineType);
	}


  	/**
   * Provides the number of alias tables.
   * @return The number of alias tables.
   * @exception EssException 
   */
  	public			    int		getCountAliasTables()	throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.numAliasTables;
	}


  	/**
   * Provides alias table names.
   * @return An array of strings containing alias table names.
   * @exception EssException 
   */
  	public			    String[]		getAliasTableNames()	throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.aliasTables;
	}


  	/**
   * Provides whether or not generation names begin with a prefix such as "Gen".
   * @return <code>true</code> if generation names begin with a prefix;
   * <code>false</code> if they do not begin with a prefix.
   * @exception EssException 
   */
  	public			    boolean		isGenerationNameByPrefix()	throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		// A stored value of 0 means generation names are built by prefix; any other value means
		// they are not.
		return m_otlProps.usGenNameBy == 0;
	}

	
  	/**
   * Provides the use-name-of setting of the outline.
   * @return The use-name-of value.
   * @exception EssException 
   */
  	public				int 	getUseNameOf() 				throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.usUseNameOf;
	}


  	/**
   * Provides the delimiter used when creating shared members.
   * @return The delimiter character.
   * @exception EssException 
   */
  	public				int 	getDelimiter() 				throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.cDelimiter;
	}


 	/**
   * Provides the default date format.
   * @return The default date format.
	 * @exclude
   */
  	public			    int	getDateFormat() 			throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.usDateFormat;
	}


  	/**
   * Provides the default bucketing type.
   * @return The default bucketing type.
   * @exception EssException 
   */
  	public			    int	getBucketingType() 			throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.usBucketingType;
	}


  	/**
   * Provides the string associated with the True value.
   * @return The string associated with the True value.
   * @exception EssException 
   */
  	public			    String	getDefaultTrueString() 		throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.pszDefaultTrueString;
	}


  	/**
   * Provides the string associated with the False value.
   * @return The string associated with the False value. 
   * @exception EssException 
   */
	public			    String	getDefaultFalseString() 	throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.pszDefaultFalseString;
	} 

 	/**
   * Provides the name for the default attribute calculations dimension.
   * @return The name for the default attribute calculations dimension. 
   * @exception EssException 
   */
    public String   getDefaultAttrCalcDimName()     throws EssException
    {
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.pszDefaultAttrCalcDimName;
    }


 	/**
   * Provides the alias for the default sum member.
   * @return The alias for the default sum member. 
   * @exception EssException 
   */
    public String   getDefaultSumMbrName() throws EssException
    {
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.pszDefaultSumMbrName;
    }


 	/**
   * Provides the alias for the default count member.
   * @return The alias for the default count member. 
   * @exception EssException 
   */
    public String   getDefaultCountMbrName() throws EssException
    {
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.pszDefaultCountMbrName;
    }


 	/**
   * Provides the alias for the default average member.
   * @return The alias for the default average member. 
   * @exception EssException 
   */
    public String   getDefaultAverageMbrName() throws EssException
    {
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.pszDefaultAverageMbrName;
    }


 	/**
   * Provides the alias for the default min member.
   * @return The alias for the default min member. 
   * @exception EssException 
   */
    public String   getDefaultMinMbrName() throws EssException
    {
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.pszDefaultMinMbrName;
    }

 	/**
   * Provides the alias for the default max member.
   * @return The alias for the default max member. 
   * @exception EssException 
   */
    public String   getDefaultMaxMbrName() throws EssException
    {
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshPropertyValues_ifNotAlreadyCached();

		return m_otlProps.pszDefaultMaxMbrName;
    }

  	/**
   * Provides the Distributed Transform Service alias name for a member name.
   * @param mbrName The member name.
   * @param atName The alias table name.
   * @return The Distributed Transform Service mapping alias.
   * @exception EssException 
   */
  	public			String	getDTSMemberAlias( String mbrName, String atName ) 		throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }

		// Asks the server directly on every call; aliases are not cached.
		return	m_olapCxt.orbPlugin.essOtlGetDTSMemberAlias( m_hOtl, mbrName, atName );
	}


  	/**
   * Provides the number of enabled Distributed Transform Service members.
   * @return The number of enabled Distributed Transform Service members. 
   * @exception EssException 
   */
  	public			int	getCountEnabledDTSMembers() 		throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		// Unlike the index accessors below, the count always re-reads the enabled members from the
		// server. Calling it therefore refreshes the cache those accessors use.
		refreshDTSMembersInfo();

		int len = m_dtsMembersInfo.length;

		// The DTS info is a flat array of (name, generation) pairs. For example, 6 entries give 3
		// members.
		if ( len != 0 ) len /= 2;

		return	len;
	}


  	/**
   * Provides the enabled Distributed Transform Service member associated with a specified index.
   * @param idx The index.
   * @return The member. 
   * @exception EssException 
   */
  	public			String	getEnabledDTSMember( int idx ) 		throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshDTSMembersInfo_ifNotAlreadyCached();

		// Each index covers two entries. With a length of 6, idx 2 passes because 4 < 6 and
		// returns entry 4, while idx 3 fails because 6 >= 6.
		if ( idx * 2 >= m_dtsMembersInfo.length )
			throw new EssException( EssApiResourceBundle.getString( "Cannot_get_enabled_DTS_member_Index_out_of_bounds" ) );

		return	m_dtsMembersInfo[idx * 2];
	}


  	/**
   * Provides the generation number of an enabled Distributed Transform Service member associated with a specified index.
   * @param idx The index.
   * @return The generation number. 
   * @exception EssException 
   */
  	public			int	getGenerationForEnabledDTSMember( int idx ) 		throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }
		refreshDTSMembersInfo_ifNotAlreadyCached();

		if ( idx * 2 >= m_dtsMembersInfo.length )
			throw new EssException( EssApiResourceBundle.getString( "Index_out_of_bounds" ) );

		// The generation is stored as text in the entry after the name. Text that is not a number
		// makes Short.parseShort throw NumberFormatException.
		return	Short.parseShort( m_dtsMembersInfo[idx * 2 + 1] );
	}



	/**
	 * Returns an iterator of EssGenOrLevel objects for the specified dimension.
	 * @param dimName The name of the dimension from which to retrieve an iterator.
	 * @return An iterator of generations.
	 * @see	 	 com.ralnetia.api.metadata.EssGenOrLevel
	 * @exception EssException 
	 */
	public IEssIterator	getDimensionGenerations( String dimName )	throws EssException
	{
		assertMemberSelectionIsOpen();
		// Index 1 of the dimension cache holds the generations.
		return (IEssIterator)getDimPropFromCache( dimName, 1 );
	} 


	/**
	 * Returns an iterator of EssGenOrLevel objects for the specified dimension
	 * @param dimName The name of the dimension from which to retrieve an iterator.
	 * @return An iterator of levels.
	 * @see	 	 com.ralnetia.api.metadata.EssGenOrLevel
	 * @exception EssException 
	 */
	public IEssIterator	getDimensionLevels( String dimName )	throws EssException
	{
		assertMemberSelectionIsOpen();
		// Index 2 of the dimension cache holds the levels.
		return (IEssIterator)getDimPropFromCache( dimName, 2 );
	} 


	/**
	 * Returns the user-defined attributes associated with the specified
	 * dimension.
	 * @param dimName The name of the dimension. 
	 * @return An array of user-defined attributes.
	 * @exception EssException 
	 */
	public String[]	getDimensionUDAs( String dimName ) 	throws EssException
	{
		assertMemberSelectionIsOpen();
		// Index 0 of the dimension cache holds the UDAs.
		return (String[])getDimPropFromCache( dimName, 0 );
	} 

	/* Internal functions follow */

	/** @exclude */
	public		void	refreshPropertyValues() 	throws EssException
	{
		if ( s_enableAssertions )  { assertMemberSelectionIsOpen(); }

		// Always replaces the cached properties with a fresh server read, whether or not a cache
		// already exists.
		m_otlProps =
			m_olapCxt.orbPlugin.essOtlGetOutlineInfo( m_hOtl );
	}


	/** @exclude */
	public		void	assertMemberSelectionIsOpen()    throws EssException
	{
       	if( !super.isOpen() )
			throw new EssException( EssApiResourceBundle.getString( "Cannot_perform_operation_as_member_selection_is_not_open" ) );
	}


	/** @exclude */
	public		void	assertMemberSelectionIsNotOpen()    throws EssException
	{
       	if( super.isOpen() )
			throw new EssException( EssApiResourceBundle.getString( "Cannot_perform_operation_as_member_selection_is_not_open" ) );
	}


	/**
	 * Lazy fill; m_otlProps stays null until the first property getter runs.
	 */
	private	             void	refreshPropertyValues_ifNotAlreadyCached() 	throws EssException
	{
		if ( m_otlProps == null )
			refreshPropertyValues();
	}


	/** @exclude */
	private		void	refreshDTSMembersInfo_ifNotAlreadyCached()    throws EssException
	{
		// Fetches once; afterwards only getCountEnabledDTSMembers or a direct refresh replaces the
		// cached array.
		if ( m_dtsMembersInfo == null )
			refreshDTSMembersInfo();
	}


	private		void	refreshDTSMembersInfo()    throws EssException
	{
		m_dtsMembersInfo = m_olapCxt.orbPlugin.essOtlGetEnabledDTSMembers( m_hOtl );
	}


	/**
	 * Builds an iterator of generations ('G') or levels (any other type) of a dimension.
	 * The names come back as triples: number, name, third field.
	 * @exclude
	 */
	private IEssIterator getGenOrLevels(char type, String dimName ) throws EssException
	{
		String[]            names = null;

		// Any type other than 'G' is treated as a level request.
		names = type == 'G' ?
			m_olapCxt.orbPlugin.essOtlGetGenNames( m_hOtl, dimName ) :
			m_olapCxt.orbPlugin.essOtlGetLevelNames( m_hOtl, dimName );

		EssCollection		coll = new EssCollection( "", 0, this );

		if ( names.length > 0 )
		{
			// Names arrive as triples of number, name and third field. For example, 9 entries give
			// 3 objects, and any incomplete trailing triple is dropped by the integer division.
			int			len = (names.length) / 3;
			for( int i = 0; i < len; i++ )
			{
				// The first field of each triple must parse as a short, or NumberFormatException
				// is thrown.
				coll.add( new EssGenOrLevel( type == 'G', Short.parseShort(names[i*3]), names[i*3 + 1], names[i*3 + 2] ) );
			}
		}

		return coll.getIterator();
	}


	/**
	 * Returns a cached dimension property: 0 = UDAs, 1 = generations, 2 = levels.
	 * @exclude
	 */
	private Object	getDimPropFromCache( String dimName, int idx ) 	throws EssException
	{
		// Results are cached per dimension name. The first lookup fetches generations, levels and
		// UDAs together, and later calls return those same objects, including the same iterators.
		if ( ((Object[])m_dimProps.get(dimName)) == null )
		{
			IEssIterator		gens = null, levs = null;
			String[]				udas = null;

			gens = getGenOrLevels( 'G', dimName );
			levs = getGenOrLevels( 'L', dimName );
			udas = m_olapCxt.orbPlugin.essOtlGetDimensionUserAttributes( m_hOtl, dimName );

			// The order of entries in this array fixes the index meaning used by callers: 0 for
			// UDAs, 1 for generations and 2 for levels.
			m_dimProps.put( dimName, new Object[]{udas, gens, levs} );
		}

		// The idx argument must be 0, 1 or 2, matching the array stored above.
		return ((Object[])m_dimProps.get(dimName))[idx];
	}
}

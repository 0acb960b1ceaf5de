/*
 * Holds an ordered, vector-backed list of API objects and acts as both the collection and its own
 * iterator, so add, remove, getCount, getAt and getAll all work on one shared vector. The
 * class-name constructor fills the list when the collection is created. It picks a loader by exact
 * class-name match, and that loader fetches names from a plugin or OLAP context found in the
 * context values. setNames then turns each name into a child object through EssObject.create. The
 * dimension loader and member option 2 then attach a member handle to each child by index, which
 * relies on children being added in the order the names came back.
 */
package com.ralnetia.api.base;

import com.ralnetia.api.datasource.EssOlapContext;
import com.ralnetia.api.domain.EssApplication;
import com.ralnetia.api.metadata.EssMember;
import com.ralnetia.api.metadata.EssMemberProperties;
import com.ralnetia.api.session.EssOrbPlugin;

import java.io.Serializable;
import java.util.Vector;

/**
 * Provides a concrete implementation for the collection interface similar to vector collection
 * with added capabilities to create and retrieve application server objects.
 */
public
class EssCollection extends EssObject implements IEssCollection, IEssIterator , IEssExtendedObject
{
	/**
	 * Backing store shared by every accessor and by the iterator view; element order is insertion
	 * order, and the handle-assignment loops depend on that order.
	 */
	private Vector m_objects;

	//==========================================================================================================
	// Constructors
	//==========================================================================================================

	/**
	 * collection constructor
	 */
	public EssCollection()
	{
		// Delegates with an empty name, no parent and initial capacity 0; the Vector grows as
		// objects are added.
		this("", 0, null, 0);
	}

	/**
	 * collection constructor
	 */
	public EssCollection(String name, int options, IRalneTiaObject parent)
	{
		super(name, parent);
		m_objects = new Vector();
	}

	/**
	 * collection constructor with given initial capacity
	 */
	public EssCollection(String name, int options, IRalneTiaObject parent, int iInitCapacity)
	{
		super(name, parent);
		// A capacity of 0 is allowed, but a negative one makes the Vector constructor throw
		// IllegalArgumentException, which is passed on without being wrapped.
		m_objects = new Vector(iInitCapacity);
	}

	/**
	 * collection constructor with the members of the collection based on optional factory implementation
	 * options can be
	 * OO_MEMBER_CHILD_NAMES - child member names only parameter_used
	 * OO_MEMBER_CHILD  - child members parameter_used
	 * OO_MEMBER_CHILD_INFO - child member info parameter_used
	 * For all others parameter_not_used
	 *
	 * the class name is used to determine the data members that we want to fill up .
	 */
	public EssCollection(String className, String name, int options, IRalneTiaObject parent) throws EssException

	{
		super(name , parent);
		// The vector must exist before the dispatch below, because every loader adds its children
		// through add().
		m_objects = new Vector();

		// Dispatch uses exact string equality on the fully qualified name, so a subclass name or a
		// differently cased name falls through to the unsupported-class exception at the end.
		if(className.equals("com.ralnetia.api.metadata.EssDimension"))
		{
			getDimensions(options);
		}
		else if(className.equals("com.ralnetia.api.metadata.EssMember"))
		{
			getMembers(options);
		}
		else if(className.equals("com.ralnetia.api.domain.EssDomain"))
		{
			getDomains(options);
		}
		else if(className.equals("com.ralnetia.api.domain.EssGroup"))
		{
			getGroups(options);
		}
		else if(className.equals("com.ralnetia.api.domain.EssRole"))
		{
			// Role, cluster, connection-pool and cube-view lists share one loader and differ only
			// in the numeric type passed to the domain store lookup and the class used for each
			// child.
			getDomainStoreObjects(options, 7, className);
		}
		else if(className.equals("com.ralnetia.api.domain.EssCluster"))
		{
			getDomainStoreObjects(options, 8, className);
		}
		else if(className.equals("com.ralnetia.api.domain.EssConnectionPool"))
		{
			getDomainStoreObjects(options, 9, className);
		}
		else if(className.equals("com.ralnetia.api.dataquery.EssCubeView"))
		{
			getDomainStoreObjects(options, 10, className);
		}
		else if(className.equals("com.ralnetia.api.domain.EssService"))
		{
			getServices(options);
		}
		else if(className.equals("com.ralnetia.api.domain.EssUser"))
		{
			getUsers(options);
		}
		else if(className.equals("com.ralnetia.api.datasource.EssOlapApplication"))
		{
			getOlapApplications(options);
		}
		else if(className.equals("com.ralnetia.api.datasource.EssCube"))
		{
			getDatabases(options);
		}
		else if(className.equals("com.ralnetia.api.datasource.EssOLAPAgent"))
		{
			// An application parent loads the service components; otherwise the exact runtime class
			// must be the domain, so a subclass of it ends in the unexpected-error exception.
			if (parent instanceof EssApplication)
			{
				getServiceComponents(options);
			}
			else if (parent.getClass().getName().equals("com.ralnetia.api.domain.EssDomain"))
			{
				getOlapServers(options);
			}
			else
			{
				throw new EssException(EssApiResourceBundle.getString("Unexpected_error"));
			}
		}
		else if(className.equals("com.ralnetia.api.domain.EssEdsServer"))
		{
			getEdsServers(options);
		}
		else if(className.equals("com.ralnetia.api.datasource.EssIntegrationCatalog"))
		{
			getIntegrationCatalogs(options);
		}
		else if(className.equals("com.ralnetia.api.datasource.EssIntegrationServer"))
		{
			getIntegrationServers(options);
		}
		else
		{
			// Reached for any class name not matched above; nothing has been loaded into the
			// collection at that point.
			throw new EssException(EssApiResourceBundle.getString("Cannot_create_collection_for_the_class_name_Not_supported"));
		}
	}

	//==========================================================================================================
	// IEssCollection Methods
	public void add(IRalneTiaObject obj) throws EssException
	{
		try
		{
			// Vector.addElement appends at the end, so getAt indexes follow insertion order;
			// duplicates and null are accepted.
			m_objects.addElement(obj);
		}
		catch(Throwable e)
		{
			// Any failure, including an Error, is rewrapped with the original message appended.
			throw new EssException(EssApiResourceBundle.getString("Cannot_add_the_object_to_the_collection") + e.getMessage());
		}
	}

	public void remove(IRalneTiaObject obj) throws EssException
	{
		boolean bRet = false;
		try
		{
			// A null argument fails here, and the catch below rewraps it as the same remove error.
			assertParamIsNotNull(obj);
			// removeElement drops only the first element equal to obj and reports whether one was
			// found.
			bRet = m_objects.removeElement(obj);
		}
		catch(Throwable e)
		{
			throw new EssException(EssApiResourceBundle.getString("Cannot_remove_the_object_from_the_collection") + e.getMessage());
		}
		// A missing object is reported separately, with 1 passed as the second constructor
		// argument, so callers can tell it apart from a failed removal.
		if (!bRet)
		{
			throw new EssException(EssApiResourceBundle.getString("Cannot_remove_the_object_from_the_collection") +
								   EssApiResourceBundle.getString("The_object_is_not_found"), 1);
		}
	}
	//==========================================================================================================
	// IEssIterator   Methods
	public IEssIterator getIterator() throws EssException
	{
		// The collection is its own iterator, so iteration sees live changes made through add and
		// remove, and there is no separate cursor state.
		return this;
	}

	//==========================================================================================================

	/**
	 * Returns the number of objects in the collection
	 */
	public int getCount() throws EssException
	{
		return m_objects.size();
	}

	/**
	 * Returns the object at the specified index
	 */
	public IRalneTiaObject getAt(int pos) throws EssException
	{
		try
		{
			// An index outside 0..count-1 makes elementAt throw, and that is turned into an
			// EssException without the original message.
			return (IRalneTiaObject) m_objects.elementAt(pos);
		}
		catch(Exception e)
		{
			throw new EssException(EssApiResourceBundle.getString("Cannot_get_object_at_the_specified_index"));
		}
	}

	/**
	 * Returns array of objects in the collection
	 */
	public IRalneTiaObject[]  getAll() throws EssException
	{
		// The count is taken once at call time; the returned array is new, so later changes to the
		// collection don't alter it, though it holds the same element objects.
		int numObjects = getCount();
		IRalneTiaObject [] ret = new IRalneTiaObject[numObjects];
		for (int index=0; index<numObjects;index++)
		{
			ret[index] = getAt(index);
		}
		return ret;
	}

	//==========================================================================================================
	// Private Methods follow
	//==========================================================================================================
	private void getDimensions(int factoryOption) throws EssException
	{
		// Dimension names are requested as the child names under handle 0 in the outline given by
		// the HySys_hOtl context value.
		EssOrbPlugin orbPlugin = (EssOrbPlugin) getContextValue("HySys_orbPlugin");

		int hOtl = ((Integer)getContextValue("HySys_hOtl")).intValue();

		Serializable[] dimNames = orbPlugin.getChildMemberNames((Integer)getContextValue("HySys_hOtl") , 0);
		// The plugin returns a pair: element 0 holds the names and element 1 the matching handles
		// at the same indexes.
		String [] names = (String[])dimNames[0];
		int[] members = (int[]) dimNames[1];
		setNames(names, "com.ralnetia.api.metadata.EssDimension");

		// Each child created by setNames gets the handle at its own index; for example, names
		// {"A","B"} with handles {17,23} give child 0 handle 17 and child 1 handle 23.
		for (int index =0;index< getCount(); index++)
		{
			((EssObject)getAt(index)).setContextValue("HySys_hMember", new Integer(members[index]));
		}
	}

	//==========================================================================================================
	private void getMembers(int factoryOption) throws EssException
	{
		EssOrbPlugin orbPlugin = (EssOrbPlugin) getContextValue("HySys_orbPlugin");
		int hOtl = ((Integer)getContextValue("HySys_hOtl")).intValue();
		// Children are looked up under the HySys_hMember handle read from this collection's
		// context, so that value must be present before the collection is built with the member
		// class name.
		int parentMemberHandle = ((Integer)getContextValue("HySys_hMember")).intValue();
		String[] names;
		int[] memberHandles;
		Serializable[] ret;
		int index;

		// Option 2 fetches names and handles only; the members are built with handle 0 and no
		// properties, and get their real handle afterwards through the context value.
		if (factoryOption ==2)
		{
			ret = orbPlugin.getChildMemberNames((Integer)getContextValue("HySys_hOtl") , parentMemberHandle);
			names = (String[]) ret[0];
			memberHandles = (int[]) ret[1];
			if (names != null)
			{
				for(index =0;index< names.length;index++)
				{
					// Each member's parent is this collection's parent, not the collection itself.
					add(new EssMember(names[index],4, (EssObject)getParent(), 0, null ));
				}
			}
			// Pairs child i with memberHandles[i]; the collection was empty before the loop above,
			// so child i is the member built from names[i].
			for (index =0;index< getCount(); index++)
			{
				((EssObject)getAt(index)).setContextValue("HySys_hMember", new Integer(memberHandles[index]));
			}
		}
		else if(factoryOption ==3)
		{
			// get child member names and info
			ret = orbPlugin.getChildMembers((Integer)getContextValue("HySys_hOtl") , parentMemberHandle);
			// The third element carries one properties object per member, indexed like the names
			// and handles.
			names = (String[]) ret[0];
			memberHandles = (int[]) ret[1];
			EssMemberProperties[] memberInfo = (EssMemberProperties[]) ret[2];
			if (names != null)
			{
				for(int i =0;i< names.length;i++)
				{
					// Option 3 passes the handle and properties straight into the constructor, so
					// no context value is set afterwards.
					add(new EssMember(names[i], 4,(EssObject)getParent(), memberHandles[i], memberInfo[i]));
				}
			}
		}
		 else
		{
			// Any option other than 2 or 3 is rejected before anything is added.
			throw new EssException(EssApiResourceBundle.getString("Invalid_factory_option"));
		}
	}

	//==========================================================================================================
	private void getDomains(int factoryOption) throws EssException
	{
		EssOrbPlugin ssOrbPlugin = (EssOrbPlugin) getContextValue("HySys_ssOrbPlugin");
		// Domain names are listed under the parent's name; a null result leaves the collection
		// empty through setNames.
		String [] names = ssOrbPlugin.getDomainNames(getParent().getName());
		setNames(names, "com.ralnetia.api.domain.EssDomain");
	}

	//==========================================================================================================
	private void getGroups(int factoryOption) throws EssException
	{
		EssOrbPlugin ssOrbPlugin = (EssOrbPlugin) getContextValue("HySys_ssOrbPlugin");
		String [] names = ssOrbPlugin.getDomainStoreObjectNames(getParent().getName(), 4);
		setNames(names, "com.ralnetia.api.domain.EssGroup");
	}

	//==========================================================================================================
	private void getDomainStoreObjects(int factoryOption, int type, String className) throws EssException
	{
		EssOrbPlugin ssOrbPlugin = (EssOrbPlugin) getContextValue("HySys_ssOrbPlugin");
		String [] names = ssOrbPlugin.getDomainStoreObjectNames(getParent().getName(), type);
		setNames(names, className);
	}

	//==========================================================================================================
	private void getServices(int factoryOption) throws EssException
	{
		EssOrbPlugin ssOrbPlugin = (EssOrbPlugin) getContextValue("HySys_ssOrbPlugin");
		String [] names = ssOrbPlugin.getServiceNames(getParent().getName());
		setNames(names, "com.ralnetia.api.domain.EssService");
	}

	//==========================================================================================================
	private void getUsers(int factoryOption) throws EssException
	{
		EssOrbPlugin ssOrbPlugin = (EssOrbPlugin) getContextValue("HySys_ssOrbPlugin");
		String [] names = ssOrbPlugin.getUserNames(getParent().getName());
		setNames(names, "com.ralnetia.api.domain.EssUser");
	}

	//==========================================================================================================
	private void getOlapApplications(int factoryOption) throws EssException
	{
		EssOlapContext olapContext = (EssOlapContext) getContextValue("HySys_olapContext");
		// OLAP applications come from the EssOlapContext's own plugin and context handle, not from
		// the ssOrbPlugin used by the domain loaders.
		String [] names = olapContext.orbPlugin.essMainListApplications(olapContext.hCtx);
		setNames(names, "com.ralnetia.api.datasource.EssOlapApplication");
	}

	//========================================================================================================
	private void getDatabases(int factoryOption) throws EssException
	{
		EssOlapContext olapContext = (EssOlapContext) getContextValue("HySys_olapContext");
		// Databases are listed for the application named by the parent.
		String [] names = olapContext.orbPlugin.essMainListDatabases(olapContext.hCtx, getParent().getName());
		setNames(names, "com.ralnetia.api.datasource.EssCube");
	}

	//==========================================================================================================
	private void getServiceComponents(int factoryOption) throws EssException
	{
		EssOrbPlugin ssOrbPlugin = (EssOrbPlugin) getContextValue("HySys_ssOrbPlugin");
		// Service components need two names, the grandparent's name first and then the parent's,
		// so the parent must itself have a parent.
		String [] names = ssOrbPlugin.getServiceComponentNames(getParent().getParent().getName(), getParent().getName());
		setNames(names, "com.ralnetia.api.datasource.EssOLAPAgent");
	}

	//==========================================================================================================
	private void getOlapServers(int factoryOption) throws EssException
	{
		EssOrbPlugin ssOrbPlugin = (EssOrbPlugin) getContextValue("HySys_ssOrbPlugin");
		String [] names = ssOrbPlugin.getDomainStoreObjectNames(getParent().getName(), 2);
		// Builds the same OLAP agent class as getServiceComponents, but the names come from the
		// domain store with type 2 under the parent's name.
		setNames(names, "com.ralnetia.api.datasource.EssOLAPAgent");
	}

	//==========================================================================================================
	private void getEdsServers(int factoryOption) throws EssException
	{
		EssOrbPlugin ssOrbPlugin = (EssOrbPlugin) getContextValue("HySys_ssOrbPlugin");
		String [] names = ssOrbPlugin.getDomainStoreObjectNames(getParent().getName(), 6);
		setNames(names, "com.ralnetia.api.domain.EssEdsServer");
	}

	//==========================================================================================================
	private void getIntegrationCatalogs(int factoryOption) throws EssException
	{
	}

	//==========================================================================================================
	private void getIntegrationServers(int factoryOption) throws EssException
	{
		// Only option 2 loads anything; any other option returns and leaves the collection empty.
		if (factoryOption == 2)
		{
			EssOrbPlugin ssOrbPlugin = (EssOrbPlugin) getContextValue("HySys_ssOrbPlugin");
			// Uses the same grandparent-then-parent name pair as the service component lookup.
			String [] names = ssOrbPlugin.getIntegrationServiceComponentNames(getParent().getParent().getName(), getParent().getName());
			setNames(names, "com.ralnetia.api.datasource.EssIntegrationServer");
		}
	}
	//==========================================================================================================
	protected void setNames(String[] names, String className) throws EssException
	{
		// A null array is treated as no names, and an empty array likewise adds nothing.
		if (names != null)
		{
			for(int i =0;i< names.length;i++)
			{
				// Each child is created with options 4 and the collection's parent, so the parent
				// must be an EssObject or the cast throws ClassCastException.
				add(EssObject.create(className, names[i], 4, (EssObject)getParent()));
			}
		}
	}
}

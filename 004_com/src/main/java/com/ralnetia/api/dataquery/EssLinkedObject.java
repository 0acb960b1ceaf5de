/*
 * Holds the stored properties of one linked object (id, type code, description, object name,
 * creator, update time and member combination) and fetches its content through a cube view. The
 * cube view and the data cell are transient, so after construction or deserialisation initialize
 * must be called before updatePropertyValues or either getObject, since all of them go through
 * m_cubeView. The content bytes can be returned directly or written to a file, which replaces that
 * file's contents.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;

import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.Date;

public class EssLinkedObject implements IEssLinkedObject, Serializable 
{
	static final long   serialVersionUID = 4469L;

    private int     m_id;
    /**
     * Stored as an int and converted to the enum by getType on each call.
     */
    private int     m_type;

    private String  m_description;
	private String  m_objName;
    private String  m_createdBy;
    private Date    m_lastUpdateTime;

    protected String[] m_mbrComb;

	// transient fields are not serialized and must be set again through initialize()

    protected transient  EssDataCell m_dataCell;
	protected transient  boolean m_isInitialized = false;
	protected transient  EssCubeView m_cubeView;


    public EssLinkedObject(
                            int id,
                            int type,
                            String description,
							String objName,
	                        String createdBy,
	                        Date lastUpdateTime,
	                        String[] mbrComb) throws EssException
	{
		m_id             = id;
		m_type           = type;
        m_description    = description;
		m_objName		 = objName;
        m_createdBy      = createdBy;
        m_lastUpdateTime = lastUpdateTime;

		m_mbrComb        = mbrComb;

	}

	public void initialize( EssDataCell dataCell ) throws EssException
	{
        m_dataCell = dataCell;
        // The cube view is reached through the cell's grid view, so the cell must already belong
        // to a grid view with a cube view parent.
        m_cubeView = m_dataCell.getGridView().getCubeView();

		m_isInitialized = true;
	}

	public void initialize( EssCubeView cubeView ) throws EssException
	{
        m_cubeView = cubeView;

		m_isInitialized = true;
	}

    public int getId() throws EssException
    {
        return m_id;
    }

    public EEssLinkedObjectType getType() throws EssException
    {
        return EEssLinkedObjectType.sm_fromInt(m_type);
    }

    public String getDescription() throws EssException
    {
        return m_description;
    }

    public void setDescription(String description) throws EssException
    {
        m_description = description;
    }

	public String getObjectName() throws EssException
	{
		return m_objName;
	}

	public void setObjectName(String objName) throws EssException
	{
		m_objName = objName;
	}

    public String getCreatedBy() throws EssException
    {
        return m_createdBy;
    }

    public String getLastUpdatedBy() throws EssException
    {
        // Always throws; no last-updater value is stored.
        throw new EssException(EssApiResourceBundle.getString("Not_implemented_For_Future_use_only"));
    }

    public Date getLastUpdateTime() throws EssException
    {
        return m_lastUpdateTime;
    }

	public String[] getMemberCombination() throws EssException
	{
        return m_mbrComb;
	}

    public void updatePropertyValues() throws EssException
    {
        // Sends the type code one higher than the stored one, so a stored 0 goes out as 1,
        // together with the current description and object name, including changes made through
        // the setters.
        m_cubeView.updateLRO(m_id, (short) (m_type + 1), m_description, m_objName);
    }


	public byte[] getObject()  throws EssException
	{
		return getObjectBytes();
    }


	public void getObject(String fileName)	throws EssException
	{
		boolean remote = false;
	
        if( remote == false )
		{
			byte b[] = getObjectBytes();

			try
			{
				// Opened in overwrite mode, so an existing file is truncated. Any failure while
				// opening or writing is rethrown as an EssException with the cause's message
				// appended.
				FileOutputStream to = new FileOutputStream(fileName, false);
				to.write(b);
				to.close();
			}
			catch(Throwable t)
			{
				throw new EssException(EssApiResourceBundle.getString("Cannot_get_linked_object_Error_writing_to_client_file") + ": " +  t.getMessage());
			}
		}
		else
		{
			throw new EssException(EssApiResourceBundle.getString("Internal_error_unexpected_path"));
		}
    }


	private byte[] getObjectBytes()	throws EssException
	{
      // The bytes are fetched from the cube view by id on every call; nothing is cached here.
      return m_cubeView.getLROBytes(m_id);
    }
}

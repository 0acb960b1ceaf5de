/*
 * Holds the login, OLAP server, application and cube names of a linked target cube and opens that
 * cube as a new cube view. The constructor stores these along with a grid cell. openCubeView
 * builds a small member grid from the cell's member combination, or from the stored combination
 * when there is no cell, and has the source cube view drill across with it. It then opens a cube
 * view on the target server within a domain taken from the source view's parent, and fills that
 * view's grid with the drill-across result.
 */
package com.ralnetia.api.dataquery;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;
import com.ralnetia.api.base.IEssExtendedObject;
import com.ralnetia.api.datasource.EssCube;
import com.ralnetia.api.domain.EssDomain;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class EssLinkedPartition extends EssLinkedObject
	implements IEssLinkedPartition, Serializable
{
	
	/**
	 * Passed as-is to the new EssCubeView in openCubeView, so the setters below must be called
	 * before opening a view for new values to apply.
	 */
	private String m_userName;
	private String m_password;
	private String m_olapHostName;
	private String m_appName;
	private String m_cubeName;

	public EssLinkedPartition(int id, int objType, String objName, String description, String srcObjName, Date lastRefreshedDateTime, String[] mbrComb,
							  String userName, String password, String olapServerName, String olapAppName, String olapCubeName,
							  EssDataCell gridCell) throws EssException
	{
		super(id, objType, objName, description, srcObjName, lastRefreshedDateTime, mbrComb);
		m_userName = userName;
		m_password = password;
		m_olapHostName = olapServerName;
		m_appName = olapAppName;
		m_cubeName = olapCubeName;
		// Inherited field; when null, openCubeView uses m_mbrComb and m_cubeView instead.
		m_dataCell = gridCell;
	}

	public void initialize(EssDataCell gridCell) throws EssException
	{
		super.initialize(gridCell);
	}

	public String getUserName() throws EssException
	{
		return m_userName;
	}

	public String getPassword() throws EssException
	{
		return m_password;
	}

	public String getOlapServerName() throws EssException
	{
		return m_olapHostName;
	}

	public String getOlapApplicationName() throws EssException
	{
		return m_appName;
	}

	public String getCubeName() throws EssException
	{
		return m_cubeName;
	}

	public void setUserName(String userName) throws EssException
	{
		m_userName = userName;
	}

	public void setPassword(String password) throws EssException
	{
		m_password = password;
	}

	public void updatePropertyValues() throws EssException
	{
	}

	public void refreshPropertyValues() throws EssException
	{
	}

	public IEssCubeView openCubeView(String cubeViewName) throws EssException
	{
		EssGridRange[] result = new EssGridRange[ 1 ];
		String[][] mbrCombos = null;
		byte[][] types = null;

		// always builds the drill grid from the cell's member combination
		if (1 == 1)
		{
			String[] mbrs;
			if (m_dataCell != null)
			{
				mbrs = m_dataCell.getMemberCombination();
			}
			else
			{
				mbrs = m_mbrComb;
			}
			int axisSize = mbrs.length;
			mbrCombos = new String[ 2 ][ axisSize ];
			types = new byte[ 2 ][ axisSize ];
			for (int i = 0; i < axisSize; i++)
			{
				// Places the first member on row 1 and all later members on row 0, each in its own
				// column. For example {Sales, Jan, East} gives row 1 = [Sales, null, null] and row
				// 0 = [null, Jan, East]; types stays all zero.
				int yaxis = (i == 0) ? 1 : 0;
				mbrCombos[ yaxis ][ i ] = mbrs[ i ];
			}
			result[ 0 ] = new EssGridRange(1, 1, 1, 1);
		}
		else
		{
			result[ 0 ] = new EssGridRange(m_dataCell.getRowId(), m_dataCell.getColumnId(), 1, 1);
			mbrCombos = m_dataCell.getGridView().getAllStringValues();
			types = m_dataCell.getGridView().getAllTypes();
		}

		EssCubeView clView = null;
		if (m_dataCell != null)
		{
			clView = m_dataCell.getGridView().getCubeView();
		}
		else
		{
			clView = m_cubeView;
		}
		// The id tells drillAcross which linked object is followed. The returned Vector holds row
		// ids, data types and string values at positions 0, 1 and 2, and is cast in that order.
		Vector vect = clView.drillAcross(result, mbrCombos, types, getId());

		int[][] rowID = (int[][])vect.elementAt(0);
		byte[][] dataTypes = (byte[][])vect.elementAt(1);
		String[][] stringValues = (String[][])vect.elementAt(2);

		IEssCubeView oCV = null;

		IEssExtendedObject parentOfCubeView = clView.getParent();

		EssDomain olapDomain = null;
		// For a cube parent, the domain is reached through its application's OLAP server. A domain
		// parent is used directly, and any other parent throws.
		if (parentOfCubeView instanceof EssCube)
		{
			olapDomain = (EssDomain)
						 ((EssCube)parentOfCubeView).getApplication().getOlapServer().getParent();
			oCV = new EssCubeView(cubeViewName,
										  EssObject.getFinalHostName(m_olapHostName),
										  m_userName, m_password,
										  m_appName, m_cubeName,
										  false, false, false, false, olapDomain);
		}
		else if (parentOfCubeView instanceof EssDomain)
		{
			oCV = new EssCubeView(cubeViewName,
										  EssObject.getFinalHostName(m_olapHostName),
										  m_userName, m_password,
										  m_appName, m_cubeName,
										  false, false, false, false, (EssDomain)parentOfCubeView);
		}
		else
		{
			throw new EssException(EssApiResourceBundle.getString("Cannot_open_cube_view_Unexpected_parent_object"));
		}

		// Rows come from the outer length and columns from the first row, so the result must have
		// at least one row.
		int xAxis1 = stringValues.length;
		int yAxis1 = stringValues[ 0 ].length;
		// initialize the newly created CubeView
		((EssGridView)oCV.getGridView()).init(stringValues, rowID, dataTypes,
											  xAxis1, yAxis1, null, null, null, null);


		return oCV;
	}
	

}

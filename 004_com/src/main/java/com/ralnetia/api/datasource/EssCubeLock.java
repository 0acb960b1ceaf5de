/*
 * A serialisable record of one lock holder's user name, lock count and time, read through getters.
 * The context and cube fields are transient, so after deserialisation getCube returns null until
 * initialize supplies them again.
 */
package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.IRalneTiaObject;

import java.io.Serializable;

/**
 * A block lock held on a cube: who holds it and since when.
 */
public class EssCubeLock implements IRalneTiaObject, Serializable
{
	static final long serialVersionUID = 1L;

	public String userName;
	public int nLocks;
	public int time;

	private transient EssOlapContext m_olapCxt;
	private transient EssCube m_cube;

	public void initialize(EssOlapContext olapCxt, EssCube cube) throws EssException
	{
		m_olapCxt = olapCxt;
		m_cube = cube;
	}

	public String getUserName() throws EssException { return userName; }

	public int getCountLocks() throws EssException { return nLocks; }

	public int getTime() throws EssException { return time; }

	public EssCube getCube() throws EssException { return m_cube; }
}

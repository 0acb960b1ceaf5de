/*
 * Sends MaxL statements to a server through the sign-on context taken from the domain, passing the
 * stored sign-on user and password with every call. Each execute replaces the session's result set
 * with a forward-only cursor over that statement's column names and rows. close marks the session
 * closed, after which execute throws and getResultSet returns null.
 */
package com.ralnetia.api.datasource;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.domain.EssDomain;
import com.ralnetia.api.session.EssSignOnContext;

import java.io.Serializable;

/**
 * A MaxL session on an OLAP server: each statement is run by the server with the signed-on
 * user's credentials, and its rows are kept as the result set.
 */
public class EssMaxlSession implements IEssMaxlSession
{
	private String m_userName;
	private String m_olapServer;
	private String m_signOnUser;
	private String m_signOnPwd;
	private EssSignOnContext m_signOnCxt;
	private IEssMaxlResultSet m_resultSet;
	private boolean m_open = true;

	public EssMaxlSession(String userName, String olapServer, String signOnUser, String signOnPwd, EssDomain domain)
		throws EssException
	{
		m_userName = userName;
		m_olapServer = olapServer;
		m_signOnUser = signOnUser;
		m_signOnPwd = signOnPwd;
		m_signOnCxt = (EssSignOnContext) domain.getContextValue("HySys_signOnContext");
	}

	/**
	 * Returns the user name given to the constructor, not the sign-on user.
	 */
	public String getName() throws EssException
	{
		return m_userName;
	}

	/**
	 * Runs one statement; true when it returned rows.
	 */
	public boolean execute(String maxlStatement) throws EssException
	{
		if (!m_open)
			throw new EssException(EssApiResourceBundle.getString("Object_is_not_valid"));
		Serializable[] result = m_signOnCxt.orbPlugin.maxlExecute(m_olapServer, m_signOnUser, m_signOnPwd, maxlStatement);
		// The reply is read as two parts: index 0 holds the column names and index 1 holds the
		// rows.
		final String[] columns = (String[]) result[0];
		final String[][] rows = (String[][]) result[1];
		m_resultSet = new IEssMaxlResultSet()
		{
			// Starts before the first row, so next() must be called before getString, and the
			// first next() moves to row 0.
			private int m_row = -1;

			public boolean next() throws EssException { return ++m_row < rows.length; }

			public int getColumnCount() throws EssException { return columns.length; }

			public String getColumnName(int col) throws EssException { return columns[col]; }

			public String getString(int col) throws EssException { return rows[m_row][col]; }
		};
		// A statement that returns no rows still leaves an empty result set in place.
		return rows.length > 0;
	}

	public IEssMaxlResultSet getResultSet() throws EssException
	{
		return m_resultSet;
	}

	public void close() throws EssException
	{
		m_open = false;
		m_resultSet = null;
	}
}

/*
 * Opens a socket at construction and wraps it in an object stream pair, which every later invoke
 * shares. Invoke and close are synchronized so that one request write and its matching reply read
 * are never interleaved with another thread's.
 */
package com.ralnetia.api.session;

import com.ralnetia.api.base.EssApiResourceBundle;
import com.ralnetia.api.base.EssException;
import com.ralnetia.api.base.EssObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.Socket;

/**
 * The TCP/IP transport: one socket per sign-on, each request written as one object and each
 * result read back as one object. Connecting is retried as the sign-on context says (count and
 * interval). A host that names this machine is reached on the loopback address.
 */
public class EssOrbPluginTcpip extends EssOrbPlugin
{
	private Socket m_socket;
	private ObjectOutputStream m_out;
	private ObjectInputStream m_in;

	public EssOrbPluginTcpip(EssSignOnContext cxt, String host, int port) throws EssException
	{
		super(cxt);
		EssObject.assertParamIsValid(EssObject.FIELD_TCPIP_PORT, port);
		Exception last = null;
		// Tries netRetryCnt + 1 times, counting a negative value as zero; with netRetryCnt 2 it
		// tries three times and sleeps netRetryInvl milliseconds before the second and third.
		for (int attempt = 0; attempt <= Math.max(cxt.netRetryCnt, 0); attempt++)
		{
			try
			{
				if (attempt > 0 && cxt.netRetryInvl > 0) Thread.sleep(cxt.netRetryInvl);
				m_socket = new Socket(address(host), port);
				m_socket.setTcpNoDelay(true);
				m_out = new ObjectOutputStream(new BufferedOutputStream(m_socket.getOutputStream()));
				// Sends the stream header before the input side is built, since the
				// ObjectInputStream constructor blocks until it reads the peer's header.
				m_out.flush();
				m_in = new ObjectInputStream(new BufferedInputStream(m_socket.getInputStream()));
				return;
			}
			catch (Exception e)
			{
				last = e;
			}
		}
		// Here last is always set, because the loop runs at least once and only falls through
		// after catching.
		throw new EssException("Cannot connect to server tcpip://" + host + ":" + port + ": " + last.getMessage());
	}

	private static InetAddress address(String host) throws Exception
	{
		if (host == null || host.equalsIgnoreCase(InetAddress.getLocalHost().getHostName()))
			return InetAddress.getLoopbackAddress();
		return InetAddress.getByName(host);
	}

	protected synchronized Serializable invoke(Serializable[] request) throws EssException
	{
		Object result;
		try
		{
			// Clears the stream's back-reference table so each request is written in full rather
			// than as handles to objects sent earlier.
			m_out.reset();
			m_out.writeObject(request);
			m_out.flush();
			result = m_in.readObject();
		}
		catch (Exception e)
		{
			throw new EssException(EssApiResourceBundle.getString("Unexpected_error") + " " + e);
		}
		// The server may answer with a Throwable object instead of a result, and it is rethrown as
		// an EssException.
		if (result instanceof Throwable)
			throw toEssException((Throwable) result);
		return (Serializable) result;
	}

	public synchronized void close() throws EssException
	{
		try
		{
			if (m_socket != null) m_socket.close();
		}
		catch (Exception e)
		{
			throw new EssException(e.getMessage());
		}
		finally
		{
			// Cleared even when closing throws; a later invoke then fails on the closed streams
			// with Unexpected_error.
			m_socket = null;
		}
	}
}

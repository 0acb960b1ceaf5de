/*
 * One call to UDPPingAll sends the probe and starts a background thread running run. That thread
 * receives answers until the wait runs out and stores each sender's host name and its decoded
 * answer at the same index of two vectors. A caller polls ifComplete and then reads both vectors.
 * The socket is closed when the thread ends or when the send fails, so each instance serves a
 * single probe.
 */
package com.ralnetia.api.session;

import com.ralnetia.api.base.EssObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Vector;

/**
 * Finds running enterprise servers: sends one datagram to the locate address and collects the
 * answers (a serialized EssLocationInfo each) until the wait ends. The address comes from the
 * settings japi.locate.host (default the loopback address) and japi.locate.port (default 5001);
 * japi.locate.wait is the wait in milliseconds (default 1000). ifComplete turns true by itself
 * once the wait is over.
 */
public class UDPLocate implements Runnable
{
	private DatagramSocket m_socket;
	private InetAddress m_address;
	private int m_port;
	private int m_wait;
	/**
	 * Written by the receiving thread and read by the caller through ifComplete, hence volatile.
	 */
	private volatile boolean m_complete;
	/**
	 * Entry i here and entry i in m_responses belong to the same answer.
	 */
	private Vector<String> m_hostNames = new Vector<String>();
	private Vector<Object> m_responses = new Vector<Object>();

	public UDPLocate() throws Exception
	{
		m_address = InetAddress.getByName(System.getProperty("japi.locate.host", "127.0.0.1"));
		m_port = Integer.parseInt(System.getProperty("japi.locate.port", "5001"));
		// A non-numeric setting makes parseInt throw, so the constructor fails before any socket
		// is opened.
		m_wait = Integer.parseInt(System.getProperty("japi.locate.wait", "1000"));
		m_socket = new DatagramSocket();
	}

	public void UDPPingAll(String msg)
	{
		try
		{
			byte[] data = msg.getBytes("UTF-8");
			m_socket.send(new DatagramPacket(data, data.length, m_address, m_port));
			// The receiver starts only after the send has gone out. If getBytes or send throws, no
			// thread runs and the catch marks the probe complete at once.
			new Thread(this, "UDPLocate").start();
		}
		catch (Exception e)
		{
			m_socket.close();
			m_complete = true;
		}
	}

	public void run()
	{
		long end = System.currentTimeMillis() + m_wait;
		try
		{
			byte[] buf = new byte[8192];
			// left is recomputed from the fixed end time after each answer, so the whole
			// collection lasts m_wait no matter how many answers arrive. With a wait of 0 or less
			// the loop never runs and the finally marks completion.
			for (long left = m_wait; left > 0; left = end - System.currentTimeMillis())
			{
				// left is always positive here. That matters because a timeout of 0 would make
				// receive block with no limit.
				m_socket.setSoTimeout((int) left);
				// The one buffer is reused for every answer. A datagram longer than 8192 bytes is
				// cut to the buffer size.
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				try
				{
					m_socket.receive(p);
				}
				catch (SocketTimeoutException e)
				{
					// Timing out is the normal end of the collection.
					break;
				}
				Object o;
				try
				{
					o = new ObjectInputStream(new ByteArrayInputStream(p.getData(), 0, p.getLength()))
					{
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
						{
							// Every class descriptor read from the stream is checked before it is
							// loaded. A rejected name throws InvalidClassException, and the answer
							// falls to the text branch.
							if (!isLocateClass(desc.getName()))
								throw new InvalidClassException(desc.getName(), "not expected in a locate answer");
							return super.resolveClass(desc);
						}
					}.readObject();
				}
				catch (Exception notAnAgent)
				{
					// An answer that does not read as an allowed object, including one cut off by
					// the buffer, is kept as its bytes decoded as UTF-8.
					o = new String(p.getData(), 0, p.getLength(), "UTF-8");
				}
				m_hostNames.add(EssObject.getFinalHostName(p.getAddress().getHostName()));
				m_responses.add(o);
			}
		}
		catch (Exception e)
		{
			// the answers collected so far stand
		}
		finally
		{
			// This runs after a timeout, a break or an error, so ifComplete always turns true once
			// the thread ends.
			m_socket.close();
			m_complete = true;
		}
	}

	private static boolean isLocateClass(String name)
	{
		// The leading array brackets, an L and the semicolon are stripped. For example, "[I"
		// becomes "I", which has length 1 and came from an array, so it passes.
		// "[Ljava.lang.String;" becomes "java.lang.String".
		String n = name.replaceFirst("^\\[+L?", "").replace(";", "");
		if (n.length() == 1)
			return name.startsWith("[");
		int dot = n.lastIndexOf('.');
		String pkg = dot < 0 ? "" : n.substring(0, dot);
		// Only the packages java.lang and java.util themselves pass, not their subpackages.
		// java.util.concurrent.TimeUnit gives pkg java.util.concurrent and is rejected.
		return n.startsWith("com.ralnetia.") || pkg.equals("java.lang") || pkg.equals("java.util");
	}

	public boolean ifComplete()
	{
		return m_complete;
	}

	public Vector<String> getRespondingHostNames()
	{
		// Returns the vector the thread fills, not a copy; check ifComplete before treating it as
		// final.
		return m_hostNames;
	}

	public Vector<Object> getResponses()
	{
		return m_responses;
	}
}

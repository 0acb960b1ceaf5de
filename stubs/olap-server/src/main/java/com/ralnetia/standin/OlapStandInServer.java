/*
 * Stand-in for the enterprise and OLAP server (com.ralnetia.server.plugins.tcpip.RalnetiaEnterprise),
 * which can't be had here. It answers the client's own transports on loopback: the tcpip plugin
 * (object streams over a socket, port olap.port, default 5001), the http plugin (the same request
 * posted to http://127.0.0.1:<olap.http.port, default 11080>/eds/RalnetiaEnterprise) and the UDP
 * locate ping (on olap.port). Settings are system properties: olap.host (default 127.0.0.1),
 * olap.port, olap.http.port, olap.maxSessions (default 200).
 */
package com.ralnetia.standin;

import com.ralnetia.api.session.EssLocationInfo;
import com.ralnetia.server.plugins.tcpip.RalnetiaEnterprise;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class OlapStandInServer
{
	private final EnterpriseService m_service;
	private final ServerSocket m_tcp;
	private final DatagramSocket m_udp;
	private final HttpServer m_http;
	private volatile boolean m_running = true;

	public OlapStandInServer(String host, int port, int httpPort, int maxSessions) throws Exception
	{
		m_service = new EnterpriseService(maxSessions);
		InetAddress addr = InetAddress.getByName(host);
		m_tcp = new ServerSocket(port, 50, addr);
		m_udp = new DatagramSocket(new InetSocketAddress(addr, m_tcp.getLocalPort()));
		m_http = HttpServer.create(new InetSocketAddress(addr, httpPort), 0);
		m_http.createContext("/eds/RalnetiaEnterprise", new HttpHandler()
		{
			public void handle(HttpExchange ex)
			{
				answerHttp(ex);
			}
		});
		RalnetiaEnterprise.Framework fw = new RalnetiaEnterprise.Framework();
		fw.m_dsfSessMgr = new RalnetiaEnterprise.SessionManager()
		{
			public String getSessionsInfo()
			{
				return m_service.sessionsInfo();
			}
		};
		RalnetiaEnterprise.s_frameWork = fw;
	}

	public int getPort()
	{
		return m_tcp.getLocalPort();
	}

	public int getHttpPort()
	{
		return m_http.getAddress().getPort();
	}

	public void start()
	{
		m_http.start();
		daemon(new Runnable()
		{
			public void run()
			{
				acceptLoop();
			}
		});
		daemon(new Runnable()
		{
			public void run()
			{
				locateLoop();
			}
		});
	}

	public void stop()
	{
		m_running = false;
		try
		{
			m_tcp.close();
		}
		catch (Exception e)
		{
			// closing anyway
		}
		m_udp.close();
		m_http.stop(0);
	}

	private static void daemon(Runnable r)
	{
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private void acceptLoop()
	{
		while (m_running)
		{
			try
			{
				final Socket s = m_tcp.accept();
				daemon(new Runnable()
				{
					public void run()
					{
						serve(s);
					}
				});
			}
			catch (Exception e)
			{
				if (m_running) e.printStackTrace();
			}
		}
	}

	/** One client connection: a request object in, a result object out, until the client closes. */
	private void serve(Socket s)
	{
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(s.getOutputStream()));
			out.flush();
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(s.getInputStream()));
			while (true)
			{
				Serializable[] request = (Serializable[]) in.readObject();
				Serializable result = m_service.handle(request);
				out.reset();
				out.writeObject(result);
				out.flush();
			}
		}
		catch (EOFException e)
		{
			// the client closed the connection
		}
		catch (Exception e)
		{
			if (m_running && !(e instanceof java.net.SocketException)) e.printStackTrace();
		}
		finally
		{
			try
			{
				s.close();
			}
			catch (Exception e)
			{
				// gone
			}
		}
	}

	/** Answers a locate ping with this server's EssLocationInfo. */
	private void locateLoop()
	{
		byte[] buf = new byte[1024];
		while (m_running)
		{
			try
			{
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				m_udp.receive(p);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream o = new ObjectOutputStream(bytes);
				o.writeObject(new EssLocationInfo(EnterpriseService.ownHostNames().get(0), new String[] { "TCPIP", "HTTP" },
						"Stand-in enterprise server, tcpip port " + getPort() + ", http port " + getHttpPort()));
				o.close();
				byte[] data = bytes.toByteArray();
				m_udp.send(new DatagramPacket(data, data.length, p.getSocketAddress()));
			}
			catch (Exception e)
			{
				if (m_running) e.printStackTrace();
			}
		}
	}

	/**
	 * A post of one request array is a call; any other post (for example the plain objects of
	 * DsfOrbPluginHttp.main) is read to its end and answered with what arrived.
	 */
	private void answerHttp(HttpExchange ex)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(ex.getRequestBody());
			Object first = in.readObject();
			Serializable result;
			if (first instanceof Serializable[] && ((Serializable[]) first).length == 3 && ((Serializable[]) first)[0] instanceof String)
				result = m_service.handle((Serializable[]) first);
			else
			{
				List<String> seen = new ArrayList<String>();
				seen.add(describe(first));
				try
				{
					while (true) seen.add(describe(in.readObject()));
				}
				catch (EOFException end)
				{
					// all objects read
				}
				result = "Received " + seen.size() + " objects: " + String.join(", ", seen);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(result);
			out.close();
			ex.sendResponseHeaders(200, bytes.size());
			OutputStream os = ex.getResponseBody();
			os.write(bytes.toByteArray());
			os.close();
		}
		catch (Exception e)
		{
			try
			{
				ex.sendResponseHeaders(500, -1);
			}
			catch (Exception ignore)
			{
				// the client is gone
			}
		}
		finally
		{
			ex.close();
		}
	}

	private static String describe(Object o)
	{
		if (o instanceof int[][])
		{
			int[][] m = (int[][]) o;
			return "int[" + m.length + "][" + (m.length == 0 ? 0 : m[0].length) + "]";
		}
		return o.getClass().getSimpleName() + " " + o;
	}

	public static void main(String[] args) throws Exception
	{
		OlapStandInServer s = new OlapStandInServer(System.getProperty("olap.host", "127.0.0.1"),
				Integer.getInteger("olap.port", 5001).intValue(), Integer.getInteger("olap.http.port", 11080).intValue(),
				Integer.getInteger("olap.maxSessions", 200).intValue());
		s.start();
		System.out.println("OLAP stand-in server: tcpip " + System.getProperty("olap.host", "127.0.0.1") + ":" + s.getPort()
				+ ", http port " + s.getHttpPort() + ", locate (UDP) port " + s.getPort() + ". Ctrl-C stops it.");
		Thread.currentThread().join();
	}
}

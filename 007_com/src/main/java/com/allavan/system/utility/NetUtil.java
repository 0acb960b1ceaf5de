package com.allavan.system.utility;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Network helpers.
 */
public class NetUtil {

	public static String getLocalHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			// Falls back to a fixed name so callers always get a non-null host name.
			return "localhost";
		}
	}

	/** This host's address, or null when it cannot be told. */
	public static String getLocalHostIPAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return null;
		}
	}

	/** The IPv4 addresses of all network interfaces, loopback included. */
	public static String[] getAllLocalHostIPAddress() {
		List<String> ips = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// Four bytes means IPv4; IPv6 addresses are left out.
					if (addr.getAddress().length == 4) {
						ips.add(addr.getHostAddress());
					}
				}
			}
		} catch (Exception e) {
			// no interface can be read: loopback only
		}
		if (!ips.contains("127.0.0.1")) {
			ips.add("127.0.0.1");
		}
		return ips.toArray(new String[ips.size()]);
	}

	public static InetAddress getInetAddress(String host) {
		try {
			return InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			// Turns the checked lookup failure into an unchecked one carrying the host.
			throw new IllegalArgumentException(host, e);
		}
	}

	/**
	 * Whether a TCP connection to ip:port succeeds within timeout milliseconds.
	 */
	public static boolean canConnect(String ip, int port, int timeout) {
		// A timeout of 0 waits without limit; any failure, an unknown host included, gives false.
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(ip, port), timeout);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}
}

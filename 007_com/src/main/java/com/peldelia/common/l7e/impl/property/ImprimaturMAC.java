/*
 * Lists this machine's hardware addresses in dash-separated hex and lets the inherited substring
 * check match them, ignoring case, against licensed addresses.
 */
package com.peldelia.common.l7e.impl.property;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.peldelia.ext.common.l7e.Constant;

/**
 * Licensed network card (MAC) addresses, written like 00-1A-2B-3C-4D-5E.
 */
public class ImprimaturMAC extends ImprimaturMatch {
	protected String[] current() {
		List<String> macs = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				byte[] mac = nis.nextElement().getHardwareAddress();
				// Interfaces with no hardware address, such as loopback, are skipped.
				if (mac != null && mac.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						if (sb.length() > 0) {
							sb.append('-');
						}
						// Each byte becomes two uppercase hex digits. A negative byte is formatted
						// unsigned, so 0x1A,0xFF gives "1A-FF".
						sb.append(String.format("%02X", b));
					}
					macs.add(sb.toString());
				}
			}
		} catch (Exception e) {
			// no interface can be read: no address matches
		}
		// If enumeration fails, the list may be empty. Then no address matches unless the value is
		// unlimited.
		return macs.toArray(new String[macs.size()]);
	}

	public String showLimitedWarning() {
		return check(null) ? "" : message(Constant.IMPRIMATUR_MAC_WARNING);
	}
}

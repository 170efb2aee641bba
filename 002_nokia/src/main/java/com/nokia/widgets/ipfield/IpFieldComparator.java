package com.nokia.widgets.ipfield;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Compares the values of an IP address field as addresses, so that two spellings of one address (such as
 * "::1" and "0:0:0:0:0:0:0:1") are equal; values that are not addresses compare as text.
 */
class IpFieldComparator implements Comparator<Object> {

	public int compare(Object o1, Object o2) {
		String a = o1 == null ? "" : o1.toString().trim();
		String b = o2 == null ? "" : o2.toString().trim();
		byte[] x = toBytes(a);
		byte[] y = toBytes(b);
		return x != null && y != null ? Arrays.compareUnsigned(x, y) : a.compareTo(b);
	}

	private static byte[] toBytes(String address) {
		if (!IpFieldValidator.isIpv4(address) && !IpFieldValidator.isIpv6(address)) {
			return null;
		}
		try {
			return InetAddress.getByName(address).getAddress();
		} catch (UnknownHostException e) {
			return null;
		}
	}
}

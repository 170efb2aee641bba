package com.nokia.widgets.ipfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The IP address field of each version takes an address, returns it and marks the addresses of another version
 * as invalid.
 */
public class IpAddressFieldTest {

	@Test
	public void takesAndReturnsAddressesOfItsVersion() {
		IpAddressField v6 = new IpAddressField("fe80::1", IpAddressField.TYPE_1);
		assertEquals("fe80::1", v6.getAddress());
		assertFalse(v6.isInvalidEntry());
		v6.setAddress("10.0.0.1");
		assertTrue(v6.isInvalidEntry());
		v6.setAddress("fe80::1::2");
		assertTrue(v6.isInvalidEntry());

		IpAddressField either = new IpAddressField(IpAddressField.TYPE_2);
		either.setAddress("192.168.0.1");
		assertEquals("192.168.0.1", either.getAddress());
		assertFalse(either.isInvalidEntry());
		either.setAddress("192.168.0.256");
		assertTrue(either.isInvalidEntry());

		either.setSupportedVersion(IpAddressField.TYPE_1);
		either.setAddress("::1");
		assertFalse(either.isInvalidEntry());
	}
}

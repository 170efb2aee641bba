/*
 * Checks that ProxyTimeZone gives the ID and raw offset of the zone it names, judges daylight
 * saving at the instant given to its constructor, and follows a later setZoneId. Equality needs
 * both the same zone and the same instant, and it fails against a plain TimeZone.
 */
package com.nokia.em.bts.coreasset.application.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;

public class ProxyTimeZoneTest {

	private static final long SUMMER = 1719835200000L; // 2024-07-01 12:00 UTC
	private static final long WINTER = 1704110400000L; // 2024-01-01 12:00 UTC

	@Test
	public void delegatesToTheNamedZoneAndComparesDaylightAtItsFixedTime() {
		ProxyTimeZone helsinki = new ProxyTimeZone("Europe/Helsinki", SUMMER);
		assertEquals("Europe/Helsinki", helsinki.getID());
		assertEquals(2 * 3600 * 1000, helsinki.getRawOffset());
		assertTrue(helsinki.isDaylightNow());

		assertEquals(helsinki, new ProxyTimeZone("Europe/Helsinki", SUMMER));
		assertFalse(helsinki.equals(new ProxyTimeZone("Europe/Helsinki", WINTER)));
		assertFalse(helsinki.equals(TimeZone.getTimeZone("Europe/Helsinki")));

		helsinki.setZoneId("Asia/Tokyo");
		assertEquals(9 * 3600 * 1000, helsinki.getRawOffset());
		// Tokyo keeps no daylight saving, so the summer instant now gives false.
		assertFalse(helsinki.isDaylightNow());
	}
}

/*
 * Drives a master time clock through a sync cycle. It starts with a listener queue, sets an offset
 * and a zone, and checks that the calendar runs that far ahead of the system clock. It then resets
 * the clock to not ready.
 */
package com.nokia.em.bts.rp.master.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MasterTimeClockTest {

	@Test
	public void keepsBtsTimeFromOffsetAndZone() throws Exception {
		BlockingQueue<String> sync = new LinkedBlockingQueue<String>();
		MasterTimeClock clock = new MasterTimeClock();
		clock.startSync(new SyncListener() {
			@Override
			public void onTimeAvailable() {
				sync.add("available");
			}

			@Override
			public void onTimeUnavailable() {
				sync.add("unavailable");
			}
		});
		// No time has been set yet, so the clock is not ready.
		assertFalse(clock.isReady());
		clock.setTime(3600000L);
		clock.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		// The availability signal may come on another thread, so the queue is polled with a
		// timeout.
		assertEquals("available", sync.poll(5, TimeUnit.SECONDS));
		Calendar calendar = clock.getCalendar();
		assertEquals("Asia/Tokyo", calendar.getTimeZone().getID());
		long ahead = calendar.getTimeInMillis() - System.currentTimeMillis();
		// setTime acts as an offset from now: 3600000 ms puts the calendar one hour ahead. The
		// 5000 ms slack covers the time between the two reads.
		assertTrue(String.valueOf(ahead), Math.abs(ahead - 3600000L) < 5000);
		// 3000000000 is above Integer.MAX_VALUE, so this checks that an offset beyond int range
		// still comes back whole.
		clock.setTime(3000000000L);
		ahead = clock.getCalendar().getTimeInMillis() - System.currentTimeMillis();
		assertTrue(String.valueOf(ahead), Math.abs(ahead - 3000000000L) < 5000);
		clock.reset();
		assertFalse(clock.isReady());
	}
}

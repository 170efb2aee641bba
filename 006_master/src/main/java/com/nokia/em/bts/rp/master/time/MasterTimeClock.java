/*
 * Keeps a time zone and a millisecond offset that callers supply, and builds calendars from the
 * current time shifted by that offset once both have been set. All state changes happen under one
 * shared lock object, and each one calls notifyAll so that ReadyWaiter threads blocked on that
 * lock can check the state again. startSync hands the wait to a new ReadyWaiter, which returns
 * once the clock is ready or stopped. resetState puts the zone back to the platform default and
 * clears every flag.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class MasterTimeClock implements TimeSource, BtsEventListener
{
	/**
	 * Shared switch read by getCalendar, setTimeZone and ReadyWaiter; setTimeZone inverts it when
	 * BtsMessage.flag is set.
	 */
	public static boolean flag = false;

    public MasterTimeClock()
    {
        lock = new Object();
        logger = Logger.getLogger(getClass());
        resetState();
    }

    @Override
    public Calendar getCalendar()
    {
        Calendar calendar = Calendar.getInstance();
        // With fallback enabled and the clock not ready, the result is the current time in the
        // stored zone, which is the default zone after a reset; without fallback it is the plain
        // system calendar.
        if (MasterContext.isTimeZoneFallbackEnabled() && !isReady())
        {
            calendar.setTimeZone(timeZone);
            return calendar;
        }
        if (!isReady())
            return calendar;
        calendar.setTimeZone(timeZone);
        // Offsets that do not fit into an int are applied in whole seconds
        if (offsetMillis > 0x7fffffffL || offsetMillis < 0xffffffff80000000L)
        {
            // For example, 3,000,000,000 ms is above 2,147,483,647, so it is added as 3,000,000
            // seconds and any sub-second remainder is dropped by integer division.
            calendar.add(Calendar.SECOND, (int)(offsetMillis / 1000L));
            if (!flag)
                return calendar;
        }
        // An offset of 1500 fits an int and is added as 1500 milliseconds.
        calendar.add(Calendar.MILLISECOND, (int)offsetMillis);
        return calendar;
    }

    @Override
    public void setTime(long timeMillis)
    {
        synchronized (lock)
        {
            // The argument is kept as an offset and added to the current time in getCalendar, not
            // used as an absolute time.
            offsetMillis = timeMillis;
            timeSet = true;
            lock.notifyAll();
        }
        logger.debug((new StringBuilder(STRINGS[3])).append(timeMillis).toString());
    }

    @Override
    public void stop()
    {
        synchronized (lock)
        {
            timeSet = false;
            // Setting stopped lets waiters in awaitSync return even though isReady is now false.
            stopped = true;
            lock.notifyAll();
        }
        logger.debug(STRINGS[1]);
    }

    @Override
    public void setTimeZone(TimeZone timeZone)
    {
        boolean flag = MasterTimeClock.flag;
        synchronized (lock)
        {
            this.timeZone = timeZone;
            zoneSet = true;
            lock.notifyAll();
        }
        // The registered listener is told only when a zone is set, and the call is made outside
        // the lock; with no listener set, nothing is called.
        if (listener != null)
            listener.onTimeAvailable();
        logger.debug((new StringBuilder(STRINGS[2])).append(this.timeZone.getID()).toString());
        if (BtsMessage.flag)
            MasterTimeClock.flag = !flag;
    }

    @Override
    public void clearTimeZone()
    {
        synchronized (lock)
        {
            zoneSet = false;
            stopped = true;
            lock.notifyAll();
        }
        logger.debug(STRINGS[0]);
    }

    @Override
    public synchronized void startSync(SyncListener syncListener)
    {
        // Each call creates and starts a separate ReadyWaiter bound to the given listener.
        logger.debug(getClass().toString());
        (new ReadyWaiter(this, syncListener)).start();
    }

    @Override
    public void reset()
    {
        resetState();
    }

    @Override
    public void btsConnected()
    {
    }

    @Override
    public void onNotice(String s)
    {
    }

    @Override
    public void onSyncGained()
    {
    }

    @Override
    public void onSyncLost()
    {
    }

    private void resetState()
    {
        logger.debug(STRINGS[4]);
        synchronized (lock)
        {
            // A waiter woken here cannot run until the lock is released, so it sees the cleared
            // state, finds the clock neither ready nor stopped, and waits again.
            lock.notifyAll();
            timeZone = TimeZone.getDefault();
            offsetMillis = 0L;
            zoneSet = false;
            timeSet = false;
            stopped = false;
        }
    }

    @Override
    public boolean isReady()
    {
        boolean flag;
        synchronized (lock)
        {
            // The clock is ready only when both a time and a zone have been set.
            flag = timeSet ? zoneSet : false;
        }
        return flag;
    }

    @Override
    public void setListener(SyncListener syncListener)
    {
        listener = syncListener;
    }

    @Override
    public boolean isAvailable()
    {
        // Always throws; callers must use isReady instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onIdle()
    {
    }

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
            case 0:
                key = 75;
                break;
            case 1:
                key = 33;
                break;
            case 2:
                key = 43;
                break;
            case 3:
                key = 78;
                break;
            default:
                key = 82;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The monitor that ReadyWaiter synchronizes and waits on, so its identity must not change
     * after construction.
     */
    Object lock;
    TimeZone timeZone;
    long offsetMillis;
    private boolean timeSet;
    private boolean zoneSet;
    /**
     * Only resetState clears this; after stop or clearTimeZone it stays set until a reset.
     */
    boolean stopped;
    Logger logger;
    private SyncListener listener;
    /**
     * Log messages picked by index, built once when the class is initialized.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
}

/*
 * Background task bound to one MasterTimeClock and one listener. awaitSync blocks on the clock's
 * lock until the clock is ready or stopped and then returns true. notifyListener reports whether
 * time is available from the clock's state when it is called.
 */
package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ReadyWaiter extends BackgroundTask
{

    ReadyWaiter(MasterTimeClock masterTimeClock, SyncListener syncListener)
    {
        clock = masterTimeClock;
        listener = syncListener;
    }

    @Override
    protected void notifyListener()
    {
        // After stop the time flag is cleared, so isReady is false and the listener is told the
        // time is unavailable.
        if (clock.isReady())
        {
            listener.onTimeAvailable();
            if (!MasterTimeClock.flag)
                return;
        }
        listener.onTimeUnavailable();
    }

    @Override
    protected Object awaitSync()
        throws Exception
    {
        boolean flag = true;
        boolean flag1 = MasterTimeClock.flag;
        // Holding the clock's lock across the check and wait means a notifyAll cannot slip in
        // between them.
        synchronized (clock.lock)
        {
            clock.logger.debug(STRINGS[0]);
            if (flag1)
            {
                flag = false;
                BtsMessage.flag = !BtsMessage.flag;
            }
            boolean flag2 = flag;
            // The condition is checked again after every wake-up, because notifyAll also fires on
            // resets that leave the clock not ready, and wait can return spuriously.
            do
            {
                if (flag2)
                {
                    // isReady locks the same monitor, which this thread already holds, so the call
                    // does not block.
                    if (clock.isReady() || clock.stopped)
                    {
                        clock.logger.debug((new StringBuilder(STRINGS[1])).append(clock.timeZone.getID()).append(" ").append(clock.offsetMillis).toString());
                        return Boolean.valueOf(true);
                    }
                }
                clock.lock.wait();
                flag2 = true;
            } while (true);
        }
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
                key = 29;
                break;
            case 1:
                key = 90;
                break;
            case 2:
                key = 20;
                break;
            case 3:
                key = 2;
                break;
            default:
                key = 4;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    final MasterTimeClock clock;
    private final SyncListener listener;
    private static final String[] STRINGS = {
        decode(""), decode("")
    };
}

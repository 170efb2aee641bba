/*
 * Resets the BTS as a whole, or one slot, and reports the result to a BtsTest callback. The
 * scenario holds the connection, callback, slot and target. start() launches a ResetWorker, which
 * reads these fields, asks createRequest for the message and clears running when it cleans up. The
 * static toggled flag is flipped by the slot constructors and read by ResetWorker to decide
 * whether it stops after its first report.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class ResetScenario
implements Scenario
{
    /**
     * Set by start and cleared by ResetWorker.cleanup, so a new start is accepted only after the
     * previous worker has cleaned up.
     */
    protected boolean running;
    protected BtsTest callback;
    protected BtsConnection connection;
    /**
     * -1 means no slot, and createRequest then builds the whole-BTS form.
     */
    protected int slot;
    protected BtsMessage.MessageTarget target;
    Logger log;
    /**
     * Static and shared by all instances; it is read once per run by ResetWorker.
     */
    public static boolean toggled;
    private static final String[] MESSAGES = { decode(""), decode("") };

    // Removes the XOR mask from an obfuscated string literal.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            // Five-step repeating mask; for example, index 6 gives 6 % 5 = 1 and mask 17.
            switch (index % 5)
            {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public ResetScenario(BtsConnection connection, BtsTest newCallback)
    {
        // Defaults: no slot, with the target set to the whole BTS.
        slot = -1;
        target = com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget.BTS;
        log = Logger.getLogger(getClass());
        callback = newCallback;
        this.connection = connection;
        running = false;
    }

    public ResetScenario(BtsConnection connection, BtsTest newCallback, BtsMessage.MessageTarget target)
    {
        this(connection, newCallback);
        this.target = target;
    }

    public ResetScenario(BtsConnection connection, BtsTest newCallback, int slotID)
    {
        // This constructor does not chain to the two-argument one, so it repeats the default setup
        // before slotID overrides the slot. When CoreAssetFactory.scenarioCounter is non-zero,
        // each construction flips toggled, for example false to true and then back to false on the
        // next one.
        boolean bool = ResetScenario.toggled;
        slot = -1;
        target = com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget.BTS;
        log = Logger.getLogger(getClass());
        callback = newCallback;
        slot = slotID;
        this.connection = connection;
        running = false;
        if(CoreAssetFactory.scenarioCounter != 0)
        {
            ResetScenario.toggled = !bool;
        }
    }

    public ResetScenario(BtsConnection connection, BtsTest newCallback, int slotID, BtsMessage.MessageTarget target)
    {
        this(connection, newCallback, slotID);
        this.target = target;
    }

    protected ResetRequest2 createRequest(int sequence)
    {
        // Example: slot -1 gives ResetRequest2(sequence, target), while slot 3 gives
        // ResetRequest2(sequence, 3, target).
        if(slot == -1)
            return new ResetRequest2(sequence, target);
        else
            return new ResetRequest2(sequence, slot, target);
    }

    @Override
    public void start()
    {
        // A second start throws until the running worker has cleared the flag.
        if(running)
            throw new IllegalStateException(MESSAGES[0]);
        else
        {
            running = true;
            (new ResetWorker(this)).start();
            return;
        }
    }

    @Override
    public boolean stop()
    {
        // Only logs; the worker keeps running, and false is returned.
        log.debug(MESSAGES[1]);
        return false;
    }


}

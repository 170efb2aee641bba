/*
 * Ends a tech log scenario from a background task. construct produces the task's result by calling
 * the owner's createResource. finished runs afterwards; if the owner is still receiving, it waits
 * on the owner's lock before deleting the BTS scenario. It then clears the started flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CleanupTask2 extends BackgroundTask
{
    final TechLogScenario2 outer;
    private static final String logMessage;
    
    CleanupTask2(final TechLogScenario2 outer) {
        this.outer = outer;
    }
    
    protected Object construct() {
        return this.outer.createResource();
    }
    
    @Override
    protected void finished() {
        // Receiving is read before the lock is taken, so the wait happens only when a receive is
        // under way at that moment.
        if (this.outer.receiving) {
            synchronized (this.outer.lock) {
                try {
                    // The wait lasts at most 30 seconds; after that the scenario is deleted even
                    // if nothing notified the lock.
                    this.outer.lock.wait(30000L);
                }
                catch (InterruptedException ex) {
                    // An interrupt is only logged, and cleanup goes on.
                    this.outer.logger.debug(CleanupTask2.logMessage, ex);
                }
            }
        }
        this.outer.connection.deleteScenario(this.outer.scenarioId);
        // Cleared after the delete, so the scenario reads as started until its BTS side is gone.
        this.outer.started = false;
    }
    
    static {
        // the string is XOR-encoded with a repeating five-value key
        final char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        logMessage = new String(chars).intern();
    }
}

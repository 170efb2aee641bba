/*
 * Runs a software management scenario away from the caller's thread. The BackgroundTask base calls
 * execute, which hands off to the scenario's execute, and then calls done. done clears the
 * scenario's running flag so start can be called again, and it logs an error when the result is
 * false or when execution threw.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.concurrent.ExecutionException;

/*
 * A background task for running the scenario
 */

class ScenarioWorker extends BackgroundTask {
    /**
     * Shared with the scenario: done writes its package-visible running flag and logs through its
     * logger.
     */
    final SoftwareManagementScenario2 scenario;

    private static final String[] STRINGS;

    // Texts are stored XOR-encoded and decoded when the class is loaded.
    static {
        String[] encoded = { "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                // The key cycles through five values by character position; position 7, for
                // example, uses key 32 because 7 % 5 is 2.
                switch (index % 5) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 8;
                        break;
                    case 2:
                        key = 32;
                        break;
                    case 3:
                        key = 109;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            encoded[n] = new String(chars).intern();
        }
        STRINGS = encoded;
    }

    ScenarioWorker(SoftwareManagementScenario2 scenario) {
        super();
        this.scenario = scenario;
    }

    protected Object execute() {
        return scenario.execute();
    }

    /**
     * After execution allow creating a new scenario object.
     */
    @Override
    protected void done() {
        // The flag is cleared before the result is read, so it is reset even when get throws an
        // ExecutionException below.
        scenario.running = false;
        try {
            // get returns the Boolean that execute produced; false means the scenario did not
            // succeed.
            Boolean running = (Boolean) get();
            if (!running.booleanValue()) {
                scenario.logger.error(STRINGS[0]);
            }
        } catch (ExecutionException e) {
            // The cause is appended instead of the wrapper, so the log shows the exception raised
            // inside execute.
            Throwable e2 = e.getCause();
            scenario.logger.error(STRINGS[1] + e2);
        }
    }

}

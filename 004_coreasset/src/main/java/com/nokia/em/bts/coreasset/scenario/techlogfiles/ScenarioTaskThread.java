/*
 * Background runner for a ScenarioTask. doWork() forwards to the task's own doWork(), and
 * onFinish() logs, asks the task's connection to delete the scenario with this thread's
 * scenarioId, and clears the task's started flag so start() may be called again. The class and its
 * members are package-private because it reaches into the task's protected logger, connection and
 * started fields from the same package.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioTaskThread extends BackgroundTask {

    /**
     * The task whose work this thread runs and whose state it resets on finish.
     */
    final ScenarioTask task;
    int scenarioId;

    ScenarioTaskThread(ScenarioTask task) {
        super();
        this.task = task;
    }

    protected Object doWork() {
        // The result of the task's doWork() becomes this background task's result.
        return task.doWork();
    }

    @Override
    protected void onFinish() {
        task.logger.debug(logMessage);
        task.connection.deleteScenario(scenarioId);
        // Cleared last, after the scenario is deleted, so a new start() cannot begin while the old
        // scenario is still registered.
        task.started = false;
    }

    /**
     * Text for the finish log entry, filled once by the static initializer below.
     */
    private static final String logMessage;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int end = length;
        char[] buffer = chars;
        int state;
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] work = buffer;
                int at = pos;
                while (true) {
                    char ch = work[at];
                    int mask;
                    switch (pos % 5) {
                        case 0:
                            mask = 99;
                            break;
                        case 1:
                            mask = 90;
                            break;
                        case 2:
                            mask = 54;
                            break;
                        case 3:
                            mask = 119;
                            break;
                        default:
                            mask = 91;
                            break;
                    }
                    work[at] = (char) (ch ^ mask);
                    pos++;
                    if (end != 0) {
                        break;
                    }
                    work = buffer;
                    at = end;
                }
                state = 1;
                continue;
            }
            if (end <= pos) {
                logMessage = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }
}

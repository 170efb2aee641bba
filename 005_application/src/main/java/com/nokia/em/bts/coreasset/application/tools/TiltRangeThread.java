/*
 * Runs the tilt change for one antenna unit on its own thread and waits twice: first until the
 * scenario listener reports that the command finished or failed, then, with a time limit, until a
 * state notification for the unit arrives. It writes the outcome into the owner's succeeded field,
 * checks the resulting tilt through the owner and finally notifies the thread object so that
 * applyTilt can return.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltEventListener;

/**
 * Sends the tilt command for one unit, waits for its result and then wakes up
 * the thread waiting on this one.
 */
class TiltRangeThread extends Thread {

    final SetTiltRangeSingle owner;

    private final TiltEventListener tiltListener;
    private final AntennaUnit unit;
    private final float minAngle;
    private final float maxAngle;
    private static final String[] logMessages;

    static {
        int[] key = { 79, 107, 67, 39, 14 };
        String[] masked = { "", "", "", "", "", "", "", "", "", "", "" };
        logMessages = new String[masked.length];
        for(int i = 0; i < masked.length; i++) {
            logMessages[i] = unmask(masked[i], key);
        }
    }

    TiltRangeThread(SetTiltRangeSingle owner, TiltEventListener listener, AntennaUnit unit, float minAngle, float maxAngle) {
        this.owner = owner;
        this.tiltListener = listener;
        this.unit = unit;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    @Override
	public void run() {
		// The listener lock is taken before the scenario starts, so an early onFinished or onError
		// cannot notify until wait has released the lock.
		synchronized (tiltListener) {
			try {
				owner.scenario
					.createAntennaParamScenario(tiltListener, unit.getId(), minAngle, maxAngle)
					.start();

				tiltListener.wait();
			}
			catch (Exception e) {
				AppLog.error(logMessages[10] + owner.unitName(unit) + logMessages[5]
					+ owner.targetName, e);
				owner.succeeded = false;
			}
		}

		if (owner.succeeded) {
			owner.waiting = true;

			// second park point, wait for the result, which is
			// the very
			// last thing
			synchronized (unit) {
				try {
					// The limit is the owner's timeout plus 60000 and 10000 ms; a timeout of 30000
					// gives 100000 ms. If waiting is still true afterwards, no matching state
					// notification came in time.
					unit.wait(owner.timeout + 60000 + 10000);
					if (owner.waiting) {
						AppLog.error(logMessages[9] + owner.unitName(unit) + logMessages[4]
							+ owner.targetName);
						owner.succeeded = false;
					}
					else {
						// check the tilt value
						if (owner.isTiltInvalid(unit)) {
							AppLog.error(logMessages[7] + owner.unitName(unit)
								+ logMessages[2] + owner.getTilt(unit)
								+ logMessages[0] + owner.targetName);
							owner.succeeded = false;
						}
						else {
							AppLog.info(logMessages[1] + owner.unitName(unit)
								+ logMessages[8] + owner.targetName);
						}
					}
				}
				catch (InterruptedException e) {
					AppLog.error(logMessages[6] + owner.unitName(unit) + logMessages[3]
						+ owner.targetName, e);
					owner.succeeded = false;
				}
			}
		}

		// Notifying the thread object wakes applyTilt, which waits on it and then re-checks
		// isAlive.
		synchronized (this) {
			this.notify();
		}
	}

    /**
     * Uses the same repeating-key XOR as SetTiltRangeSingle.unmask.
     */
    private static String unmask(String text, int[] key) {
        char[] body = text.toCharArray();
        for(int i = 0; i < body.length; i++) {
            body[i] = (char)(body[i] ^ key[i % key.length]);
        }
        return new String(body).intern();
    }
}

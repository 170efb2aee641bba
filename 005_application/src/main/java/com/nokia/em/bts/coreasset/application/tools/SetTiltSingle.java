/*
 * Tilts antenna units on one base station to requested angles and reports one combined result.
 * execute parses positional unit/angle pairs from the arguments, opens a link if the caller gave
 * none, and gets the site configuration. It then calls applyTilt for each unit that exists and is
 * in the required state. applyTilt blocks on a worker thread that first waits for the scenario
 * callback in TiltListener, then waits on the unit object until TiltStateListener sees a matching
 * state notification. The shared tiltPending and tiltSucceeded fields carry each unit's outcome
 * back to execute, which may finish with a delta activation.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.raml.runtime.deltascf.DeltaScfActivator;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.message.NotificationMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.TiltEventListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ArgMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SetTiltSingle extends BaseTiltSingle {
    /**
     * Outcome of the unit being tilted: set true at the start of applyTilt, cleared by a scenario
     * error, an exception, a timeout or an invalid final tilt, and returned by applyTilt.
     */
    boolean tiltSucceeded;
    String btsName;
    /**
     * True while a callback is awaited; if it is still true after the wait on the unit, no
     * matching state notification arrived and the tilt counts as timed out.
     */
    boolean tiltPending;
    /**
     * Created anew in each execute from that call's connection; the worker thread builds scenarios
     * from it, and prepareFile receives it afterwards.
     */
    ScenarioFactoryImpl tiltController;

    /**
     * Text table built once, with this class's key, when the class loads; each inner class builds
     * its own table with another key, so an index only has meaning within its own class.
     */
    private static final String[] messages = decode(new int[] {79, 68, 111, 85, 83},
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "");

    // XORs every character of each string with the repeating five-value key
    private static String[] decode(int[] key, String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // The key index wraps every five characters; for example, character 7 of a string
                // uses key[2], so a key must hold at least five values.
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    protected void reset() {
        // Both flags are cleared so a reused tool does not start with the previous unit's outcome.
        super.reset();
        this.tiltPending = false;
        this.tiltSucceeded = false;
    }

    @Override
    public OperationResult execute(BtsLink btsLink, BtsInformation btsInformation, ArgMap argMap) {
        BtsLink link = btsLink;
        applyArguments(argMap);
        this.btsName = btsInformation.getName();
        String address = btsInformation.getRncId();
        String user = btsInformation.getBtsId();
        Map params = getConnectionOptions(argMap);
        // The result is filled step by step; each early return below leaves it marked failed with
        // its own error code.
        FeedbackResult result = new FeedbackResult(this.btsName);
        List<TiltRange> ranges;
        try {
            ranges = parseRanges(argMap);
        } catch (Exception e) {
            AppLog.error(messages[14], e);
            result.setSuccess(false);
            result.setMessage(messages[11]);
            result.setErrorCode(3);
            return result;
        }
        if (ranges == null) {
            result.setSuccess(false);
            result.setMessage(messages[13]);
            result.setErrorCode(3);
            return result;
        }
        // Passed to closeLink so it can tell a link opened here from one the caller supplied.
        boolean linkCreated = false;
        if (link == null) {
            link = openLink(this.btsName, address, user, params);
            linkCreated = true;
        }
        if (link.isConnected()) {
            BtsConnection connection = link.getConnection();
            SiteConfig siteConfig = link.getSiteConfig();
            // A site configuration cached on the link is reused; otherwise it is loaded once and
            // stored back for later calls on the same link.
            if (siteConfig == null) {
                siteConfig = loadSiteConfig(link);
                link.setSiteConfig(siteConfig);
            }
            // The status code is set before the null check; the branches below may overwrite it
            // with 96, 95, 94 or an activation code.
            result.setErrorCode(resolveStatus(siteConfig));
            if (siteConfig == null) {
                AppLog.error(messages[12] + this.btsName);
                result.setSuccess(false);
                result.setMessage(messages[7]);
                result.setErrorCode(96);
            } else {
                this.tiltController = new ScenarioFactoryImpl(connection);
                // total counts every range, attempted only the units found in the required state,
                // succeeded only those applyTilt confirms; e.g. three ranges with one unknown unit
                // and two good tilts give total 3, succeeded 2, so code 94.
                int total = 0;
                int succeeded = 0;
                int attempted = 0;
                Iterator<TiltRange> iterator = ranges.iterator();
                while (iterator.hasNext()) {
                    TiltRange range = iterator.next();
                    total++;
                    AntennaUnit unit = findUnit(siteConfig, range);
                    if (unit == null) {
                        AppLog.error(messages[6] + range.getUnit() + messages[4] + this.btsName);
                        continue;
                    }
                    // The state is compared without regard to case; units in any other state are
                    // logged and skipped, and they do not count as attempted.
                    if (!unit.getState().equalsIgnoreCase(messages[2])) {
                        AppLog.error(messages[5] + range.getUnit() + messages[8] + this.btsName);
                        continue;
                    }
                    attempted++;
                    // applyTilt blocks until this unit is finished, so units are tilted one after
                    // another.
                    if (applyTilt(unit, range.getAngle(), connection)) {
                        succeeded++;
                    }
                }
                // No unit could be attempted, which also covers an empty range list.
                if (attempted == 0) {
                    AppLog.error(messages[1]);
                    result.setSuccess(false);
                    result.setMessage(messages[15]);
                    result.setErrorCode(95);
                } else if (total != succeeded) {
                    result.setSuccess(false);
                    result.setMessage(String.valueOf(succeeded) + "" + total + messages[10]);
                    result.setErrorCode(94);
                } else {
                    result.setMessage(String.valueOf(succeeded) + "" + total + messages[9]);
                    // Activation runs only after every range succeeded and only for link versions
                    // DeltaScfActivator supports; a nonzero activation code replaces the result's
                    // code and message.
                    if (DeltaScfActivator.isSupported(link.getVersion())) {
                        File file = prepareFile(link, this.tiltController);
                        FeedbackResult activationResult = new DeltaScfActivator(link, file).activate(messages[3]);
                        if (activationResult.getErrorCode() != 0) {
                            result.setSuccess(false);
                            result.setErrorCode(activationResult.getErrorCode());
                            result.setMessage(activationResult.getMessage());
                        }
                    }
                }
            }
            // Reached whether or not the site configuration was found, so the link is handed back
            // on both paths.
            closeLink(link, linkCreated);
            return result;
        }
        reportConnectionFailure(result, link);
        return result;
    }

    /**
     * Pairs unit tokens with angle tokens by position; returns null after logging when both unit
     * lists are missing, angles are missing or the counts differ.
     */
    private List<TiltRange> parseRanges(ArgMap argMap) {
        String ids = argMap.getString(messages[21]);
        String names = argMap.getString(messages[16]);
        String angles = argMap.getString(messages[20]);
        if (ids == null && names == null) {
            AppLog.error(messages[18]);
            return null;
        }
        // ids != null selects id mode, so ids win when both lists are given; numericIds then picks
        // which list is tokenized.
        setRangeMode(ids != null);
        if (angles == null) {
            AppLog.error(messages[19]);
            return null;
        }
        List<TiltRange> ranges = new ArrayList<>();
        StringTokenizer unitTokenizer = new StringTokenizer(numericIds ? ids : names, "");
        StringTokenizer angleTokenizer = new StringTokenizer(angles, "");
        if (unitTokenizer.countTokens() != angleTokenizer.countTokens()) {
            AppLog.error(messages[17]);
            return null;
        }
        // The loop follows the angle tokens; the equal-count check above ensures a unit token
        // exists for each one.
        while (angleTokenizer.hasMoreTokens()) {
            String unitToken = unitTokenizer.nextToken();
            if (numericIds) {
                // rejects ids that are not numbers
                Integer.valueOf(unitToken);
            }
            ranges.add(new TiltRange(unitToken, Float.valueOf(angleTokenizer.nextToken()).floatValue()));
        }
        return ranges;
    }

    /**
     * Returns the flag the worker thread leaves behind, after subscribing a state listener for
     * this unit.
     */
    private boolean applyTilt(final AntennaUnit antennaUnit, final float angle, BtsConnection btsConnection) {
        this.tiltPending = true;
        this.tiltSucceeded = true;
        btsConnection.subscribeNotification(new TiltStateListener(antennaUnit));
        final TiltListener tiltListener = new TiltListener(antennaUnit);
        Thread thread = new Thread() {

            private static final String[] messages = decode(new int[] {26, 88, 124, 17, 101},
                    "", "", "", "", "", "", "", "", "", "", "");

            @Override
            public void run() {
                // Holding the listener's monitor while starting the scenario and waiting means
                // onSuccess and onError, which lock the same object, cannot notify before this
                // thread waits.
                synchronized (tiltListener) {
                    try {
                        SetTiltSingle.this.tiltController.createAntennaParamScenario(tiltListener, antennaUnit.getId(), 0, angle).start();
                        tiltListener.wait();
                    } catch (Exception e) {
                        AppLog.error(messages[1] + SetTiltSingle.this.unitName(antennaUnit) + messages[0] + SetTiltSingle.this.btsName, e);
                        SetTiltSingle.this.tiltSucceeded = false;
                    }
                }
                // The second stage runs only when the scenario itself did not fail.
                if (SetTiltSingle.this.tiltSucceeded) {
                    // Set again because onSuccess cleared it; from here it tracks the state
                    // notification instead.
                    SetTiltSingle.this.tiltPending = true;
                    synchronized (antennaUnit) {
                        try {
                            // released by TiltStateListener once the unit reports the expected state
                            antennaUnit.wait(60000 + SetTiltSingle.this.timeout + 10000);
                            if (SetTiltSingle.this.tiltPending) {
                                AppLog.error(messages[4] + SetTiltSingle.this.unitName(antennaUnit) + messages[10] + SetTiltSingle.this.btsName);
                                SetTiltSingle.this.tiltSucceeded = false;
                            } else if (SetTiltSingle.this.isTiltInvalid(antennaUnit)) {
                                AppLog.error(messages[7] + SetTiltSingle.this.unitName(antennaUnit) + messages[9] + SetTiltSingle.this.getTilt(antennaUnit) + messages[6] + SetTiltSingle.this.btsName);
                                SetTiltSingle.this.tiltSucceeded = false;
                            } else {
                                AppLog.info(messages[8] + SetTiltSingle.this.unitName(antennaUnit) + messages[3] + SetTiltSingle.this.btsName);
                            }
                        } catch (InterruptedException e) {
                            AppLog.error(messages[5] + SetTiltSingle.this.unitName(antennaUnit) + messages[2] + SetTiltSingle.this.btsName, e);
                            SetTiltSingle.this.tiltSucceeded = false;
                        }
                    }
                }
                // Wakes applyTilt, which waits on this thread object.
                synchronized (this) {
                    notify();
                }
            }
        };
        thread.start();
        synchronized (thread) {
            try {
                // Looping on isAlive lets the caller resume only once the worker has ended,
                // whatever wakes it; an exception here is ignored and the flag is read anyway.
                while (thread.isAlive()) {
                    thread.wait();
                }
            } catch (Exception e) {
            }
        }
        return this.tiltSucceeded;
    }

    @Override
    protected String getToolName() {
        return messages[0];
    }

    /**
     * Receives every notification on the connection, but acts only on type 10 messages that carry
     * this unit's id and the expected state value.
     */
    private final class TiltStateListener implements NotificationListener {
        private final AntennaUnit unit;
        private static final String[] messages = decode(new int[] {13, 12, 17, 87, 17},
                "", "", "", "", "");

        private TiltStateListener(AntennaUnit antennaUnit) {
            this.unit = antennaUnit;
        }

        @Override
        public void btsNotificationReceived(BtsMessage btsMessage) {
            if (btsMessage instanceof NotificationMessage) {
                NotificationMessage notificationMessage = (NotificationMessage) btsMessage;
                if (notificationMessage.getType() == 10) {
                    handleTiltReport(notificationMessage);
                }
            }
        }

        private void handleTiltReport(NotificationMessage notificationMessage) {
            NodeList parameters = notificationMessage.getParameters();
            boolean unitMatched = false;
            boolean stateReached = false;
            // Only nodes with a child are read; the unit parameter and the state parameter may
            // come in any order but must both be in the same message.
            for (int i = 0; i < parameters.getLength(); i++) {
                Node item = parameters.item(i);
                if (item.hasChildNodes()) {
                    String nodeName = item.getNodeName();
                    String nodeValue = item.getFirstChild().getNodeValue();
                    if (messages[4].equalsIgnoreCase(nodeName) && nodeValue.equalsIgnoreCase(String.valueOf(this.unit.getId()))) {
                        unitMatched = true;
                    } else if (messages[2].equalsIgnoreCase(nodeName) && messages[0].equalsIgnoreCase(nodeValue)) {
                        stateReached = true;
                    }
                }
            }
            if (!unitMatched || !stateReached) {
                return;
            }
            // The 10 s sleep holds the unit's monitor, so the waiting worker cannot resume until
            // pending is cleared and the notify is sent.
            synchronized (this.unit) {
                try {
                    Logger.getLogger(getClass()).debug(messages[3]);
                    TimeUnit.MILLISECONDS.sleep(10000L);
                } catch (InterruptedException e) {
                    AppLog.error(messages[1], e);
                }
                SetTiltSingle.this.tiltPending = false;
                this.unit.notify();
            }
        }
    }

    /**
     * Scenario callbacks; each one locks this listener, the object the worker thread waits on in
     * its first stage.
     */
    private final class TiltListener extends TiltEventListener {
        private final AntennaUnit unit;
        private static final String[] messages = decode(new int[] {123, 66, 63, 118, 16},
                "", "", "", "");

        private TiltListener(AntennaUnit antennaUnit) {
            this.unit = antennaUnit;
        }

        @Override
        public void onSuccess() {
            AppLog.info(messages[0] + SetTiltSingle.this.unitName(this.unit) + messages[1] + SetTiltSingle.this.btsName);
            synchronized (this) {
                SetTiltSingle.this.tiltPending = false;
                notify();
            }
        }

        @Override
        public void onError(int i) {
            AppLog.error(messages[2] + SetTiltSingle.this.unitName(this.unit) + messages[3] + SetTiltSingle.this.btsName);
            synchronized (this) {
                SetTiltSingle.this.tiltSucceeded = false;
                SetTiltSingle.this.tiltPending = false;
                notify();
            }
        }
    }
}

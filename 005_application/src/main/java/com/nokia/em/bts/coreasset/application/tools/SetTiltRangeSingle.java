/*
 * Applies a minimum and maximum tilt angle to each listed antenna unit of one base station and
 * reports one combined result. execute parses the ranges from the arguments, opens a link when
 * none is passed, loads the site configuration and calls applyTilt for each unit that is found and
 * has the accepted device type. applyTilt starts a TiltRangeThread and blocks until it ends. That
 * thread and the two inner listeners share the waiting and succeeded fields and hand control to
 * each other by notify on the listener, the unit and the thread objects. When every range succeeds
 * and the link version supports it, a delta configuration file is activated.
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
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SetTiltRangeSingle extends BaseTiltSingle {

    /**
     * Message and argument texts for the tool, rebuilt once at class load by unmask with a
     * five-value key; code picks entries by index, so the order of the array matters.
     */
    private static final String[] _blocks;

    static {
        int[] key = { 54, 61, 62, 41, 125 };
        String[] masked = {
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        _blocks = new String[masked.length];
        for(int i = 0; i < masked.length; i++) {
            _blocks[i] = unmask(masked[i], key);
        }
    }

    /**
     * Watches connection notifications for a state report about one unit and releases the
     * TiltRangeThread parked in unit.wait. applyTilt subscribes it before the tilt thread starts,
     * so it is already listening while the command runs.
     */
    private final class TiltStateListener implements NotificationListener {

        private final AntennaUnit unit;
        private static final String[] _strings;
        static {
            int[] key = { 32, 101, 111, 97, 25 };
            String[] masked = { "", "", "", "", "" };
            _strings = new String[masked.length];
            for(int i = 0; i < masked.length; i++) {
                _strings[i] = unmask(masked[i], key);
            }
        }

        private TiltStateListener(AntennaUnit unit) {
            this.unit = unit;
        }

        @Override
        public void btsNotificationReceived(final BtsMessage message) {
            if(message instanceof NotificationMessage) {
                NotificationMessage castedMsg = (NotificationMessage) message;
                // Only notification type 10 is examined; every other type is dropped here.
                if(castedMsg.getNotificationType() != 10) {
                    return;
                }
                checkTiltNotification(castedMsg);
            }
        }

        // Wakes the tilt thread once the notification names this unit and carries the expected state.
        private void checkTiltNotification(NotificationMessage message) {
            NodeList nodeList = message.getParameters();

            boolean validAntennaName = false;
            boolean validDevaceState = false;

            // Both flags must be set by the same message: one parameter must name this unit by its
            // id, compared as text ignoring case (id 3 matches "3"), and another must carry the
            // expected state value. Parameters without child nodes are skipped because the value
            // is read from the first child.
            for(int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if(node.hasChildNodes()) {
                    String name = node.getNodeName();
                    String value = node.getFirstChild().getNodeValue();

                    if(_strings[3]
                        .equalsIgnoreCase(name)
                        && value.equalsIgnoreCase(String.valueOf(unit.getId()))) {
                        validAntennaName = true;
                    }
                    else if(_strings[1]
                        .equalsIgnoreCase(name) && _strings[2]
                        .equalsIgnoreCase(value)) {
                        validDevaceState = true;
                    }
                }
            }

            if(!validAntennaName
                || !validDevaceState) {
                return;
            }

            // Holding the unit lock is required for unit.notify and pairs with the timed unit.wait
            // in TiltRangeThread.
            synchronized(unit) {
                try {
                    Logger
                        .getLogger(getClass())
                        .debug(_strings[0]);

                    // The 10-second pause runs while the unit lock is held, so the tilt thread
                    // cannot resume from its wait until the pause has ended.
                    TimeUnit
                        .MILLISECONDS
                        .sleep(10000);
                }
                catch(InterruptedException e) {
                    // An interrupted pause is only logged; the waiting thread is still released
                    // below.
                    AppLog.error(_strings[4], e);
                }

                waiting = false;
                unit.notify();
            }
        }

    }

    /**
     * Receives the outcome of the antenna scenario started in TiltRangeThread.run, which holds
     * this listener's lock and waits on it. Each callback clears waiting and notifies that wait,
     * and onError also marks the tilt as failed.
     */
    private final class TiltListener extends TiltEventListener {

        private final AntennaUnit unit;
        private static final String[] _strings;
        static {
            int[] key = { 65, 29, 46, 10, 83 };
            String[] masked = { "", "", "", "" };
            _strings = new String[masked.length];
            for(int i = 0; i < masked.length; i++) {
                _strings[i] = unmask(masked[i], key);
            }
        }

        private TiltListener(AntennaUnit unit) {
            super();
            this.unit = unit;
        }

        @Override
        public void onFinished() {
            AppLog.info(_strings[3] + SetTiltRangeSingle.this.unitName(unit) + _strings[2]
                + SetTiltRangeSingle.this.targetName);

            synchronized(this) {
                SetTiltRangeSingle.this.waiting = false;
                this.notify();
            }
        }

        @Override
        public void onError(int errorCode) {
            AppLog.error(_strings[0] + SetTiltRangeSingle.this.unitName(unit) + _strings[1]
                + SetTiltRangeSingle.this.targetName);

            // Both fields are written under the lock whose notify wakes TiltRangeThread, so that
            // thread sees the new values when its wait returns.
            synchronized(this) {
                SetTiltRangeSingle.this.succeeded = false;
                SetTiltRangeSingle.this.waiting = false;
                this.notify();
            }
        }

    }

    /**
     * Base station name, used in log texts by the listeners and TiltRangeThread.
     */
    String targetName;

    /**
     * Per-unit result shared by the calling thread, TiltRangeThread and the listener callbacks;
     * applyTilt resets it to true before each unit.
     */
    boolean succeeded;
    boolean waiting;

    /**
     * Scenario factory on the current connection. TiltRangeThread reads it to start the antenna
     * scenario, so it must be set before applyTilt runs.
     */
    ScenarioFactoryImpl scenario;

    /**
     * Error codes: 3 for unreadable or missing ranges, 96 when no site configuration is found, 95
     * when no unit was attempted and 94 when some ranges failed. Otherwise the code comes from
     * resolveStatus or from the activation step, and reportConnectionFailure fills the result when
     * the link is not connected.
     */
    @Override
    public OperationResult execute(BtsLink link, final BtsInformation bi, final ArgMap args) {
        applyArguments(args);

        targetName = bi.getName();
        String dad = bi.getRncId();
        String sn = bi.getBtsId();

        Map callInfo = getConnectionOptions(args);

        boolean isNewConn = false;
        FeedbackResult results = new FeedbackResult(targetName);

        List<TiltRange> tiltTable;
        try {
            // A parse error, such as a non-numeric angle or device number, lands in the catch
            // below; a null table means a list was missing or the list lengths differed.
            tiltTable = readTiltRanges(args);
        }
        catch(Exception ex) {
            AppLog.error(_blocks[19]);

            results.setSuccess(false);
            results.setMessage(_blocks[23]);
            results.setErrorCode(3);

            return results;
        }

        if(tiltTable == null) {
            results.setSuccess(false);
            results.setMessage(_blocks[20]);
            results.setErrorCode(3);

            return results;
        }

        // Without a caller link a new one is opened here, and isNewConn is passed to closeLink so
        // it knows this link was opened here.
        if(link == null) {
            link = openLink(targetName, dad, sn, callInfo);

            isNewConn = true;
        }

        if(link.isConnected()) {
            BtsConnection conn = link.getConnection();

            SiteConfig config = link.getSiteConfig();
            // if we don't have the config stored in the link, try get it.
            if(config == null) {
                config = loadSiteConfig(link);
                link.setSiteConfig(config);
            }

            // The status from resolveStatus is set first; the branches below may overwrite it.
            results.setErrorCode(resolveStatus(config));

            if(config == null) {
                AppLog.error(_blocks[12] + targetName);

                results.setSuccess(false);
                results.setMessage(_blocks[14]);
                results.setErrorCode(96);
            }
            else {
                scenario = new ScenarioFactoryImpl(conn);

                int success = 0;
                int total = 0;
                int attempted = 0;

                // total counts every range, attempted only those with a matching unit of the
                // accepted type, and success those that applyTilt confirmed. Example: 3 ranges
                // with one unit missing and two applied fine gives total 3, attempted 2 and
                // success 2, which still fails with code 94 because skipped ranges count against
                // total.
                for(TiltRange range : tiltTable) {
                    total++;
                    AntennaUnit unit = findUnit(config, range);
                    if(unit == null) { // continue on error
                        AppLog.error(_blocks[10] + range.getUnit() + _blocks[22] + targetName);
                        continue;
                    }
                    if(!unit.getDeviceType().equalsIgnoreCase(_blocks[13])) {
                        AppLog.error(_blocks[9] + range.getUnit() + _blocks[21] + targetName);
                        continue;
                    }

                    attempted++;
                    // applyTilt blocks until this unit's tilt thread has ended, so units are
                    // tilted one after another.
                    boolean res = applyTilt(unit, range.getMinAngle(), range.getMaxAngle(), conn);
                    if(res) {
                        success++;
                    }
                }
                if(attempted == 0) {
                    AppLog.error(_blocks[15]);

                    results.setSuccess(false);
                    results.setMessage(_blocks[18]);
                    results.setErrorCode(95);
                }
                else if(total != success) {
                    results.setSuccess(false);
                    results
                        .setMessage(String.valueOf(success) + "" + total + _blocks[17]);
                    results.setErrorCode(94);
                }
                else {
                    results
                        .setMessage(String.valueOf(success) + "" + total + _blocks[11]);
                    // Only after all ranges succeeded, and only for a link version that supports
                    // it, is a delta file built from the scenario and activated; a non-zero error
                    // from activation replaces the result.
                    if(DeltaScfActivator.isSupported(link.getVersion())) {
                        File f = prepareFile(link, scenario);

                        DeltaScfActivator cmds = new DeltaScfActivator(link, f);
                        FeedbackResult fr2 = cmds.activate(_blocks[16]);

                        if(fr2.getErrorCode() != 0) {
                            results.setSuccess(false);
                            results.setErrorCode(fr2.getErrorCode());
                            results.setMessage(fr2.getMessage());
                        }
                    }
                }
            }

            // closeLink is called only on the connected path.
            closeLink(link, isNewConn);
        }
        else {
            reportConnectionFailure(results, link);
        }

        return results;
    }

    @Override
    protected String getToolName() {
        return _blocks[8];
    }

    /**
     * Parses the tilt range lists from the arguments. Returns null when a list is
     * missing or the lists differ in length.
     */
    private List<TiltRange> readTiltRanges(final ArgMap args) {
        String names = args.getString(_blocks[4]);
        String deviceNumbers = args.getString(_blocks[2]);

        String minAngle = args.getString(_blocks[1]);
        String maxAngle = args.getString(_blocks[3]);

        // One of the two lists is enough; setRangeMode gets true when only device numbers are
        // given.
        if(names == null && deviceNumbers == null) {
            AppLog.error(_blocks[7]);
            return null;
        }

        setRangeMode(names == null);

        if(minAngle == null) {
            AppLog.error(_blocks[6]);
            return null;
        }

        if(maxAngle == null) {
            AppLog.error(_blocks[0]);
            return null;
        }

        StringTokenizer n = new StringTokenizer(numericIds ? deviceNumbers : names,
            "");
        StringTokenizer m = new StringTokenizer(minAngle, "");
        StringTokenizer x = new StringTokenizer(maxAngle, "");

        // All three lists must have the same number of entries, because the loop below pairs them
        // position by position.
        if(n.countTokens() != m.countTokens() || m.countTokens() != x.countTokens()) {
            AppLog.error(_blocks[5]);
            return null;
        }

        List<TiltRange> tiltTable = new ArrayList<TiltRange>();

        while(n.hasMoreTokens()) {
            String deviceNumStr = n.nextToken();
            if(numericIds) {
                // throws NumberFormatException for a non-numeric entry
                Integer.valueOf(deviceNumStr);
            }

            // Angles must parse as floats; a bad value throws NumberFormatException, which execute
            // turns into error code 3.
            Float min = Float.valueOf(m.nextToken());
            Float max = Float.valueOf(x.nextToken());
            TiltRange range = new TiltRange(deviceNumStr, min, max);
            tiltTable.add(range);
        }

        return tiltTable;
    }

    /**
     * Resets the shared flags, subscribes a state listener for this unit, starts a TiltRangeThread
     * and parks until that thread has finished; the return value is succeeded as the thread and
     * listeners left it.
     */
    private boolean applyTilt(final AntennaUnit unit, final float minAngle, final float maxAngle, final BtsConnection conn) {
        waiting = true;
        succeeded = true;
        conn.subscribeNotification(new TiltStateListener(unit));

        final TiltListener tiltListener = new TiltListener(unit);

        Thread thread = new TiltRangeThread(this, tiltListener, unit, minAngle, maxAngle);
        thread.start();

        // main parking point, waiting for the tilt thread to complete
        synchronized(thread) {
            try {
                // The loop re-checks isAlive, so an early wake-up or the notify the thread sends
                // as its last step ends the wait only once the thread has finished. A finishing
                // thread also notifies its own monitor. Exceptions end the wait and succeeded is
                // returned as it stands.
                while(thread.isAlive()) {
                    thread.wait();
                }
            }
            catch(Exception e) {}
        }

        return succeeded;
    }

    /**
     * XORs each character with the key value at the same position modulo the key length, so with a
     * five-value key the character at index 7 uses key[2]. Interning makes equal texts share one
     * instance.
     */
    private static String unmask(String text, int[] key) {
        char[] body = text.toCharArray();
        for(int i = 0; i < body.length; i++) {
            body[i] = (char)(body[i] ^ key[i % key.length]);
        }
        return new String(body).intern();
    }
}

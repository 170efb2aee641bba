/*
 * Runs one cabinet test against a BTS connection and reports the outcome to a listener. The
 * constructor stores the connection, listener and timeout, and builds a description text from the
 * test parameters. start hands the scenario to a CabinetTestTask, which reads and writes this
 * class's package-visible fields (scenarioId, cancelled, started, registry, transport). stop marks
 * the run cancelled and sends an interrupt. reportCode and handleResponse forward BTS outcomes to
 * the listener, and parseEntries turns an XML element into CabinetTestItem entries.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.InterruptMessage;
import com.nokia.em.bts.coreasset.message.ResultsMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRegistry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CabinetTestScenario implements Scenario {
    BtsConnection connection;
    CabinetTestListener listener;
    String description;
    String name;
    int timeoutSeconds;
    /**
     * Set by start and cleared by CabinetTestTask.cleanup; while true, a second start is refused.
     */
    boolean started;
    /**
     * Set by stop; the task checks it after file transfer and after an unexpected first reply, and
     * cleanup resets it to false.
     */
    boolean cancelled;
    /**
     * Assigned by the task from connection.createScenario(); stop and cleanup use it, so before
     * the task runs it still holds the int default 0.
     */
    int scenarioId;
    /**
     * Shared BtsTestRegistry instance; the task adds a BtsTestRun after file transfer and removes
     * it when the run ends, and stop consults it.
     */
    BtsTestRegistry registry;

    private static final int MILLIS_PER_SECOND = 1000;
    private static final String TEXT_K;
    private static final String TEXT_L;
    private static final String TEXT_M;
    private static final String TEXT_N;
    private static final String TEXT_O;
    private static final String TEXT_P;
    private static final String TEXT_Q;
    private static final String TEXT_R;
    private static final String TEXT_S;
    /**
     * Protocol to be used for sending messages
     */
    MessageTarget transport = MessageTarget.BTS;

    /**
     * Logger.
     */
    static Logger LOG;

    /**
     * Public static toggle: while true, each constructor call increments
     * CoreAssetFactory.scenarioCounter, and parseEntries inverts it whenever that counter is
     * nonzero.
     */
    public static boolean FLAG;

    /**
     * Fixed texts looked up by position throughout the class, so changing the order of the table
     * changes the text at every use.
     */
    private static final String[] TEXTS;

    static {
        TEXT_S = decode("");
        TEXT_R = decode("");
        TEXT_Q = decode("");
        TEXT_N = decode("");
        TEXT_M = decode("");
        TEXT_L = decode("");
        TEXT_O = decode("");
        TEXT_K = decode("");
        TEXT_P = decode("");

        // The table holds 51 entries, so indices 0 to 50 are the valid lookups used elsewhere in
        // the class.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        String[] texts = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            texts[index] = decode(encoded[index]);
        }
        TEXTS = texts;

        // Created after all texts are built; CabinetTestTask also logs through this logger.
        LOG = Logger.getLogger(CabinetTestScenario.class);
    }

    /**
     * Decodes an obfuscated string constant of this class.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // positions 0, 5 and 10 share a key; applying the routine twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned so that equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Creates a cabinet test scenario.
     *
     * @param connection the connection used to communicate with the BTS
     * @param listener listener that receives the test information
     * @param timeout timeout in seconds; a value of 0 or less sets no timer
     */
    public CabinetTestScenario(BtsConnection connection,
                               CabinetTestListener listener,
                               int timeout,
                               boolean cooling,
                               int peakNtrxCount,
                               int meanLoad,
                               int heatingDuration,
                               int measureCount,
                               int maxRetries,
                               int afterState,
                               int cabinetDoorHeight) {
        this.connection = connection;
        this.listener = listener;
        // The name also goes into the create message, the BtsTestRun registration, stop's registry
        // lookup and the interrupt message.
        name = TEXTS[28];
        // Kept in seconds; the task schedules a timeout only when this value is positive.
        timeoutSeconds = timeout;

        // Specify the inherited variable
        StringBuffer buf = new StringBuffer();
        // Each parameter is wrapped between two fixed texts in a set order; the task sends the
        // finished description to the BTS unchanged.
        buf.append(TEXTS[39] + timeout + TEXTS[32]);
        buf.append(TEXTS[41]);
        buf.append(TEXTS[20] + measureCount + TEXTS[34]);
        buf.append(TEXTS[29] + maxRetries + TEXTS[36]);
        buf.append(TEXTS[30] + afterState + TEXTS[22]);
        buf.append(TEXTS[33] + cabinetDoorHeight + TEXTS[24]);
        buf.append(TEXTS[40]);

        // The second group adds the load and heating values, then the cooling flag, which
        // concatenation renders as true or false.
        buf.append(TEXTS[31]);
        buf.append(TEXTS[27] + peakNtrxCount + TEXTS[26]);
        buf.append(TEXTS[25] + meanLoad + TEXTS[21]);
        buf.append(TEXTS[23] + heatingDuration + TEXTS[37]);
        buf.append(TEXTS[42]);
        buf.append(TEXTS[35] + cooling + TEXTS[38]);


        description = buf.toString();

        registry = BtsTestRegistry.getInstance();

        if (FLAG) {
            CoreAssetFactory.scenarioCounter++;
        }
    }

    /**
     * Create a cabinet test scenario instance to run on the given protocol
     *
     * @param connection the connection used to communicate with the BTS
     * @param listener listener that receives the test information
     * @param timeout timeout in seconds; a value of 0 or less sets no timer
     * @param transport protocol to be used
     */
    public CabinetTestScenario(BtsConnection connection, CabinetTestListener listener,
                               int timeout,
                               boolean cooling,
                               int peakNtrxCount,
                               int meanLoad,
                               int heatingDuration,
                               int measureCount,
                               int maxRetries,
                               int howToEnd,
                               int cabinetDoorHeight,
                               MessageTarget transport) {
        // Arguments pass positionally, so howToEnd fills the slot the other constructor calls
        // afterState.
        this(connection, listener, timeout,
                cooling, peakNtrxCount,
                meanLoad, heatingDuration,
                measureCount, maxRetries,
                howToEnd, cabinetDoorHeight);
        // Assigned after delegation, so it replaces the field's default of MessageTarget.BTS.
        this.transport = transport;
    }

    /**
     * Parse the list of entries from given <code>doc</code>.
     *
     * @param doc XML element to parse.
     * @return <code>List&lt;CabinetTestItem&gt;</code>.
     */
    public static List<CabinetTestItem> parseEntries(Element doc) {

        // getElementsByTagName returns matching descendants at any depth, in document order.
        NodeList nl = doc.getElementsByTagName(TEXTS[2]);
        ArrayList<CabinetTestItem> sl = new ArrayList<CabinetTestItem>();

        // Declared outside the loop so the catch block can log them; if a failure occurs before
        // the per-entry reset, they still hold the previous entry's values.
        String operation = TEXTS[7];
        String comment = TEXTS[8];
        String filepath = TEXTS[3];
        int id = -1;

        for (int count = 0; count < nl.getLength(); count++) {
            try {
                NodeList children = nl.item(count).getChildNodes();

                // Reset for each entry so a missing child does not inherit the previous entry's
                // value; id stays -1 unless a recognised type text is found.
                operation = TEXTS[12];
                comment = TEXTS[17];
                filepath = TEXTS[18];
                id = -1;

                // read entry information from child elements
                for (int child = 0; child < children.getLength(); child++) {
                    Node xmlNode = children.item(child);
                    // Only children that have their own child nodes count, so empty elements and
                    // bare text nodes are skipped; the value is the first child's text, trimmed.
                    if (xmlNode.hasChildNodes()) {
                        String name = xmlNode.getNodeName();
                        String value = xmlNode.getFirstChild().getNodeValue().trim();

                        // Tag names are compared ignoring case, and when a tag repeats, its last
                        // occurrence wins.
                        if (name.equalsIgnoreCase(TEXTS[16])) {
                            operation = value;
                        } else if (name.equalsIgnoreCase(TEXTS[19])) {
                            comment = value;
                        } else if (name.equalsIgnoreCase(TEXTS[4])) {
                            filepath = value;
                        } else if (name.equalsIgnoreCase(TEXTS[11])) {
                            // Four recognised type texts map to ids 0 to 3; any other value leaves
                            // id at -1.
                            if (value.equalsIgnoreCase(TEXTS[1])) {
                                id = 0;
                            } else if (value.equalsIgnoreCase(TEXTS[14])) {
                                id = 1;
                            } else if (value.equalsIgnoreCase(TEXTS[0])) {
                                id = 2;
                            } else if (value.equalsIgnoreCase(TEXTS[10])) {
                                id = 3;
                            }
                        }
                    }
                }

                // add the entry
                sl.add(new CabinetTestEntry(operation, comment, filepath, id));

            } catch (Exception e) {
                // A failure drops only the current entry; it is logged with the values read so
                // far, and the loop moves on.
                LOG.error(TEXTS[9] + operation + TEXTS[15] + comment +
                        TEXTS[13] + filepath + TEXTS[5] + id +
                        TEXTS[6] + e.getMessage());
            }

        }

        sl.trimToSize();

        // toggle the flag once scenarios have been created
        if (CoreAssetFactory.scenarioCounter != 0) {
            // This runs once per call after all entries, so two calls with a nonzero counter
            // return FLAG to its starting value.
            FLAG = !FLAG;
        }

        return sl;
    }

    /**
     * Begin execution of cabinet test.
     */
    @Override
    public void start() {
        if (started) {
            // Refuses a second start before cleanup instead of launching a parallel task.
            throw new IllegalStateException(TEXTS[49]);
        } else {
            started = true;
        }

        LOG.debug(TEXTS[50]);
        // Execution continues in the background task, so start returns immediately.
        new CabinetTestTask(this).start();
    }

    /**
     * Try to request the cancel of running cabinet test.
     *
     * @return always <code>true</code>.
     */
    @Override
    public boolean stop() {
        // Only a started scenario is interrupted; otherwise only a debug line is written.
        if (started) {
            cancelled = true;
            // When registry.find(0, name) returns null, interruptScenario is also called; the task
            // registers the run only after file transfer, so earlier stops take this path.
            if ((registry.find(0, name) == null)) {
                connection.interruptScenario(scenarioId);
            }
            // The interrupt message is sent whether or not a registry entry exists.
            InterruptMessage interruptMsg =
                    new InterruptMessage(scenarioId, name);

            connection.sendToBTS(interruptMsg);
        }
        else {
            LOG.debug(TEXTS[43]);
        }
        return true;
    }

    /**
     * Report code to the listener
     *
     */
    void reportCode(int errorCode) {
        // Codes 27, 42, 60 and 62 pass through unchanged; any other code, for example 28, is
        // reported as -1.
        switch (errorCode) {
            case 27:
                listener.reportError(27);
                break;
            case 42:
                listener.reportError(42);
                break;
            case 60:
                listener.reportError(60);
                break;
            case 62:
                listener.reportError(62);
                break;
            default:
                listener.reportError(-1);
        }
    }

    /**
     * Handle ResultsMessage from BTS and report data to cabinet test listener.
     *
     * @param string results message from BTS.
     */
    void handleResponse(ResultsMessage string) {
        // Null items are logged and skipped; if the listener throws for one item, that item's
        // fields are logged and the remaining items are still reported.
        for (Object element : string.getResults()) {
            CabinetTestItem x = (CabinetTestItem) element;
            if (x != null) {
                try {
                    listener.reportResult(x);
                } catch (Exception e) {
                    LOG.error(TEXTS[46] + x.getOperation() + TEXTS[45] + x.getFilepath()
                            + TEXTS[47] + x.getComment() + TEXTS[48] + x.getId());
                }
            } else {
                LOG.debug(TEXTS[44]);
            }
        }
    }

    /**
     *
     * @return MessageTarget for sending messages
     */
    public MessageTarget getProtocol() {
        return transport;
    }

    /**
     * Set the transport protocol
     * @param target Message target
     */
    public void setProtocol(MessageTarget target) {
        // The task reads transport when it builds the create message, so a change made after that
        // message is sent does not affect it.
        transport = target;
    }
}

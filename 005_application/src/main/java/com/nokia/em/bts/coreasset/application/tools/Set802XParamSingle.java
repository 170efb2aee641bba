/*
 * Applies a set of port parameters, given as XML, to one base station link. readParam must run
 * first: it stores the raw argument value, which execute parses into a ParamTree. For link type
 * 37, execute starts a scenario with this object as listener and polls the volatile stopped flag
 * until onCompleted or onFailure sets it. For every other link type, it builds a request node from
 * the tree and the link flags, sends it, and reads one reply. On failure, toolResult gets success
 * false and an error code.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.coreasset.application.util.RequestUtils;
import com.nokia.em.bts.coreasset.application.util.ToolFlags;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ParamListener;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ParamTree;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.PortParam;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.util.ArgMap;

import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

public class Set802XParamSingle extends SimpleToolBase implements ParamListener {
    private ParamTree paramTree;
    private String paramValue;
    /**
     * Set by the listener callbacks and read by the polling loop in execute; volatile makes the
     * change visible across threads.
     */
    private volatile boolean stopped;
    /**
     * Assigned only in the static block, from the last encoded entry; used as the key into the
     * argument map.
     */
    private static String paramName;
    /**
     * Nineteen strings from the static block, used as log messages, request node fields and the
     * tool name.
     */
    private static final String[] labels;

    @Override
    protected void readParam(final ArgMap map) throws Exception {
        // The string value is read only when map.getBoolean(paramName) is true; otherwise the
        // method logs and throws a plain Exception.
        if (map.getBoolean(paramName)) {
            this.paramValue = map.getString(paramName);
        } else {
            AppLog.error(Set802XParamSingle.labels[11]);
            throw new Exception();
        }
    }

    @Override
    protected void execute() {
        // Reset before the run so that a flag left over from an earlier run cannot end the wait
        // loop at once.
        this.stopped = false;
        final ToolFlags flags = btsLink.getFlags();
        // Continues only if at least one of flags D, G, L or P is set; if none is set, the run
        // ends with error code 170.
        if (!flags.has(ToolFlags.FLAG_D) && !flags.has(ToolFlags.FLAG_G) && !flags.has(ToolFlags.FLAG_L)
                && !flags.has(ToolFlags.FLAG_P)) {
            AppLog.error(Set802XParamSingle.labels[17]);
            this.toolResult.setErrorCode(170);
            this.toolResult.setSuccess(false);
            return;
        }
        // A null or empty value, or a parse failure, leaves paramTree null.
        this.paramTree = this.parseConfig(this.paramValue);
        // Link type 37 uses the listener-driven scenario; all other types use one request and one
        // reply.
        if (btsLink.getType() == 37) {
            ((Scenario2) new ScenarioFactoryImpl(scenarioController)).configure(this, this.paramTree).start();
            // wait until the listener reports completion or failure
            while (!this.stopped) {
                try {
                    // Polls every three seconds; interrupts are ignored, so the loop ends only
                    // when a callback sets stopped.
                    Thread.sleep(3000L);
                } catch (InterruptedException ex) {
                }
            }
            return;
        }
        // The scenario id links the message sent here to the reply read below.
        final int scenarioId = scenarioController.createScenario();
        scenarioController.sendToBTS(new CreateScenarioMessage(scenarioId,
                RequestUtils.format(this.buildRequest(btsLink), Set802XParamSingle.labels[14])));
        final BtsMessage receiveFromBTS = scenarioController.receiveFromBTS(scenarioId, this.timeout);
        // A reply of any other type, including null, falls through to error 166 at the end.
        if (receiveFromBTS instanceof ScenarioResponse) {
            // On success the method returns without touching toolResult.
            if (RequestUtils.isSuccessful((ScenarioResponse) receiveFromBTS)) {
                AppLog.info(new StringBuilder(Set802XParamSingle.labels[13]).append(this.btsName).toString());
                return;
            }
            AppLog.error(new StringBuilder(Set802XParamSingle.labels[16]).append(this.btsName).toString());
            this.toolResult.setSuccess(false);
            this.toolResult.setErrorCode(166);
            return;
        }
        AppLog.error(new StringBuilder(Set802XParamSingle.labels[15]).append(this.btsName).toString());
        this.toolResult.setSuccess(false);
        this.toolResult.setErrorCode(166);
    }

    /**
     * Returns null without parsing when s is null or empty.
     */
    protected ParamTree parseConfig(final String s) {
        ParamTree parseDocument = null;
        if (s != null && !s.isEmpty()) {
            parseDocument = this.parseDocument(s, parseDocument);
        }
        return parseDocument;
    }

    /**
     * The incoming tree comes back unchanged if s is null or parsing throws; parseConfig always
     * passes null.
     */
    private ParamTree parseDocument(final String s, final ParamTree paramTree) {
        ParamTree paramTree2 = paramTree;
        if (s != null) {
            try {
                final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // These two features and setExpandEntityReferences(false) keep the parser from
                // loading external entities and from expanding entity references.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setExpandEntityReferences(false);
                // Only the document's first child node becomes the root of the ParamTree.
                paramTree2 = new ParamTree(factory.newDocumentBuilder().parse(s).getFirstChild());
            }
            catch (Exception ex) {
                // Parse errors are logged and not rethrown, so the caller gets the unchanged tree.
                AppLog.error(Set802XParamSingle.labels[10], ex);
            }
        }
        return paramTree2;
    }

    @Override
    protected String getToolName() {
        return Set802XParamSingle.labels[18];
    }

    /**
     * Status updates and interim results are ignored; only completion or failure ends the wait in
     * execute.
     */
    @Override
    public void onStatus(final int n) {
    }

    @Override
    public void onResult(final ParamTree paramTree) {
    }

    @Override
    public void onCompleted(final ParamTree paramTree) {
        // Completion leaves toolResult as it is and only releases the wait loop.
        AppLog.info(new StringBuilder(Set802XParamSingle.labels[12]).append(this.btsName).toString());
        this.stopped = true;
    }

    @Override
    public void onFailure(final int n) {
        // Marks the result failed with code 166, the same code the request path uses, then
        // releases the wait loop.
        AppLog.error(new StringBuilder(Set802XParamSingle.labels[0]).append(this.btsName).toString());
        this.toolResult.setSuccess(false);
        this.toolResult.setErrorCode(166);
        this.stopped = true;
    }

    private RamlNode buildRequest(final BtsLink btsLink) {
        try {
            RamlNode ramlNode;
            // With no flag properties, the node's target comes from the flags' identifier.
            // Otherwise it comes from the property named by labels[5], and the node gets an extra
            // attribute.
            if (btsLink.getFlags().getProperties().size() == 0) {
                ramlNode = new RamlNode(Set802XParamSingle.labels[8], Set802XParamSingle.labels[9], Set802XParamSingle.labels[7], null);
                ramlNode.setTarget(btsLink.getFlags().getIdentifier().replace("", ""));
            }
            else {
                ramlNode = new RamlNode(Set802XParamSingle.labels[4], Set802XParamSingle.labels[6], Set802XParamSingle.labels[1], null);
                ramlNode.setAttribute(Set802XParamSingle.labels[3], Set802XParamSingle.labels[2]);
                ramlNode.setTarget((String) btsLink.getFlags().getProperties().get(Set802XParamSingle.labels[5]));
            }
            // Copies every parameter except the client status entry, which the request leaves out.
            final Iterator iterator = this.paramTree.getParams().keySet().iterator();
            while (iterator.hasNext()) {
                final PortParam portParam = (PortParam) iterator.next();
                if (portParam != PortParam.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS) {
                    ramlNode.addParameter(new RamlParameter(portParam.getNodeName().replaceAll("", ""),
                            (String) this.paramTree.getParams().get(portParam)));
                }
            }
            return ramlNode;
        }
        catch (Exception ex) {
            // Any exception thrown while building, such as one from a null paramTree, gives a null
            // result.
            return null;
        }
    }

    // decode the obfuscated label strings; the last entry is the parameter name
    static {
        // Twenty entries against a 19-slot array: indices 0 to 18 fill labels, and index 19
        // becomes paramName.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] strings = new String[19];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                final int key;
                // Keys cycle 53, 106, 99, 91, 89 by position modulo 5; for example, position 6
                // gives 6 % 5 = 1, so the key is 106.
                switch (k % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 99;
                        break;
                    case 3:
                        key = 91;
                        break;
                    default:
                        key = 89;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            final String value = new String(chars).intern();
            if (n < strings.length) {
                strings[n] = value;
            } else {
                Set802XParamSingle.paramName = value;
            }
        }
        labels = strings;
    }
}

/*
 * Runs an SFP monitoring scenario over a BTS link for a set interval and turns the data it
 * delivers into either an XML file or an HTML report. execute either opens its own link or reuses
 * the one it is given, then loads the site configuration and starts a scenario that has this
 * object as its listener. It then sleeps in one-second steps until the interval ends or a callback
 * or cancel sets a flag. The callbacks share state with execute through the status flags, the
 * result, the latest data node and an atomically replaced map of parsed records. reset clears the
 * flags so an instance can run again.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.sfp.SfpEventBuilder;
import com.nokia.em.bts.coreasset.application.sfp.SfpReporterFactory;
import com.nokia.em.bts.coreasset.application.sfp.model.SfpReportModel;
import com.nokia.em.bts.coreasset.application.sfp.parser.ConfigParameter;
import com.nokia.em.bts.coreasset.application.sfp.parser.DataBaseRecord;
import com.nokia.em.bts.coreasset.application.sfp.parser.LineTestParameter;
import com.nokia.em.bts.coreasset.application.sfp.parser.MonitoringParameter;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpParser;
import com.nokia.em.bts.coreasset.application.sfp.report.SfpReportCreator;
import com.nokia.em.bts.coreasset.application.sfp.report.SfpReporter;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.coreasset.application.util.FileNameUtil;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpData;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.util.ArgMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Acts both as the tool that execute drives and as the listener handed to
 * createSfpMonitorScenario, so scenario callbacks change the same fields that execute polls.
 */
public class SFPMonitorSingle
    extends ToolBase
    implements SfpDataListener
{

    private static final int MIN_INTERVAL_SECONDS = 120;
    /**
     * Stays 120 unless the interval argument is enabled and parses; smaller parsed values are
     * raised back to 120.
     */
    private int intervalSeconds = 120;
    protected String monitorName;
    /**
     * Set by cancel, reportPollSuccess and reportPollError; ends the monitoring loop, and it is
     * the only way out of the loop that waits after stop.
     */
    protected boolean aborted = false;
    /**
     * Set only by reportStartError; makes execute close the link and return before stopping the
     * scenario.
     */
    protected boolean failed = false;
    /**
     * Set by onData; if still false after monitoring, execute records error code 140 instead of
     * writing output.
     */
    protected boolean dataReceived = false;
    protected boolean xmlRequested = false;
    protected static final String cacheKeyPrimary;
    protected static final String cacheKeySecondary;
    protected SiteConfig sfpConfiguration;
    protected String moduleId;
    /**
     * Holds only the most recent node from onData, so saveXmlFile writes the last delivery, not a
     * merge of all of them.
     */
    protected Node sfpDataNode;
    /**
     * Records keyed by DataBaseRecord.getKey(); onData swaps in a whole new map each time, and
     * execute installs an empty one at the start of every run.
     */
    protected AtomicReference<Map<String, DataBaseRecord>> sfpDataMap;
    protected BtsLink session;
    protected Scenario2 scenario;
    /**
     * Created in execute; cancel and the report callbacks write error codes into it, so they rely
     * on execute having created it first.
     */
    protected OperationResult result = null;
    /**
     * Created lazily by ensureParser and then reused for every later onData call.
     */
    protected SfpParser parser = null;
    private static final String[] strings;

    // Strings are stored encoded and decoded once when the class is loaded
    static
    {
        cacheKeySecondary = decode("");
        cacheKeyPrimary = decode("");
        // Each entry's position is the index used as strings[n] throughout the class, so entries
        // must keep their order.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
            strings[i] = decode(encoded[i]);
    }

    /**
     * XORs each character with one of five keys picked by its index mod 5, so the keys repeat
     * every five characters; index 7 uses 7 % 5 = 2, key 115. XOR with the same key undoes itself,
     * so one method serves both directions. The result is interned.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns a result whose error code tells the outcome: 70 when no site configuration is found,
     * 140 on a start error, missing data or a failed XML write, and 150 after cancel.
     */
    @Override
    public OperationResult execute(BtsLink connection, BtsInformation monitorCtx, ArgMap parameters)
    {
        applyArguments(parameters);
        // The interval is read only when the enabling flag is true. A value of "300" gives 300
        // seconds, "45" logs a warning and gives 120, and non-numeric text logs an error and gives
        // 120.
        if(parameters.getBoolean(strings[4]))
        {
            try
            {
                intervalSeconds = Integer.parseInt(parameters.getString(strings[2]));
                if(intervalSeconds < 120)
                {
                    AppLog.warn(strings[1]);
                    intervalSeconds = 120;
                }
            }
            catch(NumberFormatException e)
            {
                AppLog.error(strings[5]);
                intervalSeconds = 120;
            }
        }
        xmlRequested = parameters.getBoolean(strings[8]);
        monitorName = monitorCtx.getName();
        result = new OperationResult();
        // A fresh map per run means the first onData passes no earlier records to the parser.
        sfpDataMap = new AtomicReference<Map<String, DataBaseRecord>>(new HashMap<String, DataBaseRecord>());
        boolean sessionCreated = false;
        BtsLink dcmSession = connection;
        // With no link supplied, one is opened here and sessionCreated is passed to closeLink so
        // it knows this method opened the link.
        if(dcmSession == null)
        {
            String ip = monitorCtx.getRncId();
            String btsId = monitorCtx.getBtsId();
            Map props = getConnectionOptions(parameters);
            dcmSession = openLink(monitorName, ip, btsId, props);
            sessionCreated = true;
            session = dcmSession;
        } else
        {
            session = dcmSession;
        }
        if(session.isConnected())
        {
            BtsConnection rpConnection = session.getConnection();
            sfpConfiguration = session.getSiteConfig();
            if(sfpConfiguration == null)
                sfpConfiguration = loadSiteConfig(session);
            // The fallback module id is only reached when the configuration is missing; execute
            // then records site and link info and returns code 70.
            moduleId = sfpConfiguration != null ? sfpConfiguration.getModuleId() : strings[3];
            result.setSiteInfo(getSiteInfo(sfpConfiguration));
            result.setLinkInfo(session.getLinkInfo());
            if(sfpConfiguration == null)
            {
                AppLog.error((new StringBuilder()).append(strings[7]).append(monitorName).toString());
                result.setSuccess(false);
                result.setErrorCode(70);
                closeLink(session, sessionCreated);
                return result;
            }
            // The scenario is built with this object as its SfpDataListener, so after start its
            // callbacks set the flags that the loops below watch.
            scenario = new ScenarioFactoryImpl(rpConnection);
            Scenario scenarioRunner = scenario.createSfpMonitorScenario(this);
            scenarioRunner.start();
            // Monitor for the configured interval unless the scenario fails or stops earlier
            int i = 0;
            // i runs from 0 through intervalSeconds inclusive, so there are up to intervalSeconds
            // + 1 one-second sleeps (121 for the default 120). Interrupts are swallowed and the
            // loop keeps going.
            while(i <= intervalSeconds && !failed && !aborted)
            {
                i++;
                try
                {
                    Thread.sleep(1000L);
                }
                catch(InterruptedException e) { }
            }

            // On a start error the result already carries code 140 from reportStartError.
            if(failed)
            {
                closeLink(session, sessionCreated);
                return result;
            }
            // After stop, execute waits for a poll callback or cancel to set aborted; if cancel
            // already set it, the wait ends at once.
            scenarioRunner.stop();
            // Wait until the scenario confirms it has stopped
            while(!aborted)
            {
                try
                {
                    Thread.sleep(1000L);
                }
                catch(InterruptedException e) { }
            }

            // A result marked unsuccessful, for example by cancel, skips both output paths.
            if(!result.isSuccess())
                return result;
            if(dataReceived)
            {
                if(xmlRequested)
                    saveXmlFile();
                else
                    generateReport();
            } else
            {
                AppLog.error(strings[6]);
                result.setSuccess(false);
                result.setErrorCode(140);
            }
            closeLink(session, sessionCreated);
        } else
        {
            // When the link is not connected, no scenario is started and the failure is recorded
            // on the result.
            reportConnectionFailure(result, session);
        }
        return result;
    }

    /**
     * Setting aborted ends both wait loops, and the 150 code makes execute return before any
     * output is written.
     */
    @Override
    protected void cancel()
    {
        aborted = true;
        result.setSuccess(false);
        result.setErrorCode(150);
    }

    /**
     * Returns the matching elements of the first object in the fetched RAML file, or an empty list
     * when the file is missing, cannot be parsed or holds no objects.
     */
    protected List<RamlElement> readResultFile()
    {
        File dataFile;
        RamlDocument document;
        dataFile = fetchResultFile(session, scenario);
        if(dataFile == null)
        {
            AppLog.error((new StringBuilder()).append(strings[22]).append(monitorName).toString());
            return Collections.emptyList();
        }
        if(verbose)
            AppLog.debug((new StringBuilder()).append(strings[24]).append(monitorName).toString());
        try
        {
            document = new RamlDocument(dataFile);
        }
        catch(Exception exception)
        {
            AppLog.error((new StringBuilder()).append(strings[20]).append(monitorName).toString(), exception);
            return Collections.emptyList();
        }
        finally
        {
            // Runs whether parsing succeeded or not; if the file cannot be deleted now, it is
            // scheduled for deletion when the JVM exits.
            if(!keepFiles)
            {
                if(!dataFile.delete())
                    dataFile.deleteOnExit();
            }
        }
        if(document.getObjects().isEmpty())
        {
            AppLog.error((new StringBuilder()).append(strings[23]).append(monitorName).toString());
            return Collections.emptyList();
        }
        // Only the first object in the document is searched; any others are ignored.
        return ((RamlObject)document.getObjects().get(0)).getElements(strings[21]);
    }

    /**
     * Writes the last received data node as a standalone XML document; any failure marks the
     * result unsuccessful with code 140.
     */
    protected void saveXmlFile()
    {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        builderFactory.setNamespaceAware(true);
        try
        {
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document xmlDocument = builder.newDocument();
            // A deep import is needed because a node owned by another DOM document cannot be
            // appended directly; appendChild would throw WRONG_DOCUMENT_ERR.
            Node importedNode = xmlDocument.importNode(sfpDataNode, true);
            xmlDocument.appendChild(importedNode);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(strings[25], strings[28]);
            transformer.setOutputProperty(strings[26], "");
            File outputFile = createOutputFile(strings[29]);
            transformer.transform(new DOMSource(xmlDocument), new StreamResult(outputFile));
        }
        catch(Exception e)
        {
            AppLog.error((new StringBuilder()).append(strings[27]).append(monitorName).toString());
            result.setSuccess(false);
            result.setErrorCode(140);
        }
    }

    /**
     * Builds a report model from fixed lists of configuration, monitoring and line-test
     * parameters, renders three views and writes them as one HTML file.
     */
    protected void generateReport()
    {
        SfpEventBuilder ebuilder = new SfpEventBuilder();
        List configParams = new ArrayList(18);
        configParams.add(ConfigParameter.VENDOR);
        configParams.add(ConfigParameter.SERIAL_NUMBER);
        configParams.add(ConfigParameter.CONNECTOR_TYPE);
        configParams.add(ConfigParameter.SFP_WAVELENGTH);
        configParams.add(ConfigParameter.SFP_TRANSMISSION_MODE);
        configParams.add(ConfigParameter.SFP_TRANSMISSION_RATE);
        configParams.add(ConfigParameter.TRANSMISSION_DISTANCE);
        configParams.add(ConfigParameter.TX_POWER_HIGH_ALARM_THRESHOLD);
        configParams.add(ConfigParameter.TX_POWER_LOW_ALARM_THRESHOLD);
        configParams.add(ConfigParameter.TX_POWER_HIGH_WARNING_THRESHOLD);
        configParams.add(ConfigParameter.TX_POWER_LOW_WARNING_THRESHOLD);
        configParams.add(ConfigParameter.RX_POWER_HIGH_ALARM_THRESHOLD);
        configParams.add(ConfigParameter.RX_POWER_LOW_ALARM_THRESHOLD);
        configParams.add(ConfigParameter.RX_POWER_HIGH_WARNING_THRESHOLD);
        configParams.add(ConfigParameter.RX_POWER_LOW_WARNING_THRESHOLD);
        configParams.add(ConfigParameter.TEMPERATURE_HIGH_ALARM_THRESHOLD);
        configParams.add(ConfigParameter.TEMPERATURE_LOW_ALARM_THRESHOLD);
        List monitoringParams = new ArrayList(7);
        monitoringParams.add(MonitoringParameter.MODULE_TEMPERATURE);
        monitoringParams.add(MonitoringParameter.TRANSCEIVER_TX_SUPPLY_VOLTAGE);
        monitoringParams.add(MonitoringParameter.TRANSCEIVER_TX_BIAS_CURRENT);
        monitoringParams.add(MonitoringParameter.TRANSCEIVER_TX_POWER);
        monitoringParams.add(MonitoringParameter.TRANSCEIVER_RX_OPTICAL_POWER);
        List lineTestParams = new ArrayList(4);
        lineTestParams.add(LineTestParameter.LINK_TYPE);
        lineTestParams.add(LineTestParameter.LINK_SPEED);
        lineTestParams.add(LineTestParameter.BIT_ERROR_RATE);
        lineTestParams.add(LineTestParameter.LINE_CODE_VIOLATIONS);
        SfpReportModel model = new SfpReportModel();
        model.setConfigParameters(configParams);
        model.setMonitoringParameters(monitoringParams);
        model.setLineTestParameters(lineTestParams);
        SfpReportCreator creator = new SfpReportCreator(ebuilder, model, sfpConfiguration, false);
        // Reading the result file never throws here; on failure an empty list is passed to the
        // event view.
        List parsedXmlData = readResultFile();
        String configView = creator.createConfigView(moduleId);
        String eventView = creator.createEventView(sfpDataMap.get(), parsedXmlData);
        String rawdataView = creator.createRawDataView();
        SfpReporter ereporter = SfpReporterFactory.createReporter();
        try
        {
            File htmlFile = createOutputFile(strings[17]);
            // Only FileNotFoundException from opening the stream is caught, and it is logged
            // without changing the result.
            ereporter.writeReport(new FileOutputStream(htmlFile), configView, rawdataView, eventView);
            AppLog.info((new StringBuilder()).append(strings[15]).append(htmlFile.getName()).append(strings[16]).append(monitorName).toString());
        }
        catch(FileNotFoundException e)
        {
            AppLog.error((new StringBuilder()).append(strings[14]).append(monitorName).toString());
        }
    }

    /**
     * The name is built from the output directory, the file-safe monitor name and the current
     * timestamp plus the suffix. If that name exists, a counter starting at 1 goes before the
     * suffix; if the names with 1 and 2 both exist, 3 is chosen. The file itself is not created.
     */
    private File createOutputFile(String suffix)
    {
        String baseStr = (new StringBuilder()).append(getOutputDirectory()).append(strings[9]).append(FileNameUtil.toFileName(monitorName)).append("").append(formatTimestamp(Calendar.getInstance())).toString();
        File todaysFile = new File((new StringBuilder()).append(baseStr).append(suffix).toString());
        int counter = 0;
        // Append a counter until the file name is not taken
        while(todaysFile.exists())
            todaysFile = new File((new StringBuilder()).append(baseStr).append("").append(++counter).append("").append(suffix).toString());

        return todaysFile;
    }

    /**
     * The formatter takes the calendar's time zone, so the text shows that zone rather than the
     * JVM default.
     */
    public String formatTimestamp(Calendar rightNow)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(strings[10]);
        formatter.setTimeZone(rightNow.getTimeZone());
        return formatter.format(rightNow.getTime());
    }

    @Override
    protected String getToolName()
    {
        return strings[0];
    }

    public void reportStartSuccess()
    {
        AppLog.info((new StringBuilder()).append(strings[19]).append(monitorName).toString());
    }

    /**
     * The id is ignored; the code is set to 140 and failed ends the monitoring loop.
     */
    public void reportStartError(int id)
    {
        AppLog.error((new StringBuilder()).append(strings[11]).append(monitorName).toString());
        result.setErrorCode(140);
        result.setSuccess(false);
        failed = true;
    }

    /**
     * Ends the waits in execute without changing the result.
     */
    public void reportPollSuccess()
    {
        AppLog.info((new StringBuilder()).append(strings[12]).append(monitorName).toString());
        aborted = true;
    }

    /**
     * Only sets aborted, so the result stays successful and execute still writes output if data
     * has arrived.
     */
    public void reportPollError(int id)
    {
        AppLog.error((new StringBuilder()).append(strings[18]).append(monitorName).toString());
        aborted = true;
    }

    /**
     * The node is stored and merged before dataReceived is set, so the flag never reports data
     * that has not yet been merged.
     */
    public void onData(SfpData event)
    {
        AppLog.info((new StringBuilder()).append(strings[13]).append(monitorName).toString());
        sfpDataNode = event.getDataNode();
        // The map is replaced atomically with whatever mergeNodeData builds from the new node.
        sfpDataMap.getAndUpdate(k -> mergeNodeData(k, sfpDataNode));
        dataReceived = true;
    }

    /**
     * The parser gets the new node and the current records and returns the full record list, which
     * becomes the new map.
     */
    private Map<String, DataBaseRecord> mergeNodeData(Map<String, DataBaseRecord> dataMap, Node sfpdataNode)
    {
        Map result = null;
        ensureParser();
        List parsedData = parser.parse(sfpdataNode, new ArrayList(sfpDataMap.get().values()));
        result = toMapByKey(parsedData);
        return result;
    }

    protected void ensureParser()
    {
        if(parser == null){
            parser = new SfpParser();
        }
    }

    /**
     * When two records share a key, the later one in the list replaces the earlier.
     */
    private Map<String, DataBaseRecord> toMapByKey(List<DataBaseRecord> analyzers)
    {
        Map analyzerMap = new HashMap();
        for(Iterator iterator = analyzers.iterator(); iterator.hasNext();)
        {
            DataBaseRecord analyzer = (DataBaseRecord)iterator.next();
            analyzerMap.put(analyzer.getKey(), analyzer);
        }

        return analyzerMap;
    }

    /**
     * Clears the three status flags so a reused instance does not skip its loops or report stale
     * data.
     */
    @Override
    protected void reset()
    {
        super.reset();
        aborted = false;
        failed = false;
        dataReceived = false;
    }
}

package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.coreasset.application.util.TextFormatUtil;
import com.nokia.em.bts.coreasset.application.util.TextTable;
import com.nokia.em.poseidon.util.ArgMap;
import com.nokia.em.poseidon.util.ConfigReader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Tool implementation
 */
public abstract class ToolImpl
{
    
    public ToolImpl(String application_output_path) {
        this.basePath = application_output_path;
    }
    
    public abstract String getToolName();
    public abstract String getVersion();
    public abstract String getOutputTag();
    public abstract String getReport();
    public abstract String getResultMessage();
    
    /**
     * Factory method to produce real tools of this implementation
     * 
     * @return new ToolBase
     */
    protected abstract ToolBase createTool();
    
    /**
     * Process result data.
     */
    protected abstract void processResult(OperationResult result);
    
    /* Encoded text constants, decoded when the class is initialised. */
    protected static final String statusOk = decode("");
    
    protected static final String statusFailed = decode("");
    
    protected static final String defaultPath = decode("");
    
    protected static final String timestampLabel = decode("");
    
    /** Empty string. */
    private static final String empty = "";
    
    private static final String emptyValue = "";
    
    protected static final String tableHeader = decode("");
    
    protected static final String summaryHeader = decode("");
    
    protected static final String statusSkipped = decode("");
    
    protected static final String detailHeader = decode("");
    
    protected static final String outputSuffix = decode("");
    
    protected static final String summaryLabel = decode("");
    
    protected static final String reportHeader = decode("");
    
    protected static final String reportTitle = decode("");
    
    protected static final String reportFooter = decode("");
    
    protected static final String logPrefix = decode("");
    
    protected static final String errorPrefix = decode("");
    
    protected static final String infoPrefix = decode("");
    
    private static final String fileExtension = decode("");
    
    private static final String warningPrefix = decode("");
    
    protected static final String sectionTitle = decode("");

    
    protected int successCount = 0;
    
    /** Count of running threads. */
    protected int runningCount = 0;
    
    /** Total count of sites which will be processed. */
    protected int totalCount = 0;
    
    /** Initial total count of sites. */
    protected int initialTotal;

    /** Maximum amount of concurrent connections. */
    protected int maxConcurrent = 10;

    protected boolean stopped = false;

    /** Count of skipped attempts. */
    protected int skippedAttempts = 0;

    /** Count of failures. */
    protected int failureCount = 0;

    /** Count of deferred results. */
    protected int deferredCount = 0;

    /** Start timestamp. */
    protected Date startTime;

    /** End timestamp. */
    protected Date endTime;

    /** System specific line separator. */
    protected static final String lineSeparator = System.getProperty(decode(""));
    
    /** System specific file separator. */
    protected static final String fileSeparator = System.getProperty(decode(""));
    
    /** Tabulator value. */
    protected static final String tab = "\t";
    
    private static final String pathPrefix = decode("");
    
    protected static final String logSuffix = decode("");
    
    protected static final String configFileName = decode("");
    
    protected static final String countLabel = decode("");
    
    /** Bytes in one megabyte. */
    private static final long megabyte = 1048576L;
    
    /** Encoded texts used by this class. */
    private static final String[] texts = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode("")
    };
    
    /** Encoded texts used by the site worker threads. */
    private static final String[] taskTexts = {
        decodeTaskText(""), decodeTaskText(""), decodeTaskText("")
    };
    
    protected static final SimpleDateFormat fileTimeFormat =
            new SimpleDateFormat(texts[40]);
    
    protected int timeoutMillis = 1000*60;
    
    /** Application's output path. */
    protected String basePath = null;
    
    /** Used tools which are instantiated during this applications' lifecycle. */
    protected List<ToolBase> tools = new ArrayList<ToolBase>();
    
    /** Number of attempts which is made if first attempt fails. */
    int maxAttempts = 3;
    
    /** Error code which will be set in result. */
    int errorCode = 0;

    /** Double lock object for running thread count. */
    Object runningLock = new Object();

    /** Double lock object for finished thread count. */
    Object finishedLock = new Object();

    /** Orders to operate silently. */
    private boolean silent = false;
    
    
    /**
     * Decodes a text constant by XOR-ing each character with a repeating key.
     */
    private static String decode(final String text)
    {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0: key = 13; break;
                case 1: key = 69; break;
                case 2: key = 19; break;
                case 3: key = 16; break;
                default: key = 37; break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Decodes a worker thread text constant by XOR-ing each character with a repeating key.
     */
    private static String decodeTaskText(final String text)
    {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0: key = 1; break;
                case 1: key = 11; break;
                case 2: key = 17; break;
                case 3: key = 104; break;
                default: key = 69; break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Load list of targets based on incoming arguments
     * 
     * @param args ArgMap
     * @return List of BtsInformation
     */
    protected List<BtsInformation> loadTargets(ArgMap args)
    {
        String loneTarget = args.getString(texts[3]);
        String file = args.getString(texts[4]);
    
        // Load site(s)
        if (loneTarget != null)
        {
            List<BtsInformation> list = new ArrayList<BtsInformation>();
            list.add(new BtsInformation(loneTarget, empty, empty));
            return list;
        }
        else if (file != null)
        {
            try
            {
                return readTargetFile(file);
            }
            catch(Exception e)
            {
                // In case of errors during processing, give up gracefully
                AppLog.error(texts[1] + file + texts[0] + e.getMessage(), e);
            }
        }
        else 
        {
            AppLog.error(texts[2]);
            errorCode = 3;
        }
        
        return new ArrayList<BtsInformation>();
    }
    
    /**
     * Parse common parameters from arguments
     * @param args
     */
    protected void applyArguments(final ArgMap args)
    {
        // Read base path
        basePath = resolveBasePath(args);

        String threads = args.getString(texts[14]);
        if (threads != null) {
            maxConcurrent = Integer.parseInt(threads);
        }

        String attempts = args.getString(texts[15]);
        if (attempts != null) {
            maxAttempts = Integer.parseInt(attempts);
        }
        
        silent = args.getBoolean(texts[13]);
    }
    
    
    /**
     * Static: based on incoming parameters, define base path
     * for tool's operations.
     * @param args
     * @return
     */
    public static String resolveBasePath(final ArgMap args)
    {
        return resolveDirectory(args, false);
    }

    /**
     * Resolve the output directory from the arguments and create it when
     * missing. A failure is logged only when asked to.
     * @param args
     * @return
     */
    public static String resolveDirectory(final ArgMap args, final boolean prompt)
    {
        String path = null;

        if (args.getString(texts[7]) != null)
        {
            path = args.getString(texts[6]);
            
            while (path.startsWith(empty)) {
                path = path.substring(1);
            }
            
            while (path.endsWith(empty)) {
                path = path.substring(0, path.length() - 1);
            }
            
            if (path.length() > 0)
            {
                boolean created = new File(path).mkdirs();
                if (!created && !(new File(path)).exists()) 
                {
                    if (prompt)
                    {
                        AppLog.error(texts[5] + path);
                    }
                    path = null;
                }
            } 
            else
            {
                path = null;
            }
        }
        
        return path;
    }
    
    private String readBuildInfo()
    {
    	try
    	{
	    	ConfigReader config = ConfigReader.getInstance();
	    	BufferedInputStream stream = 
	    			new BufferedInputStream(ToolImpl.class.getResourceAsStream(texts[28]));
	    	config.load(stream);
	    	return config.get(texts[27]).toString();
    	}
    	catch(Exception e)
    	{
    		// Silently ignore.
    		return getVersion();
    	}
    }
    
    
    /**
     * Fully executes the processing of the BTSs target list.
     * 
     * @param connectionInfo Connection of a single target, or null to load targets from arguments.
     * @param args ArgMap
     */
    public OperationResult execute(final BtsLink connectionInfo,  
                final ArgMap args)
    {
    	// Parse arguments
        applyArguments(args);
        
        if (!silent) {
        	AppLog.info(getToolName() + texts[25] + readBuildInfo());
        }
        
        // Create target list, from single target or from file.
        List<BtsInformation> siteList = new ArrayList<BtsInformation>();
        boolean loneTarget = false;
        
        if (connectionInfo != null) {
            loneTarget = true;
            siteList.add(new BtsInformation(
            		connectionInfo.getAddress(), 
            		connectionInfo.getRncId(), 
            		connectionInfo.getBtsId()));
        } else {
            loneTarget = false;
            siteList = loadTargets(args);
        }

        totalCount = siteList.size();
        initialTotal = totalCount;

        startTime = new Date();

        while (true)
        {
            if (totalCount <= 0)
            {
                // Waits for running threads to complete
                while (true)
                {
                    if (runningCount <= 0)
                    {   
                    	try{Thread.sleep(1000*2);} catch(Exception se) {}
                        
                        endTime = new Date();
                        
                        StringBuilder report = new StringBuilder();
                        report.append(buildSummaryHeader(loneTarget, args.getString(texts[24]), siteList)).append(lineSeparator).append(lineSeparator);
                        report.append(buildTimingTable()).append(lineSeparator).append(lineSeparator);
                        report.append(buildCountTable()).append(lineSeparator).append(lineSeparator);
                        report.append(getReport());

                        // Write contents to file.
                        String filename = loneTarget ? siteList.get(0).getName() + empty : empty;
                        if (!args.getBoolean(texts[23])) {
                        	writeReport(filename, report.toString());
                        }
                        if (!silent) {
                        	AppLog.info(getRunLabel());
                        }
                        
                        break;
                    }     
                    try {Thread.sleep(1000*1);} catch (Exception e){}
                }
                break;
            }
            
            for (BtsInformation site : siteList)
            {
                // Wait for free thread
                while (true)
                {
                    if (totalCount <= 0)  {
                        break;
                    } 
                    else if (runningCount <= maxConcurrent - 1 && runningCount != totalCount) {
                        break;
                    }
                    
                    try {Thread.sleep(1000*1);} catch (Exception e) {}
                }

                Logger.getLogger(getClass()).debug(texts[22] + totalCount + texts[26] + runningCount + texts[19] + site.getName());
                Logger.getLogger(getClass()).debug(texts[21] + (Runtime.getRuntime().totalMemory() / megabyte) + texts[20]);
                
                // Make sure BTS is OK.
                if (site == null) { 
                    continue; 
                }
                
                // Does site need some more attempts?
                if (site.getAttempts() >= maxAttempts) {
                    continue; 
                }
                
                // Is site already running?
                // Sites are set busy in preparation phase before they are 
                // actually assigned to tasks.
                if (site.isBusy()) { 
                    continue;
                }
                
                // Create and start a new assignment.
                synchronized (runningLock)
                {
                    runningCount++;
                    runningLock.notifyAll();
                }
                
                site.setBusy(true);
                site.setAttempts(site.getAttempts() + 1);

                final BtsInformation activeSite = site;
                
                Thread tt = new Thread() {
                    @Override
                    public void run()
                    {
                        ToolBase tool = null;
                        String siteName = activeSite.getName();
                        
                        try
                        {
                          	/* First, search a prepared tool for task; the last free one is used. */
                          	synchronized (tools)
                          	{
                          		for(ToolBase each : tools){
                              		if(!each.isBusy()){
                              			tool = each;
                              		}
                          		}

                          		/* If no available tool found, create one. */
                          		if(tool == null){
                          			tool = createTool();
                          			tools.add(tool);
                          		}
                          		else{
                          			tool.setBusy(true);
                          		}
                          	}
                          	
                        	// Create task based on incoming connection parameters.
                            Logger.getLogger(getClass()).debug(taskTexts[2] + activeSite.getName());
                            ToolBase instance = tool;
                            OperationResult result = instance.execute(connectionInfo, activeSite, args);

                            Logger.getLogger(getClass()).debug(taskTexts[0] + activeSite.getName());
                            
                            // Set tool as not busy before site.
                            instance.setBusy(false);
                            instance.cleanUp();
                            
                            // If operation was skipped, count it as skip.
                            if (result.isSkipped() && result.isRetryable()) 
                            {
                                activeSite.setAttempts(maxAttempts);
                                skippedAttempts++;
                                recordResult(result);
                            }
                            else 
                            {
                                // Were all attempts used?
                                boolean notFirst = activeSite.getAttempts() >= maxAttempts;
                                
                                if (notFirst)
                                {
                                    // Does site have deferred status?
                                    if (result.isDeferred())
                                    {
                                        deferredCount += 1;
                                    }
                                    else if (!result.isRetryable())
                                    {
                                        failureCount += 1;
                                    }
                                    recordResult(result);
                                }
                                else
                                {
                                    activeSite.setAttempts(maxAttempts);
                                    if (!result.isRetryable()) {
                                        failureCount += 1;
                                    }
                                    recordResult(result);
                                }
                            }
                        } 
                        catch (Exception e) 
                        {
                        	if (tool != null) {
                        		tool.setBusy(false);
                        		tool.closeLink(connectionInfo, true);
                        		tool.cleanUp();
                        	}

                        	AppLog.error(taskTexts[1] + siteName, e);

                            // After last attempt, set failure to site's last error status. 
                            boolean failStatus = activeSite.getAttempts() >= maxAttempts;
                            if (failStatus) {
                                errorCode = resolveThreadCount(7);
                            }
                        } 
                        
                        synchronized (runningLock)
                        {
                            runningCount--;
                            runningLock.notifyAll();
                        }

                        activeSite.setBusy(false);
                        
                        // If last attempt, remove site from list.
                        if (activeSite.getAttempts() >= maxAttempts) {
                            synchronized (finishedLock){
                                totalCount--;
                                finishedLock.notifyAll();
                            }
                        }
                    }
                    
                    private void recordResult(final OperationResult result)
                    {
                        processResult(result);
                        if (result.getErrorCode() != 0) { 
                            errorCode = resolveThreadCount(result.getErrorCode());
                        }
                    }
                };
                tt.start();
            }
        }
        
        return new BatchOperationResult(getResultMessage(), errorCode);
    }
    
    /**
     * Define error code which is returned in case of error.
     */
    private int resolveThreadCount(int error)
    {
        if (initialTotal > 1) {
            return 1;
        }
        return error;
    }
    
    private String getRunLabel()
    {
        return getToolName() + texts[30] +
            (errorCode == 0? empty :
                texts[29] + errorCode);
    }
    
    /**
     * Construct summary header.
     * @param singleSite is only one target?
     * @param targetSite target name given in arguments
     * @param sites container
     * @return
     */
    private String buildSummaryHeader(final boolean singleSite, final String targetSite, final List<BtsInformation> sites)
    {
        // If executed against one site, the first site is displayed as target
    	if (singleSite || targetSite == null)
        {
            if (sites.size() > 0) {
                return texts[17] + sites.get(0).getName();
            }
            
            return texts[16];
        }
        else {
            return texts[18] + targetSite;
        }
    }
    
    /**
     * Construct counts table
     * @return
     */
    private String buildCountTable()
    {
        TextTable t = new TextTable(false);
        t.addRow(
            empty, 
            texts[12],
            texts[11],
            texts[8],
            texts[10],
            texts[9]);
        
        t.addRow(
            empty, 
            String.valueOf(initialTotal), 
            String.valueOf(skippedAttempts),
            String.valueOf(deferredCount),
            String.valueOf(failureCount),
            String.valueOf(initialTotal - skippedAttempts - failureCount - deferredCount));
        
        return t.toString();
    }
    
    /**
     * Generate timing table.
     * @return
     */
    private String buildTimingTable()
    {
        TextTable t = new TextTable(false);
        t.addRow(
            empty, 
            texts[39],
            texts[37],
            texts[38]);
        
        t.addRow(
            empty, 
            TextFormatUtil.formatDate(startTime),
            TextFormatUtil.formatDate(endTime),
            TextFormatUtil.formatDuration(endTime.getTime() - startTime.getTime()));
        
        return t.toString();
    }
    
    /**
     * Write report to external file
     * @param prefix filename prefix
     * @param content
     */
    private void writeReport(final String prefix, final String content)
    {
        BufferedWriter output = null;
        
        try
        {
            String path = this.getOutputDirectory();
            if (path.length() == 0 || new File(path).exists() || new File(path).mkdirs())
            {
                output = new BufferedWriter(new FileWriter(
                    new File(path + 
                            prefix + 
                            getOutputTag() +
                            texts[36] +
                            fileTimeFormat.format(new Date()) + 
                            texts[34]), 
                        false));
                
                // Write with UTF-8.
                output.write(new String(content.getBytes(StandardCharsets.UTF_8)));
            }
        }
        catch(Exception e) 
        {
            AppLog.error(texts[35], e);
        }
        finally
        {
            try
            {
                if (output != null) {
                    output.close();
                }
            }
            catch(IOException e) 
            {
                // Ignore.
            }
        }
    }
    
    /**
     * Return base output directory followed by the file separator if set.
     * Otherwise return an empty string.
     * @return
     */
    protected String getOutputDirectory()
    {
        if (basePath != null) {
            return basePath + fileSeparator;
        }
        
        return empty;
    }
    
    /**
     * Returns descriptive result type string
     * @param result An OperationResult object
     * @return A descriptive status string
     */
    protected String describeResult(final OperationResult result)
    {
        String rv = texts[33];
        
        if (result.isSkipped()) {
            rv = result.getMessage();
        } else if (!result.isRetryable()) {
            rv = texts[32];
        } else if (result.isDeferred()) {
            rv = texts[31];
        }
            
        return rv;
    }
 
    /**
     * Read list of BTS site information from a file.
     * @param fileName String
     * @return List of BtsInformation objects
     * 
     * @throws IOException on error
     */
    private List<BtsInformation> readTargetFile(String fileName)
            throws IOException
    {
        List<BtsInformation> rv = new ArrayList<BtsInformation>(); 
        
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        String line;

        while ((line = reader.readLine()) != null)        
        {
        	
        	line = line.trim();
        	
        	// Ignore empty 
            if (line.length() <= 0 || line.startsWith(empty)) {
                continue;
            }
        	
            String rncId = empty;
            String btsId = empty;
        	
            StringTokenizer st = new StringTokenizer(line, " ");
            
            String ip = st.nextToken();
            
            if (st.hasMoreElements()){
                rncId = st.nextToken();
            }
            
            if (st.hasMoreElements()){
                btsId = st.nextToken();
            }
            
            
            rv.add(new BtsInformation(ip, rncId, btsId));
            
        }
        
        reader.close();
        return rv;
    }
    
    /**
     * Read a list of files from file
     * @param fileName The input list
     * @return List of files
     * @throws IOException on error
     */
    public static List<String> readNonBlankLines(String fileName)
            throws IOException
    {
        List<String> rv = new ArrayList<String>();
        String line = null;
        
        BufferedReader reader = new BufferedReader(new FileReader(fileName));

        while ((line = reader.readLine()) != null) 
        {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith(empty)) {
                rv.add(line);
            }
        }
        
        reader.close();
        return rv;
    }
    
    /**
     * Write contents to a text file
     * @param file Filename, path included
     * @param contents Contents to be written
     * @throws IOException
     */
    protected void writeTextFile(String file, String contents) 
    throws IOException
    {
        BufferedWriter writer = null;
        
        String path = getOutputDirectory();
        if (path.length() == 0 || new File(path).exists() || new File(path).mkdirs())
        {
            writer = new BufferedWriter(new FileWriter(
                    new File(path+file), 
                    false));
            
            writer.write(contents);
            writer.close();
        }
    }
    
}

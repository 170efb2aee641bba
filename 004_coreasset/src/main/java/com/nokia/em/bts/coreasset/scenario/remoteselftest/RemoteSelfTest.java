/*
 * Runs one remote self test against a BTS on a background WorkerTask. In execute, a scenario is
 * created at the BTS and a SelfTestRequest is sent; a non-empty item list in reply leads to a
 * follow-up scenario command and a loop that receives ScenarioRequest messages until one is
 * flagged last. Such a message may carry a file, which is received, parsed with ConfigParser and
 * answered with a FileListMessage. Results reach the ScenarioReporter as status codes, items, file
 * info or a done signal. stop coordinates with the worker through the receiving flag and lock
 * before it tears the scenario down, and both sides read the static
 * RemoteSelfTestScenario.counter.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.SelfTestRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.FileTransferUtils;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Represents a single remote selftest scenario run by a worker thread.
 * Lifecycle management, status reporting and the other helpers are implemented
 * thru this class.
 */

public class RemoteSelfTest implements Scenario
{
    private Logger log = Logger.getLogger(RemoteSelfTest.class);
    
    // Reference to BTS Connection
    private BtsConnection connection;
    
    // Receives the status reports of this scenario
    private ScenarioReporter reporter;

    // Background thread bound to this scenario
    private BackgroundTask worker;
    
    // Identifier of this scenario at the BTS
    private int scenarioId;
    
    /**
     * Blocks a second call to start; only cleanup resets it.
     */
    private boolean started;
    /**
     * Set when a ScenarioRequest flagged last is handled. This ends the receive loop in
     * awaitResponse.
     */
    private boolean done;
    
    /**
     * Replaced on every execute and exposed through getRequest.
     */
    private SelfTestRequest request;
    
    // Used for thread synchronization
    private Object lock = new Object();
    /**
     * True while a blocking receiveFromBTS call is in progress; both the worker and stop set it.
     * stop reads it to decide whether it must receive the pending response itself.
     */
    private boolean receiving = false;

    /**
     * Holds the most recent file transfer so that stop can abort it. It stays null until the first
     * file arrives.
     */
    protected FileTransfer fileTransfer;
    
    /** Time in milliseconds to wait for a response from BTS. */
    protected static final int RESPONSE_TIMEOUT_MS = 30000;

    private static final String[] MESSAGES;

    static
    {
        MESSAGES = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("") };
    }

    // Reverses the XOR encoding of the message texts
    private static String decode(String s)
    {
        // Uses its own five-key cycle; for example, index 9 uses 9 % 5 = 4 and therefore key 66.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Constructs the new task.
     * @param connection Connection to send messages
     * @param reporter Scenario reporter
     */
    public RemoteSelfTest(BtsConnection connection, ScenarioReporter reporter)
    {
        this.connection = connection;
        this.reporter = reporter;
        started = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start()
    {
        // A started scenario must go through cleanup before it can be started again; otherwise
        // this call throws.
        if(started)
            throw new IllegalStateException(MESSAGES[9]);
        started=true;
        worker = new WorkerTask(this);
        worker.start();
    }
    
    @Override
    public boolean stop()
    {
        // Nothing was started, so there is nothing to stop. Every path of this method returns
        // true.
        if (!started)
            return true;
        
        if (connection==null)
        {
            log.debug(MESSAGES[0]);
            return true;
        }

        try
        {
            // fileTransfer is null until a file has been received; in that case the call fails
            // and, like any other abort failure, the exception is only logged.
            fileTransfer.abort();
        }
        catch (Exception ex)
        {
            log.debug(MESSAGES[3],
                    ex);
        }    
                
        // Worker is not blocked in receiving
        if (!receiving)
        {
            // When the worker is not blocked, stop performs the receive itself, waiting at most
            // RESPONSE_TIMEOUT_MS. It then notifies lock, which wakes any thread waiting on it.
            receiving = true;
            connection.receiveFromBTS(scenarioId,RESPONSE_TIMEOUT_MS);
            synchronized (lock)
            {
                lock.notify();
            }
            receiving = false;

            // With the shared counter at zero, the scenario is torn down at once; otherwise stop
            // falls through to the timed wait below.
            if(RemoteSelfTestScenario.counter==0)
            {
                connection.interruptScenario(scenarioId);
                connection.deleteScenario(scenarioId);
                log.debug(MESSAGES[1]);
                return true;
            }
        }
        
        synchronized (lock)
        {
            // Wait, so worker of this scenario can process response
            try
            {
                // Returns after RESPONSE_TIMEOUT_MS (30 s) unless another thread notifies lock
                // first.
                lock.wait(RESPONSE_TIMEOUT_MS);
            }
            catch (Exception e)
            {
                log.debug(MESSAGES[2],
                        e);
            }
        }

        // Whatever happened above, the scenario is interrupted and deleted at the BTS before stop
        // returns.
        connection.interruptScenario(scenarioId);
        connection.deleteScenario(scenarioId);
        log.debug(MESSAGES[1]);
        return true;
     }

    protected Object execute()
    {
        // Snapshot of the shared counter; the decisions below use this value even if the static
        // field changes meanwhile.
        int counter = RemoteSelfTestScenario.counter;
        // The id must exist before the request is built, because the request and every later
        // receive are keyed by it.
        setScenarioId(this.connection.createScenario());
            
        // Send self test request 
        request = new SelfTestRequest(getScenarioId());
        done = false;
        connection.sendToBTS(request);
        receiving = true;
        // This first reply may take up to 300000, ten times RESPONSE_TIMEOUT_MS.
        BtsMessage response = this.connection.receiveFromBTS(getScenarioId(),
                300000L);
        receiving = false;

        if (response instanceof CoreAssetListMessage)
        {
            // Request was accepted and items returned
            if (((CoreAssetListMessage) response).getItems().isEmpty())
            {
                // An accepted request with no items is reported as status 3 and ends the run with
                // false.
                reporter.reportStatus(3);
                return false;
            }
            // Report all items
            reporter.reportItems(((CoreAssetListMessage) response).getItems());
            
            // The Boolean from awaitResponse becomes the result of the run.
            return awaitResponse();
        }

        if (response instanceof ErrorMessage)
        {              
            reporter.reportStatus(1);
        }
        // Trace: an ErrorMessage with counter 0 reports only 1, and an ErrorMessage with counter 2
        // reports 1 then 2. Any other reply, including null, reports only 2.
        if (!(response instanceof ErrorMessage) || counter != 0)
        {
            reporter.reportStatus(2);
        }

        Boolean finished = false;
        // When CoreAssetFactory.scenarioCounter is non-zero, the shared counter becomes the
        // snapshot plus one (e.g. 2 becomes 3), overwriting any change made meanwhile.
        if(CoreAssetFactory.scenarioCounter!=0)
        {
            counter++;
            RemoteSelfTestScenario.counter=counter;
        }
        // Every path past the item-list branch returns false.
        return finished;
    }
        
    protected void cleanup()
    {
        // Clearing started here lets start be called again.
        connection.deleteScenario(getScenarioId());
        started = false;
    }    
        
    public boolean isStarted()
    {
        return started;
    }
    public BackgroundTask getWorker()
    {
        return worker;
    }

    public int getScenarioId()
    {
        return scenarioId;
    }

    public void setScenarioId(int scenarioId)
    {
        this.scenarioId = scenarioId;
    }

    public SelfTestRequest getRequest()
    {
        return request;
    }
    
    // ---------- Local helpers ----------
    
    /**
     * Will block until the last response has been handled.
     * 
     * @return True if all received messages were handled successfully, 
     * false otherwise
     */
    private boolean awaitResponse()
    {
        // A non-zero snapshot forces at least one receive and changes how an unhandled request
        // ends the loop.
        int counter = RemoteSelfTestScenario.counter;
        boolean status = false;
        // Send command 0x90 for this scenario to BTS
        connection.sendToBTS(new ScenarioCommand(scenarioId,0x90 ));
        boolean receiveFirst = counter != 0;
        
        // Loop until last message has been handled
        while (receiveFirst || !done)
        {
            receiveFirst = false;
            receiving = true;
            // Unlike the first receive in execute, this call passes no timeout.
            BtsMessage response2 = connection.receiveFromBTS(scenarioId);
            receiving = false;
            if (response2 instanceof ScenarioRequest)
            {
                status = handleMessage(response2);
                if (status)
                {
                    continue;
                }
                // The nested test reduces to counter == 0. With a zero snapshot, an unhandled
                // request returns false quietly; otherwise it falls through to the error log and
                // status 2.
                if (RemoteSelfTestScenario.counter == 0 || counter == 0)
                {
                    if (counter == 0)
                        return status;
                }
            }
            // Wrong message received, return failed
            log.error(MESSAGES[5] + response2
                    + MESSAGES[4]);
            // Reached for any reply that is not a ScenarioRequest, including null, and for
            // unhandled requests when the snapshot is non-zero.
            reporter.reportStatus(2);
            return false;
        }
        // Reached only once done is set, so status holds the true returned for the last message.
        return status;
    }
    
    private boolean handleMessage(BtsMessage response)
    {
        ScenarioRequest sr = (ScenarioRequest) response;
        // 0xFFFFFFFF is -1 as an int, so replies with code 36 or -1 are accepted. Any other code
        // is reported as status 28 and returns false.
        if (sr.getCode() == 36 || sr.getCode() == 0xFFFFFFFF)
        {
            if (sr.getFiles().size() > 0)
            {
                // Only the first listed file is transferred; any further entries are ignored.
                handleFileTransfer((FileTransferInfo) sr.getFiles().get(0));
            }
            // A message may both carry a file and be the last one; the file is handled first.
            if (sr.isLast())
            {
                done = true;
                reporter.reportDone();
            }
            
            return true;
        }
        else
        {
            log.debug(MESSAGES[6]);
            reporter.reportStatus(28);
            return false;
        }
        
    }
    
    private void handleFileTransfer(FileTransferInfo fileToTransfer)
    {
        File receivedFile = null;
        String name = fileToTransfer.getName();
        // A null or blank name skips the transfer, and no FileListMessage is sent either.
        if(name==null || name.trim().length()==0)
        {
            log.debug(MESSAGES[7]);
            return;
        }
        name=name.trim();
        
        try
        {
            // A new transfer is created for each file and kept in the field, so stop can abort it
            // while it runs.
            fileTransfer=this.connection.getFileTransferFactory().createFileTransfer();
            fileTransfer.setTransferInfo(fileToTransfer);
            receivedFile=fileTransfer.receive(null);
           
        }
        catch(FileTransferException e)
        {
            // After a failed transfer, receivedFile stays null, so parsing is skipped but the file
            // list is still sent.
            log.error(MESSAGES[8],e);
        }
        // The list is built from the trimmed name before the config is applied, so parsed values
        // never change what is sent to the BTS.
        FileListMessage flm = FileTransferUtils.buildFileList(scenarioId,name);
        if (receivedFile!= null)
        {
            applyFileConfig(receivedFile, name);
        }
        connection.sendToBTS(flm);
    }
    
    /**
     * Parses the received config file and reports the values read from it.
     * @param receivedFile File object to parse
     */
    
    private void applyFileConfig(File receivedFile, String name)
    {
        ConfigParser parser = new ConfigParser();
        ParsedConfig config = parser.parse(receivedFile);
        
        String slm="";
        String ft="";
        // A missing or unparsable file leaves both values empty, and the check below then returns
        // without reporting.
        if (config!=null)
        {
         slm=config.getSlm();
         ft = config.getFt();
        }

        if (slm.isEmpty() || ft.isEmpty())
            return;

        // The reported name is ft when the transfer name contains it; otherwise it is an element
        // taken from the split transfer name.
        name = extractFileName(name,ft);
        reporter.reportFileInfo(name,slm);
        
        
    }


    // Returns ft if the name contains it, else the second-to-last element of the split name
    private String extractFileName(String name,String ft)
    {
        if(name.contains(ft))
        return ft;
        else
        {
            String temp[] = name.split("");
            // If split yields fewer than two elements, this index is negative and throws
            // ArrayIndexOutOfBoundsException.
            return temp[temp.length-2];
        }
               
        
    }

}

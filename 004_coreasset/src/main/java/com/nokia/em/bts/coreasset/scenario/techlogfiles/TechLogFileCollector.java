/*
 * Runs one log-collection scenario against a base station over a BtsConnection. createResource
 * opens the scenario, sends the start message, then loops receiving ScenarioRequest messages, each
 * handing one file to a ResultReporter that runs on a fixed six-thread pool and shares a single
 * WorkerThread started on the first accepted request. Timers keep a receive timeout alive and send
 * periodic ProgressMessages while the loop runs. stop() can run alongside that loop, from
 * handleTimeout or another caller. The flags awaitingReply, responded and transferFailed
 * coordinate the two sides.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CommandMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

public class TechLogFileCollector extends TechLogScenario2
{
    /**
     * Upper bound on concurrent file transfers; further requests queue inside the executor until a
     * thread frees up.
     */
    private final int poolSize = 6;
    private ExecutorService executor;
    /**
     * Transfers submitted and not yet removed; stop() drops finished ones and cancels the rest,
     * and submitTransfer removes any it refuses.
     */
    private Queue<ResultReporter> pendingTransfers;
    /**
     * Set by ProgressListener.onFailure; the receive loop checks it before each receive and stops
     * asking for more files.
     */
    private boolean transferFailed;
    /**
     * Only the four-argument constructor sets it; it is handed unchanged to the WorkerThread.
     */
    private BiPredicate<String, Integer> filter;
    /**
     * One Future per submitted transfer, in submission order; waitForTransfers blocks on each.
     */
    private List<Future> futures;
    private List<String> fileNames;
    /**
     * Becomes true once createResource gets the start reply or handleTimeout gives up; stop()
     * waits for it before cancelling anything.
     */
    private boolean responded;

    /**
     * Per-file callback that relays events to the messenger and restarts the receive timeout
     * during long transfers.
     */
    private class ProgressListener extends ListeningFileTransferService
    {
        private int progressCounter = 0;
        private static final int REPORT_INTERVAL = 60;
        private static final String progressMessage = decode("", 23, 92, 22, 2, 92);

        public ProgressListener(FileTransferService service)
        {
            super(service);
        }

        @Override
        public void onTransferred(String fileName, long size)
        {
            // Each finished file also sends a ProgressMessage for this scenario before the
            // messenger is told.
            connection.sendToBTS(new ProgressMessage(scenarioId));
            messenger.onTransferred(fileName, size);
        }

        @Override
        public void onPercent(String fileName, float percent)
        {
            // After stop() sets awaitingReply, percent callbacks no longer restart the timeout.
            if (!awaitingReply)
            {
                reportProgress();
            }
        }

        private void reportProgress()
        {
            // The counter must exceed 60: starting from 0, calls 1 to 61 only increment it, and
            // the 62nd call restarts the 650000 ms timer and resets it to 0.
            if (progressCounter > REPORT_INTERVAL)
            {
                // restart the receive timeout while the transfer is still progressing
                TimerService.getInstance().stop(timeoutListener);
                TimerService.getInstance().start(timeoutListener, 650000L);
                progressCounter = 0;
                logger.debug(progressMessage);
            }
            else
            {
                progressCounter++;
            }
        }

        @Override
        public void onFailure(int errorCode)
        {
            // The receive loop in createResource exits before its next receive once this is set.
            transferFailed = true;

            // Only code -1 also shuts the pool down at once, attempting to stop running transfers
            // and dropping queued ones; other codes leave them running.
            if (errorCode == -1)
            {
                stopExecutorNow();
            }

            messenger.onFailure(errorCode);
        }
    }

    /**
     * Log texts filled by the static initializer and indexed 0 to 11 at each logging call.
     */
    private static final String[] messages;
    /**
     * Copies the scenario settings from the TechLogSource, creates the pool, queue and future
     * list, and builds two timer callbacks: the timeout one runs handleTimeout, the poll one sends
     * a ProgressMessage.
     */
    public TechLogFileCollector(BtsConnection connection, TechLogSource t)
    {
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.messenger = t.getMessenger();
        this.helper = t.getHelper();
        this.description = t.getDescription();
        this.label = t.getLabel();
        this.pending = t.getPending();
        this.fileNames = t.getFileNames();
        this.stopped = t.isStopped();
        // The executor is never recreated, so once shut down every later submitTransfer cancels
        // its transfer.
        executor = Executors.newFixedThreadPool(poolSize);
        pendingTransfers = new ConcurrentLinkedQueue<ResultReporter>();
        futures = new ArrayList<Future>();
        timeoutListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                handleTimeout();
            }
        };
        pollListener = (ActionEvent evt) ->
        {
            // scenarioId is read when the timer fires, so the id from the latest createResource is
            // used.
            this.connection.sendToBTS(new ProgressMessage(scenarioId));
        };
    }

    public TechLogFileCollector(BtsConnection connection, TechLogSource t, BtsMessage.MessageTarget rnd)
    {
        this(connection, t);
        target = rnd;
    }

    /**
     * startWorker hands this filter to the WorkerThread.
     */
    public TechLogFileCollector(BtsConnection connection, TechLogSource t, BtsMessage.MessageTarget rnd, BiPredicate<String, Integer> flt)
    {
        this(connection, t, rnd);
        filter = flt;
    }

    @Override
    protected Boolean createResource()
    {
        // With snapshots enabled no scenario is opened; the messenger gets failure 85 and the call
        // still returns true.
        if (CoreAssetFactory.isSnapshotEnabled())
        {
            logger.debug(messages[6]);
            messenger.onFailure(85);
            return true;
        }

        // Reset per run so flags from an earlier run or stop do not leak in.
        responded = false;
        transferFailed = false;
        started = true;
        awaitingReply = false;
        scenarioId = connection.createScenario();
        BtsMessage response = null;
        WorkerThread worker = null;
        connection.sendToBTS(new StartScenarioMessage(scenarioId, description, pending, fileNames, target));
        // The start reply is expected as an ErrorResponse whose isSuccess tells success from
        // failure; any other type falls through to rejectMessage.
        response = receiveResponse();

        if (response instanceof ErrorResponse)
        {
            responded = true;
            ErrorResponse err = (ErrorResponse) response;

            // If stop() ran while this reply was awaited, responded above releases its wait and
            // the notify wakes the waiter on lock; no files are requested.
            if (awaitingReply)
            { // abort requested while waiting for the reply
                synchronized(lock)
                {
                    lock.notify();
                }
                return true;
            }

            // test if succeded
            if (err.isSuccess())
            {
                boolean firstRun = true;

                connection.sendToBTS(new CommandMessage(scenarioId, 119));

                // Each pass receives one message and leaves on the last file, on stop() setting
                // awaitingReply, or after a transfer failure.
                while ((retryCount < 1) && (!awaitingReply) && (!transferFailed))
                {
                    retryCount = 0;

                    BtsMessage message = receiveResponse();

                    if (message instanceof ScenarioRequest)
                    {
                        ScenarioRequest rsp = (ScenarioRequest) message;
                        int ec = rsp.getErrorCode();
                        // test if normal response or error
                        if ((ec == 36) || (ec == -1))
                        {
                            // Only the first usable request starts the 120 s poll timer, calls
                            // onStart and creates the WorkerThread, so later transfers share that
                            // one worker.
                            if (firstRun)
                            {
                                TimerService.getInstance().start(pollListener, 120 * 1000);
                                messenger.onStart();
                                firstRun = false;
                                // create and register thread
                                worker = startWorker();
                            }

                            startTransfer(worker, rsp);

                            // shutdown lets submitted and queued transfers finish while refusing
                            // new ones; waitForTransfers below blocks until they end.
                            if (rsp.isLast())
                            {
                                // no more files, exit cycle
                                shutdownExecutor();
                                break;
                            }
                        }
                        else
                        {
                            // The pool and poll timer are stopped before terminate so no new
                            // transfer starts and no ProgressMessage is sent afterwards.
                            messenger.onFailure(rsp.getErrorCode());
                            logger.debug(messages[7]);
                            stopExecutorNow();
                            TimerService.getInstance().stop(pollListener);
                            terminate(worker, false, scenarioId);
                            return false;
                        }
                    }
                    else
                    {
                        // An ErrorMessage in place of a request takes the same path as a timer
                        // expiry.
                        if (message instanceof ErrorMessage)
                        {
                            handleTimeout();
                            return false;
                        }
                        else
                        {
                            // Any other message type ends the scenario and is passed to
                            // handleMessage, whose result is returned.
                            stopExecutorNow();
                            TimerService.getInstance().stop(pollListener);
                            terminate(worker, false, scenarioId);
                            return handleMessage(message);
                        }
                    }
                }

                // Blocks on every submitted transfer, whether the loop ended normally, by failure
                // or by abort.
                waitForTransfers();
                TimerService.getInstance().stop(pollListener);

                // if abort is pending return
                if (awaitingReply && !receiving)
                {
                    receiving = true;
                    connection.receiveFromBTS(scenarioId);
                    receiving = false;
                    synchronized(lock)
                    {
                        lock.notify();
                    }
                    return true;
                }
                else
                {
                    terminate(worker, true, scenarioId);
                    return true;
                }
            }
            else
            {
                // A failed start reply of type ErrorMessage counts as a timeout; other failures
                // report the reply's own error code.
                if(response instanceof ErrorMessage)
                {
                    handleTimeout();
                    return false;
                }
                else
                {
                    messenger.onFailure(err.getErrorCode());
                    logger.debug(messages[8]);
                    return false;
                }
            }
        }

        rejectMessage(response);
        return false;
    }

    /**
     * Exceptions are logged, not thrown, so the abort and failure paths that call this keep going.
     */
    private void stopExecutorNow()
    {
        try
        {
            executor.shutdownNow();
        }
        catch(Exception ex)
        {
            logger.error(messages[5], ex);
        }
    }
    private void shutdownExecutor()
    {
        try
        {
            executor.shutdown();
        }
        catch(Exception ex)
        {
            logger.error(messages[4], ex);
        }
    }

    /**
     * Only the first FileTransferInfo in a request is transferred; an empty file list is logged
     * and nothing is queued.
     */
    private void startTransfer(WorkerThread worker,  ScenarioRequest rsp)
    {
        if (rsp.getFiles().size() > 0)
        {
            ResultReporter trans = createTransfer(new ProgressListener(messenger), worker, (FileTransferInfo) rsp.getFiles().get(0));
            pendingTransfers.add(trans);
            submitTransfer(trans);
        }
        else
        {
            logger.error(messages[11]);
        }
    }

    /**
     * The transfer is already in pendingTransfers; if the pool is shut down it is cancelled and
     * removed at once and no Future is recorded.
     */
    private void submitTransfer(ResultReporter trans)
    {
        try
        {
            if (!executor.isShutdown())
            {
                futures.add(executor.submit(trans));
            }
            else
            {
                trans.cancel();
                pendingTransfers.remove(trans);
            }
        }
        catch (Exception ex)
        {
            logger.error(messages[10], ex);
        }
    }

    /**
     * Failures of single transfers, including cancellation or interruption, are logged and the
     * wait moves on to the next Future.
     */
    private void waitForTransfers()
    {
        Iterator iterator = futures.iterator();
        while (iterator.hasNext())
        {
            Future f = (Future) iterator.next();
            try
            {
                f.get();
            }
            catch(Exception e)
            {
                logger.error(messages[9], e);
            }
        }
    }

    /**
     * Arms the 650000 ms timeout around the blocking receive, so handleTimeout runs if the receive
     * outlasts it; the receiving flag tells the abort path whether a receive is already in
     * progress.
     */
    private BtsMessage receiveResponse()
    {
        TimerService.getInstance().start(timeoutListener, 650000L);
        receiving = true;
        BtsMessage response = connection.receiveFromBTS(scenarioId);
        receiving = false;
        TimerService.getInstance().stop(timeoutListener);
        return response;
    }

    /**
     * The worker runs one priority step below its initial level, e.g. 5 becomes 4, while a thread
     * already at MIN_PRIORITY keeps its level.
     */
    private WorkerThread startWorker()
    {
        // create and register thread
        WorkerThread worker = new WorkerThread(messenger, helper, label, connection.getBTSId(), stopped, filter);
        int priority = worker.getPriority() - 1;
        if (priority >= Thread.MIN_PRIORITY)
        {
            worker.setPriority(priority);
        }
        // The WeakReference means this registry alone does not keep a finished worker reachable.
        threadRefs.put(scenarioId, new WeakReference<WorkerThread>(worker));
        worker.start();
        return worker;
    }

    /**
     * A negative retryCount moves one step toward zero and nothing else happens; at zero or above
     * the scenario fails with code 68, responded is set so stop() does not wait, and stop() runs.
     */
    private void handleTimeout()
    {
        if (retryCount < 0)
        {
            retryCount++;
        }
        else
        {
            retryCount = 0;
            messenger.onFailure(68);
            responded = true;
            stop();
        }
    }

    /**
     * Overridable factory for the per-file task; each one gets the current scenarioId and
     * responseTimeout.
     */
    protected ResultReporter createTransfer(FileTransferService report, WorkerThread worker, FileTransferInfo ti)
    {
        return new ResultReporter(connection, ti, worker, report, scenarioId, responseTimeout);
    }

    @Override
    public boolean stop()
    {
        if (!started)
        {
            return true;
        }

        if (!awaitingReply)
        {
            logger.debug(messages[0]);
            awaitingReply = true;

            if ((connection != null) && (messenger != null))
            {

                // Polls once a second, so cancelling starts only after the start exchange has
                // settled or the link is gone.
                while (!responded && connection.isBTSConnected())
                {
                    try
                    {
                        Thread.sleep(1000); // just one second
                    }
                    catch (InterruptedException ex)
                    {
                        logger.debug(messages[2]); //NOI18N
                    }
                }


                // Finished transfers are dropped first; if some remain they are cancelled,
                // otherwise the scenario is cleaned on the station instead.
                pendingTransfers.removeIf(ResultReporter::isFinished);

                if (!pendingTransfers.isEmpty())
                {
                    pendingTransfers.stream().forEach((transfer) ->
                    {
                        transfer.cancel();
                    });
                }
                else
                {
                    // pulizia preventiva
                    TechLogCleaner.clean(connection, scenarioId, ""); //NOI18N
                }

                stopExecutorNow();
                receiveAndWait();
                abort();
            }
            else
            {
                logger.debug(messages[3]); //NOI18N
                return true;
            }
        }
        else
        {
            logger.debug(messages[1]);
            return true;
        }

        return true;
    }

    /**
     * XORs each character with one of five keys chosen by index modulo 5 and interns the result;
     * e.g. index 7 gives 7 % 5 = 2, so key2 is used. Applying the same keys again returns the
     * input.
     */
    private static String decode(String text, int key0, int key1, int key2, int key3, int key4)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = key0;
                    break;
                case 1:
                    mask = key1;
                    break;
                case 2:
                    mask = key2;
                    break;
                case 3:
                    mask = key3;
                    break;
                default:
                    mask = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Fills messages once at class load, decoding all twelve entries with the same five keys.
     */
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            decoded[i] = decode(encoded[i], 54, 108, 118, 46, 44);
        }
        messages = decoded;
    }
}

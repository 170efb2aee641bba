/*
 * Runs one tech-log fetch scenario against a BTS inside createResource(). It opens a scenario on
 * the connection, sends a start message and waits for an ErrorResponse, then sends a command and
 * loops receiving ScenarioRequest messages. For each request it forwards chunk offsets, opens the
 * messenger once, and starts one lower-priority WorkerThread. It then downloads the first listed
 * file in up to three attempts, queues it to the worker, and sends a file list back. stop() sets
 * awaitingReply, which the receive loop and uploadFile check so they can end early. Each blocking
 * receive is guarded by a 650-second timeout listener.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CommandMessage;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Requests tech log files from a BTS and hands each fetched file to a worker thread.
 * <p/>
 * This class does the following:
 * <li>sends the start scenario message and waits for the response</li>
 * <li>requests the files and fetches each listed file, retrying a failed fetch</li>
 * <li>sends the file list back, with the failure code set when a file could not be fetched</li>
 */
public class TechLogFileTask extends TechLogScenario2 {

    /**
     * Becomes true only when a request is marked last. That ends the receive loop.
     */
    private boolean finished = false;
    /**
     * Ensures messenger.open() runs once per run. Reset at the start of createResource().
     */
    private boolean firstChunk = true;
    /**
     * Transfer created by the latest fetchFile() call. stop() closes it inside a try that logs any
     * exception.
     */
    private FileTransfer fileTransfer;
    /**
     * Trimmed name of the file uploadFile() handled most recently. stop() passes it to
     * FileTransferUtils.finish(). It is empty until the first file arrives.
     */
    private String fileName = "";

    /**
     * A request status of -1 is handled like status 36, as a request to go on.
     */
    private static final int UNKNOWN_CODE = -1;
    /**
     * Maximum number of download attempts for one file before it is reported as failed.
     */
    private static final int MAX_RETRIES = 3;


    /**
     * The messenger is built here only when a service is given. Both timer listeners are created
     * in this constructor and the sender-based one, so createResource() and uploadFile() can
     * schedule them.
     */
    public TechLogFileTask(BtsConnection conn,
                           ScenarioHelper helper,
                           FileTransferService service,
                           String description, String label, List<String> pending,
                           boolean stopped) {
        init(conn, helper, description, label, pending, stopped);
        if (service != null) {
            messenger = new FileTransferMessenger(service);
        }
        initReceiveTimer();
        initRetryTimer();
    }

    public TechLogFileTask(BtsConnection conn,
                           ScenarioHelper helper,
                           FileTransferService service,
                           String description, String label, List<String> pending,
                           boolean stopped, MessageTarget target) {
        // Builds the task as above, then replaces the target chosen during construction.
        this(conn, helper, service, description, label, pending, stopped);
        this.target = target;
    }

    public TechLogFileTask(BtsConnection conn,
                           ScenarioHelper helper,
                           MessageSender sender,
                           String description, String label, List<String> pending,
                           boolean stopped) {
        init(conn, helper, description, label, pending, stopped);
        // The given sender is used as the messenger directly, without wrapping it.
        messenger = sender;
        initReceiveTimer();
        initRetryTimer();
    }


    public TechLogFileTask(BtsConnection conn, TechLogSource status, MessageTarget target) {
        // Copies every setting out of the TechLogSource, then applies the requested target.
        this(conn, status.getHelper(), status.getMessenger(), status.getDescription(),
             status.getLabel(), status.getPending(), status.isStopped());
        this.target = target;
    }


    private void init(BtsConnection conn, ScenarioHelper helper,
                      String description, String label, List<String> pending, boolean stopped) {
        // Sets up the logger under the concrete class, along with the connection and run settings,
        // before any timers are created.
        logger = Logger.getLogger(getClass());
        connection = conn;
        this.helper = helper;
        this.description = description;
        this.label = label;
        this.pending = pending;
        this.stopped = stopped;
    }


    @Override
    protected Object createResource() {

        // In snapshot mode the run only reports error 85 and returns true, without creating a
        // scenario or sending anything.
        if (CoreAssetFactory.isSnapshotEnabled()) {
            logger.debug(messages[10]);
            messenger.reportError(85);
            return true;
        }

        // Per-run state is reset so that a task object can be run again after a previous run.
        started = true;
        firstChunk = true;
        finished = false;
        awaitingReply = false;
        boolean success = true;
        WorkerThread workerThread = null;
        ChunkListener chunkListener = new ChunkListener(messenger);
        // The scenario id is obtained before the start message. The same id is used for every
        // receive, every reply and terminate().
        scenarioId = connection.createScenario();
        connection.sendToBTS(new StartScenarioMessage(
                scenarioId, description, pending, target));
        // The timeout is armed only around the blocking receive. The receiving flag brackets the
        // call so later code can tell whether a receive is in progress.
        TimerService.getInstance().schedule(timeoutListener, 650000L);
        receiving = true;
        BtsMessage rpMsg = connection.receiveFromBTS(scenarioId);
        receiving = false;
        TimerService.getInstance().cancel(timeoutListener);
        // The start reply must be an ErrorResponse, which carries a success flag. Any other
        // message is rejected and the run fails.
        if (!(rpMsg instanceof ErrorResponse)) {
            rejectMessage(rpMsg);
            success = false;
        } else {
            ErrorResponse resp = (ErrorResponse) rpMsg;
            // If stop() set awaitingReply during the first receive, fetching is skipped and
            // whoever waits on lock is woken.
            if (awaitingReply) {
                synchronized (lock) {
                    lock.notify();
                }
            } else if (resp.isSuccess()) {
                // Command 119 is sent only after the start was accepted. The loop below then
                // receives the requests that follow.
                connection.sendToBTS(new CommandMessage(scenarioId, 119));
                // retryCount is reset to 0 after each receive. The loop therefore ends only
                // through finished, awaitingReply, a return, or retryCount being raised elsewhere
                // during the receive.
                while (!finished && retryCount < 1 && !awaitingReply) {
                    TimerService.getInstance().schedule(timeoutListener, 650000L);
                    receiving = true;
                    rpMsg = connection.receiveFromBTS(scenarioId);
                    receiving = false;
                    TimerService.getInstance().cancel(timeoutListener);
                    retryCount = 0;
                    if (rpMsg instanceof ScenarioRequest) {
                        ScenarioRequest request = (ScenarioRequest) rpMsg;
                        // Statuses 36 and -1 continue the run. Any other status is reported
                        // through the messenger and ends the run as a failure.
                        if (request.getStatus() == 36
                            || request.getStatus() == UNKNOWN_CODE) {

                            // A negative offset means the request carries no chunk to forward.
                            if (request.getOffset() >= 0) {
                                messenger.sendChunk(request.getChunkName(), request.getOffset());
                            }

                            if (firstChunk) {
                                messenger.open();
                                firstChunk = false;
                            }

                            // One worker per run. Its priority is lowered by one unless it is
                            // already at the minimum: normal priority 5 becomes 4, and 1 stays 1.
                            // A weak reference is stored under the scenario id.
                            if (workerThread == null) {
                                workerThread = new WorkerThread(messenger, helper, label, connection.getBTSId(), stopped);
                                int priority = workerThread.getPriority() - 1;
                                if (priority >= Thread.MIN_PRIORITY) {
                                    workerThread.setPriority(priority);
                                }
                                threadRefs.put(scenarioId, new WeakReference<WorkerThread>(workerThread));
                                workerThread.start();
                            }

                            // Only the first file listed in each request is fetched.
                            if (request.getFiles().size() > 0) {

                                FileTransferInfo file = (FileTransferInfo) request.getFiles().get(0);
                                String fileName = file.getFileName();

                                // A null or blank name is logged and skipped. The request is still
                                // checked for isLast below.
                                if (fileName != null && fileName.trim().length() != 0) {
                                    try {
                                        uploadFile(chunkListener, workerThread, file, fileName);
                                    } catch (DiskSpaceException e) {
                                        messenger.reportError(-1);
                                        logger.debug(messages[9]);
                                        terminate(workerThread, false, scenarioId);
                                        return false;
                                    }
                                } else {
                                    logger.debug(messages[12]);
                                }
                            }
                            // A last request ends the run successfully, after the file it listed
                            // has been handled.
                            if (request.isLast()) {
                                finished = true;
                                terminate(workerThread, true, scenarioId);
                                return true;
                            }
                        } else {
                            messenger.reportError(request.getStatus());
                            logger.debug(messages[11]);
                            terminate(workerThread, false, scenarioId);
                            return false;
                        }
                    } else {
                        // Any message other than a ScenarioRequest ends the run. The worker is
                        // terminated as a failure, then handleMessage() decides the return value.
                        terminate(workerThread, false, scenarioId);
                        return handleMessage(rpMsg);
                    }
                }
                // The loop ended because of stop(). If no receive is pending, one more reply is
                // consumed and the waiter is woken. Otherwise the run is terminated normally.
                if (awaitingReply && !receiving) {
                    receiving = true;
                    connection.receiveFromBTS(scenarioId);
                    receiving = false;
                    synchronized (lock) {
                        lock.notify();
                    }
                } else {
                    terminate(workerThread, success, scenarioId);
                }
            } else {
                // A start rejected by the BTS reports the BTS error code, and the run returns
                // false.
                messenger.reportError(resp.getErrorCode());
                logger.debug(messages[8]);
                success = false;
            }
        }
        return success;
    }

    private void uploadFile(FileTransferService service, WorkerThread workerThread, FileTransferInfo file, String fileName) throws DiskSpaceException {
        // Captured before fetching. When waitingCount is non-zero, a file that failed every
        // attempt is still queued to the worker, possibly as null or empty, together with the
        // failure list.
        boolean restart = TechLogScenario2.waitingCount != 0;
        String chunkName = FileTransferUtils.normalize(fileName);
        int fetchRetry = 0;
        File workerFile = null;

        // The trimmed name is kept in the field so that stop() can finish this file.
        this.fileName = fileName.trim();
        // An attempt succeeds only on a non-null, non-empty file, which breaks out before the
        // delay and the counter increment. A file that succeeds on the second try leaves
        // fetchRetry at 1. Exceptions are logged and reported to the BTS, and the poll timer is
        // cancelled after every attempt.
        while (fetchRetry < MAX_RETRIES && !awaitingReply) {
            try {
                workerFile = fetchFile(service, file);
                if (workerFile != null && workerFile.length() > 0) {
                    TimerService.getInstance().cancel(pollListener);
                    break;
                }
            } catch (Exception e) {
                logger.error(messages[2], e);
                FileTransferUtils.reportFailure(connection, scenarioId, file.getFileName(), e);
            } finally {
                TimerService.getInstance().cancel(pollListener);
            }
            waitRetryDelay();
            fetchRetry++;
        }

        // Built before the stop check, but sent only on the paths below.
        FileListMessage fileList = FileTransferUtils.buildFileList(scenarioId, this.fileName);

        // If stop() was requested during fetching, nothing is queued or sent for this file.
        if (awaitingReply) {
            return;
        }
        // Reached only when all three attempts failed. Code 37 marks the file list as a failure.
        if (fetchRetry == MAX_RETRIES) {
            logger.debug(messages[3] + chunkName);
            try {
                messenger.reportError(file.getFileName());
            } catch (Exception e) {
                logger.error(messages[1] + e);
            }

            fileList.setCode(37);
            if (!restart) {
                connection.sendToBTS(fileList);
                return;
            }
        }

        // Reached after a successful fetch, or after a failure when restart is set.
        workerThread.enqueue(new FileChunk(chunkName, workerFile));
        connection.sendToBTS(fileList);
    }

    private void initRetryTimer() {
        pollListener = new PollListener(this);
    }

    private void initReceiveTimer() {
        timeoutListener = new TimeoutListener(this);
    }

    private File fetchFile(FileTransferService service, FileTransferInfo file) throws FileTransferException {
        // Each attempt creates a new transfer and stores it in the field, so stop() closes the one
        // currently in progress.
        fileTransfer = connection.getFileTransferFactory().createTransfer();
        fileTransfer.setFileInfo(file);
        return fileTransfer.download(service);
    }


    private void waitRetryDelay() {
        try {
            // Waits responseTimeout milliseconds between attempts. An interrupt cuts the wait
            // short and is only logged.
            Thread.sleep(responseTimeout);
        } catch (InterruptedException e) {
            logger.error(messages[0], e);
        }
    }

    @Override
    protected void setResponseTimeout(int timeout) {
        // The delay that waitRetryDelay() uses between fetch attempts.
        responseTimeout = timeout;
    }

    /**
     * This listener class listens for file chunk arrivals and delegates them for handling.
     */
    private class ChunkListener extends ChunkTransferService {
        /**
         * Passed to uploadFile() and then to download(), so its callbacks fire while a file is
         * being fetched.
         */
        public ChunkListener(FileTransferService service) {
            super(service);
        }

        @Override
        public void onChunk(String name, long offset) {
            // Each chunk sends a progress message, re-arms the poll listener for 120 seconds and
            // forwards the chunk. The timer is cancelled once the attempt ends.
            connection.sendToBTS(new ProgressMessage(scenarioId));
            TimerService.getInstance().schedule(pollListener, 120000L);
            messenger.sendChunk(name, offset);
        }

        @Override
        public void onError(int errorCode) {
            // Download errors are passed straight to the messenger.
            messenger.reportError(errorCode);
        }
    }


    @Override
    public boolean stop() {
        // Every path returns true. A task that was never started needs no cleanup, and repeated
        // calls after the first only log.
        if (!started) {
            return true;
        } else if (!awaitingReply) {
            logger.debug(messages[5]);
            awaitingReply = true;
            // Without a connection or messenger, only the awaitingReply flag is set, so
            // createResource() stops on its next check.
            if (connection == null || messenger == null) {
                logger.debug(messages[6]);
                return true;
            } else {
                try {
                    fileTransfer.close();
                } catch (Exception e) {
                    logger.debug(messages[7], e);
                }

                // The current file is finished before waiting and aborting, so that the loop in
                // createResource() can wind down.
                FileTransferUtils.finish(connection, scenarioId, fileName);
                receiveAndWait();
                abort();
            }
        } else {
            logger.debug(messages[4]);
            return true;
        }
        // Logs again when other tasks are still counted as waiting after the abort.
        if (waitingCount != 0) {
            logger.debug(messages[4]);
        }
        return true;
    }

    /**
     * Log texts looked up by index, filled once by the static initializer below.
     */
    private static final String[] messages;

    static {
        // Fills the thirteen slots in order. The default case writes slot 0 on the first pass,
        // then cases 0 to 11 write slots 1 to 12.
        String[] decoded = new String[13];
        String[] slots = decoded;
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode:
        while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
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
                                mask = 49;
                                break;
                            case 1:
                                mask = 51;
                                break;
                            case 2:
                                mask = 101;
                                break;
                            case 3:
                                mask = 33;
                                break;
                            default:
                                mask = 110;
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
                    String text = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        case 8:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        case 9:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 11;
                            encoded = "";
                            next = 10;
                            continue decode;
                        case 10:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 12;
                            encoded = "";
                            next = 11;
                            continue decode;
                        case 11:
                            slots[slot] = text;
                            // Only after slot 12 is written is the completed array published to
                            // the static field.
                            messages = decoded;
                            break decode;
                        default:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

}

/*
 * Listens for performance notifications on a BTS connection and, on one background thread,
 * downloads each announced file whose name the resolver accepts and whose path has the expected
 * token count. Each download uses a transfer record chosen by a key token in the remote path.
 * Received files are resolved, moved to the directory named by the remote path's parent, handed to
 * an optional listener and parsed for it, then added to the record. Callers register records
 * through addRecord, and the most recently added key becomes the default. Once the loop finishes,
 * the list of all announced paths is sent back to the BTS under the notification's transaction id.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PerformanceDataParser;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Handler that fetches the performance files announced by the BTS through the file transfer service and replies
 * to the BTS with the list of announced files.
 */
public class PerformanceFileTransferHandler implements NotificationListener {

    private BtsConnection connection;
    private Logger logger = Logger.getLogger(this.getClass());
    /**
     * Maps record keys to TransferRecord instances; it is filled by addRecord, read by the worker
     * thread and cleared by close.
     */
    private Map fileRecords;
    private FallbackHandler fallbackHandler;
    /**
     * With a single thread, notifications are processed one at a time in arrival order, so a busy
     * record also delays every later notification.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private FileResolver fileResolver = new DefaultFileResolver();
    private Optional<PerformanceListener> listener = Optional.empty();

    // XOR keys of the stored message texts
    private static final int[] MESSAGE_KEY = {118, 56, 126, 118, 95};
    private static final int[] LOG_MESSAGE_KEY = {86, 9, 89, 112, 62};

    private static final String[] messages = {decode("", MESSAGE_KEY), decode("", MESSAGE_KEY), decode("", MESSAGE_KEY), decode("", MESSAGE_KEY), decode("", MESSAGE_KEY), decode("", MESSAGE_KEY), decode("", MESSAGE_KEY)};
    /**
     * Starts as the seventh stored text and is replaced on every addRecord call.
     */
    private String defaultKey = messages[6];
    /**
     * Text logged with any exception that escapes the processing of a notification.
     */
    private static final String logMessage = decode("", LOG_MESSAGE_KEY);

    /**
     * Constructor, subscribes to notifications from the BTS.
     *
     * @param connection BTS connection whose notifications are listened
     */
    public PerformanceFileTransferHandler(BtsConnection connection) {
        fileRecords = new HashMap<String, TransferRecord>();
        this.connection = connection;
        // Subscribing here means notifications can arrive before any record is added; files in
        // them then take the fallback path.
        this.connection.subscribeNotification(this);
    }

    public void close() {
        connection.unsubscribeNotification(this);
        fileRecords.clear();
    }

    public void setConnection(BtsConnection connection) {
        this.connection = connection;
        this.connection.subscribeNotification(this);
    }

    public void setFileResolver(FileResolver fileResolver) {
        this.fileResolver = fileResolver;
    }

    public void setListener(PerformanceListener listener) {
        this.listener = Optional.ofNullable(listener);
    }

    public FileResolver getFileResolver() {
        return fileResolver;
    }

    /**
     * Adds file record to identify request for file transfer with initiator.
     *
     * @param key    identifier for initiator. Will be used as default to handle requests from BTS.
     * @param record information for file transfer
     */
    protected void addRecord(String key, TransferRecord record) {
        // The default key changes on every call, even when the key already exists and the existing
        // record is kept rather than replaced.
        this.defaultKey = key;
        if (!fileRecords.containsKey(key)) {
            fileRecords.put(key, record);
        }
    }

    /**
     * Removes file record
     * @param key identifier of the record
     */
    protected void removeRecord(String key) {
        fileRecords.remove(key);
    }

    protected void setFallbackHandler(FallbackHandler fallbackHandler) {
        this.fallbackHandler = fallbackHandler;
    }

    /**
     * Receives notification from BTS
     */
    public void btsNotificationReceived(BtsMessage message) {
        // Other message types are ignored; the work is queued on the executor so this callback
        // does not run the transfers itself.
        if (message instanceof PerformanceNotification) {
            final PerformanceNotification performanceNotif = (PerformanceNotification) message;
            executor.execute(new Runnable() {
                public void run() {
                    try {
                        listener.ifPresent(PerformanceListener::beforeProcessing);
                        processPerformanceNotification(performanceNotif);
                        listener.ifPresent(PerformanceListener::afterProcessing);
                    } catch (Exception e) {
                        // The exception ends this notification; afterProcessing is then skipped,
                        // and if the failure came before the reply, no file list is sent.
                        logger.error(logMessage, e);
                    }
                }
            });
        }
    }

    /**
     * Processes messages from the BTS
     *
     * @param message message to be processed from the BTS
     */
    private void processPerformanceNotification(PerformanceNotification message) {
        FileTransferInfo info[] = message.getFileInfos();
        // Every announced remote name is recorded before any checks, so the reply to the BTS lists
        // skipped and failed files too.
        String paths[] = new String[info.length];
        if (info.length > 0) {
            for (int i = 0; i < info.length; i++) {
                String remoteFilename = info[i].getRemoteFilename();
                String fileName = remoteFilename.substring(remoteFilename.lastIndexOf("") + 1);
                paths[i] = remoteFilename;
                StringTokenizer t = new StringTokenizer(remoteFilename, "");

                // Files the resolver rejects, or whose path splits into anything other than seven
                // or eight tokens, are logged and skipped without a transfer.
                if (!fileResolver.matches(fileName) || (t.countTokens() != 8 && t.countTokens() != 7)) {
                    logger.warn(messages[1] + remoteFilename);
                    continue;
                }
                logger.debug(messages[4] + remoteFilename);
                t.nextToken(); // skip first
                t.nextToken(); // skip second
                // The third and fourth tokens are joined into the transaction id and the fifth
                // selects the record; tokens a, b, c, d, e give transaction id "cd" and key "e".
                String transactionId = t.nextToken() + t.nextToken();
                String key = t.nextToken(); // record key
                // A key equal to the sixth stored text is redirected to the record added most
                // recently.
                if (messages[5].equals(key)) {
                    key = defaultKey;
                }
                TransferRecord record = (TransferRecord) fileRecords.get(key);
                if (record != null) {
                    try {
                        // Polls in one-minute sleeps until the record is free; the whole worker
                        // waits meanwhile, and an interrupt only ends the current sleep.
                        while (record.isBusy()) {
                            try {
                                Thread.sleep(60 * 1000);
                            } catch (InterruptedException ex) {
                            }
                        }
                        // An inactive record starts a new transfer; an active one continues the
                        // transfer already in progress.
                        if (!record.isActive()) {
                            record.startTransfer();
                        } else {
                            record.continueTransfer();
                        }

                        FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
                        transfer.setFileInfo(info[i]);
                        File received = transfer.receive(record.getLocalDirectory());
                        File resolved = fileResolver.resolve(received);
                        if (resolved != null) {
                            // The moved file replaces the resolved one, so later steps see the
                            // file at its new location.
                            resolved = FileUtils.moveFile(resolved, getTargetDirectory(info[i].getRemoteFilename()));
                        }
                        if (resolved != null) {
                            final File file = resolved;
                            // The listener gets the file first and is then fed by the parser; a
                            // parse failure is logged for that file only and the loop goes on.
                            listener.ifPresent(l -> {
                                l.onFileReceived(transactionId, file);
                                try {
                                    new PerformanceDataParser(l).parse(file);
                                } catch (Exception e) {
                                    logger.warn(file, e);
                                }
                            });
                        }
                        // Called even when resolution or moving gave null, so the record still
                        // sees the transaction id.
                        record.addReceivedFile(transactionId, resolved);
                        continue;
                    } catch (FileTransferException e) {
                        logger.warn(messages[2], e);
                        // A failed transfer sets a retry delay of 10 on the record, and the loop
                        // moves on to the next file.
                        record.setRetryDelay(10);
                        continue;
                    }
                }
                // Reached only when no record exists for the key; the file is not transferred here
                // and the fallback handler is called instead.
                logger.debug(messages[0] + key + messages[3]);
                fallbackHandler.handle();
            } //for
        }
        int transaction = message.getTransactionId();

        // Uses the notification's own transaction id, so the BTS can match the reply to its
        // announcement.
        FileListMessage filelist = new FileListMessage(transaction, paths);
        connection.sendToBTS(filelist);
    }

    private String getTargetDirectory(String filename) {
        return FileUtils.getParentName(new File(filename));
    }

    /**
     * Restores a stored text by XOR-ing each character with the repeating key.
     */
    private static String decode(String encoded, int[] key) {
        // Character i is XOR-ed with key[i % key.length], so with a five-entry key the sixth
        // character reuses the first entry; interning returns the canonical String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }
}

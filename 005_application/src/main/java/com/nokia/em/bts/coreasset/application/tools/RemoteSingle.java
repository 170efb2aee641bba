/*
 * Runs a TCP server bound to the loopback address that serves one client at a time and answers
 * JSON command requests, sent either as bare lines or as a header block followed by a body whose
 * length comes from a header. Each request is parsed into a CommandRequest and dispatched,
 * case-insensitively by command name, to a built-in handler (connect, disconnect, status, exit,
 * tool list, message sending, timeout) or else to a registered tool. The reply is a fresh
 * CommandRequest that carries the request's id. The shared btsLink holds the current connection,
 * and most handlers restart an inactivity timer that disconnects it after timeoutMinutes.
 * keepRunning drives the accept loop and clientActive drives the per-client read loop.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.bts.coreasset.application.util.CommandRequest;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.TextFormatUtil;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.coreasset.application.util.NamedCodeJson;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.poseidon.util.ArgMap;
import com.nokia.em.poseidon.util.file.FileUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.json.JSONException;

public class RemoteSingle extends ToolBase {
    /**
     * Lookup table of 77 texts filled once in the static initializer; handlers pick entries by
     * fixed index, both as command names to match and as message texts.
     */
    private static final String[] strings;
    public static final String ioErrorText;
    private static final String busyText;
    private static final String connectedText;
    public static final String disconnectedText;
    private static final String timeoutText;
    private static final String unknownToolText;
    private static final String okText;
    public static final String readyText;
    public static final String helloText;
    public static final String goodbyeText;
    public static final String startText;
    public static final String stopText;
    /**
     * Second parameter key that handleSetTimeout tries when the first timeout key is absent from a
     * request.
     */
    private static final Object fallbackTimeoutKey;

    /**
     * Condition of the outer accept loop in execute; cleared by handleExit or by an unexpected
     * exception, which ends the server.
     */
    private boolean keepRunning = true;
    /**
     * Condition of the inner read loop for the current client; cleared by finishClient and
     * handleExit, and set again at each accept.
     */
    private boolean clientActive = true;
    /**
     * Replaced rather than reused whenever the timeout is restarted, because a cancelled
     * java.util.Timer cannot schedule further tasks.
     */
    private Timer timeoutTimer = new Timer();
    /**
     * Inactivity limit in minutes, kept positive: both the start argument and the set-timeout
     * command reject zero and negative values.
     */
    private int timeoutMinutes = 60;
    private static final int MILLIS_PER_MINUTE = 60000;

    private static final String hostText;
    private static final String portText;

    /**
     * Starts unconnected and is replaced by each successful or failed connect; every handler
     * checks getConnection() and isBTSConnected() on it before using the link.
     */
    private BtsLink btsLink = new BtsLink();
    /**
     * Set when a client is accepted; every session duration recorded in the results is measured
     * from this moment.
     */
    private long lastActivityTime;

    @Override
    protected void reset() {
        // Restores both loop flags, a fresh timer and the default 60 minutes, so an instance that
        // was stopped by an exit command can serve again.
        super.reset();
        keepRunning = true;
        clientActive = true;
        timeoutTimer = new Timer();
        this.timeoutMinutes = 60;
    }

    @Override
    public OperationResult execute(BtsLink paramBtsLink,
            BtsInformation paramBtsInformation,
            ArgMap paramArgMap) {
        // Validates the optional timeout and the required port, binds the server socket, then
        // serves clients until keepRunning is cleared. Results collect one session entry per
        // client; error code 3 marks a bad argument, 72 a failed bind and 7 an unexpected failure.
        // For example, a timeout argument of 0 returns code 3 before any socket is opened.
        applyArguments(paramArgMap);
        RemoteResults localRemoteResults = new RemoteResults();
        if (paramArgMap.getString(strings[68]) != null) {
            int j = Integer.valueOf(paramArgMap.getString(strings[72]));
            if (j > 0) {
                this.timeoutMinutes = j;
            } else {
                AppLog.error(strings[73]);
                localRemoteResults.setErrorCode(3);
                localRemoteResults.setSuccess(false);
                return localRemoteResults;
            }
        }
        ServerSocket localServerSocket;
        int i;
        try {
            // Any failure here, whether a missing or a non-numeric port, gives error code 3
            // without opening a socket.
            i = Integer.valueOf(paramArgMap.getString(strings[66]));
        } catch (Exception localException1) {
            AppLog.error(strings[59]);
            localRemoteResults.setSuccess(false);
            localRemoteResults.setErrorCode(3);
            return localRemoteResults;
        }
        // Up to 50 further connections can queue in the backlog while the current client is being
        // served.
        try {
            // clients are not authenticated: only this machine may connect
            localServerSocket = new ServerSocket(i, 50, InetAddress.getLoopbackAddress());
        } catch (Exception localException2) {
            AppLog.error(strings[71] + i, localException2);
            localRemoteResults.setSuccess(false);
            localRemoteResults.setErrorCode(72);
            return localRemoteResults;
        }
        AppLog.info(strings[60] + i);
        String str1;
        // Clients are served strictly in turn: the next accept happens only after the previous
        // socket has been closed in the finally block.
        do {
            String str2;
            Socket localSocket = null;
            str2 = null;
            try {
                localSocket = localServerSocket.accept();
                str2 = localSocket.getInetAddress().getHostAddress();
                AppLog.info(strings[56] + str2);
                this.lastActivityTime = System.currentTimeMillis();
                DataOutputStream localDataOutputStream = new DataOutputStream(localSocket.getOutputStream());
                BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localSocket
                        .getInputStream()));
                // finishClient cleared this flag for the previous client, so it must be set again
                // before reading.
                this.clientActive = true;
                // bool records whether any header line has been seen; m holds the body length
                // taken from the length header, staying 0 if none arrives.
                boolean bool = false;
                int m = 0;
                do {
                    // A null line means the client closed its side; control then falls through to
                    // finishClient and the session ends.
                    str1 = localBufferedReader.readLine();
                    if (str1 != null) {
                        if (str1.length() > 0) {
                            String str3 = str1.toLowerCase();
                            // Plain lines are single commands until the first header line is seen
                            if ((!bool) && (!str3.startsWith(strings[50])) && (!str3.startsWith(strings[52]))) {
                                // In line mode each command gets exactly one reply line, and
                                // continue skips finishClient, so the client may send any number
                                // of commands.
                                String str4 = processCommand(str1);
                                localDataOutputStream.writeBytes(str4 + "\n");
                                continue;
                            }
                            // From the first header line on, every non-empty line counts as a
                            // header; only the one matching the length header is parsed, taking
                            // its second token as the body length.
                            bool = true;
                            if (str3.startsWith(strings[70])) {
                                StringTokenizer localStringTokenizer = new StringTokenizer(str1, "");
                                localStringTokenizer.nextToken();
                                // A non-numeric length is not a JSONException or SocketException,
                                // so it reaches the generic catch, which stops the whole server
                                // with code 7.
                                m = Integer.parseInt(localStringTokenizer.nextToken().trim());
                            }
                            continue;
                        }
                        // An empty line ends the headers; a positive length means a request body follows
                        if (m > 0) {
                            StringBuilder localStringBuilder = new StringBuilder();
                            // The buffer is capped at 8192 chars while the loop keeps reading
                            // until m chars have arrived or read returns -1. For example, m =
                            // 20000 is read in pieces of at most 8192, 8192 and 3616. The length
                            // counts characters decoded by the reader, not bytes.
                            char[] arrayOfChar = new char[Math.min(m, 8192)];
                            int n = 0;
                            for (int i1 = 0; (n < m) && (i1 >= 0); n += i1) {
                                i1 = localBufferedReader.read(arrayOfChar, 0, Math.min(arrayOfChar.length, m - n));
                                if (i1 > 0) {
                                    localStringBuilder.append(arrayOfChar, 0, i1);
                                }
                            }
                            str1 = localStringBuilder.toString();
                            if ((str1 != null) && (str1.length() > 0)) {
                                // The reply is framed by status and header lines, with a length
                                // header built from the character count of the reply. Closing the
                                // output stream also closes the socket, so a header-style request
                                // gets one reply per connection.
                                String str4 = processCommand(str1);
                                localDataOutputStream.writeBytes(strings[64]);
                                localDataOutputStream.writeBytes(strings[58]);
                                localDataOutputStream.writeBytes(strings[63]);
                                localDataOutputStream.writeBytes(strings[57] + str4.length() + strings[54]);
                                localDataOutputStream.writeBytes(strings[74]);
                                localDataOutputStream.writeBytes(str4 + "\n");
                                localDataOutputStream.close();
                            }
                        }
                    }
                    // Reached on end of stream or on any empty line, including after a body has
                    // been answered; a plain-line client stays connected only by avoiding empty
                    // lines.
                    finishClient(localRemoteResults, str2);
                } while (this.clientActive);
            } catch (SocketException localSocketException) {
                AppLog.info(strings[67] + str2, localSocketException);
                localRemoteResults.addSession(str2, TextFormatUtil.formatDuration(System.currentTimeMillis()
                        - this.lastActivityTime));
            } catch (JSONException localJSONException) {
                AppLog.error(strings[65] + str2, localJSONException);
                localRemoteResults.addSession(str2, TextFormatUtil.formatDuration(System.currentTimeMillis() - this.lastActivityTime));
            } catch (Exception localException3) {
                // Any other failure, including one from accept itself, marks the run as failed and
                // clears keepRunning so the server stops.
                AppLog.error(strings[69], localException3);
                localRemoteResults.setSuccess(false);
                localRemoteResults.setErrorCode(7);
                this.keepRunning = false;
                // str2 is still null when accept itself failed, so no session is recorded for it.
                if (str2 != null) {
                    localRemoteResults.addSession(str2, TextFormatUtil.formatDuration(System.currentTimeMillis() - this.lastActivityTime));
                }
            } finally {
                try {
                    localSocket.close();
                } catch (Exception localException4) {
                    Logger.getLogger(getClass()).error(strings[53], localException4);
                }
            }
        } while (this.keepRunning);
        try {
            // Reached only once keepRunning is false; failures while closing the listening socket
            // are ignored.
            localServerSocket.close();
        } catch (Exception localException6) {
        }
        return localRemoteResults;
    }

    /**
     * Clearing clientActive makes the inner loop in execute end after the current pass; the
     * duration is measured from lastActivityTime, which accept set.
     */
    protected void finishClient(RemoteResults results, String sourceAddress) {
        this.clientActive = false;
        AppLog.info(strings[7] + sourceAddress);
        results.addSession(sourceAddress,
                TextFormatUtil.formatDuration(System.currentTimeMillis() - this.lastActivityTime));
    }

    public String processCommand(String jsonRequest) throws JSONException {
        // This empty CommandRequest becomes the reply, while localCommandRequest1 holds the parsed
        // request; a JSONException from parsing reaches execute and ends the client.
        CommandRequest localCommandRequest = new CommandRequest();
        Logger.getLogger(getClass()).debug(strings[25] + jsonRequest);
        CommandRequest localCommandRequest1 = new CommandRequest(jsonRequest);
        // Copying the id lets the client match each reply to its request.
        localCommandRequest.setId(localCommandRequest1.getId());
        String localObject1 = localCommandRequest1.getCommand();
        if (strings[23].equalsIgnoreCase(localObject1)) {
            handleConnect(localCommandRequest1, localCommandRequest);
        } else if (strings[22].equalsIgnoreCase(localObject1)) {
            handleDisconnect(localCommandRequest);
        } else if (strings[19].equalsIgnoreCase(localObject1)) {
            handleStatus(localCommandRequest);
        } else if ((strings[20].equalsIgnoreCase(localObject1))
                || (strings[21].equalsIgnoreCase(localObject1))) {
            handleExit(localCommandRequest);
        } else if (strings[24].equalsIgnoreCase(localObject1)) {
            handleListTools(localCommandRequest);
        } else if (strings[17].equalsIgnoreCase(localObject1)) {
            handleConnectBts(localCommandRequest1, localCommandRequest);
        } else if (strings[18].equalsIgnoreCase(localObject1)) {
            handleConnectTrs(localCommandRequest1, localCommandRequest);
        } else if (strings[26].equalsIgnoreCase(localObject1)) {
            handleSetTimeout(localCommandRequest1, localCommandRequest);
        } else {
            // Any name that matches no built-in command is treated as a tool name.
            runTool(localCommandRequest1, localCommandRequest, localObject1);
        }
        Logger.getLogger(getClass()).debug(strings[27] + localCommandRequest);
        return localCommandRequest.toString();
    }

    private void handleSetTimeout(CommandRequest paramCommandRequest1,
            CommandRequest paramCommandRequest2) throws JSONException {
        // With a value, a positive integer becomes the new limit, and zero, negative or
        // non-numeric values give code 3. Without a value, the current limit is reported. The
        // timer is restarted in every case, so a new value takes effect at once: for example, 15
        // schedules the disconnect 900000 ms ahead.
        Object localObject1 = paramCommandRequest1.getParameters().get(strings[15]);
        if (localObject1 == null) {
            localObject1 = paramCommandRequest1.getParameters().get(fallbackTimeoutKey);
        }
        if (localObject1 != null) {
            String localObject2 = strings[12];
            try {
                int i = Integer.valueOf(localObject1.toString());
                if (i > 0) {
                    this.timeoutMinutes = i;
                    AppLog.info(strings[16]);
                    paramCommandRequest2.setResult((Object) strings[14]);
                } else {
                    AppLog.error(localObject2);
                    paramCommandRequest2.setResult(new NamedCodeJson(3,
                            localObject2));
                }
            } catch (Exception localException) {
                AppLog.error(localObject2);
                paramCommandRequest2.setResult(new NamedCodeJson(3,
                        localObject2));
            }
        } else {
            // Reports the current limit, for example 60 followed by the unit text.
            String localObject2 = this.timeoutMinutes + strings[13];
            AppLog.info(localObject2);
            paramCommandRequest2.setResult((Object) localObject2);
        }
        resetTimeout();
    }

    private void runTool(CommandRequest paramCommandRequest1,
            CommandRequest paramCommandRequest2,
            String paramString) throws JSONException {
        // Unknown tools give code 2 and a missing or dropped connection gives code 73; otherwise
        // the tool runs on the shared link with the request parameters converted to an ArgMap.
        ToolImpl localToolImpl = CoreAssetToolApplication.findTool(paramString);
        if (localToolImpl == null) {
            String str1 = strings[46] + paramString;
            AppLog.error(str1);
            paramCommandRequest2.setResult(new NamedCodeJson(2, str1));
        } else if ((this.btsLink.getConnection() == null) || (!this.btsLink.getConnection().isBTSConnected())) {
            String str2 = localToolImpl.getToolName() + strings[47];
            AppLog.error(str2);
            paramCommandRequest2.setResult(new NamedCodeJson(73, str2));
        } else {
            // The pending disconnect is cancelled for the length of the tool run, so a run longer
            // than the limit is not cut off; resetTimeout starts a new countdown afterwards.
            cancelTimeout();
            OperationResult localOperationResult = localToolImpl.execute(this.btsLink, toParameters(paramCommandRequest1.getParameters()));
            String localObject = localToolImpl.getResultMessage();
            // Error code 0 yields the tool's message as a plain result; any other code is sent
            // back together with that message.
            if (localOperationResult.getErrorCode() == 0) {
                paramCommandRequest2.setResult((Object) localObject);
            } else {
                paramCommandRequest2.setResult(new NamedCodeJson(localOperationResult.getErrorCode(), localObject));
            }
        }
        resetTimeout();
    }

    private void handleConnect(CommandRequest paramCommandRequest1,
            CommandRequest paramCommandRequest2) throws JSONException {
        // An existing live connection is refused with code 74 and left untouched.
        if ((this.btsLink.getConnection() != null) && (this.btsLink.getConnection().isBTSConnected())) {
            String str1 = strings[33] + this.btsLink.getAddress();
            AppLog.error(str1);
            paramCommandRequest2.setResult(new NamedCodeJson(74, str1));
        } else {
            Object localObject = paramCommandRequest1.getParameters().get(strings[35]);
            Object localObject2 = paramCommandRequest1.getParameters().get(strings[30]);
            // The first parameter must be present and not blank, and the second must be present
            // and yield exactly two pieces; each failed check gives code 3.
            if ((localObject == null) || (localObject.toString().trim().length() == 0)) {
                String str3 = strings[34];
                AppLog.error(str3);
                paramCommandRequest2.setResult(new NamedCodeJson(3, str3));
            } else if (localObject2 == null) {
                String str4 = strings[31];
                AppLog.error(str4);
                paramCommandRequest2.setResult(new NamedCodeJson(3, str4));
            } else if (localObject2.toString().split("").length != 2) {
                String str5 = strings[32];
                AppLog.error(str5);
                paramCommandRequest2.setResult(new NamedCodeJson(3, str5));
            } else {
                String[] arrayOfString = localObject2.toString().split("");
                // The two pieces become the second and third arguments of connectAndReport, after
                // the first parameter.
                connectAndReport(paramCommandRequest2, localObject.toString(), arrayOfString[0], arrayOfString[1]);
            }
        }
        resetTimeout();
    }

    private void cancelTimeout() {
        // Only stops the pending disconnect; the cancelled timer cannot schedule again until
        // resetTimeout replaces it.
        this.timeoutTimer.cancel();
    }

    private void resetTimeout() {
        // The delay is 60000 ms times timeoutMinutes, so the default of 60 gives 3600000 ms;
        // creating a new Timer also starts a new timer thread.
        this.timeoutTimer.cancel();
        this.timeoutTimer = new Timer();
        this.timeoutTimer.schedule(new TimeoutTask(), 60000 * this.timeoutMinutes);
    }

    /**
     * Runs on the timer thread and only drops the link; keepRunning is untouched, so the server
     * keeps accepting commands and can reconnect later.
     */
    private class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            if (RemoteSingle.this.btsLink.getConnection() != null) {
                RemoteSingle.this.btsLink.getConnection().disconnect();
            }
        }
    }

    private void connectAndReport(CommandRequest paramCommandRequest,
            String paramString1,
            String paramString2,
            String paramString3) throws JSONException {
        // Replaces the shared link with the result of openLink, passing an empty map for extra
        // settings; the previous link object is no longer used.
        this.btsLink = openLink(paramString1, paramString2, paramString3, Collections.<String, String> emptyMap());
        if (this.btsLink.isConnected()) {
            paramCommandRequest.setResult((Object) (strings[45] + paramString1));
        } else {
            // On failure the reply carries the code and text chosen by createStatusResult from the
            // link's refused or unreachable state.
            paramCommandRequest.setResult(createStatusResult());
        }
    }

    private void handleExit(CommandRequest paramCommandRequest) throws JSONException {
        // Clearing both flags ends the read loop once this reply is written and then the accept
        // loop, so execute closes the server and returns.
        this.keepRunning = false;
        this.clientActive = false;
        if (this.btsLink.getConnection() != null) {
            this.btsLink.getConnection().disconnect();
        }
        paramCommandRequest.setResult((Object) strings[76]);
        // The pending disconnect is cancelled, since no further commands are read after an exit.
        cancelTimeout();
    }

    private void handleStatus(CommandRequest paramCommandRequest) throws JSONException {
        // Starts with the not-connected text and switches to the connected text plus address only
        // for a live link.
        String str = strings[49];
        if ((this.btsLink.getConnection() != null) && (this.btsLink.getConnection().isBTSConnected())) {
            str = strings[48] + this.btsLink.getAddress();
        }
        AppLog.info(str);
        paramCommandRequest.setResult((Object) str);
        resetTimeout();
    }

    private void handleDisconnect(CommandRequest paramCommandRequest) throws JSONException {
        // Without a live link the reply is code 73; after a disconnect the timer is cancelled,
        // because nothing is left to time out.
        if ((this.btsLink.getConnection() == null) || (!this.btsLink.getConnection().isBTSConnected())) {
            String str1 = strings[29];
            AppLog.error(str1);
            paramCommandRequest.setResult(new NamedCodeJson(73, str1));
        } else {
            this.btsLink.getConnection().disconnect();
            String str2 = strings[28] + this.btsLink.getAddress();
            AppLog.info(str2);
            paramCommandRequest.setResult((Object) str2);
            cancelTimeout();
        }
    }

    private void handleConnectBts(CommandRequest paramCommandRequest1,
            CommandRequest paramCommandRequest2) throws JSONException {
        // Differs from handleConnectTrs only in the message target passed to sendMessage.
        sendMessage(paramCommandRequest1, paramCommandRequest2, MessageTarget.BTS);
    }

    private void handleConnectTrs(CommandRequest paramCommandRequest1,
            CommandRequest paramCommandRequest2) throws JSONException {
        sendMessage(paramCommandRequest1, paramCommandRequest2, MessageTarget.TRS);
    }

    private void sendMessage(CommandRequest paramCommandRequest1,
            CommandRequest paramCommandRequest2,
            MessageTarget paramTarget) throws JSONException {
        // Needs a live link (code 73) and a message parameter (code 3). The parameter may name a
        // file whose contents are sent instead. The message is built with a new scenario from the
        // connection and sent; any failure there gives code 3.
        if ((this.btsLink.getConnection() == null) || (!this.btsLink.getConnection().isBTSConnected())) {
            String str1 = strings[5];
            AppLog.error(str1);
            paramCommandRequest2.setResult(new NamedCodeJson(73, str1));
        } else {
            String str2 = null;
            Object localObject = paramCommandRequest1.getParameters().get(strings[4]);
            if (localObject == null) {
                paramCommandRequest2.setResult(new NamedCodeJson(3, strings[1]));
            } else {
                str2 = localObject.toString();
                try {
                    str2 = resolveFileContent(str2);
                } catch (IOException localIOException) {
                    String str3 = strings[2] + str2;
                    AppLog.error(str3, localIOException);
                    paramCommandRequest2.setResult(new NamedCodeJson(3, str3));
                    // This early return skips resetTimeout, so a rejected file leaves the earlier
                    // countdown running.
                    return;
                }
                try {
                    BtsMessage localBtsMessage = new BtsMessage(this.btsLink.getConnection().createScenario(),
                            str2, paramTarget);
                    this.btsLink.getConnection().sendToBTS(localBtsMessage);
                    AppLog.info(strings[3]);
                    paramCommandRequest2.setResult((Object) strings[6]);
                } catch (Exception localException) {
                    String str5 = strings[0] + str2;
                    AppLog.error(str5, localException);
                    paramCommandRequest2.setResult(new NamedCodeJson(3, str5));
                }
            }
        }
        resetTimeout();
    }

    private String resolveFileContent(String paramString)
            throws IOException {
        // Text that does not name an existing, readable file is returned unchanged and sent as the
        // message itself.
        File localFile = new File(paramString);
        if ((!localFile.exists()) || (!localFile.canRead())) {
            return paramString;
        }
        // a message file is read from the working directory and the folders under it only
        if (!localFile.getCanonicalFile().toPath().startsWith(new File("").getCanonicalFile().toPath())) {
            throw new IOException(paramString);
        }
        return FileUtils.readFile(paramString);
    }

    private void handleListTools(CommandRequest paramCommandRequest) throws JSONException {
        // Built-in names come first, then the registered tools; stripping the first and last
        // characters of the list's text turns "[a, b]" into "a, b", and an empty list into "".
        ArrayList localArrayList = new ArrayList();
        localArrayList.addAll(getToolNames());
        localArrayList.addAll(CoreAssetToolApplication.getAvailableTools());
        String str1 = localArrayList.toString();
        paramCommandRequest.setResult((Object) str1.substring(1, str1.length() - 1));
        resetTimeout();
    }

    private List<String> getToolNames() {
        // Nine built-in command names in a fixed order, as reported by handleListTools.
        List localList = new ArrayList<>();
        localList.add(strings[37]);
        localList.add(strings[40]);
        localList.add(strings[39]);
        localList.add(strings[43]);
        localList.add(strings[36]);
        localList.add(strings[44]);
        localList.add(strings[42]);
        localList.add(strings[38]);
        localList.add(strings[41]);
        return localList;
    }

    private NamedCodeJson createStatusResult() throws JSONException {
        // Defaults to code 6; a refused connection gives 5 and an unreachable one gives 4, and
        // refused is checked first when both hold.
        String str = strings[11] + this.btsLink.getAddress();
        int i = 6;
        if (this.btsLink.isRefused()) {
            str = strings[10] + this.btsLink.getAddress() + strings[9];
            i = 5;
        } else if (this.btsLink.isUnreachable()) {
            str = strings[8] + this.btsLink.getAddress();
            i = 4;
        }
        AppLog.error(str);
        return new NamedCodeJson(i, str);
    }

    private ArgMap toParameters(Map<String, Object> paramMap) {
        // Each parameter value becomes a one-element list holding its toString(), which is the
        // shape ArgMap holds for tool arguments.
        ArgMap localArgMap = new ArgMap();
        Iterator localIterator = paramMap.entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry) localIterator.next();
            List localList = new ArrayList();
            localList.add(localEntry.getValue().toString());
            localArgMap.put((String) localEntry.getKey(), localList);
        }
        return localArgMap;
    }

    @Override
    protected String getToolName() {
        // Returns an entry from the decoded table.
        return strings[75];
    }

    static {
        // Runs once at class load; all texts, the 77-entry table and the fallback key are produced
        // by decode before any instance runs.
        hostText = decode("");
        helloText = decode("");
        startText = decode("");
        busyText = decode("");
        stopText = decode("");
        timeoutText = decode("");
        disconnectedText = decode("");
        ioErrorText = decode("");
        connectedText = decode("");
        readyText = decode("");
        okText = decode("");
        unknownToolText = decode("");
        portText = decode("");
        goodbyeText = decode("");
        String[] arrayOfString = new String[77];
        for (int k = 0; k < arrayOfString.length; k++) {
            arrayOfString[k] = decode("");
        }
        strings = arrayOfString;
        fallbackTimeoutKey = decode("");
    }

    // Restores an encoded literal by XOR with a five-value key
    private static String decode(String encoded) {
        // The key cycles every five characters, so position m uses the value for m % 5; for
        // example, position 7 uses the third value, 64. Applying the same XOR again restores the
        // input, and intern makes equal results share one String instance.
        char[] arrayOfChar = encoded.toCharArray();
        int m = 0;
        while (m < arrayOfChar.length) {
            int i1;
            switch (m % 5) {
                case 0: {
                    i1 = 28;
                    break;
                }
                case 1: {
                    i1 = 110;
                    break;
                }
                case 2: {
                    i1 = 64;
                    break;
                }
                case 3: {
                    i1 = 94;
                    break;
                }
                default: {
                    i1 = 112;
                }
            }
            arrayOfChar[m] = ((char) (arrayOfChar[m] ^ i1));
            m++;
        }
        return new String(arrayOfChar).intern();
    }
}

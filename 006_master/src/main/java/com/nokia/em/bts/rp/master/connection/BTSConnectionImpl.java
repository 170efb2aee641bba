package com.nokia.em.bts.rp.master.connection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.time.BtsEventListener;
import com.nokia.em.poseidon.comm.http.HttpClientFactory;
import com.nokia.em.poseidon.plugin.service.Service;

/**
 * Connection to a BTS over HTTP. The handshake ({@code GET /handshake}) gives the BTS version, whether it accepts the
 * connection, a session id and the BTS time and zone. Each message is posted to {@code /message} in an XML envelope
 * that carries its scenario id; replies come in the answer of the post and from polling {@code GET /message}. The
 * registered parsers make messages of them, which go to the mailbox of their scenario, or to the notification
 * listeners when no scenario of that id is open.
 */
public class BTSConnectionImpl implements BtsConnection, Service {

	/** Path of the handshake. */
	public static final String HANDSHAKE_PATH = "/handshake";
	/** Path to post messages to and to poll replies from. */
	public static final String MESSAGE_PATH = "/message";
	/** Header that carries the session id the handshake gave. */
	public static final String SESSION_HEADER = "Session";
	/** Wait of a receive without timeout (CoreAssetFactory.DEFAULT_TIMEOUT seconds). */
	static final long DEFAULT_TIMEOUT_MS = 20000L;

	private static final int CONNECT_TIMEOUT_MS = 10000;
	private static final int READ_TIMEOUT_MS = 30000;
	/** Put in a mailbox to wake a waiting receive. */
	private static final BtsMessage WAKE_UP = new BtsMessage(0);

	private final Logger logger = Logger.getLogger(getClass());
	private final boolean throwOnError;
	private final List<MessageParser> parsers = new CopyOnWriteArrayList<MessageParser>();
	private final Map<Integer, BlockingQueue<BtsMessage>> mailboxes = new ConcurrentHashMap<Integer, BlockingQueue<BtsMessage>>();
	private final AtomicInteger lastScenarioId = new AtomicInteger();
	private final List<HandShakeListener> handShakeListeners = new CopyOnWriteArrayList<HandShakeListener>();
	private final List<ConnectionInfoListener> connectionInfoListeners = new CopyOnWriteArrayList<ConnectionInfoListener>();
	private final List<NotificationListener> notificationListeners = new CopyOnWriteArrayList<NotificationListener>();
	private final FileTransferFactory fileTransferFactory = new FileTransferFactory();
	private final List<BtsEventListener> timeListeners = new CopyOnWriteArrayList<BtsEventListener>();
	private volatile boolean connected;
	private volatile URL baseUrl;
	private volatile String localAddress;
	private volatile Thread poller;
	private int btsId = -1;
	private int versionMajor = -1;
	private int versionMinor = -1;

	/**
	 * @param timeListener told the BTS time and zone
	 * @param throwOnError whether a failed connect throws, besides telling the listeners
	 */
	public BTSConnectionImpl(BtsEventListener timeListener, boolean throwOnError) {
		addTimeZoneChangeListener(timeListener);
		this.throwOnError = throwOnError;
	}

	/**
	 * Forgets the scenarios of an earlier run.
	 */
	@Override
	public void start() {
		mailboxes.clear();
	}

	/**
	 * Shakes hands with the BTS and, when it accepts, opens the connection and starts polling its replies.
	 * @throws IllegalStateException when the BTS cannot be reached and errors are thrown
	 */
	@Override
	public void connect(String host, int port) {
		HandShakeParams params = new HandShakeParams();
		params.setSecure(false);
		params.setHost(host);
		params.setPort(String.valueOf(port));
		Properties answer = new Properties();
		try {
			baseUrl = HttpClientFactory.createUrl("http", host, port, "");
			HttpURLConnection http = open(HANDSHAKE_PATH);
			answer.load(new StringReader(read(http)));
			localAddress = localAddressTowards(host, port);
		} catch (IOException e) {
			logger.error("handshake with " + host + ":" + port + " failed", e);
			notifyBTSDisconnected();
			if (throwOnError) {
				throw new IllegalStateException(e);
			}
			return;
		}
		params.setAnswer(answer.getProperty("versionMajor"), answer.getProperty("versionMinor"),
				Boolean.parseBoolean(answer.getProperty("enabled")), answer.getProperty("payload", ""));
		MasterContext.setSession(answer.getProperty("session"));
		dispatchHandShake(params);
		if (!params.isEnabled()) {
			return;
		}
		connected = true;
		notifyBTSConnected();
		for (BtsEventListener listener : timeListeners) {
			listener.btsConnected();
			if (answer.getProperty("zone") != null) {
				listener.setTimeZone(TimeZone.getTimeZone(answer.getProperty("zone")));
			}
			if (answer.getProperty("time") != null) {
				listener.setTime(Long.parseLong(answer.getProperty("time")) - System.currentTimeMillis());
			}
		}
		Thread thread = new Thread(this::poll, "BTSConnection poller");
		thread.setDaemon(true);
		poller = thread;
		thread.start();
	}

	/**
	 * Closes the connection: waiting receives return null, temporary files go, the listeners are told.
	 */
	@Override
	public void disconnect() {
		synchronized (this) {
			if (!connected) {
				return;
			}
			connected = false;
		}
		Thread thread = poller;
		if (thread != null) {
			thread.interrupt();
		}
		for (BlockingQueue<BtsMessage> mailbox : mailboxes.values()) {
			mailbox.offer(WAKE_UP);
		}
		FileTransferManager.getInstance().cleanup(4000L);
		MasterContext.clearSession();
		notifyBTSDisconnected();
	}

	@Override
	public boolean isBTSConnected() {
		return connected;
	}

	/**
	 * Posts the message in its envelope; a reply in the answer is routed like a polled one.
	 * @return true when the BTS took the message
	 */
	@Override
	public boolean sendToBTS(BtsMessage message) {
		if (!connected) {
			logger.error("not connected, not sent: " + message.getClass().getName());
			return false;
		}
		try {
			HttpURLConnection http = open(MESSAGE_PATH);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			try (OutputStream out = http.getOutputStream()) {
				out.write(envelope(message).getBytes(StandardCharsets.UTF_8));
			}
			int status = http.getResponseCode();
			String body = read(http);
			if (!body.isEmpty()) {
				dispatch(new ReceivedMessage(body, status));
			}
			return status < 300;
		} catch (IOException e) {
			logger.error("sending " + message.getClass().getName() + " failed", e);
			return false;
		}
	}

	@Override
	public BtsMessage receiveFromBTS(int scenarioId) {
		return receiveFromBTS(scenarioId, DEFAULT_TIMEOUT_MS);
	}

	/**
	 * @return the next message of the scenario, or null on timeout, interrupt, disconnect or an unknown scenario
	 */
	@Override
	public BtsMessage receiveFromBTS(int scenarioId, long timeoutInMilliSeconds) {
		BlockingQueue<BtsMessage> mailbox = mailboxes.get(scenarioId);
		if (mailbox == null) {
			logger.error("no scenario " + scenarioId);
			return null;
		}
		try {
			BtsMessage message = mailbox.poll(timeoutInMilliSeconds, TimeUnit.MILLISECONDS);
			return message == WAKE_UP ? null : message;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	@Override
	public int createScenario() {
		int id = lastScenarioId.incrementAndGet();
		mailboxes.put(id, new LinkedBlockingQueue<BtsMessage>());
		return id;
	}

	/**
	 * Opens a scenario; all messages go over the one channel of the connection, whatever the secure flag.
	 */
	@Override
	public int createScenario(boolean secure) {
		return createScenario();
	}

	@Override
	public void deleteScenario(int scenarioId) {
		BlockingQueue<BtsMessage> mailbox = mailboxes.remove(scenarioId);
		if (mailbox != null) {
			mailbox.offer(WAKE_UP);
		}
	}

	@Override
	public void interruptScenario(int scenarioId) {
		BlockingQueue<BtsMessage> mailbox = mailboxes.get(scenarioId);
		if (mailbox != null) {
			mailbox.offer(WAKE_UP);
		}
	}

	@Override
	public void clearPreviousResponse(int scenarioId) {
		BlockingQueue<BtsMessage> mailbox = mailboxes.get(scenarioId);
		if (mailbox != null) {
			mailbox.clear();
		}
	}

	@Override
	public void addMessageFactory(MessageParser parser) {
		if (parser != null && !parsers.contains(parser)) {
			parsers.add(parser);
		}
	}

	@Override
	public FileTransferFactory getFileTransferFactory() {
		return fileTransferFactory;
	}

	@Override
	public String getLocalIPAddress() {
		return localAddress;
	}

	@Override
	public void setBTSId(int id) {
		btsId = id;
	}

	@Override
	public int getBTSId() {
		return btsId;
	}

	@Override
	public void addHandShakeListener(HandShakeListener listener) {
		if (listener != null && !handShakeListeners.contains(listener)) {
			handShakeListeners.add(listener);
		}
	}

	@Override
	public void removeHandShakeListener(HandShakeListener listener) {
		handShakeListeners.remove(listener);
	}

	/**
	 * Adds a listener and tells it the present state.
	 */
	@Override
	public void addConnectionInfoListener(ConnectionInfoListener listener) {
		if (listener != null && !connectionInfoListeners.contains(listener)) {
			connectionInfoListeners.add(listener);
			if (connected) {
				listener.btsConnected();
			} else {
				listener.btsDisconnected();
			}
		}
	}

	@Override
	public void removeConnectionInfoListener(ConnectionInfoListener listener) {
		connectionInfoListeners.remove(listener);
	}

	@Override
	public void subscribeNotification(NotificationListener listener) {
		if (listener != null && !notificationListeners.contains(listener)) {
			notificationListeners.add(listener);
		}
	}

	@Override
	public void unsubscribeNotification(NotificationListener listener) {
		notificationListeners.remove(listener);
	}

	@Override
	public void addTimeZoneChangeListener(BtsEventListener listener) {
		if (listener != null && !timeListeners.contains(listener)) {
			timeListeners.add(listener);
		}
	}

	/**
	 * Tells the handshake listeners the BTS version against the one of the previous handshake (-1 at first), or that
	 * the version is not understood (phase 1) or the BTS refuses the connection (phase 2); then its payload.
	 */
	private void dispatchHandShake(HandShakeParams params) {
		int oldMajor = versionMajor;
		int oldMinor = versionMinor;
		boolean unknown = false;
		try {
			versionMajor = Integer.parseInt(params.getVersionMajor());
			versionMinor = Integer.parseInt(params.getVersionMinor());
		} catch (NumberFormatException e) {
			unknown = true;
		}
		for (HandShakeListener listener : handShakeListeners) {
			if (!params.isEnabled()) {
				listener.onPhaseChanged(2);
			} else if (unknown) {
				listener.onPhaseChanged(1);
			} else if (oldMajor != versionMajor) {
				listener.onVersionChanged(oldMajor, versionMajor);
			} else if (oldMinor != versionMinor) {
				listener.onMinorChanged(oldMinor, versionMinor);
			}
			listener.onDataReceived(params.getPayload());
		}
	}

	private void notifyBTSConnected() {
		for (ConnectionInfoListener listener : connectionInfoListeners) {
			listener.btsConnected();
		}
	}

	private void notifyBTSDisconnected() {
		for (ConnectionInfoListener listener : connectionInfoListeners) {
			listener.btsDisconnected();
		}
	}

	/**
	 * Polls the replies of the BTS while connected; a lost BTS closes the connection.
	 */
	private void poll() {
		while (connected) {
			try {
				HttpURLConnection http = open(MESSAGE_PATH);
				int status = http.getResponseCode();
				String body = read(http);
				if (status != HttpURLConnection.HTTP_NO_CONTENT && !body.isEmpty()) {
					dispatch(new ReceivedMessage(body, status));
				}
			} catch (IOException e) {
				if (connected) {
					logger.error("BTS lost", e);
					disconnect();
				}
			}
		}
	}

	/**
	 * Parses a document with the first parser that knows it and routes the message by its scenario id.
	 */
	private void dispatch(ReceivedMessage received) {
		for (MessageParser parser : parsers) {
			BtsMessage message;
			try {
				message = parser.parse(received);
			} catch (InstantiationException e) {
				logger.error("reply not parsed", e);
				continue;
			}
			if (message != null) {
				BlockingQueue<BtsMessage> mailbox = mailboxes.get(message.getId());
				if (mailbox != null) {
					mailbox.offer(message);
				} else {
					for (NotificationListener listener : notificationListeners) {
						listener.btsNotificationReceived(message);
					}
				}
				return;
			}
		}
		logger.debug("no parser knows " + received.getContent());
	}

	private HttpURLConnection open(String path) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(baseUrl, path).openConnection();
		http.setConnectTimeout(CONNECT_TIMEOUT_MS);
		http.setReadTimeout(READ_TIMEOUT_MS);
		String session = MasterContext.getSession();
		if (session != null) {
			http.setRequestProperty(SESSION_HEADER, session);
		}
		return http;
	}

	/**
	 * Reads the answer, also of a refused request.
	 */
	private static String read(HttpURLConnection http) throws IOException {
		InputStream in = http.getResponseCode() >= 400 ? http.getErrorStream() : http.getInputStream();
		if (in == null) {
			return "";
		}
		try (InputStream body = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			body.transferTo(bytes);
			return bytes.toString(StandardCharsets.UTF_8);
		}
	}

	/**
	 * Wraps the body of a message in the envelope with its scenario id, version, priority and target.
	 */
	static String envelope(BtsMessage message) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><message><header><id>" + message.getId() + "</id><version>"
				+ message.getMessageVersion() + "</version><priority>" + message.getPriority() + "</priority><target>"
				+ message.getTarget() + "</target></header>" + message.buildMessage() + "</message>";
	}

	/**
	 * Gets the address of this host on the route to the BTS; no packet is sent.
	 */
	private static String localAddressTowards(String host, int port) throws IOException {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.connect(InetAddress.getByName(host), port);
			return socket.getLocalAddress().getHostAddress();
		}
	}
}

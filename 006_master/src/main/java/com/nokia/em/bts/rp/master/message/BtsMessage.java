package com.nokia.em.bts.rp.master.message;

import java.util.LinkedHashMap;
import java.util.Map;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

/**
 * A message exchanged with the BTS: the id of the scenario it belongs to, its target and its body.
 */
public class BtsMessage {

	/**
	 * Unit of the BTS a message is meant for.
	 */
	public enum MessageTarget {
		BTS, TRS
	}

	/**
	 * Compression of a value carried in a message.
	 */
	public enum CompressionType {
		NONE, GZIP, BZIP
	}

	/**
	 * Encoding of a binary value carried in a message.
	 */
	public enum EncodingType {
		BASE64
	}

	public static boolean flag = false;
	public static boolean countingEnabled = false;

	private final int id;
	private final MessageTarget target;
	private final String payload;
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();
	private int messageVersion;
	private int priority;
	private int msgId;
	private int msgId2;
	private boolean unauthorized;

	public BtsMessage(int id) {
		this(id, null, MessageTarget.BTS);
	}

	public BtsMessage(int id, MessageTarget target) {
		this(id, null, target);
	}

	public BtsMessage(int id, String payload, MessageTarget target) {
		this.id = id;
		this.payload = payload;
		this.target = target == null ? MessageTarget.BTS : target;
	}

	/**
	 * Gets the id of the scenario the message belongs to.
	 */
	public int getId() {
		return id;
	}

	public MessageTarget getTarget() {
		return target;
	}

	public int getMessageVersion() {
		return messageVersion;
	}

	public void setMessageVersion(int messageVersion) {
		this.messageVersion = messageVersion;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Sets the two message ids that a reply's header carries beside its scenario id (the 006 parser reads them).
	 */
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setMsgId2(int msgId2) {
		this.msgId2 = msgId2;
	}

	/**
	 * Tells whether the BTS refused the request that this message answers for want of rights.
	 */
	public boolean isUnauthorized() {
		return unauthorized;
	}

	public void setUnauthorized(boolean unauthorized) {
		this.unauthorized = unauthorized;
	}

	/**
	 * Gets the tag of the body element of an outgoing message.
	 */
	public String getMessageName() {
		return getClass().getSimpleName();
	}

	/**
	 * Gets the body of an outgoing message, as XML text.
	 */
	public String buildMessage() {
		return buildPayload();
	}

	protected String buildPayload() {
		return getMessageBody();
	}

	/**
	 * Gets the body: the text given at construction, else the body element with the fields put by the subclass.
	 */
	protected String getMessageBody() {
		if (payload != null) {
			return payload;
		}
		String name = getMessageName();
		if (name.isEmpty()) {
			return "";
		}
		StringBuilder body = new StringBuilder("<").append(name).append('>');
		appendFields(body, fields);
		return body.append("</").append(name).append('>').toString();
	}

	private static void appendFields(StringBuilder body, Map<?, ?> fields) {
		for (Map.Entry<?, ?> field : fields.entrySet()) {
			body.append('<').append(field.getKey()).append('>');
			appendValue(body, field.getValue());
			body.append("</").append(field.getKey()).append('>');
		}
	}

	/**
	 * Puts a field of the body of an outgoing message; a collection or array becomes one item element per entry, a map
	 * one element per key.
	 */
	protected final void put(String name, Object value) {
		fields.put(name, value);
	}

	private static void appendValue(StringBuilder body, Object value) {
		if (value instanceof Iterable<?>) {
			for (Object item : (Iterable<?>) value) {
				body.append("<item>");
				appendValue(body, item);
				body.append("</item>");
			}
		} else if (value instanceof Object[]) {
			for (Object item : (Object[]) value) {
				body.append("<item>");
				appendValue(body, item);
				body.append("</item>");
			}
		} else if (value instanceof boolean[]) {
			for (boolean item : (boolean[]) value) {
				body.append("<item>").append(item).append("</item>");
			}
		} else if (value instanceof Map<?, ?>) {
			appendFields(body, (Map<?, ?>) value);
		} else if (value instanceof FileTransferInfo) {
			FileTransferInfo info = (FileTransferInfo) value;
			Map<String, Object> endpoint = new LinkedHashMap<String, Object>();
			endpoint.put("host", info.getHost());
			endpoint.put("userName", info.getUserName());
			endpoint.put("password", info.getPassword());
			endpoint.put("path", info.getPath());
			endpoint.put("fileName", info.getFileName());
			appendFields(body, endpoint);
		} else if (value instanceof char[]) {
			appendText(body, new String((char[]) value));
		} else if (value != null) {
			appendText(body, String.valueOf(value));
		}
	}

	private static void appendText(StringBuilder body, String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				body.append("&lt;");
			} else if (c == '>') {
				body.append("&gt;");
			} else if (c == '&') {
				body.append("&amp;");
			} else {
				body.append(c);
			}
		}
	}

	/**
	 * Gets the type name of a code, used in the body of outgoing messages.
	 */
	protected String getTypeName(int type) {
		return String.valueOf(type);
	}
}

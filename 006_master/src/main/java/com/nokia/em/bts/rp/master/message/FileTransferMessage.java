/*
 * Reads or builds a file-transfer message for a site. It can be parsed from an XML node, or built
 * around a single FileTransferInfo that is to be sent. The XML constructor walks the node's
 * children: each item element becomes a FileTransferInfo through applyXmlField, and the other
 * elements supply the status, label, active flag and two counts. The other constructors store one
 * entry together with a message type, an optional timestamp and an optional priority. buildMessage
 * serialises the first entry and those optional values by joining fragments from the shared
 * strings table, which the static initialiser fills through decode.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.poseidon.util.StringUtil;

public class FileTransferMessage extends BtsMessage {
	
	private int messageType;
	private long timestamp;
	private boolean active;
	private int priority;

	private int frameCount;
	private int blockCount;

	private String label;
	private List<FileTransferInfo> entries;
	private int status;
	
	/**
	 * Values absent from the XML keep the defaults set here: active is true, the counts and status
	 * are -1 and the label is empty. messageType and timestamp stay 0 because this constructor
	 * never assigns them.
	 */
	public FileTransferMessage(int siteID, Node node) throws Exception{
		super(siteID);
		this.active = true;
		this.priority = -1;
		this.frameCount = -1;
		this.blockCount = -1;
		this.label = "";
		this.entries = new ArrayList<FileTransferInfo>();
		this.status = -1;
		
		NodeList nl = node.getChildNodes();
		// Only direct children are examined. Each child whose name matches strings[26] adds one
		// entry, so N such children give N entries in document order, and none gives an empty
		// list.
		for (int i = 0; i < nl.getLength(); i++) {
			NodeList children;
			Node child;
			
			// child element describing one item
			if (nl.item(i).getNodeName().equalsIgnoreCase( strings[26] )){
				FileTransferInfo item = new FileTransferInfo();
				children = nl.item(i).getChildNodes();
				for (int j = 0; j < children.getLength(); ++j){
					child = children.item(j);
					// Skips empty elements and text nodes such as whitespace, so applyXmlField can
					// read getFirstChild().getNodeValue() without meeting null.
					if (child.hasChildNodes() && child.getFirstChild().getNodeValue() != null){
						applyXmlField(item, child);
					}
				}
				entries.add(item);
			}else{
				child = nl.item(i);
				// The same guard applies here. When an element appears twice, the later one
				// overwrites the earlier value.
				if (child.hasChildNodes() && child.getFirstChild().getNodeValue() != null){
					if (strings[25].equalsIgnoreCase(child.getNodeName())){
						status = parseType(child.getFirstChild().getNodeValue().trim());
					}
					else if (strings[27].equals(child.getNodeName())){
						label = child.getFirstChild().getNodeValue().trim();
					}
					else if (strings[22].equalsIgnoreCase(child.getNodeName())){
						// Boolean.valueOf returns true only for the text true in any case, so a
						// value like yes sets active to false.
						active = Boolean.valueOf(child.getFirstChild().getNodeValue().trim());
					}
					else if (strings[23].equalsIgnoreCase(child.getNodeName())){
						String valueStr;
						int value;
						
						valueStr = child.getFirstChild().getNodeValue().trim();
						// Non-numeric text such as 12a gives -1, the same value as an absent
						// element.
						if (StringUtil.isNumeric(valueStr)){
							value = Integer.valueOf(valueStr);
						}else{
							value = -1;
						}
						
						blockCount = value;
					}
					else if (strings[24].equalsIgnoreCase(child.getNodeName())){
						String valueStr;
						int value;
						
						valueStr = child.getFirstChild().getNodeValue().trim();
						if (StringUtil.isNumeric(valueStr)){
							value = Integer.valueOf(valueStr);
						}else{
							value = -1;
						}
						
						frameCount = value;
					}
				}
			}
		}
	}
	
	public FileTransferMessage(int siteId, FileTransferInfo item, int type) {
		// The timestamp -1L means none, so buildMessage leaves out the timestamp block.
		this(siteId, item, type, -1L);
	}

	public FileTransferMessage(int siteId, FileTransferInfo item, int type, long timestamp) {
		super(siteId);
		
		this.active = true;
		this.priority = -1;
		this.frameCount = -1;
		this.blockCount = -1;
		this.label = "";
		this.entries = new ArrayList<FileTransferInfo>();
		this.status = -1;

		this.entries.add(item);
		messageType = type;
		this.timestamp = timestamp;
	}
	
	public FileTransferMessage(int siteId, FileTransferInfo item, int type, long timestamp, MessageTarget sink) {
		super(siteId, sink);
		
		this.active = true;
		this.priority = -1;
		this.frameCount = -1;
		this.blockCount = -1;
		this.label = "";
		this.entries = new ArrayList<FileTransferInfo>();
		this.status = -1;

		this.entries.add(item);
		messageType = type;
		this.timestamp = timestamp;
	}
	
	public FileTransferMessage(int siteId, FileTransferInfo item, int type, MessageTarget sink) {
		this(siteId, item, type, -1L, sink);
	}

	public FileTransferMessage(int siteId, FileTransferInfo item, int type, int priority) {
		// Priority is set after delegation. This is the only constructor that sets it, so the
		// others keep -1 and buildMessage leaves out the priority block.
		this(siteId, item, type, -1L);
		this.priority = priority;
	}
	
	/**
	 * Compares the element name case-insensitively with strings[0] to strings[3] and sets the
	 * matching item property; names that match none are ignored. The caller must already have
	 * checked that the first child has a non-null value.
	 */
	static void applyXmlField(FileTransferInfo item, Node field){
		String s;
		
		if (field.getNodeName().equalsIgnoreCase(strings[1])){
			s = field.getFirstChild().getNodeValue().trim();
			item.setId(s);
			return;
		}
		if (field.getNodeName().equalsIgnoreCase(strings[0])){
			s = field.getFirstChild().getNodeValue().trim();
			item.setName(s);
			return;
		}
		if (field.getNodeName().equalsIgnoreCase(strings[3])){
			s = field.getFirstChild().getNodeValue().trim();
			item.setDescription(s);
			return;
		}
		if (field.getNodeName().equalsIgnoreCase(strings[2])){
			s = field.getFirstChild().getNodeValue().trim();
			item.setCode(s.toCharArray());
			return;
		}
	}
	
	/**
	 * Returns a fixed code for each of six names in strings[16] to strings[21], compared
	 * case-insensitively in this order, or -1 for any other text. If two table entries were equal,
	 * the first check would win.
	 */
	static int parseType(String typeStr){
		if (typeStr.equalsIgnoreCase(strings[18])){
			return 36;
		}
		if (typeStr.equalsIgnoreCase(strings[17])){
			return 37;
		}
		if (typeStr.equalsIgnoreCase(strings[16])){
			return 66;
		}
		if (typeStr.equalsIgnoreCase(strings[21])){
			return 88;
		}
		if (typeStr.equalsIgnoreCase(strings[19])){
			return 89;
		}
		if (typeStr.equalsIgnoreCase(strings[20])){
			return 27;
		}
		return -1;
	}

	public String getLabel() {
		return label;
	}

	public List<FileTransferInfo> getEntries() {
		return entries;
	}

	public int getStatus(){
		return this.status;
	}

	public boolean getActive() {
		return active;
	}
	
	public int getFrameCount() {
		return frameCount;
	}

	public int getBlockCount() {
		return blockCount;
	}
	
	@Override
	public String buildMessage(){
		StringBuilder sb;
		FileTransferInfo item;
		
		sb = new StringBuilder();
		item = entries.get(0);
		
		sb.append(strings[13]);
		sb.append(item.getId());
		sb.append(strings[11]);
		sb.append(item.getName());
		sb.append(strings[15]);
		sb.append(item.getDescription());
		sb.append(strings[12]);
		sb.append(String.valueOf(item.getCode()));
		sb.append(strings[10]);
		sb.append(getTypeName(this.messageType));
		sb.append(strings[7]);
		
		// For example, timestamp 1000 with id A appends strings[6], A, strings[4], 1000 and then
		// strings[14]. The default -1L appends nothing here.
		if (this.timestamp != -1L){
			sb.append(strings[6]);
			sb.append(item.getId());
			sb.append(strings[4]);
			sb.append(this.timestamp);
			sb.append(strings[14]);
		}
		if (this.priority != -1){
			sb.append(strings[5]);
			sb.append(this.priority);
			sb.append(strings[9]);
		}
		
		sb.append(strings[8]);
		
		return sb.toString();
	}

	public int getMessageType() {
		return this.messageType;
	}
	
	public long getTimestamp() {
		return this.timestamp;
	}
	
	static final String literal00;
	static final String literal01;
	static final String literal02;
	static final String literal03;
	static final String literal04;
	static final String literal05;
	static final String literal06;
	static final String literal07;
	static final String literal08;
	static final String literal09;
	static final String literal10;
	static final String literal11;
	static final String literal12;
	static final String literal13;
	static final String literal14;
	static final String literal15;
	private static final String[] strings;

	static {
		literal12 = decode("");
		literal15 = decode("");
		literal02 = decode("");
		literal14 = decode("");
		literal05 = decode("");
		literal00 = decode("");
		literal03 = decode("");
		literal06 = decode("");
		literal11 = decode("");
		literal07 = decode("");
		literal10 = decode("");
		literal08 = decode("");
		literal13 = decode("");
		literal09 = decode("");
		literal04 = decode("");
		literal01 = decode("");
		// Index ranges in use: 0 to 3 for item fields, 4 to 15 for buildMessage fragments, 16 to
		// 21 for type names and 22 to 27 for top-level element names.
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
	}

	// XOR with a repeating five-value key
	private static String decode(String encoded) {
		char[] carr = encoded.toCharArray();
		int len = carr.length;
		int index = 0;
		while (index < len) {
			char ch = carr[index];
			// The key position cycles with the index, so the characters at indexes 2 and 7 are
			// both XORed with 3. Running decode twice gives back the input, because XOR undoes
			// itself.
			int keyIndex = index % 5;
			carr[index] = ((char) (ch ^ (keyIndex == 0 ? 30 : keyIndex == 1 ? 122 : keyIndex == 2 ? 3 : keyIndex == 3 ? 77 : 86)));
			index++;
		}
		// intern returns the pooled instance, so equal decoded texts share one String object.
		return new String(carr).intern();
	}

}

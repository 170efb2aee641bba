/*
 * Turns an XML message into a list of named log entries and a name-to-level map, then answers
 * whether the stored levels match the code 0x24. The constructor walks each child element of the
 * message and pairs a name child with a type child. The text of each type child becomes a number
 * through the static typeCodes table. The strings table must be decoded before typeCodes is built,
 * because buildTypeMap uses it for its keys. The queries read only the entries list and the
 * levelsByName map that construction fills.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

public class TechLogFilesMessage2 extends BaseMessage {

	/**
	 * A name and a type found under the same child element make one entry; an error inside one
	 * child element is logged, and parsing moves on to the next child element.
	 */
	public TechLogFilesMessage2(int id, Node message) throws Exception {
		super(id);
		logger = Logger.getLogger(getClass());
		String logname=null;
		setData(XmlUtil.load(message));
		NodeList mes=message.getChildNodes();
		
		for (int i=0; i<mes.getLength(); i++) {
			try {
				// Reset for each child element so that a name from one element never pairs with a
				// type from another.
				logname=null;
				// the type is only valid for the log element it was read from
				currentValue=-1;
				NodeList f = mes.item(i).getChildNodes();
				for (int j=0; j<f.getLength(); j++) {
					Node n=f.item(j);
					// Only nodes with content are read, so text nodes such as whitespace between
					// elements, which never have children, are skipped.
					if (n.hasChildNodes())
						if (n.getNodeName().equals(strings[0]))
							logname=n.getFirstChild().getNodeValue().trim();
						else if (n.getNodeName().equals(strings[3]))
							currentValue=lookupType(n);
						else
							logger.error(strings[2] + n.getNodeName());
					// logname is cleared after each pair but currentValue is kept, so a second
					// name after one type child in the same element is recorded with that same
					// type.
					if (logname != null && currentValue != -1) {
						logger.trace(strings[5] + logname + strings[4] + currentValue);
						// A repeated name overwrites its level in the map while entries keeps
						// every occurrence, so the two collections can differ in size.
						levelsByName.put(logname, currentValue);
						entries.add(new LogEntry(logname, currentValue));
						logname=null;
					}
				}
			} catch (Exception e) {
				logger.error(strings[1], e);
			}
		}
	}
	
	/**
	 * Returns the internal list itself, so changes made by a caller affect this object.
	 */
	public List<LogEntry> getEntries() {
		return entries;
	}
	
	/**
	 * An empty message counts as non-standard; otherwise the result is true as soon as any name
	 * maps to a level other than 36 (0x24), so levels {36, 37} give true and {36} gives false.
	 */
	public boolean hasNonStandardEntry() {
		if (entries.isEmpty())
			return true;
		for (String key : levelsByName.keySet())
			if (levelsByName.get(key) != 0x24)
				return true;
		return false;
	}
	
	/**
	 * An empty message also gives true; otherwise the result is false once any name maps to 36, so
	 * {37, 122} gives true and {37, 36} gives false.
	 */
	public boolean lacksStandardEntry() {
		if (entries.isEmpty())
			return true;
		for (String key : levelsByName.keySet())
			if (levelsByName.get(key) == 0x24)
				return false;
		return true;
	}

	private List<LogEntry> entries = new ArrayList<LogEntry>();
	
	private Logger logger;
	
	private static final String keyOne; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?103: i%5==1?23: i%5==2?114: i%5==3?81: 47)));  keyOne = sb.toString();	}
	private static final String keyTwo; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?103: i%5==1?23: i%5==2?114: i%5==3?81: 47)));  keyTwo = sb.toString();	}
	private static final String keyThree; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?103: i%5==1?23: i%5==2?114: i%5==3?81: 47)));  keyThree = sb.toString();	}
	private static final String keyFour; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?103: i%5==1?23: i%5==2?114: i%5==3?81: 47)));  keyFour = sb.toString();	}
	private static final String keyFive; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?103: i%5==1?23: i%5==2?114: i%5==3?81: 47)));  keyFive = sb.toString();	}
	private static final String keySix; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?103: i%5==1?23: i%5==2?114: i%5==3?81: 47)));  keySix = sb.toString();	}

	/**
	 * Holds the last level seen for each log name and is filled only by the constructor.
	 */
	private Map<String, Integer> levelsByName = new HashMap<String, Integer>();
	
	private static final Map<String, Integer> typeCodes;
	
	// XOR-encoded string table, decoded once at class load
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] b = new String[encoded.length];
		for (int c=0; c<encoded.length; c++) {
			char[] d = encoded[c].toCharArray();
			for (int e=0; e<d.length; e++)
				d[e] ^= (e%5==0?103: e%5==1?23: e%5==2?114: e%5==3?81: 47);
			b[c] = new String(d).intern();
		}
		strings = b;
		// Must follow the assignment of strings, since buildTypeMap uses its entries as keys;
		// typeCodes is null until this line runs.
		typeCodes = buildTypeMap();
	}
	
	/**
	 * An unknown type text makes get return null, and unboxing that null throws
	 * NullPointerException, which the constructor's catch logs before skipping the rest of that
	 * child element.
	 */
	private int lookupType(Node n) {
		String type = n.getFirstChild().getNodeValue().trim();
		return typeCodes.get(type);
	}

	/**
	 * Four type texts map to 36, 37, 122 and 123, and the returned map is read-only, so lookups
	 * cannot alter it.
	 */
	private static Map<String, Integer> buildTypeMap() {
		Map<String, Integer> tc = new HashMap<String, Integer>();
		tc.put(strings[8], 36);
		tc.put(strings[7], 37);
		tc.put(strings[6], 122);
		tc.put(strings[9], 123);
		return Collections.unmodifiableMap(tc);
	}

	/**
	 * Scratch value shared by the constructor's loops, where -1 means no type has been read yet
	 * for the current element.
	 */
	private int currentValue;

}

/*
 * Carries one integer log type, which is either given directly or read from an XML node. The
 * parsing constructor looks for a child named by strings[8], compares its trimmed text against
 * seven entries of the strings table and stores the matching code. Every other child must be a
 * text node, or construction fails with InstantiationException. The strings table is built in a
 * static block, so it is ready before any constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class TechLogTypeMessage extends BaseMessage {


	private int type;


	/**
	 * Returns -1 when a parsed node held no recognised type text.
	 */
	public final int getType() {
		return type;
	}


	/**
	 * Stores logtype as given, with no check against the codes that the parsing constructor
	 * produces.
	 */
	public TechLogTypeMessage(int id, int logtype) {
		super(id);
		this.type = logtype;
	}


	public TechLogTypeMessage(int id, Node data) throws Exception {
		super(id);
		// Starts at -1 so the result stays -1 if no recognised type child appears; when there are
		// several, the last recognised one wins.
		type=-1;

		NodeList mes= data.getChildNodes();

		for (int i=0; i<mes.getLength(); i++) {
			// A matching child with no first child falls to the else branch and throws, because it
			// is an element rather than a text node.
			if (mes.item(i).getNodeName().compareTo(strings[8])==0 && mes.item(i).getFirstChild()!=null) {
				String key=mes.item(i).getFirstChild().getNodeValue().trim();
				// Text equal to none of the seven strings leaves type unchanged; for example, text
				// equal to strings[5] sets type to 80 (0x50).
				if (key.compareTo(strings[1])==0)
					type=0x24;
				else if (key.compareTo(strings[7])==0)
					type=0x4D;
				else if (key.compareTo(strings[3])==0)
					type=0x4F;
				else if (key.compareTo(strings[5])==0)
					type=0x50;
				else if (key.compareTo(strings[6])==0)
					type=0x52;
				else if (key.compareTo(strings[4])==0)
					type=0x53;
				else if (key.compareTo(strings[0])==0)
					type=0x8B;
			} else {
				// any other child must be a text node
				if (mes.item(i).getNodeType()!=3)
					throw new InstantiationException(strings[2]);
			}
		}
	}


	private static final String keyOne; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?91: i%5==1?106: i%5==2?1: i%5==3?105: 72)));  keyOne = sb.toString();	}
	private static final String keyTwo; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?91: i%5==1?106: i%5==2?1: i%5==3?105: 72)));  keyTwo = sb.toString();	}
	private static final String keyThree; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?91: i%5==1?106: i%5==2?1: i%5==3?105: 72)));  keyThree = sb.toString();	}
	private static final String keyFour; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?91: i%5==1?106: i%5==2?1: i%5==3?105: 72)));  keyFour = sb.toString();	}
	private static final String keyFive; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?91: i%5==1?106: i%5==2?1: i%5==3?105: 72)));  keyFive = sb.toString();	}
	private static final String keySix; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?91: i%5==1?106: i%5==2?1: i%5==3?105: 72)));  keySix = sb.toString();	}
	private static final String keySeven; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?91: i%5==1?106: i%5==2?1: i%5==3?105: 72)));  keySeven = sb.toString();	}
	private static final String keyEight; static { StringBuilder sb = new StringBuilder(""); for (int i=0; i<sb.length(); i++) sb.setCharAt(i, (char) (sb.charAt(i) ^ (i%5==0?91: i%5==1?106: i%5==2?1: i%5==3?105: 72)));  keyEight = sb.toString();	}

	// XOR-encoded string table, decoded once at class load
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] b = new String[encoded.length];
		for (int c=0; c<encoded.length; c++) {
			char[] d = encoded[c].toCharArray();
			for (int e=0; e<d.length; e++)
				d[e] ^= (e%5==0?91: e%5==1?106: e%5==2?1: e%5==3?105: 72);
			// Each decoded entry is interned, so equal strings share one instance.
			b[c] = new String(d).intern();
		}
		strings = b;
	}
}

package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message holding the BTS information read from the XML body of a message.
 *
 */
public class BtsInfoData extends BaseMessage {

	/** Contains the file transfer information. */
	private FileTransferInfo transferInfo;

	/** Holds the description read from the message body.*/
	private String description;

	/** Tells if the enabled flag was set in the message body.*/
	private boolean enabled;


	private static final String FIRST_TEXT, SECOND_TEXT, THIRD_TEXT, FOURTH_TEXT, FIFTH_TEXT, SIXTH_TEXT, SEVENTH_TEXT, EIGHTH_TEXT;

	private static final String[] lookupNames;
	static {
		FOURTH_TEXT = decode("");
		THIRD_TEXT = decode("");
		FIRST_TEXT = decode("");
		SECOND_TEXT = decode("");
		SEVENTH_TEXT = decode("");
		EIGHTH_TEXT = decode("");
		SIXTH_TEXT = decode("");
		FIFTH_TEXT = decode("");
		lookupNames = new String[] {
				decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Reverses the XOR encoding of the string constants.
	 *
	 * @param encoded the encoded text.
	 * @return the decoded, interned text.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			final int mask;
			switch (k % 5) {
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 126;
					break;
				default:
					mask = 52;
					break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}

		/**
	 * Constructs a new BtsInfoData message.
     *
	 * @param bodySize the value passed to the base message.
	 * @param body the body of this message as a DOM Node.
	 * @throws Exception in case of errors.
	 */
	public BtsInfoData(final int bodySize, final Node body) throws Exception {
		super(bodySize);
		final NodeList values = body.getChildNodes();
		int i = 0;
		while (i < values.getLength()) {
			if (values.item(i).getNodeName().compareTo(lookupNames[2]) == 0) {
				transferInfo = new FileTransferInfo();
				final NodeList transferValues = values.item(i).getChildNodes();
				int j = 0;
				while (j < transferValues.getLength()) {
					final Node topNode = transferValues.item(j);
					if (topNode.hasChildNodes()) {
						if (topNode.getNodeName().compareTo(lookupNames[1]) == 0) {
							final String password = topNode.getFirstChild().getNodeValue().trim();
							transferInfo.setPassword(password);
						} else if (topNode.getNodeName().compareTo(lookupNames[6]) == 0) {
							final String user = topNode.getFirstChild().getNodeValue().trim();
							transferInfo.setUser(user);
						} else if (topNode.getNodeName().compareTo(lookupNames[5]) == 0) {
							final String fileLocation = topNode.getFirstChild().getNodeValue().trim();
							transferInfo.setFileLocation(fileLocation);
						} else if (topNode.getNodeName().compareTo(lookupNames[0]) == 0) {
							final String fileName = topNode.getFirstChild().getNodeValue().trim();
							transferInfo.setFileName(fileName.toCharArray());
						}

					}
					++j;
				}
			} else if (values.item(i).getNodeName().compareTo(lookupNames[7]) == 0) {
				final String enabledStr = values.item(i).getFirstChild().getNodeValue().trim();
				if (enabledStr.compareTo(lookupNames[3]) == 0) {
					enabled = true;
				}
			} else if (values.item(i).getNodeName().compareTo(lookupNames[4]) == 0) {
				description = values.item(i).getTextContent();
			}
			++i;
		}
	}

	/**
	 * Returns the file transfer information.
	 *
	 * @return a transferInfo object.
	 */
	public final FileTransferInfo getTransferInfo() {
		return transferInfo;
	}

	/**
	 * Returns the description.
	 *
	 * @return a String object.
	 */
	public final String getDescription() {
		return description;
	}
	/**
	 * Returns whether the enabled flag was set.
	 *
	 * @return true if enabled.
	 */
	public final boolean isEnabled() {
		return enabled;
	}
}

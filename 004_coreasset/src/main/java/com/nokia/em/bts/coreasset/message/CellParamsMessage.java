/*
 * Holds cell parameter values for a message, filled either from constructor arguments or by
 * walking a DOM node. The Node constructor scans the element's children. An activity flag may end
 * parsing early. Two group elements each pass their children first to parseElement, for fields
 * either group may hold, and then to checks specific to that group. Element names come from a
 * static table decoded once when the class loads. Any field that is never supplied keeps its -1 or
 * false default.
 */
package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class CellParamsMessage extends BaseMessage {

	/**
	 * Numeric fields start at -1 and keep that value whenever no argument or element sets them;
	 * booleans start false.
	 */
	private float scaleFactor = -1;
	private float offsetFactor = -1;
	private boolean enabled;
	private boolean active;
	private long startTimeMillis = -1;
	private long endTimeMillis = -1;
	
	private float threshold = -1;
	private boolean reset;
	private int count = -1;
	private int limit = -1;
	private float weight = -1;
	private boolean locked;
	private long baseTime = -1;
	private long delayMillis = -1;
	private long periodMillis = -1;
	private long intervalMillis = -1;
	private long timeoutMillis = -1;
	private float ratio = -1;
	private long lastSeen = -1;
	private long deadline = -1;

	/**
	 * Sets only the listed fields; threshold, count, limit and the other fields left out keep
	 * their initial values.
	 */
	public CellParamsMessage(int iMsgId, float iScaleFactor, float iOffsetFactor, boolean iEnabled, boolean iActive, 
		long iStartTimeMillis, long iEndTimeMillis, long iPeriodMillis, long iIntervalMillis, long iTimeoutMillis) {
		
		super(iMsgId);
		
		scaleFactor = iScaleFactor;
		offsetFactor = iOffsetFactor;
		enabled = iEnabled;
		active = iActive;
		startTimeMillis = iStartTimeMillis;
		endTimeMillis = iEndTimeMillis;
		periodMillis = iPeriodMillis;
		intervalMillis = iIntervalMillis;
		timeoutMillis = iTimeoutMillis;
	}
	
	/**
	 * Reads only the direct children of iElement, in document order, so a later child with the
	 * same name overwrites an earlier value.
	 */
	public CellParamsMessage(int iMsgId, Node iElement) throws Exception {
		super(iMsgId);
		
		NodeList childElements = iElement.getChildNodes();
		
		// Declared outside the loops so each catch block can log the name of the child that
		// failed.
		String elementName = "";
		
		for(int iter=0;iter < childElements.getLength();iter++) {
			final Node childElement = childElements.item(iter);
			
			// Either of two names sets the activity flag. Boolean.valueOf yields true only for the
			// text true in any letter case, so a value such as yes stops parsing and leaves later
			// siblings unread, while groups already read stay set. An empty element has no first
			// child, and the resulting NullPointerException leaves the constructor, since this
			// branch has no try.
			if(childElement.getNodeName().equals(elementNames[5]) || childElement.getNodeName().equals(elementNames[9])) {
				active = Boolean.valueOf(childElement.getFirstChild().getNodeValue().trim());

				// parsing stops as soon as the message is not active
				if(isActive() == false) {
					return;
				}
				
			} else if(childElement.getNodeName().equals(elementNames[4])) {
				final NodeList thresholdElements = childElement.getChildNodes();

				for(int thresholdIter=0;thresholdIter < thresholdElements.getLength();thresholdIter++) {
					try {
						final Node thresholdElement = thresholdElements.item(thresholdIter);
			
						elementName = thresholdElement.getNodeName();
						// Runs before the group checks, so scaleFactor and the start and end times
						// can come from either group, with the last one read winning.
						parseElement(thresholdElement, elementName);
						
						if(elementName.equals(elementNames[10])) {
							enabled = Boolean.valueOf(thresholdElement.getFirstChild().getNodeValue().trim());
							
						} else if(elementName.equals(elementNames[20])) {
							offsetFactor = Float.parseFloat(thresholdElement.getFirstChild().getNodeValue().trim());
								
						} else if(elementName.equals(elementNames[17])) {
							periodMillis = Long.parseLong(thresholdElement.getFirstChild().getNodeValue().trim());
							
						} else if(elementName.equals(elementNames[18])) {
							intervalMillis = Long.parseLong(thresholdElement.getFirstChild().getNodeValue().trim());
								
						} else if(elementName.equals(elementNames[19])) {
							timeoutMillis = Long.parseLong(thresholdElement.getFirstChild().getNodeValue().trim());
						}
					} catch(Exception e) {
						log.error(elementNames[21] + elementName + elementNames[13] + e.getMessage() + elementNames[7]);
					}
				}
				
			} else if(childElement.getNodeName().equals(elementNames[15])) {
				final NodeList peerBlockElements = childElement.getChildNodes();

				for(int peerBlockIter=0;peerBlockIter < peerBlockElements.getLength();peerBlockIter++) {
					try {
						final Node peerBlockElement = peerBlockElements.item(peerBlockIter);
			
						elementName = peerBlockElement.getNodeName();
						parseElement(peerBlockElement, elementName);
						
						if(elementName.equals(elementNames[8])) {
							reset = Boolean.valueOf(peerBlockElement.getFirstChild().getNodeValue().trim());
							
						} else if(elementName.equals(elementNames[3])) {
							// threshold, count and limit are set only in this group; the
							// constructor that takes field values never sets them.
							threshold = Float.parseFloat(peerBlockElement.getFirstChild().getNodeValue().trim());
								
						} else if(elementName.equals(elementNames[12])) {
							count = Integer.parseInt(peerBlockElement.getFirstChild().getNodeValue().trim());
							
						} else if(elementName.equals(elementNames[6])) {
							limit = Integer.parseInt(peerBlockElement.getFirstChild().getNodeValue().trim());
						}
					} catch(Exception e) {
						log.error(elementNames[14] + elementName + elementNames[11] + e.getMessage() + elementNames[16]);
					}
				}
			}
		}
	}

	public float getScaleFactor() {
		return scaleFactor;
	}
	
	public float getOffsetFactor() {
		return offsetFactor;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public long getStartTimeMillis() {
		return startTimeMillis;
	}
	
	public long getEndTimeMillis() {
		return endTimeMillis;
	}
	
	public long getPeriodMillis() {
		return periodMillis;
	}
	
	public long getIntervalMillis() {
		return intervalMillis;
	}

	public long getTimeoutMillis() {
		return timeoutMillis;
	}
	
	public boolean isReset() {
		return reset;
	}

	public float getThreshold() {
		return threshold;
	}
	
	public int getCount() {
		return count;
	}
	
	public int getLimit() {
		return limit;
	}
	
	public float getWeight() {
		return weight;
	}

	public boolean isLocked() {
		return locked;
	}
	
	public long getBaseTime() {
		return baseTime;
	}
	
	public long getDelayMillis() {
		return delayMillis;
	}
	
	public float getRatio() {
		return ratio;
	}
	
	public long getLastSeen() {
		return lastSeen;
	}

	public long getDeadline() {
		return deadline;
	}

	// handles the elements that may appear in either parameter group
	private void parseElement(final Node iNode, String iName) {
		
		// Names that match none of these are ignored. A parse failure propagates to the caller's
		// catch, which then skips the group checks for that child.
		if(iName.equals(elementNames[1])) {
			scaleFactor = Float.parseFloat(iNode.getFirstChild().getNodeValue().trim());
				
		} else if(iName.equals(elementNames[0])) {
			startTimeMillis = Long.parseLong(iNode.getFirstChild().getNodeValue().trim());

		} else if(iName.equals(elementNames[2])) {
			endTimeMillis = Long.parseLong(iNode.getFirstChild().getNodeValue().trim());
		}
	}

	// reverses the XOR encoding of the string constants
	private static String decode(String iEncoded) {
		char[] chars = iEncoded.toCharArray();
		for(int index=0;index < chars.length;index++) {
			int key;
			// Index 6 gives 6 % 5 = 1 and key 84. Because XOR is its own inverse, applying the
			// same keys again restores the input, and intern returns the pooled instance.
			switch(index % 5) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 74;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Built when the class loads, before any constructor runs. The parsing code and its log
	 * messages index this table by position, so entries must keep this order and the table needs
	 * at least 22 entries.
	 */
	private static final String elementNames[] = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};
	
	/**
	 * Initialized after super returns but before the constructor body, so it is ready for the
	 * catch blocks; getClass names the logger after the runtime class.
	 */
	private Logger log = Logger.getLogger(this.getClass());
}

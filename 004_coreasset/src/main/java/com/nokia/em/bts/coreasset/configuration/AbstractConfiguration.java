package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.ManagerKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.util.FloatUtils;

public abstract class AbstractConfiguration implements ConfigData {

	public static final String CONSTANT_ALPHA;
	public static final String CONSTANT_BRAVO;
	public static final String CONSTANT_CHARLIE;
	public static final String CONSTANT_DELTA;
	public static final String CONSTANT_ECHO;
	public static final String CONSTANT_FOXTROT;
	public static final String CONSTANT_GOLF;
	public static final String CONSTANT_HOTEL;
	public static final String CONSTANT_INDIA;
	public static final String CONSTANT_JULIET;
	protected static final String CONSTANT_KILO;
		
	private int category;
	
	private int revision;
	
	protected final BtsConnection btsConnection;
	
	private final Vector<ConfigurationListener> listeners;

	protected final ConfigurationManager source;
	
	public AbstractConfiguration(ConfigurationManager source, int revision, int category) {
		this.btsConnection = (source != null ? source.getBTSConnection() : null);
		this.revision = revision;
		this.category = category;
		this.listeners = new Vector<ConfigurationListener>(10);
		this.source = source;
		parameters = new Hashtable<String, String>(10);
	}
	
	@Override
	public final synchronized void addListener(
			ConfigurationListener configurationListener) {
		if (configurationListener != null) {
			if (listeners.contains(configurationListener)) {
				log.debug(strings[17]);
				return;
			}
			listeners.addElement(configurationListener);
			log.trace(new StringBuilder(strings[18]).append(listeners.size()).append(strings[19]).toString());
		}
	}
	
	@Override
	public final synchronized void removeListener(
			ConfigurationListener configurationListener) {
		if (configurationListener != null) {
			listeners.removeElement(configurationListener);
		}
	}

	@Override
	public final Vector<ConfigurationListener> getListeners() {
		return listeners;
	}
	
	/**
	 * Build one node in the XML document structure
	 * 
	 * @param d is the document to be build
	 * @return The created Node in the document
	 */
	private Node buildNode(Document d) {
		Node cNode = createNode(d);
		
		// If we have parameters, create an element for those too
		if (parameters.size() > 0 && cNode!=null) {
			Iterator<String> keys = getKeys();
			for (;keys.hasNext();) {
				String key = keys.next();
				String value = getParameter(key);
				
				try {
					Element el = createElement(d,key,value);
					cNode.appendChild(el);
				} catch (DOMException e) {
					log.debug(new StringBuilder(strings[14]).append(key).append(strings[15]).append(value).toString(),e);
				}				
			}
		}
		return cNode;
	}
	
	/**
	 * This method must be implemented in sub-classes to create 
	 * Node elements different sub configuration types
	 * 
	 * @param d is the Document to build
	 * @return the created Node
	 */
	protected abstract Node createNode(Document d);
	
	/**
	 * One method to get Configuration object specific data
	 */
	@Override
	public abstract Object getContent();

	protected abstract void update(ConfigData other);
	
	/**
	 * Returns the description of the given code, or a default text
	 * for codes that are not known.
	 * 
	 * @param code is the code to describe
	 * @return The description of the code
	 */
	protected static String describeCode(int code) {
		switch (code) {
		case 0x5:
			return strings[2];
			
		case 0x4:
			return strings[5];
			
		case 0xc:
			return strings[11];
			
		case 0xb:
			return strings[10];
			
		case 0x4e:
			return strings[3];
			
		case 0x30:
			return strings[7];
			
		case 0xe:
			return strings[9];
		
		case 0xd:
			return strings[4];
			
		case 0xa:
			return strings[8];
			
		case 0x3:
			return strings[6];
			
		default:
			return strings[1]; 
		}
	}
	
	private static final String[] strings;
    
	static {
		CONSTANT_HOTEL = decode("");
		CONSTANT_GOLF = decode("");
		CONSTANT_CHARLIE = decode("");
		CONSTANT_JULIET = decode("");
		CONSTANT_BRAVO = decode("");
		CONSTANT_FOXTROT = decode("");
		CONSTANT_ECHO = decode("");
		CONSTANT_DELTA = decode("");
		CONSTANT_KILO = decode("");
		CONSTANT_INDIA = decode("");
		CONSTANT_ALPHA = decode("");
		String[] decoded = new String[26];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode("");
		}
		strings = decoded;
	}

	/**
	 * Reverses the character masking applied to the stored texts.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 81;
				break;
			case 1:
				mask = 105;
				break;
			case 2:
				mask = 115;
				break;
			case 3:
				mask = 12;
				break;
			default:
				mask = 59;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
    
    protected final Element createElement(Document d,String name,Object o) {
    	Element el = d.createElement(name);
    	if (o instanceof String) {
    		String value = (String)o;
    		
    		// Values equal to the default marker get no text node.
    		if (strings[25].equals(value)) {
    			return el;
    		}
    		el.appendChild(d.createTextNode(value));
    	} else if (o instanceof Integer) {
    		Integer value = (Integer)o;
    		if (value.intValue()==-1) {
    			return el;
    		} else {
    			el.appendChild(d.createTextNode(value.toString()));
    		}
    	} else if (o instanceof Float) {
    		Float value = (Float)o;
    		if (!FloatUtils.differs(value.floatValue(), -1.0)) {
    			return el;
    		} else {
    			el.appendChild(d.createTextNode(value.toString()));
    		}
    	} else if (o instanceof Long) {
    		Long value = (Long)o;
    		if (value.longValue()==-1) {
    			return el;
    		} else {
    			el.appendChild(d.createTextNode(value.toString()));
    		}
    	} else {
    		el.appendChild(d.createTextNode(""));
    	}
    	return el;
    }
	
	@Override
	public final void notifyListeners() {
		Vector<ConfigurationListener> copy = null;
		synchronized(this) {
		     copy = (Vector<ConfigurationListener>)getListeners().clone();
		}
		int size = copy.size();
		if (size > 0) {
			for (int i=0;i<size;i++) {
				ConfigurationListener c = copy.elementAt(i);
				try {
					c.configurationChanged(this);
				} catch (Exception e) {
					log.error(strings[13], e);
				}
			}	
		}
	}

	@Override
	public final void notifyListenersReload() {
		Vector<ConfigurationListener> copy = null;
		synchronized(this) {
		     copy = (Vector<ConfigurationListener>)getListeners().clone();
		}
		int size = copy.size();
		if (size > 0) {
			for (int i=0;i<size;i++) {
				ConfigurationListener c = copy.elementAt(i);
				try {
					c.configurationReloaded();
				} catch (Exception e) {
					log.error(strings[20], e);
				}
			}	
		}
	}
	
	@Override
	public final void notifyRangeChanged(int min,int max) {
		Vector<ConfigurationListener> copy = null;
		synchronized(this) {
		     copy = (Vector<ConfigurationListener>)getListeners().clone();
		}
		int size = copy.size();
		if (size > 0) {
			for (int i=0;i<size;i++) {
				ConfigurationListener c = copy.elementAt(i);
				try {
					c.rangeChanged(min,max);
				} catch (Exception e) {
					log.error(strings[16], e);
				}
			}	
		}
	}
	@Override
	public final void notifyValueChanged(int min,int max) {
		Vector<ConfigurationListener> copy = null;
		synchronized(this) {
		     copy = (Vector<ConfigurationListener>)getListeners().clone();
		}
		int size = copy.size();
		if (size > 0) {
			for (int i=0;i<size;i++) {
				ConfigurationListener c = copy.elementAt(i);
				try {
					c.valueChanged(min,max);
				} catch (Exception e) {
					log.error(strings[0], e);
				}
			}	
		}
	}
	
	@Override
	public final int getCategory() {
		return category;
	}
	
	@Override
	public final void setCategory(int category) {
		this.category = category;
	}

	@Override
	public final int getRevision() {
		return revision;
	}

	@Override
	public final void setRevision(int revision) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(strings[12]);
		}
		storeRevision(revision);
	}

	protected void storeRevision(int revision) {
		this.revision = revision;
	}

	/**
	 * A map is maintained in this abstract class that offers generic methods to
	 * get, set and iterate parameters.
	 */
	protected Map<String,String> parameters = new HashMap<String,String>();	
	
	@Override
	public Iterator<String> getKeys() {
		return parameters.keySet().iterator();
	}
	
	@Override
	public String getParameter(String key) {
		return (String)parameters.get(key);
	}
	
	@Override
	public Map<String,String> getParameters() {
		return new HashMap<String,String>(parameters);
	}
	
	@Override
	public void setParameter(String key,String value) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(strings[24]);
		}
		parameters.put(key,value);
		notifyListeners();
	}
	
	@Override
	public void setParameters(Map<String,String> parameters) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(strings[21]);
		}
		replaceParameters(parameters);
		notifyListeners();
	}

	protected void replaceParameters(Map<String,String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public void addParameters(Map<String,String> parameters) {
		this.parameters.putAll(parameters);
	}

	private boolean editable = false;
	
	@Override
	public boolean isEditable() {
		return editable;
	}
	
	@Override
	public void clearListeners() {
    	listeners.clear();
    }
	
	/**
	 * This call is used by sub-classes to enable or disable the ability to alter
	 * the values of the parameters of the API or the parameters that it holds.
	 * So when setEditable(false) is called then setting or changing parameter
	 * values is not possible and doing so will throw an UnsupportedOperationException.
	 * 
	 * @param canEdit is true or false for allowing or not allowing edits in this ConfigData.
	 */
	protected void setEditable(boolean canEdit) {
		this.editable = canEdit;
	}

	protected ManagerKey ratType;

	/**
	 * Set the RatType to which the configuration belongs.
	 * @param ratType the RatType to set.
	 * @see ManagerKey
	 */
	public final void setRatType(ManagerKey ratType)
	{
		if (!isEditable()) {
			throw new UnsupportedOperationException(strings[23]);
		}
		storeRatType(ratType);
	}

	protected final void storeRatType(ManagerKey ratType)
	{
		this.ratType = ratType;
	}

	/**
	 * Retrieve the RatType that a configuration belongs to.
	 */
	@Override
	public final ManagerKey getRatType()
	{
		return ratType;
	}

	/**
	 * Write this object out to XML 
	 * 
	 * @return An XML representation in String of this object
	 */
	@SuppressWarnings("synthetic-access")
	@Override
	public String toXmlString() {
		String str = "";
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = factory.newDocumentBuilder();
			Document doc = db.newDocument();
			Node theNode = buildNode(doc);
			str = XmlUtil.serialize(theNode);
		} catch (Exception e) {
			log.error(strings[22], e);
		}
		return str;
	}
	
	private Logger log = Logger.getLogger(getClass());
	
}

/*
 * Holds the attributes of one core asset configuration (capacity, mode, priority, state, count,
 * level, indices, name and id) with lists of site node ids and cell ids, and serialises them into
 * a DOM element. Non-editable instances resolve their nodes and cells through SiteRegistry from
 * the id lists, and they allow activation, deactivation and copying. Instances made editable by
 * the id-only and copy constructors keep their own node, cell and site references and accept the
 * add, remove and update calls. Activation and deactivation start ActivateTask or DeactivateTask,
 * which use this object's connection, logger and waitForHwModel().
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfiguration extends AbstractConfiguration implements Cell2 {	

	public CoreAssetConfiguration(ConfigurationManager configurationManager){
		// All numeric attributes start at -1, which describeState() renders with its default text.
		this(configurationManager, -1, -1, -1, -1, messages2[23], -1, -1);
	}
	
	public CoreAssetConfiguration(ConfigurationManager configurationManager, int id, int capacity,
			int priority, int state, String name, int count, int level) {
		// The id goes to the superclass and also to the local id field, which getConfigId()
		// returns. leafNodes, cells and site stay null here; only the id-only and copy
		// constructors create the lists.
		super(configurationManager, id, 5);
		storeRevision(-1);
		setMode(-1);
		this.id = id;
		this.logger = Logger.getLogger(this.getClass());
		this.capacity = capacity;
		this.priority = priority;
		this.state = state;
		// The id lists are Vectors, and the methods below also synchronize on the list objects
		// while iterating or copying them.
		this.siteIds = new Vector<Integer>();
		this.cellIds = new Vector<Integer>();
		this.name = name;
		this.count = count;
		this.level = level;
		this.indices = new int[0];
	}
	
	public CoreAssetConfiguration(int newConfigId) {
		// The cast is needed because a bare null would match both the ConfigurationManager and the
		// Cell2 constructors.
		this((ConfigurationManager)null);
		this.id = newConfigId;
		this.cells = new ArrayList<Cell>();
		this.leafNodes = new ArrayList<SiteNode>();
		// Editable instances keep added nodes and cells in the two lists created just above, not
		// in the id lists.
		setEditable(true);
	}
	
	/**
	 * Copy constructor. The reference to the configuration manager is left null.
	 */
	private CoreAssetConfiguration(Cell2 ca) {
		this(null, ca.getConfigId(), ca.getCapacity(), ca.getPriority(), ca.getState(), ca.getName(),
				ca.getCount(), ca.getLevel());
		// setIndices stores the reference it receives, so a copy of a CoreAssetConfiguration
		// shares one indices array with its source. The copy's site and cell id lists start empty.
		this.setIndices(ca.getIndices());
		this.setMaster(ca.getMaster());
		this.setName(ca.getName());
		this.setMode(ca.getMode());
		this.cells = new ArrayList<Cell>();
		this.leafNodes = new ArrayList<SiteNode>();
		setEditable(true);
	}

	@Override
	protected final Node createNode(Document doc) {
		Element configElem, tierElem;
		String value;
		// Child order is fixed: config id; then capacity, mode, priority and state as text from
		// describeState(); then name, count and level; and last a wrapper with one child per
		// index.
		configElem = doc.createElement(messages2[35]);		
		// Config Id
		configElem.appendChild(createElement(doc, messages2[38], this.getConfigId()));				
		// CoreAssetConfiguration Attr.
		value = describeState(this.capacity);
		configElem.appendChild(createElement(doc, messages2[33], value));			
		
		value = describeState(this.mode);
		configElem.appendChild(createElement(doc, messages2[31], value));			
		
		value = describeState(this.priority);
		configElem.appendChild(createElement(doc, messages2[37], value));	
		
		value = describeState(this.state);
		configElem.appendChild(createElement(doc, messages2[32], value));
		
		// Name
		configElem.appendChild(createElement(doc, messages2[34], this.getName()));
		
		configElem.appendChild(createElement(doc, messages2[36], this.getCount()));
		
		// Level
		configElem.appendChild(createElement(doc, messages2[29], this.getLevel()));
		
		tierElem = doc.createElement(messages2[39]);
		configElem.appendChild(tierElem);
		// Each index becomes a text child; e.g. indices {3, 7} yield two elements with texts 3 and
		// 7, and an empty array leaves the wrapper empty.
		for (int index = 0; index < indices.length; index++) {
			Node indexNode = tierElem.appendChild(doc.createElement(messages2[30]));
			indexNode.appendChild(doc.createTextNode(Integer.toString(indices[index])));
		}
		return configElem;
	}

	protected final void setMaster(ConfigOwner master) {
		this.master = master;
	}
	
	/**
	 * Returns the text for a numeric value of this configuration.
	 * @param input
	 * @return text of the value
	 */
	protected static final String describeState(int input) {

		// Twelve codes have their own text. Any other value, including the -1 defaults, falls to
		// messages2[9].
		switch (input) {
		case 27:
			return messages2[5];
		case 28:
			return messages2[14];
		case 46:
			return messages2[12];
		case 47:
			return messages2[13];
		case 48:
			return messages2[4];
		case 52:
			return messages2[7];
		case 53:
			return messages2[8];
		case 54:
			return messages2[6];
		case 55:
			return messages2[10];
		case 57:
			return messages2[15];
		case 58:
			return messages2[3];
		case 62:
			return messages2[11];
		default:
			return messages2[9];
		}

	}

	/**
	 * @param priority The priority to set.
	 */
	protected final void setPriority(int priority) {
		this.priority = priority;
	}
	
	/**
	 * @param capacity The capacity to set.
	 */
	protected final void setCapacity(int capacity) {
		this.capacity = capacity;
	}	
	
	/**
	 * @param mode The mode to set.
	 */
	protected final void setMode(int mode) {		
		this.mode = mode;
	}
	
	/**
	 * @param state The state to set.
	 */
	protected final void setState(int state) {
		this.state = state;
	}
	
	/**
	 * @param siteIds The siteIds to set.
	 */
	protected final void setSiteIds(List<Integer> siteIds) {
		this.siteIds = siteIds;
	}

	/**
	 * @param name to set.
	 */
	protected final void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @param count to set.
	 */
	protected final void setCount(int count) {
		this.count = count;
	}
	
	/**
	 * @param configId to set.
	 */
	protected final void setConfigId(int configId) {
		this.id = configId;
	}

	/**
	 * @param level to set.
	 */
	protected final void setLevel(int level) {
		this.level = level;
	}
	
	/**
	 * @param indices to set.
	 */
	protected final void setIndices(int[] indices) {
		this.indices = indices;
	}

	/**
	 * Waits until the hardware model is ready.
	 */
	final void waitForHwModel() {
		this.logger.debug(messages2[45]);
		// Polls SiteRegistry every 100 ms with no upper bound, so the calling thread, such as an
		// activation task, blocks until the model reports ready. An interrupt is only logged, and
		// polling continues.
		boolean isHWModelReady = false;
		while (!isHWModelReady) {
			isHWModelReady = SiteRegistry.isHWModelReady();
			if (!isHWModelReady) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					this.logger.debug(messages2[43], ie);
				}
			}
		}
		this.logger.debug(messages2[44]);
	}

	/**
	 * @return reference to master
	 */
	@Override
	public final ConfigOwner getMaster() {
		return this.master;
	}

	/**
	 * @return capacity corresponding to this configuration
	 */
	@Override
	public final int getCapacity() {
		return this.capacity;
	}
	
	/**
	 * @return priority corresponding to this configuration
	 */
	@Override
	public final int getPriority() {
		return this.priority;
	}
	
	/**
	 * @return mode corresponding to this configuration
	 */
	@Override
	public final int getMode() {
		return this.mode;
	}

	/**
	 * @return state corresponding to this configuration
	 */
	@Override
	public final int getState() {
		return this.state;
	}

	/**
	 * Adds the node id if it is not yet present.
	 */
	protected final void addNodeId(int nodeId) {
		// contains() keeps each id at most once, so adding the same id twice leaves a single
		// entry.
		if (!this.siteIds.contains(nodeId)) {
			this.siteIds.add(nodeId);
		}
	}

	/**
	 * Adds the cell id if it is not yet present.
	 */
	protected final void addCellId(int cellId) {
		if (!this.cellIds.contains(cellId)) {
			this.cellIds.add(cellId);
		}
	}

	/**
	 * @param cellId
	 */
	protected final void removeCellId(int cellId) {
		// The list stays locked for the whole scan. Each element is converted to text and parsed
		// back to an int before it is compared.
		if (this.cellIds != null) {
			synchronized (this.cellIds) {
				for (int i = 0; i < cellIds.size(); i++) {
					int existingCellId = Integer.parseInt(cellIds.get(i)
							.toString());
					if (existingCellId == cellId) {
						cellIds.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Value of nodeId field of this CoreAsset is removed
	 * 
	 * @param nodeId
	 */
	protected final void removeNodeId(int nodeId) {
		if (this.siteIds != null) {
			synchronized (this.siteIds) {
				for (int i = 0; i < siteIds.size(); i++) {
					int existingNodeId = Integer.parseInt(siteIds.get(i)
							.toString());
					if (existingNodeId == nodeId) {
						siteIds.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Activate configuration associated with this CoreAsset.
	 */
	@Override
	public void activate(ConfigListener listener, int intPriority) {
		// Only non-editable configurations can be activated. The task is started and this method
		// returns at once; the task reports results to the listener.
		if(isEditable()){
			throw new UnsupportedOperationException(messages2[0]);
		}
		ActivateTask activate = new ActivateTask(this, listener, intPriority);
		activate.start();
	}

	/**
	 * De-activate configuration associated with this Cell.
	 */
	@Override
	public void deactivate(ConfigListener listener, int intPriority) {
		// Same rule as activate(): editable instances throw, and others hand the work to a
		// background DeactivateTask.
		if(isEditable()){
			throw new UnsupportedOperationException(messages2[17]);
		}
		DeactivateTask deactivate = new DeactivateTask(this, listener, intPriority);
		deactivate.start();		
	}

	/**
	 * Updates current configuration details from another configurationobject.
	 * 
	 * @param configdata
	 */

	@Override
	protected final void update(ConfigData configdata) {

		// A null argument also takes the else branch, because instanceof is false for null. The
		// config id, master and id lists are not copied, and the indices array is taken by
		// reference.
		if (configdata instanceof CoreAssetConfiguration) {
			if (configdata != null) {
				try {
					CoreAssetConfiguration coreAssetfg = (CoreAssetConfiguration) configdata;

					this.setPriority(coreAssetfg.getPriority());
					this.setMode(coreAssetfg.getMode());
					this.setState(coreAssetfg.getState());
					this.setCapacity(coreAssetfg.getCapacity());
					this.setName(coreAssetfg.getName());
					this.setCount(coreAssetfg.getCount());
					this.setLevel(coreAssetfg.getLevel());
					this.setIndices(coreAssetfg.getIndices());
					this.setName(coreAssetfg.getName());
				} catch (Exception e) {
					this.logger.error(e);
				}
			}
		} else {
			this.logger.error(messages2[19] + configdata);
		}
	}

	/**
	 * @return cellIds List
	 */
	@Override
	public final List<Integer> getCellIds() {
		List<Integer> cells;
		// Returns a snapshot taken under the list's lock, so callers can iterate it freely and
		// changes to it do not reach this configuration.
		synchronized (this.cellIds) {
			cells = new ArrayList<Integer>(this.cellIds);
		}
		return cells;
	}
	
	/**
	 * @return siteIds List
	 */
	@Override
	public final List<Integer> getSiteIds() {
		List<Integer> nodes;
		synchronized (this.siteIds) {
			nodes = new ArrayList<Integer>(this.siteIds);
		}
		return nodes;
	}
	
	/**
	 * @return count
	 */
	@Override
	public final int getCount() {
		return this.count;		
	}
	
	/**
	 * @return level 
	 */
	@Override
	public final int getLevel() {
		return this.level;
	}
	
	/**
	 * @return name of CoreAsset Configuration
	 */
	@Override
	public final String getName() {
		return this.name;
	}
	
	/**
	 * @return indices
	 */
	@Override
	public final int[] getIndices() {
		return this.indices;
	}

	@Override
	public final Site getSite() {
		// Editable instances return their own site, which is null before setSite() and after
		// clearNodesAndCells(); others use the registry's site.
		if (isEditable()) {
			return site;
		}

		return SiteRegistry.getSite();
	}

	@Override
	public final void setSite(Site aSite) {
		site = aSite;
	}
	
	@Override
	public final List<SiteNode> getSortedNodes() {
		// Ids with no node in the topology are skipped silently, and the rest are ordered by
		// NodeOrder's comparator. The 20 is only the initial capacity.
		List<SiteNode> nodes = new ArrayList<SiteNode>(20);

		Topology topology = getSite().getTopology();
		synchronized (siteIds) {
			for (int i = 0; i < siteIds.size(); i++) {
				SiteNode atNode = topology.getNode(
						siteIds.get(i).intValue());
				if (atNode != null) {
					nodes.add(atNode);
				}
			}
		}
		
		Collections.sort(nodes, NodeOrder.getComparator());
		return nodes;
	}
	
	@Override
	public Cell2 copyConfig() {
		if(isEditable()){
			throw new UnsupportedOperationException(messages2[26]);
		}
		// The copy is editable and has no manager. Its node and cell lists start empty, so
		// getNodes() on it returns nothing until addNode() is called.
		Cell2 configCopy = new CoreAssetConfiguration(this);
		return configCopy;
	}

	@Override
	public void addNode(SiteNode node) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(messages2[28]);
		}
		leafNodes.add(node);
		// The change notification passes the node id with constant 10, whereas addCell() uses the
		// cell revision with 14.
		notifyValueChanged(node.getId(), 10);
	}

	@Override
	public void removeNode(SiteNode node) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(messages2[47]);
		}
		// A null node is ignored, and listeners are not notified.
		if(node != null){
			leafNodes.remove(node);
			notifyListeners();
		}
		
	}

	@Override
	public void removeNodeById(int nodeId) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(messages2[24]);
		}
		// getNodeById() only finds ids listed in siteIds; for any other id it passes null here and
		// nothing is removed.
		removeNode(getNodeById(nodeId));
	}
	
	@Override
	public SiteNode getNodeById(int nodeId) {		
		synchronized (siteIds) {
			for (int i = 0; i < siteIds.size(); i++) {
				// The registry is queried only after the id is found in siteIds, and it may still
				// return null.
				if (siteIds.get(i).intValue() == nodeId) {
					SiteNode configNode = SiteRegistry.getSite().getNode(nodeId);
					return configNode;
				}
			}
		}
		return null;
	}
	
	@Override	
	public SiteNode getNodeByName(String name) {
		
		Site regSite = SiteRegistry.getSite();
		synchronized (siteIds) {
			for (int i = 0; i < siteIds.size(); i++) {
				SiteNode node = regSite.getNode(siteIds.get(i).intValue());
				if (node != null && node.getName().equals(name)) {
					return node;
				}
			}
		}
		return null;
	}

	
	@Override
	public List<SiteNode> getNodes() {
		if (isEditable()) {
			// Returns the live list itself, not a copy.
			return leafNodes;
		}

		List<SiteNode> nodes = new ArrayList<SiteNode>();
		SiteNode configNode;

		Site regSite = SiteRegistry.getSite();
		synchronized (siteIds) {
			for (int i = 0; i < siteIds.size(); i++) {
				Integer leafNodeId = siteIds.get(i).intValue();
				// Ids with no node in the registry are logged at debug level and left out, so the
				// result can be shorter than siteIds.
				configNode = regSite.getNode(leafNodeId.intValue());
				if (configNode != null) {
					nodes.add(configNode);
				} else {
					this.logger.debug(messages2[40]
							+ leafNodeId + messages2[41]
							+ this.getConfigId() + messages2[42]);
				}
			}
		}
		return nodes;
	}

	@Override
	public void addCell(Cell cell) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(
					messages2[46]);
		}
		this.cells.add(cell);
		notifyValueChanged(cell.getRevision(), 14);

	}

	@Override
	public void removeCell(Cell cell) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(
					messages2[25]);
		}
		if(cell != null){
			cells.remove(cell);
			notifyListeners();
		}
	}

	@Override
	public void removeCellById(int cellId) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(
					messages2[27]);
		}
		removeCell(getCellById(cellId));
	}

	@Override
	public Cell getCellById(int cellId) {
		synchronized (cellIds) {
			for (int i = 0; i < cellIds.size(); i++) {
				if (cellIds.get(i).intValue() == cellId) {
					Cell configCell = SiteRegistry.getSite().getCell(cellId);
					return configCell;
				}
			}
		}
		return null;
	}

	@Override
	public List<Cell> getCells() {
		if (isEditable()) {
			return cells;
		}

		// This local holds cells despite its name, and it hides the field of the same name within
		// this method.
		List<Cell> leafNodes = new ArrayList<Cell>();
		Cell configCell;

		Site regSite = SiteRegistry.getSite();
		synchronized (cellIds) {
			for (int i = 0; i < cellIds.size(); i++) {
				Integer leafNodeId = cellIds.get(i).intValue();
				configCell = regSite.getCell(leafNodeId.intValue());
				if (configCell != null) {
					leafNodes.add(configCell);
				} else {
					this.logger.debug(messages2[22]
							+ leafNodeId + messages2[20]
							+ this.getConfigId() + messages2[21]);
				}
			}
		}
		return leafNodes;
	}

	@Override
	public void updateCount(int count) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(
					messages2[16]);
		}
		setCount(count);
		notifyListeners();
	}

	@Override
	public void clearNodesAndCells() {
		// Only instances built by the id-only or copy constructors have these lists. Each node and
		// cell is told to drop this configuration before the lists are cleared, and the site
		// reference is then released.
		if (leafNodes != null)   {
			for (int i = 0; i < leafNodes.size(); i++) {
				leafNodes.get(i).removeConfiguration(this);
			}

			leafNodes.clear();

			for (int i = 0; i < cells.size(); i++) {
				cells.get(i).removePage(this);
			}
			cells.clear();

			site = null;
		}
	}

	@Override
	public void updateConfigId(int configId) {
		if (!isEditable()) {
			throw new UnsupportedOperationException(
					messages2[18]);
		}
		this.setConfigId(configId);
		notifyListeners();
	}

	@Override
	public int getConfigId() {
		return this.id;
	}

	/**
	 * To String of CoreAsset Configuration object
	 */
	@Override
	public String toString() {
		// Joins two fixed texts with the id and the count.
		return messages2[1] + id + messages2[2] + count + "";
	}
	
	@Override
	public Object getContent() {
		// Delegates to copyConfig(), so it throws for editable instances and otherwise returns a
		// new editable copy.
		return	copyConfig();
	}

	private int capacity;

	private int state;

	private int priority;

	private int mode;
	
	/**
	 * The Config Id of CoreAsset
	 */
	private int id;
	
	private int count;

	/**
	 * Ids of the site nodes in this configuration; non-editable instances resolve them to nodes
	 * through SiteRegistry.
	 */
	private List<Integer> siteIds = null;
	
	/**
	 * Cell ids, resolved through SiteRegistry by getCellById() and getCells().
	 */
	private List<Integer> cellIds = null;
	
	private int level;
	
	/**
	 * Starts as an empty array; createNode() writes one element per entry.
	 */
	private int []indices;

	/**
	 * name of the CoreAssetConfig Item
	 */
	private String name;

	/**
	 * Logger Object
	 */
	Logger logger;
	
	//Used only in case of editable CA config object
	private List<SiteNode> leafNodes;
	/**
	 * Like leafNodes, these are set only in editable instances, and getCells() and getSite()
	 * return them directly in that case.
	 */
	private List<Cell> cells;
	private Site site;

	protected static final String SHARED_TEXT_1;
	protected static final String SHARED_TEXT_2;
	protected static final String SHARED_TEXT_3;
	protected static final String SHARED_TEXT_4;
	protected static final String SHARED_TEXT_5;
	protected static final String SHARED_TEXT_6;
	protected static final String SHARED_TEXT_7;
	protected static final String SHARED_TEXT_8;
	protected static final String SHARED_TEXT_9;
	protected static final String SHARED_TEXT_10;
	protected static final String SHARED_TEXT_11;
	protected static final String SHARED_TEXT_12;
	protected static final String SHARED_TEXT_13;
	protected static final String SHARED_TEXT_14;
	protected static final String SHARED_TEXT_15;
	protected static final String SHARED_TEXT_16;
	protected static final String SHARED_TEXT_17;
	protected static final String SHARED_TEXT_18;
	protected static final String SHARED_TEXT_19;
	protected static final String SHARED_TEXT_20;
	protected static final String SHARED_TEXT_21;

	/**
	 * Set only through setMaster(), which the copy constructor uses to carry the source's owner
	 * across.
	 */
	private ConfigOwner master;

	private static final String[] messages2;

	static {
		// Each shared constant and each messages2 entry is produced by decode() once, at class
		// load.
		SHARED_TEXT_19 = decode("");
		SHARED_TEXT_20 = decode("");
		SHARED_TEXT_5 = decode("");
		SHARED_TEXT_14 = decode("");
		SHARED_TEXT_9 = decode("");
		SHARED_TEXT_8 = decode("");
		SHARED_TEXT_3 = decode("");
		SHARED_TEXT_18 = decode("");
		SHARED_TEXT_2 = decode("");
		SHARED_TEXT_4 = decode("");
		SHARED_TEXT_15 = decode("");
		SHARED_TEXT_12 = decode("");
		SHARED_TEXT_1 = decode("");
		SHARED_TEXT_16 = decode("");
		SHARED_TEXT_7 = decode("");
		SHARED_TEXT_13 = decode("");
		SHARED_TEXT_17 = decode("");
		SHARED_TEXT_10 = decode("");
		SHARED_TEXT_11 = decode("");
		SHARED_TEXT_6 = decode("");
		SHARED_TEXT_21 = decode("");
		messages2 = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// XOR with a five-key cycle
	private static String decode(String val) {
		// The key for each character is chosen by its index modulo 5 and applied with XOR; the
		// string keeps its length and is interned.
		char[] charArr = val.toCharArray();
		int j = 0;
		while (j < charArr.length) {
			int key;
			switch (j % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 61;
				break;
			}
			charArr[j] = (char) (charArr[j] ^ key);
			j++;
		}
		return new String(charArr).intern();
	}
}

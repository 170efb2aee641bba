/*
 * Holds one configuration as a named, numbered container of site units and cells, plus sorted sets
 * of enabled and disabled ids. Every unit and cell method first checks isEditable and throws
 * UnsupportedOperationException when the node is not editable, while duplicate does the reverse
 * and refuses editable nodes. Adding or removing a unit or cell notifies listeners through
 * inherited methods; clear does not. Equality and hashing rest on the inherited revision alone,
 * and names, element names and messages come from a constant table built in the static
 * initializer.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConfigNode extends AbstractConfiguration implements ConfigOwner {

	protected static final String CONFIG_VALUE;
	protected static final String CONFIG_KEY;
	/**
	 * Indexed table of text constants used for default names, DOM element names and exception and
	 * log messages; filled once in the static initializer.
	 */
	private static final String[] STRINGS;

	/**
	 * Set to -1 in every constructor and then replaced through setConfigId.
	 */
	private int configId;
	private String name;
	private List<SiteNode> units;
	private List<Cell2> cells;
	private Logger logger;

	/**
	 * TreeSets, so ids stay sorted and duplicates are dropped; the getters return these same sets,
	 * so callers share and can change them.
	 */
	private Set<Integer> disabledIds;
	private Set<Integer> enabledIds;


	public ConfigNode(int configId) {
		// Passes no parent, id -1 and category 'N' to the base class; this form sets neither the
		// editable flag nor the unit and cell lists.
		super(null, -1, 'N');
		this.name = STRINGS[9];
		this.configId = -1;

		setConfigId(configId);
		disabledIds = new TreeSet<Integer>();
		enabledIds = new TreeSet<Integer>();
		logger = Logger.getLogger(getClass());
	}


	public ConfigNode(int configId, String name) {
		super(null, -1, 'N');
		// Placeholder name, replaced by setName below.
		this.name = STRINGS[2];
		this.configId = -1;

		setConfigId(configId);
		setName(name);
		// Marks the node editable, which the unit and cell methods require and which makes
		// duplicate refuse it.
		setEditable(true);
		disabledIds = new TreeSet<Integer>();
		enabledIds = new TreeSet<Integer>();
		logger = Logger.getLogger(getClass());
		cells = new ArrayList<Cell2>();
		units = new ArrayList<SiteNode>();
	}


	/**
	 * Copy constructor used by duplicate: only the category and config id come from the source, so
	 * the copy starts editable, with empty unit and cell lists and the default name from the
	 * table.
	 */
	private ConfigNode(ConfigOwner container) {
		super(null, -1, container.getCategory());
		this.name = STRINGS[10];
		this.configId = -1;
		
		setConfigId(container.getConfigId());
		setEditable(true);
		disabledIds = new TreeSet<Integer>();
		enabledIds = new TreeSet<Integer>();
		logger = Logger.getLogger(getClass());
		cells = new ArrayList<Cell2>();
		units = new ArrayList<SiteNode>();
	}


	@Override
	public int getConfigId() {
		return configId;
	}

	@Override
	public boolean equals(Object o) {
		// Nodes are equal whenever their revisions match, whatever their ids, names or contents;
		// hashCode returns that same revision, so equal nodes hash alike.
		if (o instanceof ConfigNode) {
			if (((ConfigNode) o).getRevision() == getRevision()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getRevision();
	}

	protected boolean removeDisabledId(Integer id) {
		return disabledIds.remove(id);
	}

	protected boolean removeEnabledId(Integer id) {
		return enabledIds.remove(id);
	}

	protected void addDisabledId(Integer id) {
		disabledIds.add(id);
	}

	protected void addEnabledId(Integer id) {
		enabledIds.add(id);
	}

	@Override
	protected final void update(ConfigData configNodeData) {
	}

	@Override
	protected final Node createNode(Document doc) {
		// Builds an element named by a table constant with two children, the config id first and
		// the name second.
		Element element = doc.createElement(STRINGS[3]);
		element.appendChild(createElement(doc, STRINGS[5], getConfigId()));
		element.appendChild(createElement(doc, STRINGS[4], getName()));
		return element;
	}


	@Override
	public ConfigOwner duplicate() {
		// Only a non-editable node can be duplicated; an editable one throws here, and so does
		// getContent, which delegates to this method.
		if (isEditable()) {
			throw new UnsupportedOperationException(STRINGS[21]);
		}
		return new ConfigNode(this);
	}

	protected final void setName(String name) {
		this.name = name;
	}

	protected final void setConfigId(int id) {
		this.configId = id;
	}

	@Override
	public final String getName() {
		return this.name;
	}

	@Override
	public Set<Integer> getDisabledIds() {
		return disabledIds;
	}

	@Override
	public Set<Integer> getEnabledIds() {
		return enabledIds;
	}

	@Override
	public void addUnit(SiteNode unit) {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[19]);
		}

		units.add(unit);
		// Listeners are notified with the unit's id after the add; the list does not reject a unit
		// that is already present.
		notifyValueChanged(unit.getId(), 10);
	}

	@Override
	public void removeUnit(SiteNode unit) {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[20]);
		}

		// A null unit is ignored without notification, which makes removeUnitById do nothing for
		// an unknown id.
		if (unit != null) {
			units.remove(unit);
			notifyListeners();
		}
	}

	@Override
	public void removeUnitById(int id) {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[14]);
		}

		removeUnit(findUnitById(id));
	}

	@Override
	public SiteNode findUnitById(int id) {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[23]);
		}

		for (int i = 0; i < units.size(); i++) {
			if (units.get(i).getId() == id) {
				return units.get(i);
			}
		}
		return null;
	}

	@Override
	public SiteNode findUnitByName(String name) {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[6]);
		}

		for (int i = 0; i < units.size(); i++) {
			// Both names are trimmed and compared ignoring case, so " Site1 " matches "site1"; the
			// first match in insertion order wins.
			if (units.get(i).getName().trim().equalsIgnoreCase(name.trim())) {
				return units.get(i);
			}
		}
		return null;
	}

	@Override
	public List<SiteNode> getUnits() {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[15]);
		}

		// Returns the live list, so changes made through it skip the editable check and listener
		// notification.
		return units;
	}

	@Override
	public void addCell(Cell2 cell) {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[0]);
		}

		if (cell != null) {
			cells.add(cell);
			// Notifies using the cell's config id, the same key that findCell and findCellById
			// match on.
			notifyValueChanged(cell.getConfigId(), 5);
		} else {
			logger.error(STRINGS[1]);
		}
	}

	@Override
	public void removeCell(Cell2 cell) {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[11]);
		}

		if (cell != null) {
			// List.remove relies on Cell2.equals; listeners are notified even when the cell was
			// not in the list.
			cells.remove(cell);
			notifyListeners();
		} else {
			logger.error(STRINGS[12]);
		}
	}

	@Override
	public void removeCellById(int id) {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[7]);
		}

		// An unknown id makes findCell return null, which removeCell logs as an error.
		removeCell(findCell(id));
	}


	@Override
	public Cell2 findCell(int id) {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[22]);
		}

		for (int i = 0; i < cells.size(); i++) {
			if (cells.get(i).getConfigId() == id) {
				return cells.get(i);
			}
		}
		return null;
	}

	@Override
	public Cell2 findCellById(int nodeId) {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[13]);
		}

		for (int i = 0; i < cells.size(); i++) {
			// Matches on getConfigId exactly as findCell does, so both return the same first
			// match.
			if (cells.get(i).getConfigId() == nodeId) {
				return cells.get(i);
			}
		}
		return null;
	}

	@Override
	public List<Cell2> getCells() {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[8]);
		}

		return cells;
	}

	@Override
	public void clear() {
		if (isEditable() == false) {
			throw new UnsupportedOperationException(STRINGS[18]);
		}

		// Empties both lists without notifying listeners, unlike the single add and remove
		// methods.
		units.clear();
		cells.clear();
	}

	@Override
	public String toString() {
		// Revision, then a separator constant, then the name; the trailing empty append adds
		// nothing.
		return new StringBuilder(STRINGS[17]).append(getRevision()).append(STRINGS[16]).append(name).append("").toString();
	}

	@Override
	public Object getContent() {
		return duplicate();
	}

	// Reverses the XOR scrambling applied to the string constants
	private static String decode(String s) {
		// Each character is XORed with one of five keys picked by its index modulo 5, e.g. index 7
		// uses key 10; applying it twice restores the input, and the result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 123;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 50;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		// Runs when the class loads, before any constructor can read STRINGS.
		CONFIG_VALUE = decode("");
		CONFIG_KEY = decode("");
		String[] strings = new String[24];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		strings[21] = decode("");
		strings[22] = decode("");
		strings[23] = decode("");
		STRINGS = strings;
	}
}

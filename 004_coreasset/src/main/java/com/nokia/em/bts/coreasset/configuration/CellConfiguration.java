/*
 * Holds one cell's settings (revision, priority, sequence, name, count, bandwidth, mode, feature
 * codes and excluded ids) and writes them out as a DOM element. An editable flag splits the
 * behaviour: read-only instances can be copied and can start background load or save tasks, while
 * only editable copies accept page and controller edits or a reset. For read-only instances, pages
 * and the controller are looked up in the site registry; editable copies keep them in local
 * fields. Element names, error messages and code descriptions are read by index from a text table
 * that the static initializer fills once.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CellConfiguration extends AbstractConfiguration implements Cell {
	/**
	 * Table of text, read by index everywhere; the static block fills it before any instance
	 * exists, so the manager-only constructor can already read index 10.
	 */
	private static final String[] strings2;
	/**
	 * Assigned again in the name/sequence constructor.
	 */
	Logger log2 = Logger.getLogger(getClass());

	protected static final String tagO;
	protected static final String tagV;
	protected static final String tagN;
	protected static final String tagM;
	protected static final String tagP;
	protected static final String tagZ;
	protected static final String tagAa;
	protected static final String tagY;
	protected static final String tagR;
	protected static final String tagL;
	protected static final String tagX;
	protected static final String tagAb;
	protected static final String tagT;
	protected static final String tagK;
	protected static final String tagW;
	protected static final String tagAc;
	protected static final String tagS;
	protected static final String tagU;
	protected static final String tagQ;

	private int priority;
	private int sequence;
	private String name;

	private List<Integer> features;
	private int count;
	private int bandwidth;
	private List<Integer> excludedIds;
	private int mode;

	/**
	 * Set only by the copy constructor and the name/sequence constructor; the other constructors
	 * leave it null.
	 */
	private List<Cell2> pages;
	private SiteNode controller;

	/**
	 * Every numeric field starts at -1 and the name at table entry 10.
	 */
	public CellConfiguration(ConfigurationManager manager) {
		this(manager, -1, -1, -1, strings2[10],
				-1, -1, -1);
	}

	public CellConfiguration(ConfigurationManager manager, int revision, int priority, int sequence,
			String name, int count, int bandwidth, int mode) {
		super(manager, revision, 14);

		this.priority = priority;
		this.sequence = sequence;
		this.name = name;

		this.count = count;
		this.bandwidth = bandwidth;
		this.mode = mode;

		// The capacities 20 and 10 only presize the lists; both grow as needed.
		this.features = new ArrayList<Integer>(20);
		this.excludedIds = new ArrayList<Integer>(10);
	}

	/**
	 * Copies only the scalar values; features and excluded ids start empty, no manager is kept,
	 * and the result is editable.
	 */
	private CellConfiguration(Cell cell) {
		this(null, cell.getRevision(), cell.getPriority(), cell.getSequence(), cell
				.getName(),
				cell.getCount(), cell.getBandwidth(), cell.getMode());
		setEditable(true);
		pages = new ArrayList<Cell2>();
	}

	public CellConfiguration(String name, int sequence) {
		// The cast picks the manager constructor, because a bare null would also match the private
		// Cell constructor.
		this((ConfigurationManager) null);
		log2 = Logger.getLogger(getClass());
		setName(name);
		setSequence(sequence);
		pages = new ArrayList<Cell2>();
		setEditable(true);
	}

	@Override
	protected final Node createNode(Document document) {
		// Children go out in a fixed order: revision, priority, sequence and name, then bandwidth,
		// count and mode as text, then a nested element that gets one empty child for each of
		// features 45 and 44 that is present.
		Element element = document.createElement(strings2[29]);
		element.appendChild(createElement(document, strings2[28], getRevision()));
		element.appendChild(createElement(document, strings2[27], getPriority()));
		element.appendChild(createElement(document, strings2[26], getSequence()));
		element.appendChild(createElement(document, strings2[33], getName()));
		element.appendChild(createElement(document, strings2[36], describeCode2(bandwidth)));
		element.appendChild(createElement(document, strings2[34], describeCode2(count)));
		element.appendChild(createElement(document, strings2[35], describeCode2(mode)));
		Element element2 = document.createElement(strings2[32]);
		if (hasFeature(45))
			element2.appendChild(document.createElement(strings2[31]));
		if (hasFeature(44))
			element2.appendChild(document.createElement(strings2[30]));
		element.appendChild(element2);

		return element;
	}

	/**
	 * Maps eleven known codes to text. Any other code goes to table entry 11, so the default value
	 * -1 for bandwidth gives that entry.
	 */
	protected static final String describeCode2(int code) {
		switch (code) {
		case 27:
			return strings2[16];
		case 28:
			return strings2[15];
		case 44:
			return strings2[18];
		case 45:
			return strings2[13];
		case 52:
			return strings2[20];
		case 53:
			return strings2[21];
		case 54:
			return strings2[22];
		case 55:
			return strings2[19];
		case 57:
			return strings2[12];
		case 58:
			return strings2[17];
		case 62:
			return strings2[14];
		}
		return strings2[11];
	}

	protected final void setCount(int count) {
		this.count = count;
	}

	protected final void setBandwidth(int bandwidth) {
		this.bandwidth = bandwidth;
	}

	/**
	 * Duplicates are kept; hasFeature only tests whether a value is present.
	 */
	protected final void addFeature(int feature) {
		features.add(feature);
	}

	protected final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	protected final void setPriority(int priority) {
		this.priority = priority;
	}

	protected final void setMode(int mode) {
		this.mode = mode;
	}

	protected final void addExcludedId(int cellId) {
		// Boxing lets contains compare by value, so adding an id that is already present changes
		// nothing.
		Integer integer = Integer.valueOf(cellId);
		if (!excludedIds.contains(integer))
			excludedIds.add(integer);
	}

	protected final void removeExcludedId(int cellId) {
		// The boxed argument selects remove(Object), which removes the value 5 rather than the
		// element at position 5.
		excludedIds.remove(Integer.valueOf(cellId));
	}

	@Override
	protected final void update(ConfigData data) {
		try {
			CellConfiguration cellConfiguration;
			// Only another CellConfiguration is applied; anything else falls through to the error
			// log. The name and excluded ids are not taken, and the features list is shared by
			// reference, so a later addFeature on either instance shows up in both.
			if (data instanceof CellConfiguration && data != null) {
				cellConfiguration = (CellConfiguration) data;
				setCount(cellConfiguration.getCount());
				setBandwidth(cellConfiguration.getBandwidth());
				setSequence(cellConfiguration.getSequence());
				setPriority(cellConfiguration.getPriority());
				features = cellConfiguration.features;
				mode = cellConfiguration.getMode();
				replaceParameters(cellConfiguration.getParameters());
				return;
			}
		} catch (Exception exception) {
			// If a setter or replaceParameters throws, the remaining steps are skipped and the
			// exception is only logged.
			log2.error(exception);
			return;
		}
		log2.error(strings2[5] + data);
	}

	@Override
	public final void setName(String cellName) {
		name = cellName;
	}

	@Override
	public final int getPriority() {
		return priority;
	}

	@Override
	public final List<Integer> getExcludedIds() {
		return excludedIds;
	}

	@Override
	public final int getSequence() {
		return sequence;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public void startLoad(ConfigListener listener) {
		// Loading and saving are allowed only on read-only instances; editable copies throw.
		if (isEditable())
			throw new UnsupportedOperationException(strings2[9]);

		new LoadTask(listener).start();
	}

	@Override
	public void startSave(ConfigListener listener) {
		if (isEditable())
			throw new UnsupportedOperationException(strings2[8]);

		new SaveTask(listener).start();
	}

	@Override
	public final boolean hasFeature(int feature) {
		return features.contains(feature);
	}

	@Override
	public final int getBandwidth() {
		return bandwidth;
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final int getMode() {
		return mode;
	}

	@Override
	public Cell copy() {
		if (isEditable())
			throw new UnsupportedOperationException(strings2[3]);

		return new CellConfiguration(this);
	}

	@Override
	public void setPages(List<Cell2> pageList) {
		if (!isEditable())
			throw new UnsupportedOperationException(strings2[23]);

		// A null list is logged, and the current pages are kept.
		if (pageList != null)
			pages = pageList;
		else {
			log2.error(strings2[24]);
		}
	}

	@Override
	public void addPage(Cell2 page) {
		if (!isEditable())
			throw new UnsupportedOperationException(strings2[1]);

		if (page != null)
			pages.add(page);
		else {
			log2.error(strings2[0]);
		}
	}

	@Override
	public void removePage(Cell2 page) {
		if (!isEditable())
			throw new UnsupportedOperationException(strings2[4]);

		pages.remove(page);
	}

	@Override
	public void removePageAt(int index) {
		if (!isEditable())
			throw new UnsupportedOperationException(strings2[25]);

		// The index is resolved through findPage. If that page belongs to another cell, null comes
		// back, and because addPage never stores null, the removal then does nothing.
		removePage(findPage(index));
	}

	@Override
	public Cell2 findPage(int id) {
		// A page is returned only if its cell for this revision is this exact instance, compared
		// by identity rather than by equals.
		Cell2 page = SiteRegistry.getSite().getPage(id);
		if (page.getCellById(getRevision()) == this)
			return page;
		return null;
	}

	@Override
	public List<Cell2> listPages() {
		// Scans every page in the site and keeps those whose cell for this revision is this
		// instance by identity; the local pages list is not consulted.
		List<Cell2> pageList = new ArrayList();
		for (Cell2 cell2 : SiteRegistry.getSite().getPages()) {
			if (cell2.getCellById(getRevision()) == this)
				pageList.add(cell2);
		}
		return pageList;
	}

	@Override
	public void setController(SiteNode node) {
		if (!isEditable())
			throw new UnsupportedOperationException(strings2[7]);

		if (node != null)
			controller = node;
		else {
			log2.error(strings2[6]);
		}
	}

	@Override
	public SiteNode getController() {
		// A read-only instance resolves its node by priority in the registry. An editable one
		// returns its own field, which stays null until setController succeeds.
		if (!isEditable())
			return SiteRegistry.getSite().getNode(getPriority());

		return controller;
	}

	@Override
	public void reset() {
		if (!isEditable())
			throw new UnsupportedOperationException(strings2[2]);

		// Clears only the controller and the pages; the scalar settings stay as they are.
		controller = null;
		pages.clear();
	}

	@Override
	public Object getContent() {
		// Delegates to copy, so it throws on editable instances.
		return copy();
	}

	// Strings are stored XOR-encoded and decoded once when the class is loaded.
	private static String decode(String encoded) {
		// The key repeats every five positions. The result is interned, so equal texts share one
		// instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 0x2D;
				break;
			case 1:
				key = 0x3C;
				break;
			case 2:
				key = 0x2D;
				break;
			case 3:
				key = 0x2B;
				break;
			default:
				key = 0x35;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		tagO = decode("");
		tagV = decode("");
		tagN = decode("");
		tagM = decode("");
		tagP = decode("");
		tagZ = decode("");
		tagAa = decode("");
		tagY = decode("");
		tagR = decode("");
		tagL = decode("");
		tagX = decode("");
		tagAb = decode("");
		tagT = decode("");
		tagK = decode("");
		tagW = decode("");
		tagAc = decode("");
		tagS = decode("");
		tagU = decode("");
		tagQ = decode("");

		// Positions in this array are the indexes used throughout the class; reordering it changes
		// which text each use gets.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		String[] table = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			table[i] = decode(encoded[i]);
		strings2 = table;
	}

	/**
	 * Keeps the listener passed to startLoad; starting the task is left to BackgroundTask.start.
	 */
	private class LoadTask extends BackgroundTask {
		private final ConfigListener listener;

		public LoadTask(ConfigListener configListener) {
			listener = configListener;
		}
	}

	private class SaveTask extends BackgroundTask {
		private final ConfigListener listener;

		public SaveTask(ConfigListener configListener) {
			listener = configListener;
		}
	}
}

package com.nokia.widgets.tree;

import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** 
 * Super class for sub classes extending <tt>PTextField</tt> and which are used as search fields.
 */
public abstract class AbstractSearchField extends PTextField { 

    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            chars[position] = (char) (chars[position] ^ keyAt(position));
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 64;
            case 1:
                return 97;
            case 2:
                return 100;
            case 3:
                return 95;
            default:
                return 109;
        }
    }
   
    /**
     * List of search listeners.
     */
    protected Set<SearchListener> searchListeners = new HashSet<SearchListener>();

    /**
     * Search event instance.
     */
    protected SearchEvent searchEvent;
    
    /**
     * Timer to delay a search.<br>Default is <tt>null</tt>.
     */
    protected Timer delayTimer = null;
    
    /**
     * Defines the maximum numbers of allowed search results.
     * <p>Default is 200.</p>
     */
    protected int maxSearchCount = 200;
    
    /**
     * Delay time.
     */
    protected int autoDelay = 400; 
    
    /**
     * Used for converting a tree node to its parent node. 
     */
    private ParentNodeResolver parentNodeResolver = new DefaultParentNodeResolver();

    /**
     * Default parent node resolver.
     */
    protected class DefaultParentNodeResolver implements ParentNodeResolver {
        /**
         * {@inheritDoc}
         * <p> The default implementation accepts an object which implements <tt>TreeNode</tt>. 
         * In all other cases, <tt>null</tt> is returned.</p>
         */
        @Override
        public TreeNode getParentNode(Object node) {
            if (node instanceof TreeNode)
                return ((TreeNode)node).getParent();
            return null;
        }
    }

    /** 
     * Constructor.
     */
    public AbstractSearchField() {
        super(10);
        setSearchField(true);        
        setClearable(true);
        setAutoDelay(400);
        setSizeVariant(strings[1]);
        setPrompt(Messages.getString(strings[2]));
        addActionListener(createActionListener());
        addDocumentListener(new SearchDocumentListener());
        if (TreeSearchBase.controlFlag) ComponentCounter.count++;
    }    
    
    /** 
     * Adds a new search listener to this (this refers to the sub classes of this class).<p>
     * If <tt>searchListener</tt> parameter is null, it will be ignored and not added. 
     * @param searchListener The search listener object.
     */
    public void addSearchListener(SearchListener searchListener) {
        if (searchListener != null)
            searchListeners.add(searchListener);
    }
    
    /** 
     * Removes a search listener.
     * @param searchListener The search listener object.
     */
    public void removeSearchListener(SearchListener searchListener) {
        searchListeners.remove(searchListener);
    }
    
    /**
     * Sets the delay time for starting a search.
     * In order to disable the delay time and start a search immediately upon user entry, you can set this value to <code>0</code>.
     * A value less than zero stops and removes the delay timer.
     * @param autoDelay The delay time in milliseconds.
     */    
    public void setAutoDelay(int autoDelay) {
	    boolean flag = TreeSearchBase.controlFlag;
        this.autoDelay = autoDelay;
        if (autoDelay < 0) {
            if (delayTimer != null) delayTimer.stop();
            delayTimer = null;
            if (!flag) return;
        }
        if (delayTimer == null) {
            delayTimer = new Timer(autoDelay,createActionListener());
            delayTimer.setRepeats(false);
            if (!flag) return;
        }
        delayTimer.setDelay(autoDelay);
    }
    
    /**
     * Notifies all listeners that the search has been started.
     */
    protected void notifySearchStarted() {
	    boolean flag = TreeSearchBase.controlFlag;
        for (Iterator it = searchListeners.iterator();(flag || it.hasNext());) {
            flag = false;
            ((SearchListener)it.next()).searchStarted(searchEvent);
        }
    }

    /**
     * Notifies all listeners that the search has ended up.
     */
    protected void notifySearchFinished() {
	    boolean flag = TreeSearchBase.controlFlag;
        for (Iterator it = searchListeners.iterator();(flag || it.hasNext());) {
            flag = false;
            ((SearchListener)it.next()).searchFinished(searchEvent);
        }
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        if (isOverClearButton(event.getPoint())) return Messages.getString(strings[0]);
        return super.getToolTipText(event);
    }
        
    /**
     * Sets the parent node resolver.
     * @param parentNodeResolver The parent node resolver.
     */
    public void setParentNodeResolver(ParentNodeResolver parentNodeResolver) {
        ParentNodeResolver oldValue = this.parentNodeResolver;
        this.parentNodeResolver = parentNodeResolver;
        firePropertyChange(strings[3],oldValue,this.parentNodeResolver);
    }
    
    /**
     * @return Returns the parent node for the given <tt>node</tt>.
     * @param node A tree node.
     */
    protected Object getParentNode(Object node) {
        return parentNodeResolver.getParentNode(node);
    }
    
    /**
     * Builds a <tt>TreePath</tt> object which represents the added present 
     * <tt>TreeNode</tt> elements.<br>
     * For that try to get the path <tt>getParentNode(node)</tt> or
     * <tt>getParentNode(getParentNode(node))</tt> and so on recursively.
     * @return Returns the <tt>TreePath</tt> for the given <tt>node</tt>.
     * @param node A tree node.
     */
    protected TreePath getPath(Object node) {
        return new TreePath(buildPathElements(node,0));
    }

    /**
     * Builds path recursively for an element to the root. 
     * @param node The node for which the elements are built.
     * @param depth Depth of the path for the current node.
     * @return Return path object.
     */
    private Object[] buildPathElements(Object node, int depth) {
        if (node==null) {
            if (depth == 0) return null;
            Object[] path = new Object[depth];
            if (!TreeSearchBase.controlFlag) return path;
        }
        depth++;
        Object[] parentPath = buildPathElements(getParentNode(node),depth);
        parentPath[parentPath.length-depth] = node;
        return parentPath;
    }    

	/**
	 * Returns the value for the maximum search count.
	 */
    protected int getMaxSearchCount() {
        return maxSearchCount;
    }

	/**
	 * Sets the maximum search count for the search.
	 */
    public void setMaxSearchCount(int maxSearchCount) {
        this.maxSearchCount = maxSearchCount;
    }
    
    /**
     * Creates action listener which is called if search is actually performed.
     */
    protected abstract ActionListener createActionListener();

    private final class SearchDocumentListener implements DocumentListener {
        @Override
        public void removeUpdate(DocumentEvent e) {
            if ((getText() == null) || (getText().length() == 0) || (autoDelay == 0)) {
                createActionListener().actionPerformed(new ActionEvent(this,1,""));
                if (!TreeSearchBase.controlFlag) return;
            }
            if (delayTimer != null) delayTimer.restart();
        }
        @Override
        public void insertUpdate(DocumentEvent e) {
            removeUpdate(e);
        }
        @Override
        public void changedUpdate(DocumentEvent e) {
            removeUpdate(e);
        }
    }
        
}

package com.nokia.widgets.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Search facility for trees of class <tt>JTree</tt>.<p>
 * A sequential search algorithm (iterator) is used which adds all (sub) nodes which contain the
 * search text to the result list.<br>The iterator used is the <tt>TreeModelIterator</tt>.<p>
 */
public class JTreeSearch extends TreeSearchBase {
	
    /**
     * Defines the tree which should be searched.
     */
    protected JTree tree;
    
    /**
     * List of search results.
     */ 
    protected List<SearchMatch> results = new LinkedList<SearchMatch>(); 

    /**
     * @param tree Defines the tree which should be searched.
     */
    public JTreeSearch(JTree tree) {
        super(tree);
        this.tree = tree;
    }
    
    /**
     * Gets the list of search results.
     */
    public List<SearchMatch> getResults() {
        return results;
    }

	/** 
	 * Returns the tree which should be searched by this search facility.
	 */
	public JTree getTree() {
		return tree;
	}
    
    /**
     * Runs search with parameters which are set to the component.
     */
    public void runSearch() { 
        beginSearch();
        results.clear();
        tree.stopEditing();
        tree.putClientProperty(strings[2],null);
        String text = getText();        
        tree.putClientProperty(strings[3],text);
        if (text == null || text.length() == 0) {
            tree.repaint();
            endSearch();
            return;
        }
        text = text.replaceAll(strings[1],strings[0]);
        Pattern p = Pattern.compile(text.trim().toUpperCase());
        // a failing search keeps the results collected so far
        try {collectMatches(createIterator(),p);} catch (NullPointerException npe) {}
        endSearch();
    }
    
    /**
     * @inheritDoc
     */
    @Override
    protected ActionListener createSearchAction() {
        return new SearchAction();
    }
    
    /**
     * Creates an iterator which is used for the search.
     * @return An iterator object. 
     */
    protected Iterator<?> createIterator() {
        Iterator<?> i = new TreeModelIterator(tree.getModel());
       return i;	
    }
    
    /**
     * Collects all matches which are specified as regular expressions 
     * in the parameter <tt>p</tt> by iterating above all nodes in the tree defined
     * in the parameter <tt>i</tt>. 
     * @param i Iterator over the tree nodes.
     * @param p Pattern to search for.
     */
    protected void collectMatches(Iterator<?> i, Pattern p) {
        boolean flag = TreeSearchBase.controlFlag;
        TreePath selectionPath = tree.getSelectionPath();
        final String patternText = p.pattern().replaceAll(strings[5], strings[4]);
        boolean skipCheck = flag;
        while (skipCheck || i.hasNext()) {
            skipCheck = false;
            if (resultLimit != -1 && getResults().size() > resultLimit && !flag) {
                break;
            }
            Object o = i.next();
            // without a visible root, nodes lacking a parent are not searched
            if (!tree.isRootVisible() && getParentNode(o) == null && !flag) {
                continue;
            }
            TreePath path = getPath(o);
            int row = tree.getRowForPath(path);
            String value = tree.convertValueToText(o,tree.isRowSelected(row),tree.isExpanded(row),true,row,false);
            Matcher matcher = p.matcher(value.toUpperCase());
            boolean expand = true; 
            boolean skipFind = flag;
            while (skipFind || matcher.find()) {
                skipFind = false;
                getResults().add(new SearchMatch(path,patternText,matcher.start()));
                if (expand) {
                    tree.expandPath(path.getParentPath());
                    expand = false;
                }
            }
        }
        if (getResults().size() > 0) {
            SearchMatch match = (SearchMatch)getResults().get(0);
            tree.scrollPathToVisible(match.getPath());
        }
        if (selectionPath != null) {
            tree.setSelectionPath(selectionPath);
        }
    }
    

	/**
	 * Action class for delayed search.
	 */
    public final class SearchAction implements ActionListener {
        /**
         * {@inheritDoc} 
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            runSearch();
        }
    }

    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", ""};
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
                return 35;
            case 1:
                return 69;
            case 2:
                return 47;
            case 3:
                return 86;
            default:
                return 24;
        }
    }
   
}

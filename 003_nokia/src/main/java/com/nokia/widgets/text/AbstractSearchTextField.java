package com.nokia.widgets.text;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.util.Messages;

/**
 * A search text field is a simple text field that provides the user with a
 * clear button that can be used to clear the content of the text field with
 * ease and provide a facility for performing searches upon a component. <br>
 * <br>
 * 
 * For example: <br>
 * <pre>// create the search text field
 * AbstractSearchTextField searchTextField = ...;
 * 
 * // Add a listener to display the results of the search
 * searchTextField.addSearchListener(new SearchListener() {
 *     public void searchStarted(SearchEvent context) {
 *     }
 *     public void searchFinished(SearchEvent context) {
 *       // display results of search according to context
 *       ...
 *     }
 * });</pre>
 * 
 *
 */
public abstract class AbstractSearchTextField extends DropDownTextField {
	
	private Set<SearchListener> searchListeners = new HashSet<>();
	private SearchEvent searchContext;
	private Timer delayTimer = null;

	protected int				maxResults	= 200;
	private int     autoDelay   = 400;
	
	private static final String[] messageKeys;

	// Decodes the message keys; each character is XORed with a key that repeats every five characters.
	static {
		String[] encrStrs = new String[] { "", "" };
		String[] keys = new String[encrStrs.length];

		for(int index = 0; index < encrStrs.length; index++) {
			char[] encrChar = encrStrs[index].toCharArray();
			int encrCount = 0;
			while (encrCount < encrChar.length) {
				if(encrCount % 5 == 0) {
					encrChar[encrCount] ^= 105;
				} else if (encrCount % 5 == 1) {
					encrChar[encrCount] ^= 33;
				} else if (encrCount % 5 == 2) {
					encrChar[encrCount] ^= 109;
				} else if (encrCount % 5 == 3) {
					encrChar[encrCount] ^= 16;
				} else {
					encrChar[encrCount] ^= 4;
				}
				++encrCount;
			}
			keys[index] = new String(encrChar).intern();
		}
		messageKeys = keys;
	}
	
	/**
	 * Constructs a new search field to handle searches on the context denoted
	 * by the component provided by the parameter.
	 * 
	 * @param searchableContext the context of the search handled by this component
	 */
	public AbstractSearchTextField(Component searchableContext) {
		super(10);
		searchContext = new SearchEvent(searchableContext);

		setSearchField(true);
		setClearable(true);
        setAutoDelay(400);
		setPrompt(Messages.getString(messageKeys[0]));

		addActionListener(createSearchAction());
		addDocumentListener(new SearchDocumentListener());
	}

	public void addSearchListener(SearchListener l) {
		if(l != null) {
			searchListeners.add(l);
		}
	}

	public void removeSearchListener(SearchListener l) {
		searchListeners.remove(l);
	}

	protected int getMaxResults() {
		return (maxResults);
	}

    /**
     * Sets search automatism. If this value is greater than zero,
     * the search starts after <code>autoDelay</code> milliseconds
     * of the idle keyboard. If any new character is typed or the
     * existing character is removed, then the timer is reset.
     * 
     * @param autoDelay   The automatic delay in milliseconds. Zero starts
     *                    the search on every change, a negative value
     *                    removes the delay timer.
     */
    public void setAutoDelay(int autoDelay) {
        this.autoDelay = autoDelay;
    	if (autoDelay < 0) {
    	    if (delayTimer != null) {
    	        delayTimer.stop();
    	    }
    	    delayTimer = null;
    	}
    	else if (delayTimer == null) {
    	    delayTimer = new Timer(autoDelay, createSearchAction());
    	    delayTimer.setRepeats(false);
    	}
    	else {
    	    delayTimer.setDelay(autoDelay);
    	}
    }

	protected void notifySearch() {
		for(SearchListener l : searchListeners) {
			l.searchStarted(searchContext);
		}
	}

	protected void notifySearchEnd() {
		for(SearchListener l : searchListeners) {
			l.searchFinished(searchContext);
		}
	}

	public String getToolTipText(MouseEvent e) {

		if(isOnClearIcon(e.getPoint())) {
			return (Messages.getString(messageKeys[1]));
		}
		else
			return (super.getToolTipText(e));
	}


	public void setMaxSearchCount(int value) {
		this.maxResults = value;
	}
	
	protected abstract ActionListener createSearchAction();
	
	private final class SearchDocumentListener implements DocumentListener {

		public void removeUpdate(DocumentEvent e) {
	          if (getText() == null || getText().length() == 0 || autoDelay == 0) {
                      createSearchAction().actionPerformed(new ActionEvent(this, 1, ""));                   
	          } else {
                      if (delayTimer != null) {
                          delayTimer.restart();
                      }
	          }
		}

		public void insertUpdate(DocumentEvent e) {
			removeUpdate(e);
		}

		public void changedUpdate(DocumentEvent e) {
			removeUpdate(e);
		}

	}
}

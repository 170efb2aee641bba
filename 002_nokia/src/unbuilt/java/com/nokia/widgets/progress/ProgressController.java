package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressBarView;
import com.nokia.widgets.progress.views.ProgressEvent;
import com.nokia.widgets.progress.views.ProgressEventListener;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The <tt>ProgressController</tt> class sends updates to the <tt>ProgressModel</tt>
 * and listens for events from a <tt>ProgressBarView</tt>
 * The intention is to have this in a MVC framework, this is the controller.
 *
 */
public class ProgressController implements ProgressEventListener {
	
	protected ProgressModel model;
    protected ProgressBarView view;
	protected List listeners;
	
	// Actions.
	protected Action pauseAction;
	protected Action stopAction;
	protected Action runAction;
	
    private static final String[] decodedStrings = new String[8];
    static { // Initialize static variables
        decodedStrings[0] = decode("");
        decodedStrings[1] = decode("");
        decodedStrings[2] = decode("");
        decodedStrings[3] = decode("");
        decodedStrings[4] = decode("");
        decodedStrings[5] = decode("");
        decodedStrings[6] = decode("");
        decodedStrings[7] = decode("");
    }

    // XOR-decodes an obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	/**
	 * Constructor.
	 */
	public ProgressController() {	
		listeners = new ArrayList();
		pauseAction = new PauseAction();
		stopAction = new StopAction();
		runAction = new RunAction();		
	} 
	
	/**
	 * Prepares the model for completion and, if <tt>close</tt> is set,
	 * sets its state to complete.
	 */
	public void finish(boolean close) {
		if(model.getState() != 0) {
			// Only fire if 'finish event has not been called before
			model.prepare();
			if(close)
				model.setState(0);			
		}		
	} 
	
	/**
	 * Finishes and sets the model's state to complete.
	 */
	public void finish() {
		finish(true);
	} 
	
	/**
	 * Sets the model to the paused state.
	 */
	public void pause() {
		model.setState(1);
		model.fireChange();
	}
	
	/**
	 * Stops the progressbar, i.e. sets the model to the stopped state.
	 */
	public void stop() {
		model.setState(3);
		model.fireChange();
	}		

	/**
	 * Detaches this controller from the view.
	 */
	public void detachView() {
		// Remove self as listener.
		view.clear();
		view.removeEventListener(this);
	} 

	/**
	 * Returns <tt>true</tt> if finished, <tt>false</tt> otherwise.
	 * 
	 * @return <tt>true</tt> if finished, <tt>false</tt> otherwise
	 */
	public boolean isFinished() {
		if(model.getState() == 0)
			return true;
		return false;
	}

	/**
	 * Adds a <tt>ProgressListener</tt>.
	 * 
	 * @param l a <tt>ProgressListener</tt>
	 */
	public void addListener(ProgressListener l) {
		listeners.add(l);
	}

	/**
	 * Removes a <tt>ProgressListener</tt>.
	 * 
	 * @param l a <tt>ProgressListener</tt>
	 */
	public void removeListener(ProgressListener l) {
		listeners.remove(l);
	}
	
	/**
	 * Sets the model.
	 * 
	 * @param model a <tt>ProgressModel</tt>
	 */
	public void setModel(ProgressModel model) {
		this.model = model;
		
		// Update view if necessary.
		if(view != null) {
			view.setModel(model);
		}
	}

	/**
	 * Returns the model.
	 * 
	 * @return a <tt>ProgressModel</tt>
	 */
	public ProgressModel getModel() {
		return this.model;
	}

	/**
	 * Sets the view.
	 * 
	 * @param view a <tt>ProgressBarView</tt>
	 */
	public void setView(ProgressBarView view) {
		this.view = view;		
		view.addEventListener(this);
		
		// Update view if necessary.
		if(model != null) {
			this.view.setModel(model);
		}
	}

	/**
	 * Returns the view.
	 * 
	 * @return a <tt>ProgressBarView</tt>
	 */
	public ProgressBarView getView() {
		return this.view;
	}	
	
	/**
	 * Handles an <tt>ProgressEvent</tt> by running the matching pause, stop
	 * or run action.
	 * 
	 * @param e a <tt>ProgressEvent</tt>
	 * 
	 * @see com.nokia.widgets.progress.views.ProgressEventListener#handleEvent(com.nokia.widgets.progress.views.ProgressEvent)
	 */
	@Override
	public void handleEvent(ProgressEvent e) {
		// Handle events
		if(e.getName().equals(decodedStrings[6])) {
			pauseAction.actionPerformed(new ActionEvent(view, 0, decodedStrings[2]));
			return;
		}
		if(e.getName().equals(decodedStrings[4])) {
			stopAction.actionPerformed(new ActionEvent(view, 1, decodedStrings[3]));
			return;
		}      		
		if(e.getName().equals(decodedStrings[5])) {
			runAction.actionPerformed(new ActionEvent(view, 2, decodedStrings[1]));
		}
	}
      
	/**
	 * Run all the associated background tasks.
	 */
	protected void runTasks() {
		this.pause();
		
		boolean finished = true;
        for(Iterator it = listeners.iterator(); it.hasNext();) {
            ProgressListener pl = (ProgressListener)it.next();
            finished = finished && pl.canStop();
        }
        
        if(finished) {
        	for(Iterator it = listeners.iterator(); it.hasNext();) {
        		ProgressListener pl = (ProgressListener)it.next();
        		pl.pause();
        	}
        	model.setMessage(decodedStrings[7]);
        	return;
        }		
		model.setCanceled(false);
	}
	
	/**
	 * Stop all the associated background tasks.
	 */
	protected void stopTasks() {
		for(Iterator it = listeners.iterator(); it.hasNext();) {
			ProgressListener pl = (ProgressListener)it.next();
			pl.resume();
		}
		finish();
		model.setMessage(decodedStrings[0]);
	}
	
	/**
	 * Pause all the associated background tasks.
	 */
	protected void pauseTasks() {
		if(allTasksFinished()) {
			model.pause();
		
			for(Iterator it = listeners.iterator(); it.hasNext();) {
				ProgressListener pl = (ProgressListener)it.next();
				pl.halt();
			}	
		}
	}
	
	/**
	 * Determine if all the background tasks have finished.
	 * 
	 * @return a <tt>boolean</tt>
	 */
	protected boolean allTasksFinished() {
		boolean result = true;
		
		for(Iterator it = listeners.iterator(); it.hasNext();) {
			ProgressListener pl = (ProgressListener)it.next();
			result = result && pl.isFinished();
			if(!result) {
				break;
			}
		}			
		return result;
	} 
	
	/**
	 * Returns an <tt>Action</tt> that represents pausing the
	 * operation that is being observed.
	 * 
	 * @return an <tt>Action</tt>
	 */
	public Action getPauseAction() {
		return this.pauseAction;
	}

	/**
	 * Returns an <tt>Action</tt> that represents stopping/finishing
	 * the operation that is being observed.
	 * 
	 * @return an <tt>Action</tt>
	 */
	public Action getStopAction() {
		return this.stopAction;
	}
	
	/**
	 * Returns an <tt>Action</tt> that represents running
	 * the operation that is being observed.
	 * 
	 * @return an <tt>Action</tt>
	 */
	public Action getRunAction() {
		return this.runAction;
	}	
	
	/**
	 * Returns the list of <tt>ProgressListener</tt>s.
	 * 
	 * @return a <tt>List</tt> of <tt>ProgressListener</tt>s
	 */
	public List getListeners() {
		return this.listeners;
	}	

	protected class PauseAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			pauseTasks();
		}
	}
	
	protected class StopAction extends AbstractAction 
	{
		private static final long serialVersionUID = -4518372576402677182L;

		@Override
		public void actionPerformed(ActionEvent e) {
			stopTasks();
		}
	}
	
	protected class RunAction extends AbstractAction {
		private static final long serialVersionUID = 5360156452895168929L;

		@Override
		public void actionPerformed(ActionEvent e) {
			runTasks();
		}
	}
}

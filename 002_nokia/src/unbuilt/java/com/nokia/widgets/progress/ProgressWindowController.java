package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.models.ProgressWindowModel;
import com.nokia.widgets.progress.views.ProgressBarView;
import com.nokia.widgets.progress.views.ProgressCompletionHandler;
import com.nokia.widgets.progress.views.ProgressEvent;
import com.nokia.widgets.progress.views.ProgressEventListener;
import com.nokia.widgets.progress.views.ProgressWindowView;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

//
// This file represents a single observed operation, whether that operation displays one or multiple progress bars.
//
public class ProgressWindowController implements ProgressEventListener, Observer 
{
	public static boolean guardFlag;
	
	protected ProgressWindowModel model;
	protected ProgressWindowView window;
	
	protected ProgressController controller;
	protected int lastState = 1;
    protected ProgressCompletionHandler completionHandler;
    
    private static final String[] decodedStrings = new String[5];
    static { // Initialize static variables
        decodedStrings[0] = decode("", 108, 57, 115, 68, 26);
        decodedStrings[1] = decode("", 108, 57, 115, 68, 26);
        decodedStrings[2] = decode("", 108, 57, 115, 68, 26);
        decodedStrings[3] = decode("", 108, 57, 115, 68, 26);
        decodedStrings[4] = decode("", 108, 57, 115, 68, 26);
    }

    // XOR-decodes an obfuscated string literal with a five-value cyclic key.
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


	public ProgressWindowController(ProgressController controller)
	{
		this.controller = controller;
		this.controller.addListener(new ControllerListener());
	}
	
	public ProgressController getController()
	{
		return controller;
	}
	
	public void updateDisplay(boolean useExisting)
	{
		if (useExisting)
		{
			show();
		}
		else
		{
			hideLater();
		}
	}
	
    public void show(boolean indeterminate)
    {
    	if (!controller.isFinished())
    	{
    		refreshState();
    		getController().finish(indeterminate);
    	}
      
        if (model.isVisible())
        {
          window.setVisible(true);
        }
        else
        {
        	// Use EventQueue.invokeLater here so that component changing code
        	// in the view class is done on the Event Dispatching thread (as they should be).
			EventQueue.invokeLater(new Runnable() {
				public void run() {
		            window.setVisible(true);
				}
			});     
        }
    }
    
    public void show()
    {
    	show(true);
    }
        
    /**
     * Hide the progress bar window later (on the event dispatching thread).
     */
    public void hideLater()
    {
        // Put clean up operation on the event thread for thread safety.
        EventQueue.invokeLater( new Runnable() {
              public void run() {
                window.setVisible(false);
              }
            }
        );
    }
      
    public void dispose()
    {
      // Make sure we clean up :)
      controller.detachView();
      
      if (window != null)
      {
        window.clear();
        window.removeEventListener(this);
        window.dispose();
      }
    }
    
    public void setCompletionHandler(ProgressCompletionHandler completionHandler)
    {
      this.completionHandler = completionHandler;
    }
    
    public void setModel(ProgressWindowModel model)
    {
      this.model = model;
      controller.getModel().addObserver(this);
      
      if (window != null)
      {
        window.setModel(model);
      }
    }
    
    public ProgressWindowModel getModel()
    {
      return model;
    }
    
    public void setWindow(ProgressWindowView window)
    {
      this.window = window;
      this.window.addEventListener(this);
      
      if (model != null)
      {
        this.window.setModel(model);
      }
      
      controller.getModel().addObserver(this);
      controller.getView().addEventListener(this);
    }
    
    public ProgressWindowView getWindow()
    {
      return window;
    }
    
    public ProgressModel getProgressModel()
    {
      return controller.getModel();
    }
    
    public void setProgressModel(ProgressModel progressModel)
    {
      controller.setModel(progressModel);
    }
    
    public ProgressBarView getProgressView()
    {
      return controller.getView();
    }
    
    public void setProgressView(ProgressBarView progressView)
    {
      controller.setView(progressView);
    }
    
    @Override
    public void handleEvent(ProgressEvent e)
    {
          if (e.getName().equals(decodedStrings[4]))
          {
            // If there is a completion handler, let it handle the (task/operation)
            // completion and don't take any other action at all.
            if (completionHandler != null)
            {
              completionHandler.complete();
            }
            else
            {
              if (model.isHideOnDone() && model.isCloseOnFinish())
              {
                dispose();
              }
            }
            return;
          }
    
        if (e.getName().equals(decodedStrings[2]))
        {
			controller.pauseTasks();
			return;
        }
        
        // Handle events from the window.
        if (e.getName().equals(decodedStrings[3]))
        {
        	refreshState();
        	window.pack();
			window.setDefaultLocation();
        }
    }
    
    protected void refreshState()
    {
		ProgressModel pm = getController().getModel();
		if (pm.isCancelable())
		{
			if (decodedStrings[1].equals(pm.getKind()))
			{
				if (decodedStrings[0].equals(model.getKind()))
				{
					pm.setPaused(false);
				}
				else
				{
					model.setHidden(false);
				}
			}
		}        
    }
    
    @Override
    public void update(Observable o, Object arg)
    {
		synchronized (this)
		{
			ProgressModel observedPm = (ProgressModel)o;
	
			// React when the progress bar moves from the complete state to the started state.
			if (lastState == 0 && observedPm.getState() == 1)
			{
				if (observedPm.isCancelable() && observedPm.isRunning())
				{
					observedPm.setCanceled(false);
				}
				model.setHidden(true);					
				// If a delay is set, wait before raising the event.
				if (model.getDelay() > 0)
				{
					// Delay the actual changing until model timeout
					new Thread(new Runnable()
					{
						public void run()
						{
							try {Thread.sleep(model.getDelay());} catch(InterruptedException ie) {};
							// Invoke later in case we are not on the event dispatching thread.
							EventQueue.invokeLater(new Runnable()
								{
									private final String decodedString = decode("", 63, 83, 41, 101, 120);
									public void run()
									{
										handleEvent(new ProgressEvent(decodedString));
									}
								}
							);
						}
					}).start();
					
				}
			}
			
			lastState = observedPm.getState(); 
		}		
    }
    
    protected class ControllerListener implements ProgressListener
    {
		@Override
		public void resume()
		{
			model.setHidden(false);
		}
		@Override
		public void pause()
		{
			model.setHidden(true);				
		}
		@Override
		public boolean canStop()
		{
			return true;
		}
		@Override
		public boolean isFinished()
		{
			return true;
		}
		@Override
		public void halt()
		{
			model.setHidden(true);				
		}
    }
}

package com.nokia.widgets.slidingpanel;

import com.nokia.widgets.BaseWidget;
import com.nokia.widgets.util.IconHelper;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * Basic version of the animated container.
 */
public class SlidingPanel extends BaseWidget implements ActionListener
{

	/**
	 * Frame delay time for the Timer. This determines the speed of the animation.
	 * Lower values make the animation faster.
	 */
    protected static final int FRAME_DELAY = 33;
    
    /** Lowest speed when animating. */
    protected static final float MIN_SPEED = 1.0F;
    
    /** Fastest speed when animating. */
    protected static final float MAX_SPEED = 6.0F;

    /** Step for increasing/decreasing speed. */
    protected static final float SPEED_STEP = 0.5F;

    /** Area near the start and the end of the slide in which the sliding speed is changed. */
    protected static final float EDGE_THRESHOLD = 36.0F;

    /** Timer that performs the animation of resizing. */
    protected Timer timer;
    
    /**
     * Current state of the component: 0 closed, 1 open, 2 closing, 3 opening.
     */
    protected int state = 0;
    
    /**
     *  This Dimension is used for storing the current bounds 
     **/
    protected Dimension currentSize = new Dimension();
    
    /** The "full" size of the panel. The size it would like to be after adding content.*/
    protected Dimension expandedSize = new Dimension();
    
    /** This defines the speed at which the tray is sliding */
    protected float speed = MIN_SPEED;

    /**
     * The list of observers.
     */
    protected final List<SlidingPanelListener> listeners = new ArrayList<SlidingPanelListener>();
 
    //optimized painting            
    private SoftReference<BufferedImage> cachedImage;

    private boolean optimizedPainting = false;

    
    private boolean preferredSizeSet = false;
    
    /**
     * Constructs a sliding panel without any content set.
     */
    public SlidingPanel()
    {
    	super();
        timer = new Timer(FRAME_DELAY, this);
        timer.setCoalesce(false);
   }

  

	public void setTimerDelay (int delay)
	{
	    timer.setDelay(delay);
	}
	
	public void setOptimizedPainting (boolean optimizedPainting)
	{
		this.optimizedPainting = optimizedPainting;
	}
	
    
    /**
     * Starts to order the panel to grow.
     */
    public void expand()
    {
    	setVisible(true);

        if (optimizedPainting && state != 1) 
        {
        	if (getHeight() > 0 && getWidth() > 0) 
        	{
        		refreshCache();
        		BufferedImage img = cachedImage.get();
        		if (img != null) 
        		{
        			Graphics2D gc = img.createGraphics();
        			Dimension size = getSize();
        			setSize(expandedSize);
        			doLayout();
        			super.paint(gc);
        			setSize(size);
        			gc.dispose();
        		}
        	}
        }
    	setState(3);
        timer.start();

    }

    /**
     * Starts to order the panel to shrink.
     */
    public void collapse()
    {
        if (optimizedPainting) 
        {
            if (state != 0) 
            {
            	if (getHeight() > 0 && getWidth() > 0) 
            	{
            		refreshCache();
            		BufferedImage img = cachedImage.get();
            		if (img != null) 
            		{
            			Graphics2D gc = img.createGraphics();
            			super.paint(gc);
            			gc.dispose();
            		}
            	}
            }
        }
    	setState(2);
        timer.start();
    }

    /**
     * Returns `true` if sliding panel is fully open.
     */
    public boolean isOpen()
    {
        if (state == 1)
        {
            return true;
        }
        return false;
    }

    // Observers
    /**
     * Adds the specified listener to the list of listeners.
     * Does nothing if `listener` is `null` or already added.
     * @param listener The listener.
     */
    public synchronized void addListener(SlidingPanelListener listener)
    {
        if (listener == null)
        {
            return;
        }
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    /**
     * Removes the specified listener from the list of listeners.
     * @param listener The listener.
     */
    public synchronized void removeListener(SlidingPanelListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Notifies all observers of state changes.
     * @param event The {@code SlidingPanelEvent} that describes the event.
     */
    public void notifyListeners(SlidingPanelEvent event)
    {
        if (event == null || listeners.isEmpty())
        {
            return;
        }
        
        for (int i = 0; i < listeners.size(); i++) 
        {
            try 
            {
                listeners.get(i).stateChanged(event);
            } 
            catch (Exception ex) 
            {
            }
        }
    }

    // Animation
    /**
     * Performs one step of the show or hide animation. If the panel is
     * open or closed, i.e. the tray is not animating, it simply
     * stays in that state.
     * 
     * @param event action event generated by the animation timer
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        switch(state)
        {
            case 2: // closing
                shrinkStep();
                break;
                
            case 3: // opening
                growStep();
                break;
                
            case 1: // open
            	timer.stop();
                speed = MIN_SPEED; 
                break;
            case 0: // closed
            	timer.stop();
            	setVisible(false);
                speed = MIN_SPEED;
                break;
        }
    }

    // others
    /**
	 * {@inheritDoc}
	 */
    @Override
	public void addNotify()
    {
    	super.addNotify();
    	resetToClosed();
    }
    
    protected void resetToClosed() 
    {
    	if (isOpen()) return;
    	
    		setPreferredSize(null);
    		expandedSize = getPreferredSize();
    		preferredSizeSet = isPreferredSizeSet();
    		setState(0);
    		currentSize.width = expandedSize.width;
    		currentSize.height = 0;
    		setSize(currentSize);
    		setPreferredSize(currentSize);
    		setMinimumSize(currentSize);
    		setMaximumSize(currentSize);
            setVisible(false);
            revalidate();
    }
    
    /**
	 * {@inheritDoc}
	 */
    @Override
	public void removeNotify()
    {
    	if (isOpen()) 
    	{
    		// lets assume we are expanded
    		super.removeNotify();
			// dont do anything
    		return;
    	}
    	
    	/*
    	 * Simulate save and restore sizes. We temporary set them to collapsed state to 
    	 * avoid weird effects after addNotify(). Do it together with setting state
    	 * to not get unexpected behaviour from listeners.
    	 */
    	setVisible(false);
    	setState(0);

    	super.removeNotify();
    	
    	setSize(expandedSize);
    	setMinimumSize(expandedSize);
    	setPreferredSize(preferredSizeSet ? expandedSize : null);
    	setMaximumSize(expandedSize);

    }
    /**
     * Executes one animation step for shutting down the tray.
     */
    private void shrinkStep()
    {
        // Step down
        currentSize = getSize(currentSize);
        if (currentSize.height == 0)
        {
            setState(0);
            return;
        }

        int newBottom = currentSize.height - ((int)speed);
        
        if (newBottom <= 0)
        {
            newBottom = 0;
        }
        else if (newBottom >= (expandedSize.height - EDGE_THRESHOLD))            
        {
            speed += SPEED_STEP;
            speed = Math.min(speed,  MAX_SPEED);
        }    
        else if (newBottom <= EDGE_THRESHOLD)
        {
            speed -= SPEED_STEP;
            speed = Math.max(speed,  MIN_SPEED);
        }
        
        currentSize.height = newBottom;
        setSize(currentSize);
        setPreferredSize(currentSize);
        setMaximumSize(currentSize);

        revalidate();
    }
    
    @Override
    public void paint(Graphics g) 
    {
    	if (optimizedPainting && cachedImage != null && (state == 2 || state == 3)) 
    	{
    		BufferedImage img = cachedImage.get();
    		g.drawImage(img, 0, 0, null);
    	} 
    	else 
    	{
    		super.paint(g);
    	}
    }
    
    
    /**
     * Executes one animation step for showing the tray.
     */
    private void growStep()
    {
    	currentSize = getSize(currentSize);
        if (currentSize.height >= expandedSize.height) 
        {
            setState(1);
            if (!preferredSizeSet) 
            {
            	// reset to null if we have not received it at start
            	setPreferredSize(null);            	
            }
            return;
        }

        int newBottom = currentSize.height + ((int)speed);
        
        if (newBottom > expandedSize.height)
        {
            newBottom = expandedSize.height;
        }
        else if (newBottom <= EDGE_THRESHOLD)
        {
            speed += SPEED_STEP;
            speed = Math.min(speed,  MAX_SPEED);
        }    
        else if (newBottom >= (expandedSize.height - EDGE_THRESHOLD))
        {
            speed -= SPEED_STEP;
            speed = Math.max(speed,  MIN_SPEED);
        }
        
        currentSize.height = newBottom;
        
        
        setSize(currentSize);
        setPreferredSize(currentSize);
        setMaximumSize(currentSize);
        
        revalidate();
    }

        /**
	 * Sets the current state which moreover notifies all listeners about the change.
	 * @param state the new state
	 */
	private void setState(int state) 
	{
		if (this.state != state) 
		{
			this.state = state;
			notifyListeners(new SlidingPanelEvent(this, this.state));
		}	
	}

	
    private void refreshCache() 
    {
        if (needsNewCache()) 
        {
            BufferedImage img = IconHelper.createImage(getWidth(), getHeight());
            cachedImage = new SoftReference<BufferedImage>(img);
        }
    }
    
    
    private boolean needsNewCache() 
    {
        boolean needsReloading = false;
        if (cachedImage == null) 
        {
            needsReloading = true;
        } 
        else 
        {
            BufferedImage img = cachedImage.get();
            if (img == null) 
            {
                needsReloading = true;
            } else if (img.getWidth() != getWidth()
                    || img.getHeight() != getHeight()) 
            {
                needsReloading = true;
            }
        }
        return needsReloading;
    }
	    
}

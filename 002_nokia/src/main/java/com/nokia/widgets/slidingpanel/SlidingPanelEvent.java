package com.nokia.widgets.slidingpanel;

import java.util.EventObject;

/**
 * A sliding panel's state changed (0 closed, 1 open, 2 closing, 3 opening); the source is the panel.
 */
public class SlidingPanelEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final int state;

    public SlidingPanelEvent(SlidingPanel source, int state)
    {
        super(source);
        this.state = state;
    }

    public int getState()
    {
        return state;
    }
}

package com.nokia.widgets.slidingpanel;

import java.util.EventListener;

/**
 * Observer of a sliding panel: told each time the panel becomes closed, open, closing or opening.
 */
public interface SlidingPanelListener extends EventListener
{
    void stateChanged(SlidingPanelEvent event);
}

/*
 * Renders the items of an indeterminate progress model as a Swing panel. Each item is a row with
 * an indent for its depth, an icon chosen by display state, and a caption or child summary. Paged
 * models show at most VISIBLE_ITEMS rows, with arrow icons above and below. A body panel below the
 * rows holds the status and detail label columns and the optional action component. Balloons keyed
 * by item id are anchored to the matching icon labels each time the rows are rebuilt, and the text
 * fragments come from the static strings table built at class load.
 */
package com.nokia.widgets.progress.views;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.ProgressItem;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ProgressView extends BaseProgressView
{
    /**
     * Assigned in the static block at the end of the class, from the value that block produces
     * before it fills any slot of strings.
     */
    public static final String TITLE;
    
    /** The number of items rendered at once */
    public static final int VISIBLE_ITEMS = 17;
    
    /** The number of pixels wide per indentation level */
    protected static final int INDENT_STEP = 22;
    
    /** Minimum height of the panel */
    protected static final int MIN_PANEL_HEIGHT = 55;
    
    /** Map for the icons, keyed by state */
    protected Map typeIcons;
    
    /** A list storing the labels */
    protected List itemLabels;
    
    /** The panel used for rendering all <code>Item</code> instances. */
    protected JPanel itemsPanel;
    
    /** Panel holding the status labels and the action */
    protected JPanel bodyPanel;
    
    protected String caption;
    
    protected int spacing;
    
    protected ImageIcon bottomIcon; 
    
    protected ImageIcon topIcon; 
    
    /**
     * Balloons keyed by item id. rebuildItems matches these keys against the names of the icon
     * labels, which are set to the item ids.
     */
    protected Map balloons;
    
    /**
     * Taken from the controller and cast in buildLayout, so the controller's model must be an
     * IndeterminateProgressModel or the cast fails there.
     */
    protected IndeterminateProgressModel model;
    
    /**
     * Set to true by putBalloon; hideBalloons does not touch it.
     */
    protected boolean balloonsShown;
    
    /**
     * Fixed body height used by the next buildLayout call; any value of -1 or lower means
     * MIN_PANEL_HEIGHT is used instead.
     */
    private int preferredHeight = -1;
    
    /**
     * Creates a new <code>ProgressView</code> instance.
     * 
     * @param controller
     *            The controller.
     */
    public ProgressView(ProgressController controller)
    {
        super(controller);
        itemLabels = new ArrayList();
        balloons = new HashMap();
        typeIcons = new HashMap();
        // The icons are loaded before initPanels and buildView run, because rebuildItems sizes its
        // blank placeholder from topIcon.
        bottomIcon = Messages.loadIcon(strings[2]); 
        topIcon = Messages.loadIcon(strings[1]); 
        balloonsShown = false;
        initPanels();
        buildView();
        // The map is keyed by boxed display state, from 0 to 6. States 2 and 6 share one icon, and
        // a state with no entry yields a null icon in rebuildItems.
        typeIcons.put(new Integer(0), IconFactory.stateZeroIcon());
        typeIcons.put(new Integer(1), IconFactory.stateOneIcon());
        typeIcons.put(new Integer(3), IconFactory.stateThreeIcon());
        typeIcons.put(new Integer(2), IconFactory.stateTwoIcon());
        typeIcons.put(new Integer(4), IconFactory.stateFourIcon());
        typeIcons.put(new Integer(5), IconFactory.stateFiveIcon());
        typeIcons.put(new Integer(6), IconFactory.stateTwoIcon());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void initPanels()
    {
        super.initPanels();
        itemsPanel = new JPanel();
        itemsPanel.setOpaque(false);
        itemsPanel.setDoubleBuffered(true);
        // Rows are stacked vertically; rebuildItems clears and refills this panel on every call.
        itemsPanel.setLayout(new BoxLayout(itemsPanel, BoxLayout.Y_AXIS));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void buildLayout()
    {
        // The flow flag is captured before the superclass layout runs, so that the flip at the end
        // is relative to its value on entry.
        boolean savedFlow = altFlow;
        super.buildLayout();
        model = (IndeterminateProgressModel) controller.getModel();
        setLayout(new BorderLayout());
        add(itemsPanel, strings[4]);
        // The rows are rendered here, with altFlow as it stands after super.buildLayout and before
        // the flip below.
        rebuildItems(0); // render first VISIBLE_ITEMS
        // Panel holding the label columns and the action
        bodyPanel = new JPanel();
        bodyPanel.setOpaque(false);
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
        
        Box labelsPanel = Box.createHorizontalBox();
        
        Box leftBox = Box.createVerticalBox();
        Box rightBox = Box.createVerticalBox();
                
        if(model.isStatusShown())
        {
            leftBox.add(statusLabel);
            rightBox.add(statusValue);
        }
        
        if (model.isDetailShown())
        {
            // The 6-pixel rigid areas are added to both columns, so each detail label stays level
            // with its value.
            leftBox.add(Box.createRigidArea(new Dimension(0, 6)));
            rightBox.add(Box.createRigidArea(new Dimension(0, 6)));
            
            // The value gets the label's border so the two columns line up.
            detailValue.setBorder(detailLabel.getBorder());
            leftBox.add(detailLabel);
            rightBox.add(detailValue);
        }
        
        leftBox.add(Box.createVerticalGlue());
        rightBox.add(Box.createVerticalGlue());
        
        labelsPanel.add(leftBox);
        labelsPanel.add(Box.createHorizontalStrut(6));
        labelsPanel.add(rightBox);
        labelsPanel.add(Box.createHorizontalGlue());
        
        Box actionAlignmentBox = Box.createVerticalBox();
        if(model.isActionShown())
        {
            actionAlignmentBox.add(Box.createRigidArea(new Dimension(0, 2)));
            actionAlignmentBox.add(actionComponent);
            actionAlignmentBox.add(Box.createVerticalGlue());
            labelsPanel.add(actionAlignmentBox);
        }
        
        // The body is sized only when at least one of action, status or detail is shown; otherwise
        // it keeps its natural size.
        if (model.isActionShown() || model.isStatusShown() || model.isDetailShown())
        {
            // Width is the larger of the rows' width and the status pair, plus 12. For example,
            // rows 180 wide with status minimums of 90 and 70 give max(180, 160) + 12 = 192.
            int width = Math.max(itemsPanel.getPreferredSize().width, statusLabel.getMinimumSize().width
                            + statusValue.getMinimumSize().width);
            width += 12; // Padding

            if (preferredHeight <= -1)
            {
                bodyPanel.setMinimumSize(new Dimension(width, MIN_PANEL_HEIGHT));
            }
            else
            {
                bodyPanel.setMinimumSize(new Dimension(width, preferredHeight));
            }
            // Preferred size is pinned to the minimum, so the body stays at the fixed height (55
            // by default) rather than growing with its content.
            bodyPanel.setPreferredSize(bodyPanel.getMinimumSize());
        }
        
        bodyPanel.add(labelsPanel);
        add(bodyPanel, strings[3]);
        finishLayout();
        // Flip the shared flow flag when the look-and-feel flag is set
        if (LafUtil.altFlow)
        {
            // When the look-and-feel flag is set, altFlow becomes the opposite of its value on
            // entry, whatever the superclass layout set it to. Each such buildLayout call
            // therefore toggles it.
            altFlow = !savedFlow;
        }
    }
    
    @Override
    public void dispose()
    {
        // The superclass is disposed first; balloons are then closed and the map emptied.
        super.dispose();
        hideBalloons();
    }
    
    /**
     * put replaces any balloon already stored under the same id. A refresh is queued before the
     * balloon is displayed, and the refresh runs later on the event thread.
     */
    public void putBalloon(String id, Balloon balloon)
    {
        balloons.put(id, balloon);
        balloonsShown = true;
        scheduleRefresh();
        balloon.display();
    }
    
    public void addBalloon(String id, String title, String text, int timeout)
    {
        // The balloon takes the rows panel and the enclosing window, which is null if this view
        // has no window ancestor yet.
        Balloon balloon = new Balloon(itemsPanel, SwingUtilities.getWindowAncestor(this),
                        text, title, timeout);
        
        putBalloon(id, balloon);
    }
    
    public void addBalloonWithAction(String id, String title, String text, int timeout,
                    Action action)
    {
        Balloon balloon = new Balloon(itemsPanel, SwingUtilities.getWindowAncestor(this),
                        text, title, timeout);
        
        balloon.setAction(action);
        
        putBalloon(id, balloon);
    }
    
    public void hideBalloons()
    {
        // Each stored balloon is closed before the map is cleared, so later rebuilds anchor
        // nothing.
        for (Iterator it = balloons.values().iterator(); it.hasNext();)
        {
            Balloon balloon = (Balloon) it.next();
            balloon.close();
        }
        balloons.clear();
    }
    
    public void setPreferredHeight(int height)
    {
        // Only stored here; it takes effect at the next buildLayout.
        preferredHeight = height;
    }
    
    /**
     * Creates the graphics for <code>Item</code> instances. Renders VISIBLE_ITEMS to prevent
     * overflow of the containing panel.
     * 
     * @param startVisibleItem
     *            first visible item
     */
    protected void rebuildItems(int startVisibleItem)
    {
        // Gives the row to start at. Any value of -1 is treated as 0, and paged models clamp it so
        // that the last page is full.
        int visibilityStartIndex = startVisibleItem;
        int visibilityEndIndex;
        
        itemsPanel.removeAll();
        
        if (visibilityStartIndex == -1)
        {
            visibilityStartIndex = 0;
        }
        
        // The label list is rebuilt together with the panel, so that balloon anchoring below sees
        // only the labels of the current rows.
        itemLabels.clear();
        
        JLabel empty = new JLabel("");
        empty.setPreferredSize(new Dimension(topIcon.getIconWidth(), topIcon.getIconHeight()));
        
        List items = model.getItems();
        
        // With no items the panel is left empty: no glue, no arrows and no revalidate.
        if (items.size() == 0)
        {
            return;
        }
        
        if (model.isPaged())
        {
            // The start is pulled back so a full page shows. For example, with 30 items and a
            // start of 20, 37 > 30 gives start 13 and end 30. With 10 items and a start of 5, the
            // start becomes max(0, -7) = 0 and the end is 10.
            if (visibilityStartIndex + VISIBLE_ITEMS > items.size())
            {
                visibilityStartIndex = Math.max(0, items.size() - VISIBLE_ITEMS); 
            }
            
            visibilityEndIndex = Math.min(visibilityStartIndex + VISIBLE_ITEMS, items.size());
        }
        else
        {
            // Unpaged models render every item from the start index to the end.
            visibilityEndIndex = items.size();
        }
        
        boolean top = (visibilityStartIndex == 0);
        // With 30 items and start 13, bottom is 13 >= 13, so it is true. It is also true whenever
        // there are 17 items or fewer.
        boolean bottom = (visibilityStartIndex >= items.size() - VISIBLE_ITEMS);
        
        // The leading glue pushes the rows to the bottom when the panel is taller than its
        // content.
        itemsPanel.add(Box.createVerticalGlue());
        
        if (model.isPaged())
        {
            if (items.size() > VISIBLE_ITEMS)
            {
                Box box = Box.createHorizontalBox();
                // The up-arrow slot keeps its width and height on the first page by using a blank
                // label sized like topIcon.
                box.add(top ? empty : new JLabel(topIcon));
                box.add(Box.createHorizontalGlue());
                itemsPanel.add(box);
            }
        }
        
        for (int i = visibilityStartIndex; i < visibilityEndIndex; ++i)
        {
            ProgressItem item = (ProgressItem) items.get(i);
            // Hidden items are skipped unless altFlow is set, in which case every item in the
            // window is drawn.
            if (!item.isShown() && !altFlow)
            {
                continue;
            }
            
            Box rootBox = Box.createHorizontalBox();
            
            // Type icon
            int state = model.getDisplayState(item);
            ImageIcon icon = (ImageIcon) typeIcons.get(new Integer(state));
            rootBox.add(Box.createHorizontalStrut(indentOf(item)));
            JLabel iconLabel = new JLabel(icon);
            // The label is named with the item id so that balloons stored under that id can find
            // it below.
            iconLabel.setName(item.getId());
            itemLabels.add(iconLabel);
            rootBox.add(iconLabel);
            rootBox.add(Box.createHorizontalStrut(6));
            
            // Summary
            if (item.hasChildren())
            {
                // This finds the last child in state 1, 3 or 4, together with its 1-based
                // position. For example, child states [0,3,0,1,0] give number 4 of 5. With no such
                // child the number stays 0 and the caption is the item's own.
                ProgressItem lastProblem = item;
                int lastProblemNumber = 0;
                
                List childs = model.getChildren(item.getId());
                int leafs = childs.size();
                for (int childIndex = 0; childIndex < childs.size(); ++childIndex)
                {
                    ProgressItem child = (ProgressItem) childs.get(childIndex);
                    if (child.getState() == 1
                                    || child.getState() == 3
                                    || child.getState() == 4)
                    {
                        lastProblem = child;
                        lastProblemNumber = childIndex + 1;
                    }
                }
                
                // Items in states 3 to 6 show only the position and the child count. Other states
                // also append the caption of that last matching child.
                if (item.getState() == 3
                                || item.getState() == 4
                                || item.getState() == 5
                                || item.getState() == 6)
                {
                    rootBox.add(LabelFactory.createLabel(item.getCaption() + strings[8]
                                    + lastProblemNumber + strings[6] + leafs));
                }
                else
                {
                    rootBox.add(LabelFactory.createLabel(item.getCaption() 
                                    + strings[7] + lastProblemNumber
                                    + strings[5] + leafs + " " + lastProblem.getCaption()));
                }
            }
            else
            {
                rootBox.add(LabelFactory.createLabel(item.getCaption()));
            }
            
            rootBox.add(Box.createHorizontalGlue());
            itemsPanel.add(rootBox);
            // Called once per drawn row, after the row is added and before its spacing strut; it
            // does nothing unless a subclass overrides it.
            onItemRendered(item);
            itemsPanel.add(Box.createVerticalStrut(12));
        }
        
        // Validation runs before anchoring so that each label has its real bounds and isShowing
        // reflects the new layout.
        itemsPanel.validate();
        
        for (int i = 0; i < itemLabels.size(); ++i)
        {
            JLabel label = (JLabel) itemLabels.get(i);
            // Balloons are anchored only for labels that are currently visible; a balloon whose
            // item is outside the page or hidden keeps its previous anchor.
            if (balloons.containsKey(label.getName()) && label.isShowing())
            {
                Balloon balloon = (Balloon) balloons.get(label.getName());
                balloon.anchorTo(label);
            }
        }
        
        if (model.isPaged())
        {
            if (items.size() > VISIBLE_ITEMS)
            {
                Box box = Box.createHorizontalBox();
                // On the last page the blank placeholder keeps the bottom arrow's space;
                // bottomIcon itself is shown otherwise.
                box.add(bottom ? empty : new JLabel(bottomIcon));
                box.add(Box.createHorizontalGlue());
                itemsPanel.add(box);
            }
        }
        
        // This revalidate covers the bottom arrow row, which is added after the validate call
        // above.
        itemsPanel.revalidate();
    }
    
    protected void onItemRendered(ProgressItem item)
    {
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void scheduleRefresh()
    {
        super.scheduleRefresh();
        // After the superclass work, a RefreshTask for this view is posted to the AWT event queue,
        // so the refresh runs later on the event thread.
        EventQueue.invokeLater(new RefreshTask(this));
    }
    
    /**
     * Calculates the offset for the given <code>Item</code>.
     * 
     * @param item
     *            The <code>Item</code> to calculate the indentation for.
     * @return The offset of the given Item in pixels.
     */
    protected int indentOf(ProgressItem item)
    {
        int indent = 0;
        // Walks up the parent chain, adding INDENT_STEP per ancestor. A root item gets 0, and an
        // item with a parent and a grandparent gets 44.
        for (ProgressItem current = item; current.getParentItem() != null;)
        {
            indent += INDENT_STEP;
            current = current.getParentItem();
        }
        return indent;
    }
    
    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
    {
        // The superclass result is returned unchanged; each image update also posts a status
        // message built from the first strings entry.
        boolean b = super.imageUpdate(img, infoflags, x, y, width, height);
        showStatus(new StatusMessage(strings[0]));
        return b;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.accessibility.Accessible#getAccessibleContext()
     */
    @Override
    public AccessibleContext getAccessibleContext()
    {
        /** Constructs an object of AccessibleProgressView */
        if (accessibleContext == null)
        {
            // Created lazily on first request and reused afterwards.
            accessibleContext = new AccessibleProgressView();
        }
        return accessibleContext;
    }
    
    /**
     * Supplies the accessible name and description, falling back to messages looked up through the
     * two entries of its own table whenever no explicit value is set.
     */
    protected class AccessibleProgressView extends AccessibleBaseProgressView
    {
        private static final String[] accessibleStrings;
        static
        {
            // Fills two slots in turn. Each value is built by transforming its characters one at a
            // time with a key chosen by position, then interned. Step -1 stores slot 0 and moves
            // to step 0, which stores slot 1 and ends.
            String[] table = new String[2];
            int slot = 0;
            String encoded = "";
            int step = -1;
            decode:
            while (true)
            {
                int current = step;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int phase;
                if (length == 1)
                {
                    phase = 0;
                }
                else
                {
                    phase = 1;
                }
                while (true)
                {
                    if (phase == 0)
                    {
                        int at = pos;
                        while (true)
                        {
                            char c = chars[at];
                            int key;
                            switch (pos % 5)
                            {
                                case 0:
                                {
                                    key = 44;
                                    break;
                                }
                                case 1:
                                {
                                    key = 44;
                                    break;
                                }
                                case 2:
                                {
                                    key = 58;
                                    break;
                                }
                                case 3:
                                {
                                    key = 112;
                                    break;
                                }
                                default:
                                {
                                    key = 50;
                                }
                            }
                            chars[at] = (char) (c ^ key);
                            pos++;
                            if (length != 0)
                            {
                                break;
                            }
                            at = length;
                        }
                        phase = 1;
                        continue;
                    }
                    if (length <= pos)
                    {
                        String value = new String(chars).intern();
                        switch (current)
                        {
                            case 0:
                            {
                                table[slot] = value;
                                break decode;
                            }
                            default:
                            {
                                table[slot] = value;
                                slot = 1;
                                encoded = "";
                                step = 0;
                                continue decode;
                            }
                        }
                    }
                    phase = 0;
                }
            }
            accessibleStrings = table;
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see javax.accessibility.AccessibleContext#getAccessibleName()
         */
        @Override
        public String getAccessibleName()
        {
            /** Constructs a name for the progress view */
            if (accessibleName != null)
            {
                return accessibleName;
            }
            else
            {
                // An explicitly set name takes priority; otherwise the text is looked up through
                // the first table entry.
                return Messages.getText(accessibleStrings[0]);
            }
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see javax.accessibility.AccessibleContext#getAccessibleDescription()
         */
        @Override
        public String getAccessibleDescription()
        {
            /** Constructs a description for the progress view */
            if (accessibleDescription != null)
            {
                return accessibleDescription;
            }
            else
            {
                // An explicitly set description takes priority; otherwise the text is looked up
                // through the second table entry.
                return Messages.getText(accessibleStrings[1]);
            }
        }
        
    }
    /**
     * These are the text fragments used by the view: icon names at 1 and 2, layout positions at 3
     * and 4, summary pieces at 5 to 8, and a status message at 0.
     */
    private static final String[] strings;
    static
    {
        // Step 8 runs first and yields TITLE. Step -1 then fills slot 0, and steps 0 to 7 each
        // fill the next slot and advance, so slots 1 to 8 follow in order. Step 7 ends the loop.
        String[] table = new String[9];
        int slot = 0;
        String encoded = "";
        int step = 8;
        String title = null;
        decode:
        while (true)
        {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int phase;
            if (length == 1)
            {
                phase = 0;
            }
            else
            {
                phase = 1;
            }
            while (true)
            {
                if (phase == 0)
                {
                    int at = pos;
                    while (true)
                    {
                        // One character is transformed per pass, with a key chosen by its position
                        // modulo five. Control then returns to the length check, which stores the
                        // value once every character has been handled.
                        char c = chars[at];
                        int key;
                        switch (pos % 5)
                        {
                            case 0:
                            {
                                key = 13;
                                break;
                            }
                            case 1:
                            {
                                key = 17;
                                break;
                            }
                            case 2:
                            {
                                key = 37;
                                break;
                            }
                            case 3:
                            {
                                key = 60;
                                break;
                            }
                            default:
                            {
                                key = 70;
                            }
                        }
                        chars[at] = (char) (c ^ key);
                        pos++;
                        if (length != 0)
                        {
                            break;
                        }
                        at = length;
                    }
                    phase = 1;
                    continue;
                }
                if (length <= pos)
                {
                    String value = new String(chars).intern();
                    switch (current)
                    {
                        case 0:
                        {
                            table[slot] = value;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        }
                        case 1:
                        {
                            table[slot] = value;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        }
                        case 2:
                        {
                            table[slot] = value;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        }
                        case 3:
                        {
                            table[slot] = value;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        }
                        case 4:
                        {
                            table[slot] = value;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        }
                        case 5:
                        {
                            table[slot] = value;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        }
                        case 6:
                        {
                            table[slot] = value;
                            slot = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        }
                        case 7:
                        {
                            table[slot] = value;
                            break decode;
                        }
                        case 8:
                        {
                            title = value;
                            encoded = "";
                            step = -1;
                            continue decode;
                        }
                        default:
                        {
                            table[slot] = value;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                        }
                    }
                }
                phase = 0;
            }
        }
        // TITLE and strings are assigned only after the loop completes, and both are final.
        TITLE = title;
        strings = table;
    }
}

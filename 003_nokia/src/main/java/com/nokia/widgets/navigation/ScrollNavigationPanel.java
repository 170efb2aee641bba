package com.nokia.widgets.navigation;

import com.nokia.widgets.BaseWidget;
import com.nokia.widgets.buttons.ImageButton;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.util.Messages;
import com.nokia.laf.util.LafUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

//
// A panel that shows a List of components in a viewport.  The class creates "up" and "down" buttons
// that scroll through the components, and hovering a component scrolls it into view.
//
public class ScrollNavigationPanel extends JPanel
{

    /* Switch read by the navigation bar; starts 0. */
    static int bypass;

    private static final int   LAYOUT_VERTICAL = 1;

    // These flags are used for detecting which way we are scrolling
    //
    private static final int   ORIGIN             = 0;

    private static final int   DIRECTION_DOWN     = 1;

    // Keeps track of the sheet that coutains the "things" to be scrolled
    //
    protected BaseWidget     sheet;

    // Keeps track of the speed at which we are scrolling
    //
    protected float            scrollSpeed        = MIN_SCROLL_SPEED;

    // This sets the animation delay timer
    //
    private static final int   ANIMATION_DELAY    = 30;

    // These are the timer listeners that step the scroll animation
    //
    private transient ActionListener scrollDownListener = new ActionListener() { @Override public void actionPerformed(ActionEvent arg0) { stepScrollDown(); } };

    private transient ActionListener scrollUpListener   = new ActionListener() { @Override public void actionPerformed(ActionEvent arg0) { stepScrollUp(); } };

    // This the minimum scrolling speed
    //
    private static final float MIN_SCROLL_SPEED   = 2F;

    // This is the maximum scrolling speed
    //
    private static final float MAX_SCROLL_SPEED   = 24F;

    // This parameter controls the rate of acceleration
    //
    private static final float SCROLL_ACCELERATION   = 0.80f;

    // These are the up and down buttons
    //
    private Icon downIcon;

    private Icon upIcon;

    private AbstractButton   downButton;

    private AbstractButton   upButton;

    // This viewport shows the visible part of the sheet
    //
    private JViewport       viewport           = new JViewport();

    // This is a list of components that has been provided by the user
    //
    private List components;

    // This is a Listener that is used for auto-scrolling the user component
    //
    private transient MouseListener hoverListener;

    // The timer drives the scrolling feature
    //
    private Timer   scrollTimer        = null;

    // Use this flag to enable and disable animations
    //
    private boolean animationEnabled   = true;

    // This specifies how much space to put before the 
    // first component in the list that is provided
    //
    private int     topSpace           = 6;

    // This specifies how much space to leave after the last
    // component in the list that is provided
    //
    private int     bottomSpace        = 6;

    // This specifies how much space to leave in between
    // each component (vertically) in the list that is provided
    //
    private int     interComponentSpace= 6;

    // This keeps track of the current component that is in focus
    //
    private int     currentIndex;

    // This keeps track of the direction that the widget is scrolling
    //
    private int     scrollDirection;

    // This keeps track of the position where we will be scrolling to
    //
    private int scrollTarget = ORIGIN;
    
    // This is the margin used for the up and down buttons
    //
    private static final Insets BUTTON_MARGIN     = new Insets(0, 3, 0, 3);

    private static final float  ACCELERATION_ZONE = MAX_SCROLL_SPEED / 3F;

    private static final int FILL_BOTH         = 1;

    // Resource keys for the button names and icons, stored encoded
    //
    private static final String[] RESOURCE_KEYS =
    {
        decodeKey(""),
        decodeKey(""),
        decodeKey(""),
        decodeKey(""),
        decodeKey(""),
        decodeKey(""),
        decodeKey(""),
        decodeKey(""),
        decodeKey(""),
        decodeKey("")
    };

    // This is a key to a color resource that can be customized at runtime
    //
    private static final String SHEET_COLOR_KEY = decode("", 76, 19, 110, 32, 80);

    // Decodes a resource key of this class
    //
    private static String decodeKey(String encoded)
    {
        return decode(encoded, 58, 83, 110, 63, 48);
    }

    // Decodes a string that is stored XOR-encoded with a five-value key
    //
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4)
    {
        char[] ch = encoded.toCharArray();
        for (int i = 0; i < ch.length; i++)
        {
            int code;
            switch (i % 5)
            {
            case 0:
                code = key0;
                break;

            case 1:
                code = key1;
                break;

            case 2:
                code = key2;
                break;

            case 3:
                code = key3;
                break;

            default:
                code = key4;
                break;
            }
            ch[i] = (char)(ch[i] ^ code);
        }
        return new String(ch).intern();
    }

    // This creates and configures the widget object
    //
    public ScrollNavigationPanel()
    {
        this(null);
    }

    // This creates and configures the widget object
    public ScrollNavigationPanel(List components)
    {
        setLayout(new GridBagLayout());

        hoverListener = new MouseAdapter()
	{
	    @Override
	    public void mouseEntered(MouseEvent event)
	    {
		scrollToComponent(event.getComponent());
	    }

	};

        upIcon = Messages.getIcon(RESOURCE_KEYS[0]);
        upButton = createUpButton();

        downIcon = Messages.getIcon(RESOURCE_KEYS[1]);

        downButton = createDownButton();

        // The sheet holds the components and paints a rounded gradient background
        //
        sheet = new BaseWidget()
            {

                // This is the rendering method.  It is responsible for drawing the rounded gradient background.
                //
                @Override
                protected void paintComponent(Graphics g)
                {
                    Graphics2D g2d = (Graphics2D)g;
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    Color tmp = g2d.getColor();

                    // Coloring around the widget wont be modified if there
                    // are no components in the widget
                    //
                    if (ScrollNavigationPanel.this.components != null && ScrollNavigationPanel.this.components.size() != 0)
                    {
                        Shape outline = LafUtil.createOutline(this);
                        g2d.setColor(new Color(0, 0, 0, 0));
                        g2d.fill(outline);

                        int width = getWidth() - 4;
                        int height = getHeight() + 1;
                        Shape sheetShape = SheetShapes.createShape(width, height);

                        int x = sheetShape.getBounds().x;
                        int y = outline.getBounds().y;

                        width = sheetShape.getBounds().width;
                        height = outline.getBounds().height;
                        RoundRectangle2D roundRect = new RoundRectangle2D.Double(x + 5, y + 6, x + width - 13, height - 15, 14, 14);
                        GradientPaint gp = new GradientPaint(x + width / 2, y, UIManager.getColor(SHEET_COLOR_KEY),  x + width / 2, y + height, Color.white );
                        g2d.setPaint(gp);
                        g2d.fill(roundRect);
                        g2d.setColor(Color.white);
                        g2d.setStroke(new BasicStroke(1));
                        g2d.draw(roundRect);
                    }
                    g2d.setColor(tmp);
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                }
            };
        sheet.setLayout(new GridBagLayout()); 
        sheet.setOpaque(false);
        sheet.setCurvedSheet(true);
        sheet.setPaintSheetOutline(false);

        setOpaque(false);
        viewport.setView(sheet);
        viewport.setOpaque(false);
        GridBagConstraints constraints = new GridBagConstraints();

        // Adding the up and down buttons
        //
        constraints.gridheight = 1;
        constraints.gridwidth  = 1;
        constraints.gridx      = 0;
        constraints.gridy      = 0;
        constraints.weightx    = 1;
        constraints.weighty    = 0;
        constraints.insets.left= 2;
        constraints.insets.right = 2;
        constraints.fill       = GridBagConstraints.HORIZONTAL;
        constraints.insets.top = 1;
        add(upButton, constraints);
        constraints.gridy      = 2;
        constraints.insets.top = 0;
        constraints.insets.bottom = 1;
        add(downButton, constraints);
        constraints.insets.left= 0;
        constraints.insets.right = 0;
        constraints.insets.bottom = 0;
        constraints.gridy      = LAYOUT_VERTICAL;
        constraints.weighty    = 1;
        constraints.fill       = FILL_BOTH;
        add(viewport, constraints);

        if (components != null)
        {
            layoutComponents(components);
        }
        addListeners();
    }

    // This sets the amount of space to allow after the last component in the list displayed
    //
    public void setBottomSpace(int bottomSpace)
    {
        this.bottomSpace = bottomSpace;
    }

    // This gets the amount of vertical space allowed after the last component in the list displayed
    //
    public int getBottomSpace()
    {
        return bottomSpace;
    }

    public void setComponentList(List components)
    {
        // Cleanup when we have a timer go on
        //
        if (scrollTimer != null)
        {
            scrollTimer.stop();
            scrollTimer = null;
            scrollSpeed=MIN_SCROLL_SPEED;
        }

        // We remove all components from the sheet
        //
        sheet.removeAll();

        // We remove the listener on the old "model"
        //
        if (this.components != null)
        {
            for (int i = ORIGIN; i < this.components.size(); i++)
            {
                Component component = (Component)this.components.get(i);
                component.removeMouseListener(hoverListener);
            }

        }
        layoutComponents(components);
        scheduleRelayout();
    }

    // This enables or disables the scrolling animation
    //
    public void setEnableAnimation(boolean enableAnimation)
    {
        this.animationEnabled = enableAnimation;
    }

    // This sets the space between each component in the list displayed
    //
    public void setInterComponentSpace(int interComponentSpace)
    {
        this.interComponentSpace = interComponentSpace;
    }

    // This gets the current space between each component in the list that is displayed (vertical distance)
    //
    public int getInterComponentSpace()
    {
        return interComponentSpace;
    }

    // This sets the amount of space to allow before the first component in the list displayed
    //
    public void setTopSpace(int topSpace)
    {
        this.topSpace = topSpace;
    }

    // This gets the amount of vertical space allowed before the first component in the list displayed
    //
    public int getTopSpace()
    {
        return topSpace;
    }

    // This sets the width of the sheet
    //
    public void setWidth(int width)
    {
        sheet.setSize(width, sheet.getHeight());
    }

    // This method will automatically scroll to a given component
    //
    public void scrollToComponent(Component component)
    {

        if (scrollTimer != null)
        {
            return;
        }

        int componentStartY = component.getY();
        int componentEndY = componentStartY + component.getHeight();
        int viewStartY = viewport.getViewPosition().y;
        int viewEndY = viewStartY + viewport.getExtentSize().height;

        // Figure out which component this is in the list
        //
        currentIndex = components.indexOf(component);

        if (currentIndex == ORIGIN)
        {

            // We are at the top of the component list
            //
            if (viewStartY <= ORIGIN)
            {
                return;
            }
            else
            {
                scrollDirection = ORIGIN;
                animateScrollUp(ORIGIN);
                return;
            }
        }

        if (currentIndex == components.size() - DIRECTION_DOWN)
        {
            int maxLimit = sheet.getHeight() - viewport.getExtentSize().height;

            // We are at the end of the component list
            //
            if (viewStartY >= maxLimit)
            {
                return;
            }
            else
            {
                scrollDirection = DIRECTION_DOWN;
                animateScrollDown(maxLimit);
                return;
            }
        }

        // The component and the space above it start above the visible area
        //
        if (componentStartY - interComponentSpace < viewStartY )
        {
            scrollDirection = ORIGIN;
            animateScrollUp(componentStartY - interComponentSpace);
            return;
        }

        // The component and the space below it end below the visible area
        //
        if (componentEndY + interComponentSpace > viewEndY )
        {
            scrollDirection = DIRECTION_DOWN;
            animateScrollDown(componentEndY + interComponentSpace - viewport.getExtentSize().height);
            return;
        }

    }

    // This updates the up and down buttons
    //
    public void updateButtonVisibility()
    {
        if (getHeight() >= sheet.getHeight())
        {
            upButton.setVisible(false);
            downButton.setVisible(false);
        }
        else
        {
            upButton.setVisible(true);
            downButton.setVisible(true);
            scheduleVisibilityUpdate();
        }
    }

    // This creates the button that scrolls the list down
    //
    protected AbstractButton createDownButton()
    {
        JButton downButton = new ImageButton();
        downButton.setName(RESOURCE_KEYS[4]);
        downButton.setIcon(downIcon);
        downButton.setMargin(BUTTON_MARGIN);
        downButton.setPressedIcon(Messages.getIcon(RESOURCE_KEYS[2]));
        downButton.setDisabledIcon(Messages.getIcon(RESOURCE_KEYS[5]));
        downButton.setRolloverIcon(Messages.getIcon(RESOURCE_KEYS[3]));
        downButton.setMinimumSize(downButton.getPreferredSize());

        return downButton;
    }

    protected AbstractButton createUpButton()
    {

        JButton upButton = new ImageButton();
        upButton.setMargin(BUTTON_MARGIN);
        upButton.setName(RESOURCE_KEYS[8]);
        upButton.setIcon(upIcon);
        upButton.setPressedIcon(Messages.getIcon(RESOURCE_KEYS[6]));
        upButton.setDisabledIcon(Messages.getIcon(RESOURCE_KEYS[7]));
        upButton.setRolloverIcon(Messages.getIcon(RESOURCE_KEYS[9]));
        upButton.setMinimumSize(upButton.getPreferredSize());

        return upButton;
    }

    private void layoutComponents(List componentList)
    {
        this.components = componentList;

        GridBagConstraints constraints = new GridBagConstraints();

        // Adding the components here
        //
        constraints.gridheight = 1;
        constraints.gridwidth  = 1;
        constraints.gridx      = 0;
        constraints.weightx    = 1;
        constraints.weighty    = 0;
        constraints.fill       = FILL_BOTH;
        constraints.anchor = GridBagConstraints.PAGE_START;

        int numberOfComponents = componentList.size();

        // This code services each component that the user has provided
        //
        for (int i = ORIGIN; i < numberOfComponents; i++)
        {
            int margin;

            if (i == ORIGIN)
            {
                margin = topSpace;
            }
            else
            {
                margin = interComponentSpace;
            }

            constraints.insets = new Insets(margin, 1, ORIGIN, 1); 

            constraints.gridy      = i;

            Component component = (Component)componentList.get(i);

            sheet.add(component, constraints);

            component.addMouseListener(hoverListener);
        }

        // Here we add the padding for the last component
        //
        constraints.weighty    = 1;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.insets = new Insets(interComponentSpace, ORIGIN, bottomSpace, ORIGIN); 
        constraints.gridy      = numberOfComponents; 
        sheet.add(new LabelFactory(), constraints);
    }

    // This enables or disables the up and down buttons depending on the view position
    //
    final void updateButtonStates()
    {
        int viewStartY = viewport.getViewPosition().y;
        int viewEndY = viewStartY + viewport.getExtentSize().height;

        if (viewStartY < topSpace)
        {
            upButton.setEnabled(false);
            upButton.setIcon(null);
            upButton.setVisible(false);
        }
        else
        {
            upButton.setEnabled(true);
            upButton.setIcon(upIcon);
            upButton.setVisible(true);
        }

        if (viewEndY < sheet.getHeight() - bottomSpace)
        {
            downButton.setEnabled(true);
            downButton.setIcon(downIcon);
            downButton.setVisible(true);
        }
        else
        {
            downButton.setEnabled(false);
            downButton.setIcon(null);    
            downButton.setVisible(false);
        }
    }

    protected void animateScrollDown(int location1)
    {
        if (!animationEnabled)
        {
            viewport.setViewPosition(new Point(ORIGIN, location1));
            return;
        }

        if (scrollTimer != null)
        {
            scrollTimer.stop();
            scrollTimer = null;
            scrollSpeed=MIN_SCROLL_SPEED;
        }

        scrollTimer = new Timer(ANIMATION_DELAY, scrollDownListener);
        scrollTimer.setCoalesce(false);

        scrollTarget = location1;

        scrollTimer.start();

    }

    // This updates the buttons later on the event dispatch thread
    //
    protected void scheduleVisibilityUpdate()
    {
        SwingUtilities.invokeLater(new VisibilityUpdater()); 
    }

    // This is the event handler that scrolls the list down to the next component
    //
    protected void scrollToNextComponent()
    {
        if (scrollTimer != null)
        {
            if (scrollDirection == DIRECTION_DOWN)
            {
                if (currentIndex < components.size() - DIRECTION_DOWN)
                {
                    currentIndex++;
                    if (currentIndex == components.size() - DIRECTION_DOWN)
                    {
                        scrollTarget = sheet.getHeight() - viewport.getExtentSize().height;
                        downButton.setEnabled(false);
                        downButton.setIcon(null);
                        return;
                    }

                    Component component = (Component)components.get(currentIndex);
                    scrollTarget = component.getY() + component.getHeight() + interComponentSpace - viewport.getExtentSize().height;

                }
                // While scrolling down, only the target is moved on
                //
                return;
            }
            else
            {
                // We are cancelling the previous operation
                //
                scrollTimer.stop();
                scrollTimer = null;
                scrollSpeed=MIN_SCROLL_SPEED;
            }
        }

        // Determine the target.
        //
        int targetY;
        Component component = null;

        // Search just below the visible area, up to the inter component space,
        // for the next component
        //
        int searchY = viewport.getViewPosition().y + viewport.getExtentSize().height + 1;
        int searchEndY = searchY + interComponentSpace;

        while((component == null || component == sheet) && searchY <= searchEndY) 
        {
            component = sheet.getComponentAt(2, searchY);
            searchY++;
        }

        // The viewport has got a component ahead
        //
        if ((component != sheet) && (component != null))
        {
            currentIndex = components.indexOf(component);
            scrollDirection = DIRECTION_DOWN;

            if (currentIndex == components.size() - DIRECTION_DOWN)
            {
                targetY = sheet.getHeight() - viewport.getExtentSize().height;
                downButton.setEnabled(false);
                downButton.setIcon(null);    
                animateScrollDown(targetY);

                return;
            }

            int location1 = component.getY() + component.getHeight();

            animateScrollDown(location1 + interComponentSpace - viewport.getExtentSize().height);
            return;
        }
    }

    protected void animateScrollUp(int actualTarget)
    {
        if (!animationEnabled)
        {
            viewport.setViewPosition(new Point(ORIGIN, actualTarget));
            return;

        }

        if (scrollTimer != null)
        {
            scrollTimer.stop();
            scrollTimer = null;
            scrollSpeed=MIN_SCROLL_SPEED;
        }

        scrollTimer = new Timer(ANIMATION_DELAY, scrollUpListener);
        scrollTimer.setCoalesce(false);

        scrollTarget = actualTarget;
        scrollTimer.start();
    }

    protected void scrollToPreviousComponent()
    {
        if (scrollTimer != null)
        {
            if (scrollDirection == ORIGIN)
            {
                if (currentIndex > ORIGIN)
                {
                    currentIndex--;
                    if (currentIndex == ORIGIN)
                    {
                        scrollTarget = ORIGIN;
                        upButton.setEnabled(false);
                        upButton.setIcon(null);    
                        return;
                    }

                    Component component = (Component)components.get(currentIndex);
                    scrollTarget = component.getY() - interComponentSpace;
                }
                // While scrolling up, only the target is moved on
                //
                return;
            }
            else
            {
                // We are cancelling the previous operation
                scrollTimer.stop();
                scrollTimer = null;
                scrollSpeed=MIN_SCROLL_SPEED;
            }
        }

        int targetY = ORIGIN;
        Component component = null;

        // Search just above the visible area, up to the inter component space,
        // for the previous component
        //
        int searchY = viewport.getViewPosition().y - 1;
        int searchEndY = searchY - interComponentSpace;

        while((component == null || component == sheet) && searchY >= searchEndY) 
        {
            component = sheet.getComponentAt(2, searchY);
            searchY--;
        }

        if ((component != sheet) && (component != null))
        {
            currentIndex = components.indexOf(component);
            scrollDirection = ORIGIN;

            if (currentIndex == ORIGIN)
            {
                targetY = ORIGIN;
                animateScrollUp(targetY);
                upButton.setEnabled(false);
                upButton.setIcon(null);    
                return;
            }

            int location2 = component.getY();
            targetY = location2 - interComponentSpace;
            animateScrollUp(targetY);
            return;
        }
    }

    // This sets up all the listeners for the panel
    //
    protected void addListeners()
    {
        upButton.addActionListener(new UpButtonListener());
        downButton.addActionListener(new DownButtonListener());
        addComponentListener(new ResizeListener());
    }

    // This revalidates and repaints the viewport later on the event dispatch thread
    //
    protected void scheduleRelayout()
    {
        SwingUtilities.invokeLater(new RelayoutTask() );
    }

    // This moves the view down toward the scroll target.  It is triggered by a recurring timer. 
    //
    protected void stepScrollDown()
    {
        int viewStartY = viewport.getViewPosition().y;

        if (viewStartY < scrollTarget)
        {

            int offset2 =  viewStartY + (int)scrollSpeed;

            if (offset2 > scrollTarget)
            {
                offset2 = scrollTarget;
            }
            //
            // speed control logic starts below
            //
            else if (offset2 > scrollTarget - ACCELERATION_ZONE) 
            {
                // We are too close to the finish line.  Back down...
                scrollSpeed -= SCROLL_ACCELERATION;
                scrollSpeed = Math.max(scrollSpeed, MIN_SCROLL_SPEED);
            } 
            else
            { 
                scrollSpeed += SCROLL_ACCELERATION;
                scrollSpeed = Math.min(scrollSpeed, MAX_SCROLL_SPEED);
            }

            // Here we actually move the viewport to its new location on the screen
            //
            viewport.setViewPosition(new Point(ORIGIN, offset2));
            return;
        }

        scrollTimer.stop();
        scrollSpeed = MIN_SCROLL_SPEED;
        scrollTimer = null;
        scrollTarget = ORIGIN;

        updateButtonStates();

    }

    // This moves the view up toward the scroll target.  It is triggered by a recurring timer.
    //
    protected void stepScrollUp()
    {
        int viewStartY = viewport.getViewPosition().y;
        if (viewStartY > scrollTarget)
        {
            int viewEndY = viewStartY - (int)scrollSpeed;

            if (viewEndY < scrollTarget)
            {
                viewEndY = scrollTarget;
            }
            //
            // speed control logic starts below
            //
            else if (viewEndY < scrollTarget + ACCELERATION_ZONE) 
            {
                // We are too close to the finish line.  Back down...
                scrollSpeed -= SCROLL_ACCELERATION;
                scrollSpeed = Math.max(scrollSpeed, MIN_SCROLL_SPEED);
            }
            else 
            { 
                scrollSpeed += SCROLL_ACCELERATION;
                scrollSpeed = Math.min(scrollSpeed, MAX_SCROLL_SPEED);
            }
            // Here we actually move the viewport to its new location on the screen
            //
            viewport.setViewPosition(new Point(ORIGIN, viewEndY));
            return;
        }

        scrollTimer.stop();
        scrollSpeed = MIN_SCROLL_SPEED;
        scrollTimer = null;
        scrollTarget = ORIGIN;
        updateButtonStates();
    }

    private class ResizeListener extends ComponentAdapter
    {   
        @Override
        public void componentResized(ComponentEvent componentevent)
        {
            ScrollNavigationPanel.this.updateButtonStates();
        }   
    }

    private class UpButtonListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent actionevent)
        {
            ScrollNavigationPanel.this.scrollToPreviousComponent();
        }
    }

    private class DownButtonListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent actionevent)
        {
            ScrollNavigationPanel.this.scrollToNextComponent();
        }
    }

    private class RelayoutTask implements Runnable
    {
        @Override
        public void run()
        {
            viewport.revalidate();
            viewport.repaint();
        }
    }

    private class VisibilityUpdater implements Runnable
    {
        @Override
        public void run()
        {
            if (ScrollNavigationPanel.this.getHeight() >= sheet.getHeight())
            {
                upButton.setVisible(false);
                downButton.setVisible(false);
            }
            else
            {
                upButton.setVisible(true);
                downButton.setVisible(true);
                ScrollNavigationPanel.this.updateButtonStates();
            }
        }
    }
}

package com.nokia.laf.borders;

import com.nokia.laf.LafConstants;
import com.nokia.laf.util.ColorUtil;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * Border used around JScrollPanes.
 */
public class ScrollPaneBorder extends BaseBorder
{
    private static final String[] lookupKeys;

    private int bottomInset = 10;
    private static Border splitPaneBorder;

    static
    {
        // Encoded resource keys, decoded once when the class is loaded.
        String[] encoded = { "", "", "", "", "" };
        lookupKeys = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            lookupKeys[n] = decode(encoded[n]);
        }
        splitPaneBorder = new SplitPaneScrollBorder();
    }

    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int key;
            switch (n % 5)
            {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     */
    public ScrollPaneBorder()
    {
        super(new Insets(0, 0, 1, 0));
    }

    /**
     * If the border needs insets, it needs to override this method.
     * @param c The component for which this border insets value applies.
     * @return the insets of the border.
     */
    @Override
    public Insets getBorderInsets(Component c)
    {
        return getBorderInsets(c, new Insets(0,0,0,0));
    }

    /**
     * Reinitializes the insets parameter with this component's current
     * border insets.
     * @return the insets object.
     */
    @Override
    public Insets getBorderInsets(Component c, Insets insets)
    {
        Insets ret = super.getBorderInsets(c, insets);

        if (c.getParent() instanceof JSplitPane)
        {
            Insets i = splitPaneBorder.getBorderInsets(c);

            ret.top = i.top;
            ret.left = i.left;
            ret.right = i.right;
            ret.bottom = i.bottom;

            return ret;
        }

        if (isBottomLineEnabled(c))
        {
            ret.bottom = bottomInset;
            insets.bottom = ret.bottom;
        }

        if (c instanceof JScrollPane)
        {
            JScrollPane scroller = (JScrollPane)c;

            if (scroller.getViewport().getView() instanceof JPanel &&
                isViewportBorderless(scroller) ||
                ClientProperties.hasFlag(scroller, lookupKeys[3]))
            {
                ret.top = 0;
                ret.left = 0;
                ret.right = 0;
                ret.bottom = 0;
            }
        }
        return ret;
    }

    private boolean isViewportBorderless(JScrollPane scroller)
    {
        Border border = scroller.getViewportBorder();
        if (border != null && !(border instanceof EmptyBorder))
        {
            Insets i = border.getBorderInsets(scroller);

            if (i.top == 0 && i.left == 0 &&
                    i.right == 0 && i.bottom == 0)
            {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Paints the border for the specified component with the
     * specified position and size.
     * @param c the component for which this border is being painted
     * @param g the paint graphics
     * @param x the x position of the painted border
     * @param y the y position of the painted border
     * @param width the width of the painted border
     * @param height the height of the painted border
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x,
                            int y, int width, int height)
    {
        if (!(c instanceof JScrollPane))
        {
            return;
        }

        JScrollPane pane = (JScrollPane) c;

        if (pane.getParent() instanceof JSplitPane)
        {
            //for tree and list in splitpane
            paintSplitPaneBorder(pane, g, x, y, width, height);
            return;
        }

        if (pane.getViewport() != null &&
            pane.getViewport().getView() instanceof JPanel &&
            isViewportBorderless(pane))
        {
            return;
        }

        Color oldColor = g.getColor();
        g.setColor(UIManager.getColor(lookupKeys[4]));

        Border border = pane.getViewportBorder();
        int sbw = 1;

        if (ColorUtil.isScrollBarShown(pane.getVerticalScrollBar()) &&
                 ColorUtil.isScrollBarShown(pane.getHorizontalScrollBar()))
        {
            sbw += pane.getVerticalScrollBar().getWidth();
        }

        if (isBottomLineEnabled(pane))
        {
            ColorUtil.drawBottomLine((Graphics2D) g,
                                     x,
                                     height - bottomInset,
                                     width - sbw);
            if (BaseBorder.compatFlag == 0)
            {
                g.setColor(oldColor);
                return;
            }
        }

        // Line below a viewport border that has a bottom inset.
        if (border != null && border.getBorderInsets(c).bottom > 0 &&
                !(border instanceof EmptyBorder))
        {
            g.drawLine(4, height - 1, width - 6, height - 1);
        }

        g.setColor(oldColor);
    }

    private void paintSplitPaneBorder(JScrollPane scroller, Graphics g,
                                      int x, int y, int width, int height)
    {
        Component c = scroller.getViewport().getView();
        if (c instanceof JList || c instanceof JTree)
        {
            g.setColor(c.getBackground());
            Object hints = ColorUtil.saveHints(g);
            Graphics2D g2d = (Graphics2D) g;
            g2d.fill(ColorUtil.createFrameShape(scroller, 2, 1,
                                     scroller.getWidth() - 4,
                                     scroller.getHeight() - 3,
                                     LafConstants.getArcRadius()));
            ColorUtil.restoreHints(g, hints);

        }

        splitPaneBorder.paintBorder(scroller, g, x, y, width, height);
    }

    private boolean isBottomLineEnabled(Component c)
    {
        if (!(c instanceof JScrollPane))
        {
            return false;
        }

        JScrollPane scroller = (JScrollPane) c;

        Object useBottomLineValue =
            scroller.getClientProperty(lookupKeys[2]);

        if (useBottomLineValue == null &&
            scroller.getViewport().getView() instanceof JTextComponent)
        {
            return false;
        }

        if (useBottomLineValue == null && isViewportInsetsZero(scroller))
        {
            return false;
        }

        return ClientProperties.getFlag(scroller,
                                        lookupKeys[0],
                                        UIManager.getBoolean(lookupKeys[1]
                                                            ));
    }

    /**
     * Check if the viewport border has insets, or there is no viewport border
     * at all.
     * @param scrollPane JScrollPane to check.
     * @return true if the border insets are zero, false otherwise.
     */
    public static boolean isViewportInsetsZero(JScrollPane scrollPane)
    {
        if (scrollPane.getViewportBorder() != null &&
                !(scrollPane.getViewportBorder() instanceof EmptyBorder))
        {
            Insets i = scrollPane.getViewportBorder().getBorderInsets(scrollPane);

            if (i.top != 0 || i.bottom != 0 ||
                    i.left != 0 || i.right != 0)
            {
                return false;
            }
        }
        return true;
    }
}

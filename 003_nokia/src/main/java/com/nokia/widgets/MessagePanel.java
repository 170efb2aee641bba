/*
 * Shows a message inside a SlidingPanel. The content is a tinted grid holding an icon, a title, a
 * filler label and the message component, and it can carry an arrow close button at one side. Each
 * setter stores its field and calls rebuild, which discards all children and recreates the content
 * from title, messageComponent, icon, closeVisible and closeListener, so those fields are the only
 * state that survives. Expand, collapse and the open state are delegated to SlidingPanel. An
 * InfoTip can be created lazily from text, or replaced, in which case the previous one is detached
 * first.
 */
package com.nokia.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.GridSpacingLayout;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.Messages;

public class MessagePanel extends SlidingPanel
{
    /**
     * These values select the default icon in getDefaultIcon. Any value other than 0 or 2 gets the
     * same icon as ICON_CENTER.
     */
    public static final int ICON_LEFT = 0;
    public static final int ICON_CENTER = 1;
    public static final int ICON_RIGHT = 2;
    protected String title;
    protected JComponent messageComponent;
    protected Icon icon;
    protected InfoTip infotip;
    private boolean closeVisible;
    private ActionListener closeListener;
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes a string constant with a repeating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public MessagePanel(String title, String message, int iconPos)
    {
        setContent(title, LabelFactory.createMessageLabel(message), getDefaultIcon(iconPos));
    }

    public MessagePanel(String title, String message, Icon icon)
    {
        setContent(title, LabelFactory.createMessageLabel(message), icon);
    }

    public MessagePanel(String title, JComponent component, int iconPos)
    {
        setContent(title, component, getDefaultIcon(iconPos));
    }

    public MessagePanel(String title, JComponent component, Icon icon)
    {
        setContent(title, component, icon);
    }

    public void setInfotipText(String text)
    {
        // The tip is created with empty content on first use. Later calls only replace its
        // content.
        if(infotip == null)
            infotip = new InfoTip(this, "");
        infotip.setTipContent(text);
    }

    public void setInfotip(InfoTip infotip)
    {
        // The old tip is detached before the new one is stored. Passing null leaves the panel with
        // no tip.
        if(this.infotip != null)
            this.infotip.detach();
        this.infotip = infotip;
    }

    public void setCloseVisible(boolean visible, ActionListener listener)
    {
        // Both values are stored before rebuild because rebuild reads them. A null listener means
        // the button runs only CloseAction.
        closeVisible = visible;
        closeListener = listener;
        rebuild();
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
        rebuild();
    }

    public String getMessageText()
    {
        // Text is returned only when the message component is a LabelFactory. It is null for any
        // other component given through setMessageComponent.
        if(messageComponent instanceof LabelFactory)
            return ((LabelFactory)messageComponent).getText();
        else
            return null;
    }

    public JComponent getMessageComponent()
    {
        return messageComponent;
    }

    public void setMessageText(String message)
    {
        // Replaces any custom message component with a new label.
        messageComponent = LabelFactory.createMessageLabel(message);
        rebuild();
    }

    public void setMessageComponent(JComponent component)
    {
        messageComponent = component;
        rebuild();
    }

    public Icon getIcon()
    {
        return icon;
    }

    public void setIcon(Icon icon)
    {
        this.icon = icon;
        rebuild();
    }

    public void expandPanel()
    {
        expand();
    }

    public void collapsePanel()
    {
        collapse();
    }

    public boolean isExpanded()
    {
        return isOpen();
    }

    protected void setContent(String title, JComponent component, Icon icon)
    {
        this.title = title;
        messageComponent = component;
        this.icon = icon;
        rebuild();
    }

    protected Icon getDefaultIcon(int iconPos)
    {
        // Position 0 and position 2 each get their own icon, and every other value falls through
        // to the third key.
        if(iconPos == 0)
            return Messages.getIcon(STRINGS[5]);
        if(iconPos == 2)
            return Messages.getIcon(STRINGS[3]);
        else
            return Messages.getIcon(STRINGS[4]);
    }

    protected void rebuild()
    {
        // Everything is removed first so that repeated rebuilds do not stack duplicate children.
        removeAll();
        setLayout(new BorderLayout());
        JPanel jpanel = new JPanel(new GridSpacingLayout(2, 6, 6, 6, 6));
        jpanel.setBackground(new Color(255, 245, 201));
        // Children are added in a fixed order (icon, title, empty filler, message), and the grid
        // places them by that position.
        jpanel.add(new LabelFactory(icon));
        jpanel.add(LabelFactory.createTitleLabel(title));
        jpanel.add(new LabelFactory());
        jpanel.add(messageComponent);
        // The message grid and the optional close panel go under different STRINGS constraints of
        // the BorderLayout.
        add(jpanel, STRINGS[1]);
        if(closeVisible)
        {
            ArrowIcon arrowicon = new ArrowIcon();
            JButton jbutton = new JButton(arrowicon);
            jbutton.putClientProperty(STRINGS[2], Boolean.TRUE);
            jbutton.setDefaultCapable(false);
            jbutton.setFocusable(false);
            jbutton.setMargin(new Insets(0, 0, 0, 0));
            jbutton.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 1));
            jbutton.setAlignmentY(0.0F);
            jbutton.setFocusPainted(false);
            jbutton.setContentAreaFilled(false);
            // CloseAction is added on every rebuild with this panel. The caller's listener is
            // added only when it is not null.
            jbutton.addActionListener(new CloseAction(this));
            if(closeListener != null)
                jbutton.addActionListener(closeListener);
            JPanel jpanel1 = new JPanel();
            jpanel1.add(jbutton);
            jpanel1.setBackground(new Color(255, 245, 201));
            add(jpanel1, STRINGS[0]);
        }
        // Revalidate and repaint are needed because the children change while the panel may
        // already be on screen.
        revalidate();
        repaint();
    }
}

/*
 * Builds a white header strip with a title label, an icon label and a small non-focusable arrow
 * button, placed with GridConstraints in a GridBagLayout. paintComponent draws a 24-pixel
 * grey-to-white gradient across the top. It then fills a header shape from LafUtil in a UIManager
 * colour, with rendering hints applied only for that fill. Callers reach the arrow button through
 * getCloseButton to attach their own actions.
 */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.geom.GeneralPath;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.GridConstraints;
import com.nokia.widgets.util.Messages;

public class HeaderBar extends BaseWidget
{
    private JLabel titleLabel;
    private JLabel iconLabel;
    private JButton closeButton;
    /**
     * Entry 0 is the UIManager colour key for the header shape, entry 1 is the client property set
     * on the arrow button, and entry 2 is the icon key passed to Messages.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode("")
    };

    // XOR-decodes a string constant with a repeating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public HeaderBar(String s)
    {
        setLayout(new GridBagLayout());
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 6));
        titleLabel = LabelFactory.createHeaderLabel(s);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(22, 0, 4, 12));
        iconLabel = new JLabel(Messages.getIcon(STRINGS[2]));
        iconLabel.setBorder(BorderFactory.createEmptyBorder(6, 64, 2, 12));
        ArrowIcon arrowicon = new ArrowIcon();
        arrowicon.setDirection(2);
        closeButton = new JButton(arrowicon);
        closeButton.setFocusable(false);
        closeButton.putClientProperty(STRINGS[1], Boolean.valueOf(true));
        closeButton.setPreferredSize(new Dimension(22, 22));
        // One GridConstraints instance is changed and reused between adds, so each component gets
        // whatever was set since the previous add. Reordering these calls changes the layout.
        GridConstraints gridconstraints = new GridConstraints();
        gridconstraints.weightx = 1.0D;
        gridconstraints.weighty = 0.0D;
        gridconstraints.setAlignment(13);
        // The title goes in the row after nextRow, with weighty 1 so that row takes the extra
        // height.
        gridconstraints.nextRow();
        gridconstraints.weighty = 1.0D;
        gridconstraints.setAlignment(17);
        add(titleLabel, gridconstraints);
        gridconstraints.nextColumn();
        gridconstraints.setAlignment(13);
        add(iconLabel, gridconstraints);
        gridconstraints.nextColumn();
        gridconstraints.anchor = 11;
        // The title and icon columns have weightx 1 and this column has 0, so spare width goes to
        // the labels and the button keeps its 22x22 preferred size.
        gridconstraints.weightx = 0.0D;
        add(closeButton, gridconstraints);
    }

    public JButton getCloseButton()
    {
        return closeButton;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // The superclass paints the white background first, and the gradient and shape are drawn
        // over it.
        super.paintComponent(g);
        PaintUtils.paintGradient(this, g, new Color[] {
            new Color(230, 230, 230), new Color(255, 255, 255)
        }, 0, 0, getWidth(), 24);
        Object obj = LafUtil.applyRenderingHints(g);
        // The shape width is the larger of the title width and half the panel width minus 10. For
        // example, a 400-pixel panel with a 120-pixel title gives max(120, 190) = 190. The height
        // excludes the 24-pixel gradient band.
        GeneralPath generalpath = LafUtil.createHeaderShape(g, this, Math.max(titleLabel.getWidth(), getWidth() / 2 - 10), getHeight() - 24);
        g.setColor(UIManager.getColor(STRINGS[0]));

        ((Graphics2D)g).fill(generalpath);
        // Restoring the hints saved in obj keeps the antialiasing changes from reaching later
        // painting on the same Graphics.
        LafUtil.restoreRenderingHints(g, obj);
    }
}

/*
 * Supplies a split-pane divider that paints a centred grip icon and replaces the standard
 * one-touch buttons with small arrow-icon buttons placed by its own layout manager. The colours
 * and icons are static and shared by every instance; the first constructor call loads them from
 * UIManager and LafUtil. paint draws the fill and grip, then lets the superclass paint the child
 * buttons on top. Both the buttons and DividerLayout branch on orientation and on
 * NokiaLookAndFeel.compatibilityMode: in mode 0 only the branch for the current orientation runs,
 * while any other mode lets later branches run and override the earlier ones.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;

public class SplitPaneDivider extends BasicSplitPaneDivider {

    /**
     * Colours and icons are static, so every divider in the application shares the set loaded by
     * the first constructed instance.
     */
    protected static Color shadowColor;

    protected static Color fillColor;

    protected static Color backgroundColor;

    protected static Color highlightColor;

    protected static Icon leftArrowIcon;

    protected static Icon rightArrowIcon;

    protected static Icon upArrowIcon;

    protected static Icon downArrowIcon;

    protected static Icon horizontalGripIcon;

    protected static Icon verticalGripIcon;

    /**
     * Thickness in pixels of the grip and of the one-touch buttons across the divider, used by
     * paint, by the button minimum sizes and by the layout.
     */
    protected final static int GRIP_THICKNESS = 4;

    /**
     * Length of a one-touch button along the divider; the first button placed gets two extra
     * pixels, so the pair spans 9 + 7 pixels.
     */
    protected final static int BUTTON_SIZE = 7;

    /**
     * Length of the grip along the divider; paint centres the grip with it, and the layout starts
     * the buttons this far past the divider's midpoint.
     */
    protected final static int GRIP_LENGTH = 14;

    public SplitPaneDivider( BasicSplitPaneUI ui ) {
        super( ui );
        setLayout( new DividerLayout() );
        // The load is guarded on backgroundColor alone, so if UIManager has no value for that key,
        // every construction repeats all of the lookups.
        if( backgroundColor == null ) {
            backgroundColor = UIManager.getColor( strings[1] );
            highlightColor = UIManager.getColor( strings[3] );
            shadowColor = UIManager.getColor( strings[8] );
            leftArrowIcon = LafUtil.loadIcon( strings[5] );
            rightArrowIcon = LafUtil.loadIcon( strings[6] );
            upArrowIcon = LafUtil.loadIcon( strings[0] );
            downArrowIcon = LafUtil.loadIcon( strings[2] );
            horizontalGripIcon = LafUtil.loadIcon( strings[4] );
            verticalGripIcon = LafUtil.loadIcon( strings[7] );
            fillColor = NokiaLookAndFeel.getWhite();
        }
    }

    @Override
    public void paint( Graphics g ) {
        // The fill colour is set first so that it is the current colour when
        // PaintUtils.paintContainerClipped runs.
        g.setColor( fillColor );

        Dimension size;
        Icon gripIcon = null;
        int gripX = 0;
        int gripY = 0;

        Rectangle rect = new Rectangle( 0, 0, getWidth(), getHeight() );
        Insets insets = getInsets();

        PaintUtils.paintContainerClipped( this, g, rect );

        size = getSize();

        // With null insets gripIcon stays null and no grip is drawn.
        if( insets != null ) {
            size.width -= ( insets.left + insets.right );
            size.height -= ( insets.top + insets.bottom );

            // A horizontal split has an upright divider and so uses the vertical grip: with
            // dividerSize 10, gripX = (10 - 4) / 2 + 1 = 4, and with a content height of 100 and
            // top inset 0, gripY = (100 - 14) / 2 = 43.
            if( orientation == JSplitPane.HORIZONTAL_SPLIT ) {
                gripX = ( getDividerSize() - GRIP_THICKNESS ) / 2 + 1;
                gripY += ( insets.top + ( ( size.height - GRIP_LENGTH ) / 2 ) );
                gripIcon = verticalGripIcon;
            } else {
                // A vertical split centres the horizontal grip across the content width (width
                // 200, left inset 0 gives gripX 93) and sets gripY to (dividerSize - 4) / 2, which
                // is 3 for a divider of 10.
                gripX += insets.left + ( ( size.width - GRIP_LENGTH ) / 2 );
                gripY = ( getDividerSize() - GRIP_THICKNESS ) / 2;
                gripIcon = horizontalGripIcon;
            }
        }

        if( gripIcon != null ) {
            gripIcon.paintIcon( this, g, gripX, gripY );
        }

        // The superclass paints after the grip, so the one-touch buttons are drawn over it.
        super.paint( g );
    }

    @Override
    protected JButton createLeftOneTouchButton() {
        return new LeftOneTouchButton();
    }

    @Override
    protected JButton createRightOneTouchButton() {
        return new RightOneTouchButton();
    }

    /**
     * Holds the UIManager keys and icon names the constructor selects by index, filled by the
     * static block below.
     */
    private static final String[] strings;

    // Decodes the string constants by XOR-ing each character with a five-value key.
    static {
        String[] encrypted = { "", "", "", "", "", "", "", "", "" };
        String[] decrypted = new String[encrypted.length];

        for( int string_id = 0; string_id < encrypted.length; string_id++ ) {
            char[] data = encrypted[string_id].toCharArray();
            int data_length = data.length;
            int loop_id = 0;
            while (loop_id < data_length) {
                int key;
                switch( loop_id % 5 ) {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 95;
                        break;
                    default:
                        key = 122;
                        break;
                }
                data[loop_id] = (char)( data[loop_id] ^ key );
                ++loop_id;
            }
            decrypted[string_id] = new String( data ).intern();
        }
        strings = decrypted;
    }

    /**
     * In a horizontal split it draws the up arrow against the button's right edge; in a vertical
     * split, or in any compatibility mode other than 0, it draws the left arrow against the
     * bottom-left corner.
     */
    protected class LeftOneTouchButton extends OneTouchButton {

        protected LeftOneTouchButton() {
            super();
        }

        @Override
        public void paint( Graphics g ) {
            // Nothing is drawn until the divider is attached to a split pane.
            if( splitPane != null ) {
                if( orientation == JSplitPane.HORIZONTAL_SPLIT ) {
                    int width = upArrowIcon.getIconWidth();
                    upArrowIcon.paintIcon( this, g, getWidth() - width, 0 );
                    // In mode 0 the horizontal case draws only the up arrow; other modes go on to
                    // draw the left arrow as well.
                    if( NokiaLookAndFeel.compatibilityMode == 0 ) {
                        return;
                    }
                }
                int height = leftArrowIcon.getIconHeight();
                leftArrowIcon.paintIcon( this, g, 0, getHeight() - height );

            }
        }
    }

    /**
     * Mirrors LeftOneTouchButton: the down arrow at (1, 0) for a horizontal split, the right arrow
     * at (0, 1) otherwise or in addition when the mode is not 0.
     */
    protected class RightOneTouchButton extends OneTouchButton {

        protected RightOneTouchButton() {
            super();
        }

        @Override
        public void paint( Graphics g ) {
            if( splitPane != null ) {
                if( orientation == JSplitPane.HORIZONTAL_SPLIT ) {
                    downArrowIcon.paintIcon( this, g, 1, 0 );
                    if( NokiaLookAndFeel.compatibilityMode == 0 ) {
                        return;
                    }
                }
                rightArrowIcon.paintIcon( this, g, 0, 1 );
            }
        }
    }

    protected class OneTouchButton extends JButton {

        /**
         * The minimum size reads the divider's orientation at construction: 4 wide by 6 tall for a
         * horizontal split in mode 0, and 6 by 4 for a vertical split or for a horizontal split in
         * any other mode.
         */
        public OneTouchButton() {
            int height;
            int width;
            if( orientation == JSplitPane.HORIZONTAL_SPLIT ) {
                height = 6;
                width = GRIP_THICKNESS;
                if( NokiaLookAndFeel.compatibilityMode != 0 ) {
                    height = GRIP_THICKNESS;
                    width = 6;
                }
            } else {
                height = GRIP_THICKNESS;
                width = 6;
            }
            setOpaque( false );
            setMinimumSize( new Dimension( width, height ) );
            setFocusPainted( false );
            setBorderPainted( false );
            setRequestFocusEnabled( false );
        }

        /**
         * Together with setRequestFocusEnabled(false), this keeps the buttons out of focus
         * traversal, so clicking them never moves focus away from the split pane's children.
         */
        @Override
        public boolean isFocusable() {
            return false;
        }

        /**
         * Ignoring every border keeps the button's drawn area exactly the icon, whatever border a
         * UI delegate or caller tries to install.
         */
        @Override
        public void setBorder( Border b ) {}
    }

    /**
     * Places the two one-touch buttons. It reports a zero size and keeps no component list, so it
     * only positions the divider's existing leftButton and rightButton fields.
     */
    protected class DividerLayout implements LayoutManager {

        @Override
        public void layoutContainer( Container c ) {
            int compat = NokiaLookAndFeel.compatibilityMode;
            Insets insets = getInsets();
            int centerX, centerY;
            int width;

            // Layout runs only when both buttons exist and the container is this divider;
            // otherwise the call changes nothing.
            if( leftButton != null && rightButton != null && c == SplitPaneDivider.this ) {
                if( splitPane.isOneTouchExpandable() ) {

                    if( orientation == JSplitPane.VERTICAL_SPLIT ) {

                        // Vertical split: the buttons start 14 pixels right of the midpoint, so a
                        // width of 200 gives 114. A divider size of 10 gives y = (10 - 4) / 2 - 1
                        // = 2, which places rightButton at (114, 2, 9, 4) and leftButton just
                        // after it at (123, 2, 7, 4).
                        centerX = getWidth() / 2 + GRIP_LENGTH;
                        centerY = getDividerSize();

                        if( insets != null ) {
                            centerY -= ( insets.top + insets.bottom );
                        }

                        width = Math.min( centerY, 6 );
                        centerY = ( getDividerSize() - GRIP_THICKNESS ) / 2 - 1;
                        rightButton.setBounds( centerX, centerY, BUTTON_SIZE + 2, GRIP_THICKNESS );
                        leftButton.setBounds( centerX + rightButton.getWidth(), centerY, BUTTON_SIZE, GRIP_THICKNESS );

                        if( compat == 0 ) {
                            return;
                        }
                    }

                    // Horizontal split, with centerX now holding a y offset: a height of 300 gives
                    // 164. With a divider size of 10, leftButton goes to (2, 164, 4, 9) and
                    // rightButton below it to (2, 173, 4, 7).
                    centerX = getHeight() / 2 + GRIP_LENGTH;
                    centerY = getDividerSize();

                    if( insets != null ) {
                        centerY -= ( insets.left + insets.right );
                    }

                    width = Math.min( centerY, 6 );
                    centerY = ( getDividerSize() - GRIP_THICKNESS ) / 2 - 1;
                    leftButton.setBounds( centerY, centerX, GRIP_THICKNESS, BUTTON_SIZE + 2 );
                    rightButton.setBounds( centerY, centerX + leftButton.getHeight(), GRIP_THICKNESS, BUTTON_SIZE );

                    if( compat == 0 ) {
                        return;
                    }
                }
                // Reached when the split pane is not one-touch expandable, or when the mode is not
                // 0. It parks both buttons off-screen at 1×1 so they neither paint nor receive
                // clicks.
                leftButton.setBounds( -5, -5, 1, 1 );
                rightButton.setBounds( -5, -5, 1, 1 );
            }
        }

        @Override
        public Dimension minimumLayoutSize( Container c ) {
            return preferredLayoutSize( c );
        }

        /**
         * A zero preferred and minimum size means this layout adds nothing to the divider's size.
         */
        @Override
        public Dimension preferredLayoutSize( Container c ) {
            return new Dimension( 0, 0 );
        }

        @Override
        public void removeLayoutComponent( Component c ) {}

        @Override
        public void addLayoutComponent( String string, Component c ) {}
    }
}
/*END OF FILE*/

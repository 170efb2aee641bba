/*
 * Draws light and dark double lines on the chosen edges of a JPanel and works out the matching
 * insets. It can also draw a resize grip strip. Both painting and computeInsets read the edge,
 * resize and background flags from client properties through ComponentProperties.getFlag and map
 * left and right through the component orientation in the same way. Components that are not
 * JPanels get no lines and zero insets. Both colors are read from UIManager on the first paint and
 * then cached in the instance.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.PanelBorders;
import com.nokia.widgets.util.ComponentProperties;

public class PanelBorder extends AbstractBorder
{
    private Color lightColor;
    private Color darkColor;
    /**
     * Top and bottom lines stop this many pixels short of each end. With width 100, w is 99 and
     * the lines run from x 18 to 81.
     */
    private final static int INSET=18;

    /**
     * Flag and color keys, decoded once. Entries 0 to 5 are used for insets, 6 to 11 for painting
     * and 12 to 13 for colors.
     */
    private final static String[] strings = new String[14];

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i ++) {
            strings[i] = decode(encoded[i]);
        }
    }

    private static String decode( String s )
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i ++) {
            chars[i] = (char)(chars[i] ^ mask(i));
        }
        return new String(chars).intern();
    }

    private static int mask( int index )
    {
        switch (index % 5) {
            case 0: return 6;
            case 1: return 42;
            case 2: return 21;
            case 3: return 75;
            default: return 34;
        }
    }

    @Override
    public Insets getBorderInsets( Component c )
    {
	return computeInsets( c, null );
    }

    @Override
    public Insets getBorderInsets( Component c, Insets insets )
    {
	return computeInsets( c, insets );
    }

    @Override
    public boolean isBorderOpaque()
    {
	// It returns false because only thin lines and the grip are painted, so the area behind them
	// stays visible.
	return false;
    }

    @Override
    public void paintBorder( Component c, Graphics g, int x, int y,int width, int height )
    {
        boolean lafEnabled=NokiaLookAndFeel.enabled;

	// Colors are read only while lightColor is null, so later UIManager changes do not reach an
	// instance that has painted once.
	if ( lightColor == null ) {
	    lightColor = UIManager.getColor(strings[13]);
	    darkColor = UIManager.getColor(strings[12]);
	}

	boolean top = false;
	boolean bottom = false;
	boolean left = false;
	boolean right = false;
	boolean resize = false;
	boolean showBg = true;
	if ( c instanceof JPanel ) {
	    JPanel panel = ( JPanel )c;
	    top = ComponentProperties.getFlag( panel, strings[7]);
            bottom = ComponentProperties.getFlag( panel, strings[10]);
            left = ComponentProperties.getFlag( panel, strings[9]);
            right = ComponentProperties.getFlag( panel, strings[6]);
            resize = ComponentProperties.getFlag( panel, strings[11]);
            // Unlike the other flags, background display defaults to true when the property is
            // absent.
            showBg = ComponentProperties.getFlag( panel, strings[8], true);
	}

	// store original color
	Color oldColor = g.getColor();

	// panel width and height
	int w=width - 1,h=height - 1;

	// make everithing relative to x and y
	g.translate( x, y );

	boolean leftLine=false;
	boolean rightLine=false;
	ComponentOrientation orientation = c.getComponentOrientation();
	// In left-to-right order the left flag draws the left line, and also the right line when the
	// look and feel is enabled. In right-to-left order it draws only the right line. The right
	// flag mirrors this.
	if ( left ) {
		if ( orientation.isLeftToRight() ) {
			leftLine=true;
                        if(lafEnabled){
			    rightLine=true;
                        }
		} else {
			rightLine=true;
		}
	}
	if ( right ) {
		if ( orientation.isLeftToRight() ) {
			rightLine=true;
                        if(lafEnabled){
			    leftLine=true;
                        }
		} else {
			leftLine=true;
		}
	}

	if ( top ) {
	    g.setColor( lightColor );
	    g.drawLine( INSET, 0, w-INSET, 0 );
	    g.setColor( darkColor );
	    g.drawLine( INSET, 1, w-INSET, 1 );
	}
	if ( bottom ) {
	    g.setColor( darkColor );
	    g.drawLine( INSET, h, w-INSET, h );
	    g.setColor( lightColor );
	    g.drawLine( INSET, h-1, w-INSET, h-1 );
	}
	if ( leftLine ) {
	    g.setColor( lightColor );
	    g.drawLine( 0, 0, 0, h );
	    g.setColor( darkColor );
	    // The inner dark line starts at y 1 when a top line exists and ends at h-1 when a bottom
	    // line exists, so it stays inside the light corner pixels.
	    g.drawLine( 1, (top?1:0), 1, (bottom? h -1: h) );
	}
	if ( rightLine ) {
	    g.setColor( lightColor );
	    g.drawLine( w, 0, w, h );
	    g.setColor( darkColor );
            g.drawLine( w -1, (top? 1:0), w - 1, (bottom? h - 1: h) );
	}
	// The grip fills the bottom 9 pixels, and when the background is shown the panel border is
	// painted in the height above them.
	if ( resize ) {
		if (showBg) {
		    PanelBorders.getInstance().paintBorder( c, g, x, y, width, height - 9);
		}
		LafUtil.paintGrip((Graphics2D)g, x+4, height - 9, width - 9);
	}

	// make everything back
	g.translate( -x, -y );

	// restore the color
	g.setColor( oldColor );
    }

    private Insets computeInsets( Component c, Insets insets )
    {
        boolean lafEnabled=NokiaLookAndFeel.enabled;

        int topInset,leftInset,bottomInset,rightInset;
	topInset=leftInset=bottomInset=rightInset=0;
	boolean top = false;
	boolean bottom = false;
	boolean left = false;
	boolean right = false;
	boolean resize = false;
	boolean showBg = true;
	if ( c instanceof JPanel )
	{
	    JPanel panel = ( JPanel )c;
	    top = ComponentProperties.getFlag( panel, strings[1]);
            bottom = ComponentProperties.getFlag( panel, strings[4]);
            left = ComponentProperties.getFlag( panel, strings[5]);
            right = ComponentProperties.getFlag( panel, strings[2]);
            resize = ComponentProperties.getFlag( panel, strings[0]);
            showBg = ComponentProperties.getFlag( panel, strings[3], true);
	}
	// Each drawn edge takes 2 pixels, matching the light and dark line pair.
	if ( top ) {topInset = 2;}
	if ( bottom ) { bottomInset = 2;}

	ComponentOrientation orientation = c.getComponentOrientation();
	if ( left )
	{
		if ( orientation.isLeftToRight() )
		{
			leftInset = 2;
                        if(lafEnabled){
                            rightInset = 2;
                        }
		}
		else
		{
			rightInset = 2;
		}
	}
	if ( right )
	{
		if ( orientation.isLeftToRight() )
		{
			rightInset = 2;
                        if(lafEnabled){
                            leftInset = 2;
                        }
		}
		else
		{
			leftInset = 2;
		}
	}

	// Resize overrides the edge insets. With the background shown, all sides become 3 and the
	// bottom becomes 12, or 9 when the look and feel is enabled. Without it, only the bottom
	// changes, to 9. For example, top and left flags in left-to-right order give (2,2,0,0), or
	// (2,2,0,2) when enabled.
	if ( resize )
	{
		if (showBg) {
		    topInset = leftInset = 3;rightInset = 3;bottomInset = 12;
                    if(lafEnabled){bottomInset=9;}
		} else {
		    bottomInset=9;
		}
	}

	// A null insets argument yields a new object; otherwise the caller's object is filled in and
	// returned.
	if ( insets == null )
	{
	    return new Insets( topInset, leftInset, bottomInset, rightInset);
	}
	else
	{
	    insets.top = topInset;
	    insets.bottom = bottomInset;
	    insets.left = leftInset;
	    insets.right = rightInset;

	    return insets;
	}
    }
}

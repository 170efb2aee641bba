/*
 * Paints the rounded body and optional pointer arrow that frame a Balloon. paintBorder first fills
 * a gradient area shrunk to leave room for the arrow, then, if the arrow is enabled, draws a
 * triangle on the side chosen by arrowSide (0 to 3). It finishes by resetting the composite to
 * Balloon.defaultComposite. The arrow's colour comes from UIManager and its translucency from
 * alpha, which is 0 until setAlpha is called. Geometry depends on borderInsets, balloonHeight and
 * arrowShift, all fixed at construction.
 */
package com.nokia.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.util.ColorUtil;

/**
 * Borders for the {@link Balloon} component.
 * Not intended for usage by third-party.
 *
 */
class BalloonBorder extends AbstractBorder {
	
	/**
	 * With the default of 0, the arrow is painted fully transparent until setAlpha supplies a
	 * value.
	 */
	private float alpha = 0;
	protected static final int ARROW_SIZE = 11;
	protected static final int ARROW_HEIGHT = 11;
	/**
	 * The bottom inset of 11 equals ARROW_HEIGHT, leaving room for a bottom arrow. Disabling the
	 * arrow drops it to 7.
	 */
	protected Insets borderInsets = new Insets(4,7,11,7);
	private boolean arrowEnabled= true;
	private int balloonHeight;
	private int arrowSide = 0;
	
	protected static final int ARROW_OFFSET = 27;
	private int arrowShift = 0;
	
	/** Decoded string constants. */
	private static final String[] STRINGS = {
		decode(""), decode("")
	};
	
	/** Reverses the XOR encoding applied to the string constants. */
	private static String decode(String encoded) {
		// XORs each char with a key cycling over five values by index % 5, then interns the
		// result.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 90;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 56;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	protected BalloonBorder(boolean enabled, int arrowShift, int balloonHeight, int arrowSide) {
		this.arrowEnabled = enabled;
		if (!enabled) {
			borderInsets = new Insets(4,7,7,7);
		}
		this.balloonHeight = balloonHeight;
		this.arrowSide = arrowSide;
		this.arrowShift = arrowShift;
	}
	
	protected BalloonBorder(Balloon balloon, Insets insets, boolean enabled, int arrowSide, int arrowShift) {
		this(insets);
		arrowEnabled = enabled;
		borderInsets = insets;
		// The height is captured once from the balloon's current size, so later resizes do not
		// move bottom or left arrows.
		balloonHeight = balloon.getSize().height;
		this.arrowSide = arrowSide;
		// The stored shift is one less than the argument. For example, 40 becomes 39.
		this.arrowShift = arrowShift-1;
	}
	
	
	protected BalloonBorder(Insets insets) {
		this.borderInsets = insets;
	}
	
	/**
	 * Set alpha value 
	 * @param value alpha value between 0 and 1
	 */
	public void setAlpha(float value) {
		alpha = value;
	}
	
	public Insets getBorderInsets(Component c) {
		// Returns the field itself rather than a copy, so a caller that mutates the result changes
		// this border's insets.
		return borderInsets;
	}
	
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = borderInsets.top;
		insets.left = borderInsets.left;
		insets.bottom = borderInsets.bottom;
		insets.right = borderInsets.right;
		return insets;
	}

	public boolean isBorderOpaque() {
		return false;
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        Graphics2D g2d = (Graphics2D) g;
        paintFill(c, g2d, x, y, w, h);
        if (arrowEnabled) {
        	paintArrow(g2d, borderInsets);
        }
        g2d.setComposite(Balloon.defaultComposite);
    }
	
	
	public void paintFill(Component c, Graphics2D g2d, int x, int y, int w, int h) {
		// The colour array is fetched on every paint from UIManager under STRINGS[0].
		Color[] colors = (Color[])UIManager.get(STRINGS[0]);
		Insets fillInsets = new Insets(4,7,7,7);

		//Move pixels vertically to make room for the arrow
		if (arrowEnabled) {
			// Sides 2 and 3 move the fill down by ARROW_SIZE minus the top fill inset, 11 - 4 = 7,
			// and shorten it by 7. Compat mode trims another 11 - 7 = 4 from the bottom. Other
			// sides only trim 4 from the bottom. For example, h = 100 on side 0 gives a fill
			// height of 96.
			if (arrowSide == 2 || arrowSide == 3) {
		    	y += ARROW_SIZE-fillInsets.top ;
		    	h -= ARROW_SIZE-fillInsets.top ;
		    	if (Balloon.compatMode) {
		    		h -= ARROW_SIZE-fillInsets.bottom ;
		    	}
			} else {
				h -=  ARROW_SIZE-fillInsets.bottom ;
			}
		}
        ColorUtil.fillGradientArea(g2d, colors, fillInsets, x, y, w, h, 14);
    }
	
	private void paintArrow(Graphics2D g2d, Insets insets) {
		boolean isCompMode = Balloon.compatMode;
        // Colour and composite are set before the graphics state is saved. Every exit path below
        // restores what saveState captured.
        setupPaint(g2d);
        Object oldState = ColorUtil.saveState(g2d);
        // Outside compat mode, the first matching side returns at once. In compat mode the later
        // checks still run, but arrowSide holds a single value, so only one arrow is drawn.
        if (arrowSide == 0) {
	        paintBottomArrow(g2d, insets);
	        if (!isCompMode) {
	        	ColorUtil.restoreState(g2d, oldState);
	        	return;
	        }
        }
        if (arrowSide == 1) {
        	paintLeftArrow(g2d, insets);
        	if (!isCompMode) {
	        	ColorUtil.restoreState(g2d, oldState);
	        	return;
	        }
        }
 
        if (arrowSide == 2) {
        	paintTopArrow(g2d, insets);
        	if (!isCompMode) {
	        	ColorUtil.restoreState(g2d, oldState);
	        	return;
	        }
        }
        if (arrowSide == 3) {
        	paintRightArrow(g2d);
        }
        ColorUtil.restoreState(g2d, oldState);
	}
	
	private void paintBottomArrow(Graphics2D g2d, Insets insets) {
		GeneralPath path = new GeneralPath();
		// Draws a downward triangle. With arrowShift 0 and the default bottom inset 11, the base
		// runs from x = 28 to 50 at balloonHeight - 11, and the tip is at x = 39, y =
		// balloonHeight.
		path.moveTo(ARROW_OFFSET+arrowShift+1+ARROW_SIZE, balloonHeight-insets.bottom+ARROW_HEIGHT);
	    path.lineTo(ARROW_OFFSET+arrowShift+1, balloonHeight-insets.bottom);
	    path.lineTo(ARROW_OFFSET+arrowShift+2*ARROW_SIZE+1, balloonHeight-insets.bottom);
	    g2d.fill(path);
	}

	private void paintTopArrow(Graphics2D g2d, Insets insets) {
		GeneralPath path = new GeneralPath();
	    // The tip sits ARROW_HEIGHT above insets.top. With a top inset of 4 it lies at y = -7,
	    // outside the component, unless the insets passed in are larger.
	    path.moveTo(ARROW_OFFSET+arrowShift+1+ARROW_SIZE, insets.top-ARROW_HEIGHT);
	    path.lineTo(ARROW_OFFSET+arrowShift+1, insets.top);
	    path.lineTo(ARROW_OFFSET+arrowShift+2*ARROW_SIZE+1, insets.top);
	    g2d.fill(path);
	}
	

	private void paintRightArrow(Graphics2D g2d) {
		GeneralPath path = new GeneralPath();
	    // Measured back from arrowShift. For example, a shift of 100 gives a tip at x = 62 and a
	    // base from 51 to 73 along borderInsets.top.
	    path.moveTo(arrowShift-ARROW_OFFSET-ARROW_SIZE, borderInsets.top-ARROW_HEIGHT);
	    path.lineTo(arrowShift-ARROW_OFFSET-2*ARROW_SIZE, borderInsets.top);
	    path.lineTo(arrowShift-ARROW_OFFSET, borderInsets.top);
	    g2d.fill(path);
	}
	

	private void paintLeftArrow(Graphics2D g2d, Insets insets) {
		GeneralPath path = new GeneralPath();
        // Also hangs below the body, measured back from arrowShift. A shift of 100 gives a base
        // from x = 74 to 53 and a tip at x = 63, one pixel narrower than the bottom arrow.
        path.moveTo(arrowShift-ARROW_OFFSET+1, balloonHeight-insets.bottom);
	    path.lineTo(arrowShift-ARROW_OFFSET+1-ARROW_SIZE, balloonHeight-insets.bottom+ARROW_HEIGHT);
	    path.lineTo(arrowShift-ARROW_OFFSET-2*ARROW_SIZE+2, balloonHeight-insets.bottom);
	    g2d.fill(path);
	}

	private void setupPaint(Graphics2D g2d) {
        Color[] colors = (Color[])UIManager.get(STRINGS[1]);
        // Sides 2 and 3 use colour index 0 and the other sides index 1, so the array under
        // STRINGS[1] needs at least two entries.
        if (arrowSide == 2 || arrowSide == 3) {
    		g2d.setColor(colors[0]);
    	} else {
    		g2d.setColor(colors[1]);
    	}
        
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }
 }

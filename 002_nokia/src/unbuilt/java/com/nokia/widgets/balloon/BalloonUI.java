/*
 * Swing UI delegate that turns a Balloon internal frame into a gradient-filled bubble with a
 * custom title header. BasicInternalFrameUI asks createNorthPane for the header, which holds a
 * title label and, for closable balloons, a fixed-size close button that calls balloon.close().
 * update paints the gradient inside the component's insets and then delegates to paint. The header
 * panel, label and button each paint under an AlphaComposite built from balloon.opacity and reset
 * the composite to Balloon.defaultComposite afterwards, so siblings painted next are not faded.
 */
package com.nokia.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.labels.LabelFactory;

/**
 * UI for the {@link Balloon Balloon} component.
 * Not intended for usage by third-party. 
 * 
 *
 */
public class BalloonUI extends BasicInternalFrameUI {
	
	/**
	 * Read once in the constructor, so a title changed later is not reflected in a header that is
	 * already built.
	 */
	private String title = null;
	private Balloon balloon;
	
	/** Decoded string constants. */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode("")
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
					key = 76;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 67;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

    public BalloonUI(Balloon balloon) {
        super(balloon);
        this.balloon = balloon;
        title = balloon.getTitle();
    }
    
    protected JComponent createNorthPane(JInternalFrame frame) {
    	return createHeaderPanel();
    }
    
    public static ComponentUI createUI(JComponent b) {
        // Casts without checking, so a component that is not a Balloon throws ClassCastException
        // here.
        return new BalloonUI((Balloon)b);
    }
    
    public String getLookKey() {
        return STRINGS[1];
    }
    
    public void closeFrame() {
    	balloon.close();
    }
   
    /**
     * Paint the balloons title gradient background.
     * 
     * @param g the rendering context.
     * @param c the component to paint.
     */
    public void update(Graphics g, JComponent c) {
        Insets insets = c.getInsets();
        
        // The frame shape is inset on all sides and then widened and heightened by one pixel. For
        // example, a width of 200 with left and right insets of 7 gives a fill width of 187.
        RectangularShape fillShape = ColorUtil.createFrameShape(c);
        fillShape.setFrame(insets.left, insets.top,
                fillShape.getWidth() - (insets.left + insets.right) + 1,
                fillShape.getHeight() - (insets.top + insets.bottom) + 1);
        
        GradientPainter.paintShapeVerticalKey(c, g, STRINGS[2],
                fillShape);
        paint(g, c);
    }
    
    private JPanel createHeaderPanel() {
    	// Removes the listeners installed by BasicInternalFrameUI before the header is built.
    	uninstallListeners();
    	JPanel header = new HeaderPanel();
    	header.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
    	gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(10, 10, 8, 10);
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
    	JLabel titleLabel = new TitleLabel(null);
    	titleLabel.setHorizontalAlignment(SwingConstants.LEADING);
    
    	// A non-empty title is shown in white with the STRINGS[0] font. Compat mode replaces its
    	// text with balloon.getLabelText(). An empty or null title falls back to that label text
    	// in the default font.
    	if (title!=null && title.length()>0) {
    	  	titleLabel.setFont(UIManager.getFont(STRINGS[0]));
    	   	titleLabel.setForeground(Color.WHITE);
    	   	titleLabel.setText(title); 
    	   	if (Balloon.compatMode) {
        		titleLabel.setText(balloon.getLabelText());
        	}
    	}  else {
    		titleLabel.setText(balloon.getLabelText());
    	}

    	gbc.gridx = 1;
        gbc.gridy = 0;
        // The weight of 1.0 gives this column all the spare width, which pushes the close button
        // in column 3 to the trailing edge.
        gbc.weightx = 1.0;
        //north, west, south, east
        gbc.insets = new Insets(12, 15, 0, 4);
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
    	header.add(titleLabel, gbc);
    	
    	JButton button;
    	CloseIcon closeIcon = new CloseIcon();
    	closeIcon.setSize(16);
    	closeIcon.setAntialiased(true);
    	closeIcon.setThickness(5);
    	closeIcon.setMargin(2);
    	// Non-closable balloons get no close button, leaving only the title in the header.
    	if (balloon.isClosable()) { 
    		button = new CloseButton(closeIcon);
    		button.setRolloverIcon(closeIcon);
    		gbc.gridx = 3;
    		gbc.gridy = 0;
    		//top, west, south, east
    		gbc.insets = new Insets(14, 2, 0, 10);
    		gbc.anchor = GridBagConstraints.FIRST_LINE_END;
    		header.add(button, gbc);
    	}
        return header;
    }
    
    private final class CloseButton extends JButton {
    	private Dimension size;
    	private  static final String propertyKey = decodeKey("");
    	
    	/** Reverses the XOR encoding applied to the client property key. */
    	private static String decodeKey(String encoded) {
    		// XORs each char with a key cycling over five values by index % 5, then interns the
    		// result.
    		char[] chars = encoded.toCharArray();
    		for (int index = 0; index < chars.length; index++) {
    			int key;
    			switch (index % 5) {
    				case 0:
    					key = 36;
    					break;
    				case 1:
    					key = 29;
    					break;
    				case 2:
    					key = 91;
    					break;
    				case 3:
    					key = 50;
    					break;
    				default:
    					key = 104;
    					break;
    			}
    			chars[index] = (char) (chars[index] ^ key);
    		}
    		return new String(chars).intern();
    	}
    	
    	CloseButton(Icon closeIcon) {
    		super(closeIcon);
    		setOpaque(false);
    		// The size is taken from the icon's dimensions and returned unchanged as the
    		// preferred, minimum and maximum size, so layouts cannot stretch the button.
    		size = new Dimension(closeIcon.getIconWidth(), closeIcon.getIconHeight());
    		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    		putClientProperty(propertyKey, Boolean.TRUE);
    		setFocusable(false);
    		setBorderPainted(false);
    		
    		addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				closeFrame();
    			}
    		});
    		setContentAreaFilled(false);
    	}

	    public Dimension getPreferredSize() {
	    	return size;
	    }
	    public Dimension getMinimumSize() {
	    	return size;
	    }
	    
	    public Dimension getMaximumSize() {
	    	return size;
	    }

	    protected void paintComponent(Graphics g) {
	    	Graphics2D g2d = (Graphics2D) g;
	        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.opacity));
	        super.paintComponent(g);
	        // Resets the composite so that painting done after this component is not drawn with
	        // the balloon's opacity.
	        g2d.setComposite(Balloon.defaultComposite);
	    }

    }
    
    private final class TitleLabel extends LabelFactory {
        private TitleLabel(Icon image) {
            super(image);
            setAutoTooltipEnabled(false);
            setForeground(Color.WHITE);
        }
        
        protected void paintComponent(Graphics g) {
        	Graphics2D g2d = (Graphics2D) g;
	        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.opacity));
	        super.paintComponent(g);
	        g2d.setComposite(Balloon.defaultComposite);
	    }

    }
    
    private final class HeaderPanel extends JPanel {
    	
       protected void paintComponent(Graphics g) {
	        Graphics2D g2d = (Graphics2D) g;
	        // Marking the panel non-opaque before painting keeps super.paintComponent from filling
	        // a background over the gradient painted in update.
	        setOpaque(false); 
	        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, balloon.opacity));
	        super.paintComponent(g);
	        g2d.setComposite(Balloon.defaultComposite);
       }
    	
    }
    
}

/*
 * Gives Swing panels a look-and-feel delegate that picks their background from UI-default colors
 * and a client key, keeps it current through property-change events, and paints a highlight,
 * default or flat background plus opaque borders and layers. One instance serves every panel, so
 * the three color fields are shared by all installed components. installUI relies on
 * BasicPanelUI.installUI having already called installDefaults, which loads the colors that
 * updateBackground reads.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

import com.nokia.laf.borders.OpaqueBorder;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.ClientKeys;
import com.nokia.widgets.util.ComponentProperties;

public class NokiaPanelUI extends BasicPanelUI
										implements PropertyChangeListener {
	protected NokiaPanelUI() {
		super();
	}
	
	/**
	 * Returns the shared panel UI instance.
	 */
	public static ComponentUI createUI(JComponent c) {
		// Every panel receives this same object, so the colors loaded by the most recent
		// installDefaults apply to all of them.
		return NokiaPanelUI.instance;
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		// The delegate listens to its own panel so later changes to the watched properties re-run
		// the background and border logic.
		c.addPropertyChangeListener(this);
		// Runs after super.installUI so the three colors are already loaded from UI defaults.
		updateBackground(c);
	}
	
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		c.removePropertyChangeListener(this);
	}
	
	public void installDefaults(JPanel p) {
		super.installDefaults(p);
		
		this.lightColor = UIManager.getColor(strings[1]);
		this.normalColor = UIManager.getColor(strings[0]);
		this.disabledColor = UIManager.getColor(strings[2]);
		
		if (p instanceof TreeCellRenderer) {
			p.setOpaque(true);
		}
		
		// Checked after the renderer case, so a tree cell renderer with an OpaqueBorder still ends
		// up non-opaque.
		if (p.getBorder() instanceof OpaqueBorder) {
			p.setOpaque(false);
		}
		}
	
	public void uninstallDefaults(JPanel p) {
		super.uninstallDefaults(p);
		// These fields are shared, so clearing them affects every panel still using this instance
		// until the next installDefaults.
		this.lightColor = null;
		this.normalColor = null;
		this.disabledColor = null;
	}
	
	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		final String prop = evt.getPropertyName();
		// Either of these two properties makes the background be resolved again.
		if (prop.equals(strings[7]) ||
			prop.equals(strings[9])) {
			updateBackground((JComponent) evt.getSource());
		}
		// A non-null new value makes a panel with an OpaqueBorder non-opaque; a panel with any
		// other border leaves the method here and skips the border check below.
		if (strings[8].equals(evt.getPropertyName())==true) {
			if (evt.getNewValue()!=null) {
				JComponent comp = (JComponent) evt.getSource();
				if (!(comp.getBorder() instanceof OpaqueBorder)) {
					return;
					}
				comp.setOpaque(false);
				if (!NokiaLookAndFeel.enabled) return;
				}
			}
		// Any event on this property installs a fresh PanelBorder, whatever its new value.
		if (strings[10].equals(evt.getPropertyName())==true) {
			((JComponent) evt.getSource()).setBorder(new PanelBorder());
			return;
			}
		}
	
	public void update(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			// The id is read up front so the default-look branch can exclude PANEL_LIGHT panels,
			// which fall through to the flat fill.
			final int cId = ComponentProperties.getIntProperty(c, strings[6]);
			if (ComponentProperties.isFlagSet(c, strings[5])) {
				PaintUtils.paintHighlight(c, g, 1);
				// The second pass uses a radius computed from the panel size less 4 in each
				// dimension, so a 100x40 panel passes 96 and 36.
				PaintUtils.paintHighlight(c, g, LafUtil.computeRadius(c, 2, 1, c.getWidth()-4, c.getHeight()-4));
				} else if ((c.getBackground() instanceof UIResource)&&
						   (c.getParent() instanceof CellRendererPane)==false&&
						   cId!=ClientKeys.PANEL_LIGHT.intValue()) {
					// UIResource backgrounds get the default look, except inside cell renderer panes
					PaintUtils.paintBackground(c, g);
					} else {				
						// Reached for explicitly set colors, panels inside a CellRendererPane and
						// PANEL_LIGHT panels: a plain fill of the whole bounds.
						g.setColor(c.getBackground());
						g.fillRect(0, 0, c.getWidth(), c.getHeight());
						}
			}
		/* opaque borders paint their own area on top of the background
		 */
		if (c.getBorder() instanceof OpaqueBorder) {
			OpaqueBorder opb = (OpaqueBorder) c.getBorder();
			opb.paintOpaqueBorder(g, c);
			}
		// Layers go on top of background and border but under paint, which applies rendering hints
		// before the basic painting.
		LafUtil.paintLayers(g, c);
		paint(g, c);
		}
	
	public void paint(Graphics g, JComponent c) {
		NokiaLookAndFeel.applyRenderingHints(g);
		super.paint(g, c);
		}
	
	private void updateBackground(JComponent c) {
		// When the flag is false the first matching key ends the block; when it is true the later
		// checks still run.
		final boolean paranoid = NokiaLookAndFeel.enabled;
		final Integer clientKey = ComponentProperties.getIntProperty(c, strings[3]);
		Color cBg = c.getBackground();
		// Only a missing or UIResource background is replaced, so colors set by application code
		// are kept.
		if (cBg==null||cBg instanceof UIResource) {
			resolve: {
				if (clientKey.equals(ClientKeys.PANEL_DISABLED)) {
					cBg = this.disabledColor; if (!paranoid) break resolve;
					}
				if (clientKey.equals(ClientKeys.PANEL_NORMAL)) {
					cBg = this.normalColor; if (!paranoid) break resolve;
					}
				if (clientKey.equals(ClientKeys.PANEL_LIGHT)) {
					cBg = this.lightColor; if (!paranoid) break resolve;
					}
				if (clientKey.equals(ClientKeys.PANEL_STATE)) {
					// A Boolean property selects normal (true) or disabled (false); a missing or
					// non-Boolean value gives normal, and with the flag set normal is used either
					// way.
					Object value = c.getClientProperty(strings[4]);
					if (value!=null&&value instanceof Boolean) {
						cBg = ((Boolean) value).booleanValue() ? this.normalColor : this.disabledColor;
						if (paranoid) cBg = this.normalColor;
						} else {
							cBg = this.normalColor;
							}
					}
				}
			// If no key matched, cBg still holds the original value and is written back unchanged.
			c.setBackground(cBg);
			}
		}
	
	/**
	 * Reverses the XOR encoding of the string table.
	 */
	private static String decode(String encoded) {
		// Each char is XORed with one of five fixed keys chosen by its index modulo 5, so running
		// the result through the same pass restores the input; the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 105;
					break;
				case 1:
					k = 74;
					break;
				case 2:
					k = 42;
					break;
				case 3:
					k = 60;
					break;
				default:
					k = 27;
					break;
				}
			chars[i] = (char) (chars[i] ^ k);
			}
		return new String(chars).intern();
		}
	
	/**
	 * Created at class load and handed out by createUI.
	 */
	private static NokiaPanelUI instance = new NokiaPanelUI();
	
	/**
	 * Loaded by installDefaults, read by updateBackground, and set to null by uninstallDefaults.
	 */
	private Color lightColor;
	
	private Color normalColor;
	
	private Color disabledColor;
	
	/**
	 * Decoded once at class initialization: entries 0 to 2 are UIManager color keys, 3 and 6
	 * integer client properties, 4 the Boolean state property, 5 the highlight flag, and 7 to 10
	 * property names checked in propertyChange.
	 */
	private static final String[] strings = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
		};
		
	}

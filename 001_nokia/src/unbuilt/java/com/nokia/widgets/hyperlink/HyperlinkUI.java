/*
 * Swing look-and-feel delegate that draws hyperlink-style buttons. One shared instance is returned
 * for every component, so all per-button data is read from the component and its model while
 * painting. Text and underline colors come from UIManager keys chosen by model state. The icon
 * gets a rounded border and gradient only while the background is a UIResource.
 */
package com.nokia.widgets.hyperlink;

import com.nokia.laf.NetButtonUI;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.ButtonUtils;
import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class HyperlinkUI extends NetButtonUI {
	/**
	 * Shared by every hyperlink; it keeps no per-component fields, which is what lets one instance
	 * serve them all.
	 */
	private static final HyperlinkUI linkUI = new HyperlinkUI();

	public static ComponentUI createUI(JComponent c) {
		return linkUI;
	}

	@Override
	public void installDefaults(AbstractButton button) {
		super.installDefaults(button);
		// Replaces whatever font super.installDefaults set.
		button.setFont(UIManager.getFont("Hyperlink.font"));
	}

	@Override
	protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
		AbstractButton button = (AbstractButton) c;
		Hyperlink hyperlink = (Hyperlink)c;
		ButtonModel model = hyperlink.getModel();
		Object oldAa = NetUtils.antiAliasingOn(g);
		FontMetrics fm = g.getFontMetrics();
		int mnemIndex = button.getDisplayedMnemonicIndex();
		Color textColor = UIManager.getColor("Hyperlink.foreground");
		// Stays null when the link is enabled, idle and not visited, so no hover effect is painted
		// then.
		Color underlineColor = null;
		// IF LINK WAS DISABLED
		if (!model.isEnabled()) {
			textColor = UIManager.getColor("Hyperlink.disabledColor");
			underlineColor = UIManager.getColor("Hyperlink.disabledColor");
		}
		// IF LINK WAS FOCUSED, ROLLOVERED OR PRESSED
		else if(ButtonUtils.isFocused(hyperlink)
		    || ButtonUtils.isRollovered(hyperlink)
		    || ButtonUtils.isPressed(hyperlink)
		) {
			textColor = UIManager.getColor("Hyperlink.foreground");
			underlineColor = UIManager.getColor("Hyperlink.underlineColor");
		}
		// IF LINK WAS VISITED
		else if(isLinkVisited(hyperlink)) {
			textColor = UIManager.getColor("Hyperlink.visited");
			underlineColor = UIManager.getColor("Hyperlink.visited");
		}
		if (underlineColor != null) {
			NetUtils.paintHoverEffect(g, hyperlink, textRect.x, textRect.y, textRect.width,
				textRect.height + 1, textRect, underlineColor);
		}
		// Restores the previous antialiasing setting before the text is drawn.
		NetUtils.setAntialiasing(g, oldAa);
		// The baseline is the top of the text rectangle plus the font ascent.
		NetUtils.paintText(g, text, mnemIndex, textRect.x + 0, textRect.y + fm.getAscent() + 0, textColor, null, 0);
	}

	private boolean isLinkVisited(Hyperlink hyperlink) {
		// Both flags are needed; a visited link whose visits aren't remembered paints as
		// unvisited.
		return hyperlink.isLinkVisited() && hyperlink.isVisitsRemembered();
	}
	
	@Override
	protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
		Color background = c.getBackground();
		JButton btn = (JButton) c;
		ButtonModel model = btn.getModel();
		// A background the application set itself, not a UIResource, skips the rollover and
		// pressed painting.
		if (background instanceof UIResource) {
			// Rollover is tested first, so a pressed button under the mouse gets the rollover
			// gradient.
			if (model.isRollover()) {
				g.setColor(background);
				g.fillRect(0, 0, btn.getWidth() - 1, btn.getHeight() - 1);
				NetUtils.drawRoundedRect(g,
					NetTheme.COLOR_GRAY_10,
					1, 
					1, 
					iconRect.width + 3, 
					iconRect.height + 3, 
					5);
				GradientUtils.drawDoubleGradient(
					c,
					g,
					myRolloverGradientKey,
					1,
					1,
					iconRect.width + 2,
					iconRect.height + 2
				);
			} 
			else if (model.isPressed()) {
				GradientUtils.drawDoubleGradient(
					c,
					g,
					myPressedGradientKey,
					1,
					1,
					iconRect.width + 2,
					iconRect.height + 2
				);
			}
		}
		// The icon is painted after the backgrounds so it stays on top of them.
		super.paintIcon(g, c, iconRect);
	}
	
	@Override
	protected boolean shouldCreateFocusIcon(AbstractButton b, Icon icon) {
		// Focus is shown by the text color and hover effect in paintText instead.
		return false;
	}
}

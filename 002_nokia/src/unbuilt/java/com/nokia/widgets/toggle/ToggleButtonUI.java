/*
 * A Swing delegate that paints a button as a sliding switch: a gradient track, then the label,
 * then a thumb half the component wide that slides between x=2 and the middle. A mouse release or
 * a space key release picks a direction from the current state, works out a pixel step and starts
 * a Swing Timer. Each timer tick moves thumbX, settles the state at the end and repaints. update
 * draws at the resting position when no animation runs. The state, thumbX and step belong to one
 * delegate, while paintCount is static and shared by every instance.
 */
package com.nokia.widgets.toggle;

import com.nokia.laf.LafConstants;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.ButtonHelper;
import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.ComponentCounter;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

public class ToggleButtonUI extends MetalButtonUI {
	private static final String  key;
	
	public static final int STATE_IDLE = 0;

	public static final int STATE_SHIFTING_LEFT = 1;

	public static final int STATE_CHECKED = 2;

	public static final int STATE_SHIFTING_RIGHT = 3;

	/**
	 * The cycle is CHECKED (thumb at x=2), then SHIFTING_RIGHT, then IDLE (thumb at width/2), then
	 * SHIFTING_LEFT, then back to CHECKED.
	 */
	private int state = STATE_CHECKED;

	/**
	 * Divided by the thumb's travel to give the pixels per tick. At width 100 the travel is 48, so
	 * the step is ceil(150/48)=4 and the slide takes 12 ticks of 10 ms.
	 */
	private static final double ANIMATION_DURATION = 150.0;
	
	private static final int TIMER_DELAY = 10;

	/**
	 * The thumb's left x in pixels, kept between 2 and width/2. update resets it whenever the
	 * timer is idle.
	 */
	private int thumbX;

	/**
	 * Stays 0 until the first startAnimation sets it. It is never recomputed afterwards, so a
	 * later resize keeps the old step.
	 */
	private int animationStep;

	private Timer timer;
	
	private ToggleButtonListener buttonListener;

	/**
	 * update adds one to it after each paint while ComponentCounter.count is nonzero. Several
	 * methods test it for zero to choose a branch.
	 */
	public static int paintCount = 0;


	public static ComponentUI createUI(JComponent c) {
		return new ToggleButtonUI();
	}


	public void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		b.setRolloverEnabled(true);

		b.setOpaque(false);

		LookAndFeel.installBorder(b, lookupStrings[13]);

		ButtonHelper.applyStyle(b, lookupStrings[12]);

		// The listener finds this delegate through getUI on every tick. Coalescing is off, so each
		// queued fire moves the thumb one step.
		timer = new Timer(TIMER_DELAY, new ToggleAnimationListener(b));
		timer.setCoalesce(false);
	}


	/**
	 * super.installListeners calls createButtonListener, so buttonListener is already set when it
	 * is also added as a key listener.
	 */
	public void installListeners(AbstractButton b) {
		super.installListeners(b);
		b.addKeyListener(buttonListener);
	}


	public void uninstallListeners(AbstractButton b) {
		super.uninstallListeners(b);
		b.removeKeyListener(buttonListener);
	}

	/**
	 * Stores the state only. Repainting and the timer are left to the callers.
	 */
	public void setState(int state) {
		if (this.state != state) {
			this.state = state;

		}
	}

	public int getState() {
		return this.state;
	}


	/**
	 * Left empty so that no focus ring is drawn.
	 */
	@Override
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
									Rectangle textRect, Rectangle iconRect) {
		
	}

	
	/**
	 * Left empty. The pressed look comes from the thumb's painter key in update instead.
	 */
	protected void paintButtonPressed(Graphics g, AbstractButton b) {

		
	}


	protected void paintText(Graphics g, JComponent b, Rectangle textRect, String text) {
		AbstractButton button = (AbstractButton)b;
		ButtonModel model = button.getModel();
		FontMetrics fm = g.getFontMetrics();
		int mnemonicIndex = button.getDisplayedMnemonicIndex();


		ColorUIResource shadowColor = LafConstants.getShadowColor();
		Color focusColor = UIManager.getColor(lookupStrings[16]); 

		// An enabled label is drawn with the shadow and focus colours and, while paintCount is 0,
		// nothing more. A disabled label, or a nonzero paintCount, leads to a draw with the
		// disabled shadow colour.
		if (model.isEnabled()) {
			g.setColor(button.getForeground());
			ColorUtil.drawText(g, text, mnemonicIndex, textRect.x+getTextShiftOffset(),
						textRect.y + fm.getAscent() + getTextShiftOffset(),
						shadowColor, focusColor, -1); 
			if (paintCount == 0) {
				return;
			}
		} 
        Color disabledShadowColor = UIManager.getColor(lookupStrings[15]); 
        ColorUtil.drawText(g, text, mnemonicIndex, textRect.x+getTextShiftOffset(),
                    textRect.y + fm.getAscent() + getTextShiftOffset(),
                    disabledShadowColor, null, -1);

	}
 

	/**
	 * The listener is kept so that installListeners and uninstallListeners can add and remove it
	 * as a key listener as well.
	 */
	protected BasicButtonListener createButtonListener(AbstractButton b) {
		buttonListener = new ToggleButtonListener(b, lookupStrings[14]);	
		return buttonListener;
    }


	/**
	 * The order matters: clip, track, label through paint, clip restored, thumb last. The thumb
	 * must be drawn after the clip is restored so that it covers the full width.
	 */
	public void update(Graphics g, JComponent c) {
		int paintCount = ToggleButtonUI.paintCount;
		NokiaLookAndFeel.applyRenderingHints(g);
		AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
		ToggleButton toggle = (ToggleButton)c;
		boolean enabled = model.isEnabled();

		// shiftLeft means resting in CHECKED, not moving left.
		boolean shiftLeft = state == STATE_CHECKED;
		boolean shiftRight = state == STATE_SHIFTING_RIGHT;
		Shape clipBak = g.getClip();
		// At rest the label clip leaves out 10 pixels on the thumb's side: x from 10 when CHECKED,
		// otherwise 0, with width minus 10. Here thumbX is also snapped to 2 or width/2. While the
		// timer runs, the timer owns thumbX.
		if (!timer.isRunning()) {
			g.clipRect(shiftLeft ? 10 : 0, 0, c.getWidth() - 10,
					c.getHeight());
			thumbX = shiftLeft ? 2 : c.getWidth() / 2;
		}
		String painterKey;

		// If the toggle is checked and enabled, index 0 is joined with index 10 in IDLE or
		// SHIFTING_LEFT, or index 4 otherwise. When paintCount is nonzero, later assignments
		// overwrite the earlier ones, ending with the index 5 key.
		selectKey: {
			if (toggle.isChecked()) {			
				if (enabled) {
					painterKey = lookupStrings[0] + ((!shiftLeft && !shiftRight) ? lookupStrings[10] : lookupStrings[4]);  
					if (paintCount == 0) {
						break selectKey;
					}
				}
				painterKey = lookupStrings[1] + (shiftLeft ? lookupStrings[3] : lookupStrings[6]);  
				if (paintCount == 0) {
					break selectKey;
				}
			}
 			painterKey = lookupStrings[5] + (enabled ? lookupStrings[9] : lookupStrings[11]);  
		}


		Shape background = ButtonHelper.getBorderShape(c);
		GradientPainter.paint(c, g, painterKey, background);
 
 
		paint(g, c);

		

 
		g.setClip(clipBak);
 
		painterKey = lookupStrings[2] + (model.isPressed() ? lookupStrings[8] :  lookupStrings[7]);  
		// Thumb rectangle at x=thumbX, y=1, with width w/2-2 and height h-4. At 100x30 it is
		// 48x26, and its right edge reaches 98 when thumbX is 50.
		GradientPainter.paint(c, g, painterKey, ColorUtil.createShape((Component) b, thumbX,
				1, (c.getWidth() / 2) - 2, c.getHeight() - 4));

		if (ComponentCounter.count != 0) {
			ToggleButtonUI.paintCount = paintCount + 1;		
		}
	}


	protected int getThumbX()
	{
		return thumbX;
	}


	protected void setThumbX(int thumbX)
	{
		this.thumbX = thumbX;
	}


	private int getAnimationStep() {
		return animationStep;
	}


	private void setAnimationStep(int animationStep) {
		this.animationStep = animationStep;
	}


	public Timer getTimer() {
		return timer;
	}


	private void animateBack()
	{
		final int MIN_X = 2;
		if (thumbX <= MIN_X) {
			setState(STATE_CHECKED);
			timer.stop();
		} else {
			thumbX -= animationStep;
			if (thumbX < MIN_X) {
				thumbX = MIN_X;
			}
		}
	}


	private void animateForward(ToggleButton c) {
		// The middle is recomputed on every tick, so a resize during the slide moves the target.
		int middleX = c.getWidth() / 2;
		if (thumbX >= middleX) {
			setState(STATE_IDLE);
			timer.stop();
		} else {
			thumbX += animationStep;
			if (thumbX > middleX) {
				thumbX = middleX;
			}
		}
	}

	protected static class ToggleAnimationListener implements ActionListener {
		private ToggleButton toggle;

		public ToggleAnimationListener(AbstractButton button) {
			toggle = (ToggleButton) button;
		}

		/**
		 * SHIFTING_RIGHT moves the thumb forward and SHIFTING_LEFT moves it back, while other
		 * states return with no repaint. When paintCount is nonzero, a SHIFTING_RIGHT tick also
		 * runs animateBack and no repaint is requested.
		 */
		public void actionPerformed(ActionEvent e) {
			int paintCount = ToggleButtonUI.paintCount;
			ToggleButtonUI ui = (ToggleButtonUI) toggle.getUI();
			switch (ui.getState()) {
			case STATE_SHIFTING_LEFT:
				break;
			case STATE_SHIFTING_RIGHT:
				ui.animateForward(toggle);
				if (paintCount != 0) {
					break;
				}
				toggle.repaint();
				return;
			default:
				return;
			}
			ui.animateBack();
			if (paintCount != 0) {
				return;
			}
			toggle.repaint();
		}
	}

	protected static class ToggleButtonListener extends BasicButtonListener
			implements KeyListener {
		private String clientKey;

		private ToggleButton toggle;


		private static final String propertyName;

		static {
			propertyName = decode("");
		}

		// Restores an obfuscated string literal.
		private static String decode(String encoded) {
			// Each char is XORed with a mask chosen by its index mod 5, so running the routine
			// twice returns the input. The result is interned.
			char[] chars = encoded.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 5) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 3;
					break;
				default:
					mask = 125;
					break;
				}
				chars[index] = (char) (chars[index] ^ mask);
			}
			return new String(chars).intern();
		}


		public ToggleButtonListener(AbstractButton button, String clientKey) {
			super(button);
			toggle = (ToggleButton) button;
			this.clientKey = clientKey;
		}

		@Override
		public void propertyChange(PropertyChangeEvent e) {
			super.propertyChange(e);
			JComponent c = (JComponent) e.getSource();
			String name = e.getPropertyName();
			// Only a change to propertyName re-applies the style, but every property change
			// revalidates and repaints.
			if ( propertyName.equals(name) && c instanceof AbstractButton) {
				ButtonHelper.applyStyle((AbstractButton)c, clientKey);
			}

			c.revalidate();
			c.repaint();
		}
		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_SPACE) {
				startAnimation();
			}
		}

		/**
		 * super is not called. With the default button model, setPressed(false) runs while the
		 * model is still armed, so the button's action fires before armed is cleared.
		 */
		public void mouseReleased(MouseEvent e) {
			ButtonModel model = ((AbstractButton) e.getSource()).getModel();
			if (model.isArmed()) {
				startAnimation();
				model.setPressed(false);
				model.setArmed(false);
				if (ToggleButtonUI.paintCount == 0) {
					return;
				}
			}
			model.setPressed(false);
		}

		/**
		 * Ignored while the timer runs or the toggle is disabled. CHECKED starts a slide right
		 * from x=2, IDLE starts a slide left from width/2, and any other state returns. When
		 * paintCount is nonzero, CHECKED falls into the IDLE setup and returns before the timer
		 * starts.
		 */
		public void startAnimation() {
			int paintCount = ToggleButtonUI.paintCount;
			ToggleButtonUI ui = (ToggleButtonUI) toggle.getUI();
			Timer animationTimer = ui.getTimer();
			if (!animationTimer.isRunning() && toggle.isEnabled()) {
				setup: {
					switch (ui.getState()) {
					case STATE_IDLE:
						break;
					case STATE_CHECKED:
						ui.setThumbX(2);
						ui.setState(STATE_SHIFTING_RIGHT);
						if (paintCount != 0) {
							break;
						}
						break setup;
					default:
						return;
					}
					ui.setThumbX(toggle.getWidth() / 2);
					ui.setState(STATE_SHIFTING_LEFT);
					if (paintCount != 0) {
						return;
					}
				}
				// At width 60 the step is ceil(150/28)=6. At width 4 the divisor is 0, and the
				// infinite result casts to Integer.MAX_VALUE, so the thumb reaches its end in one
				// tick.
				if (ui.getAnimationStep() == 0) {
					ui.setAnimationStep((int) Math.ceil(ANIMATION_DURATION
							/ (toggle.getWidth() / 2.0 - 2.0)));
				}
				animationTimer.start();
			}
		}
	}


	/**
	 * Holds 17 keys. Indices 0 to 11 build painter keys, 12 is the style, 13 the border, 14 the
	 * listener's client key, and 15 and 16 are UIManager colour keys.
	 */
	private static final String[] lookupStrings;
	static {
		key = decode("");
		String[] lookupStringsInit = new String[17];
		lookupStringsInit[0] = decode("");
		lookupStringsInit[1] = decode("");
		lookupStringsInit[2] = decode("");
		lookupStringsInit[3] = decode("");
		lookupStringsInit[4] = decode("");
		lookupStringsInit[5] = decode("");
		lookupStringsInit[6] = decode("");
		lookupStringsInit[7] = decode("");
		lookupStringsInit[8] = decode("");
		lookupStringsInit[9] = decode("");
		lookupStringsInit[10] = decode("");
		lookupStringsInit[11] = decode("");
		lookupStringsInit[12] = decode("");
		lookupStringsInit[13] = decode("");
		lookupStringsInit[14] = decode("");
		lookupStringsInit[15] = decode("");
		lookupStringsInit[16] = decode("");
		lookupStrings = lookupStringsInit; 
	}

	// Restores an obfuscated string literal.
	private static String decode(String encoded) {
		// The same scheme as the listener's routine, with a different five-mask cycle.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 71;
				break;
			case 1:
				mask = 60;
				break;
			case 2:
				mask = 55;
				break;
			case 3:
				mask = 17;
				break;
			default:
				mask = 4;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

}

package com.nokia.widgets.toggle;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;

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

	private final static String label;

	private static final String[] stringTable;

	public final static int STATE_ON = 0;
	public final static int STATE_MOVING_OFF = 1;
	public final static int STATE_OFF = 2;
	public final static int STATE_MOVING_ON = 3;

	private int state = STATE_OFF;

	private final static double animationLength = 150;
	private final static int timerDelay = 10;

	private int thumbOffset = 0;
	private int animationStep = 0;
	private Timer animationTimer;

	private ToggleListener toggleListener;
	public static boolean toggleFlag;

	public static ComponentUI createUI(JComponent comp) {
		return new ToggleButtonUI();
	}

	@Override
	public void installDefaults(AbstractButton button) {

		super.installDefaults(button);

		LafUtil.installButtonDefaults(button);
		button.setRolloverEnabled(true);
		button.setOpaque(false);

		LookAndFeel.installBorder(button, stringTable[0]);
		LafUtil.applyStyle(button, stringTable[1]);

		animationTimer = new Timer(timerDelay, new AnimationListener(button));
		animationTimer.setCoalesce(false);
	}

	@Override
	public void installListeners(AbstractButton button) {
		/* Install listener that is used to animate the ToggleButton */
		super.installListeners(button);
		button.addKeyListener(toggleListener);
	}

	@Override
	public void uninstallListeners(AbstractButton button) {
		super.uninstallListeners(button);
		button.removeKeyListener(toggleListener);
	}

	/**
	 * Set current state of the ToggleButton
	 * 
	 * @param state
	 *            One of ToggleButtonUI.STATE_* constants
	 * @see ToggleButtonUI#STATE_MOVING_OFF
	 * @see ToggleButtonUI#STATE_MOVING_ON
	 * @see ToggleButtonUI#STATE_OFF
	 * @see ToggleButtonUI#STATE_ON
	 */
	public void setState(int state) {
		if (this.state != state) {
			this.state = state;
		}
	}

	/**
	 * @return state Current state of the ToggleButton. One of
	 *         ToggleButtonUI.STATE_* constants
	 */
	public int getState() {
		return this.state;
	}

	/**
	 * Override MetalButtonUI.paintFocus method to do nothing
	 */
	@Override
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
			Rectangle textRect, Rectangle iconRect) {
	}

	/**
	 * Override MetalButtonUI.paintButtonPressed method to do nothing
	 */
	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
	}

	@Override
	protected void paintText(Graphics g, JComponent c, Rectangle textRect,
			String text) {
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		FontMetrics fm = g.getFontMetrics();
		int mnemIndex = b.getDisplayedMnemonicIndex();

		ColorUIResource hiddenFill = Palette.getTextHighlight();
		Color hiddenShadow = UIManager.getColor(stringTable[2]);

		if (model.isEnabled()) {
			/* paint the text normally */
			g.setColor(b.getForeground());
			LafUtil.drawString(g, text, mnemIndex, textRect.x + getTextShiftOffset(),
					textRect.y + fm.getAscent() + getTextShiftOffset(),
					hiddenFill, hiddenShadow, -1);
		} else {
			/* paint the text disabled */
			Color hiddenShadow2 = UIManager.getColor(stringTable[3]);
			LafUtil.drawString(g, text, mnemIndex, textRect.x + getTextShiftOffset(),
					textRect.y + fm.getAscent() + getTextShiftOffset(),
					hiddenShadow2, null, -1);
		}
	}

	@Override
	protected BasicButtonListener createButtonListener(AbstractButton b) {
		toggleListener = new ToggleListener(b, stringTable[4]);
		return toggleListener;
	}

	@Override
	public void update(Graphics g, JComponent c) {

		NokiaLookAndFeel.applyRenderingHints(g);

		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		ToggleButton toggleButton = (ToggleButton) c;

		boolean enabled = model.isEnabled();
		boolean offState = (state == STATE_OFF);
		boolean movingOnState = (state == STATE_MOVING_ON);

		Shape originalClip = g.getClip();

		if (!animationTimer.isRunning()) {
			/* set the clip */
			g.clipRect(offState ? 10 : 0, 0, c.getWidth() - 10, c.getHeight());

			/* set thumb position according to state */
			thumbOffset = (offState ? 2 : c.getWidth() / 2);
		}

		/* draw the background of the ToggleButton */
		String paint;

		if (toggleButton.isActive()) {
			if (enabled) {
				paint = stringTable[9]
						+ (!offState && !movingOnState ? stringTable[11]
								: stringTable[13]);
			} else {
				paint = stringTable[15] + (offState ? stringTable[12]
						: stringTable[8]);
			}
		} else {
			paint = stringTable[10] + (enabled ? stringTable[7]
					: stringTable[16]);
		}

		Rectangle rect = LafUtil.getPaintBounds(c);

		PaintUtils.paintSkin(c, g, paint, rect);

		/* paint the text */
		paint(g, c);

		/* reset clip for drawing the thumb */
		g.setClip(originalClip);

		/* determine if the thumb should be displayed as pressed or unpressed */
		boolean pressed = model.isPressed();
		String thumbState = pressed ? stringTable[6] : stringTable[5];

		/* paint the thumb */
		rect = LafUtil.createBounds((Component) b, thumbOffset, 1, c.getWidth() / 2 - 2,
				c.getHeight() - 4);
		PaintUtils.paintSkin(c, g, stringTable[14] + thumbState, rect);
		if (LafUtil.globalFlag) {
			this.toggleFlag = ! toggleFlag;
		}
	}

	/**
	 * Get thumb offset within the ToggleButton component.
	 * 
	 * @return Thumb offset within the ToggleButton component.
	 */
	protected int getThumbOffset() {
		return thumbOffset;
	}

	/**
	 * Set thumb offset.
	 * 
	 * @param i
	 *            new thumb offset
	 */
	protected void setThumbOffset(int i) {
		thumbOffset = i;
	}

	private int getAnimationStep() {
		return animationStep;
	}

	private void setAnimationStep(int i) {
		animationStep = i;
	}

	/**
	 * Get the animation timer for the ToggleButton
	 */
	public Timer getAnimationTimer() {
		return animationTimer;
	}

	private void animateOff() {
		/* this method is called when animation occurs from ON to OFF state */
		int offPosition = 2;
		if (thumbOffset <= offPosition) {
			/* the animation is completed */
			setState(STATE_OFF);
			animationTimer.stop();
			return;
		}

		/* decrement the x position of the toggle thumb */
		thumbOffset -= animationStep;
		if (thumbOffset < offPosition) {
			/* make sure thumb doesn't move too far */
			thumbOffset = 2;
		}
	}

	private void animateOn(ToggleButton toggleButton) {

		/*
		 * this method is called when animation occurs from OFF to ON state
		 */

		int onPosition = toggleButton.getWidth() / 2;

		if (thumbOffset >= onPosition) {
			/* the animation is completed */
			setState(STATE_ON);
			animationTimer.stop();
			return;
		}

		/* increment the x position of the toggle thumb */

		thumbOffset += animationStep;
		if (thumbOffset > onPosition) {
			/*
			 * make sure the thumb doesn't move too far
			 */
			thumbOffset = onPosition;
		}
	}

	protected static class ToggleListener extends BasicButtonListener implements
			KeyListener {

		private String label;
		private static final String propertyKey;

		private ToggleButton toggleButton;

		public ToggleListener(AbstractButton b, String label) {

			super(b);

			this.toggleButton = (ToggleButton) b;
			this.label = label;
		}

		@Override
		public void propertyChange(PropertyChangeEvent e) {

			super.propertyChange(e);
			JComponent component = (JComponent) e.getSource();
			String propertyName = e.getPropertyName();

			if (propertyKey.equals(propertyName)
					&& component instanceof AbstractButton) {
				LafUtil.applyStyle((AbstractButton) component, label);
			}

			component.revalidate();
			component.repaint();
		}

		@Override
		public void keyTyped(KeyEvent e) {
		}

		@Override
		public void keyPressed(KeyEvent e) {
		}

		@Override
		public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_SPACE) {
				startAnimation();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			AbstractButton button = (AbstractButton) e.getSource();
			ButtonModel model = button.getModel();
			if (model.isArmed()) {
				startAnimation();
				model.setPressed(false);
				model.setArmed(false);
			} else {
				model.setPressed(false);
			}
		}

		public void startAnimation() {

			ToggleButtonUI ui = (ToggleButtonUI) toggleButton.getUI();
			Timer timer = ui.getAnimationTimer();

			if (timer.isRunning()) {
				/* ignore if animation is in progress */
				return;
			}

			if (toggleButton.isEnabled() == false) {
				/* ignore disabled buttons */
				return;
			}

			switch (ui.getState()) {
			case ToggleButtonUI.STATE_OFF:
				ui.setThumbOffset(2);
				ui.setState(ToggleButtonUI.STATE_MOVING_ON);
				break;
			case ToggleButtonUI.STATE_ON:
				ui.setThumbOffset(toggleButton.getWidth() / 2);
				ui.setState(ToggleButtonUI.STATE_MOVING_OFF);
				break;
			default:
				/* ignore animation is already in progress */
				return;
			}

			if (ui.getAnimationStep() == 0) {
				/* animation hasn't been started before. Calculate step length */
				double animationWidth = toggleButton.getWidth() / 2.0 - 2.0;
				int step = (int) Math.ceil(animationLength / animationWidth);
				ui.setAnimationStep(step);
			}

			timer.start();
		}

		/* XOR-decodes an embedded string */
		private static String decode(String s) {
			int[] key = {24, 63, 97, 22, 61};
			char[] b = s.toCharArray();
			for (int i = 0; i < b.length; i++) {
				b[i] = (char) (b[i] ^ key[i % key.length]);
			}
			return new String(b).intern();
		}

		static {
			propertyKey = decode("");
		}

	}

	protected static class AnimationListener implements ActionListener {

		private ToggleButton toggleButton;

		public AnimationListener(AbstractButton b) {
			this.toggleButton = (ToggleButton) b;
		}

		@Override
		public void actionPerformed(ActionEvent e) {

			ToggleButtonUI ui = (ToggleButtonUI) toggleButton.getUI();

			switch (ui.getState()) {
			case ToggleButtonUI.STATE_MOVING_OFF:
				ui.animateOff();
				break;
			case ToggleButtonUI.STATE_MOVING_ON:
				ui.animateOn(toggleButton);
				break;
			default:
				/*
				 * shouldn't happen
				 */
				return;
			}

			toggleButton.repaint();
		}

	}

	/* XOR-decodes an embedded string */
	private static String decode(String s) {
		int[] key = {10, 31, 91, 93, 58};
		char[] b = s.toCharArray();
		for (int i = 0; i < b.length; i++) {
			b[i] = (char) (b[i] ^ key[i % key.length]);
		}
		return new String(b).intern();
	}

	static {
		label = decode("");
		int i = 0;
		String tmp[] = new String[17];
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i++] = decode("");
		tmp[i] = decode("");
		stringTable = tmp;

	}
}

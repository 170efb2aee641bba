package com.nokia.widgets.colorslider;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
* Slider showing a color range: the hue range in HSB mode, or the range<br>
* between a start and an end color in RGB mode.
*/
public class ColorSlider extends JSlider {

	private static final String uiClassId;
	private ChangeListener changeListener;
	private int startBlue;
	private int startGreen;
	private int startRed;
	private int endBlue;
	private int endGreen;
	private int endRed;
	transient Color color = null;
	private int defaultValue;
	private int mode;
	private static final int MODE_HSB = 0;
	private static final int MODE_RGB = 1;
	public static boolean enabled;
	private static final String uiDefaultsKey;

	static {
		uiClassId = decode("");
		uiDefaultsKey = decode("");
		UIManager.put(decode(""), ColorSliderUI.class.getName());
	}

	/**
	 * Decodes an encoded string constant (XOR with a repeating five-value key).
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 48;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 47;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ColorSlider() {
		super(MODE_HSB, 255, 0);
		init(null, null, MODE_HSB);
	}

	public ColorSlider(Color c1, Color c2) {
		super(MODE_HSB, 255, 0);
		init(c1, c2, MODE_RGB);
	}

	private void init(Color c1, Color c2, int mode) {

		this.mode = mode;

		if (c1 != null) {
			this.startRed = c1.getRed();
			this.startGreen = c1.getGreen();
			this.startBlue = c1.getBlue();
		}

		if (c2 != null) {
			this.endRed = c2.getRed();
			this.endGreen = c2.getGreen();
			this.endBlue = c2.getBlue();
		}

		this.setMinorTickSpacing(getMaximum() / 5);
		this.setMajorTickSpacing(getMaximum());
		this.setMaximum(255);
		this.setMinimum(MODE_HSB);
		this.setValue(MODE_HSB);
		this.setPaintTicks(false);
		this.setBorder(BorderFactory.createEmptyBorder());

		changeListener = new ColorSliderChangeListener(this);
		addChangeListener(changeListener);

		setDefaultValue();
		this.fireStateChanged();
	}

	/**
	 * Lets client set the ui for the top level {@code ColorSlider}.
	 * 
	 * @param uiDelegate {@code ui} for the top level {@code ColorSlider}.
	 */
	public void setUI(ColorSliderUI uiDelegate) {
		super.setUI(uiDelegate);
	}

	/**
	 * Gets the top level ui class ID for the {@code ColorSlider}.
	 * 
	 * @return top level ui class ID.
	 */
	@Override
	public String getUIClassID() {
		return uiClassId;
	}

	/**
	 * Gets the top level {@code ColorSliderUI} from {@code UIManager}.
	 */
	@Override
	public void updateUI() {
		setUI((ColorSliderUI) UIManager.getUI(this));
		updateLabelUIs();
	}

	/**
	 * Adds a {@code ChangeListener} to the slider to be notified </br>
	 * when the slider's {@code value} changes.
	 * 
	 * @param changeListener The {@code ChangeListener} to add.
	 */
	@Override
	public void addChangeListener(ChangeListener changeListener) {
		removeChangeListener(this.changeListener);
		super.addChangeListener(changeListener);
		super.addChangeListener(this.changeListener);
	}

	public void setDefaultValue() {
		defaultValue = getValue();
	}

	public void restoreDefaultValue() {
		setValue(defaultValue);
	}

	/**
	 * Gets the color of slider.
	 * 
	 * @return Return the color.
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Computes a color: the given hue in HSB mode, or the color for the current
	 * slider value between the start and end colors in RGB mode.
	 */
	final Color colorAt(float factor) {

		Color color = null;

		if (mode == MODE_HSB) {
			color = Color.getHSBColor(factor, 1.0f, 1.0f);
		} else {
			final int value = getValue();
			final float max = getMaximum();
			final float redFactor = (startRed - endRed) / max;
			final float greenFactor = (startGreen - endGreen) / max;
			final float blueFactor = (startBlue - endBlue) / max;
			final int red = startRed - (int) (value * redFactor);
			final int green = startGreen - (int) (value * greenFactor);
			final int blue = startBlue - (int) (value * blueFactor);
			color = new Color(red, green, blue);
		}

		return color;
	}
}

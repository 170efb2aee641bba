/*
 * Holds the settings of a dial-style number display and leaves the drawing to the SpeedometerUI
 * that updateUI installs. The value, minimum and maximum live in a NumberRangeModel; the widget
 * only reads and writes them through the model. Every setter saves the old value, stores the new
 * one and fires a property change keyed by an entry of the static strings table, so the UI can
 * react. Number-to-text conversion goes through two NumberFormatter instances, one for the current
 * value and one for tick labels.
 */
package com.nokia.widgets.speedometer;

import com.nokia.widgets.numberrangemodel.NumberRangeModel;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

public class Speedometer<T extends Number> extends JComponent {

    private NumberRangeModel<T> model = null;

    private T tickSpacing;

    private T minorTickSpacing;

    private int radius = 160;
    
    /**
     * The length of all the ticks drawn on the arc
     */
    private int tickLength = 20;
    
    /**
     * If true, paint the labels
     */
    private boolean paintLabels = true;
    
    /**
     * If true, paint major ticks for the major tick spacing
     */
    private boolean paintMajorTicks = true;
    
    /**
     * If true, paint minor ticks for the minor tick spacing
     */
    private boolean paintMinorTicks = true;
    
    /**
     * The number of ticks drawn in a single sweep of the arc
     */
    private int majorTickCount = 10;
    
    /*
     * The main text displayed by the component
     */
    private String text = "";

	private boolean valueIsDisplayed = true;

	/**
	 * One to one fraction digit, without grouping, so 42 becomes "42.0" and 1234.56 becomes
	 * "1234.6", with the decimal separator of the default locale.
	 */
	private InternationalFormatter valueFormatter = createFormatter(1 ,1);

	/**
	 * Zero to one fraction digit: 42 gives "42" and 42.5 gives "42.5".
	 */
	private InternationalFormatter tickLabelFormatter = createFormatter(1 ,0);

	private int innerMargin = 20;

	/**
	 * Only stored and reported here; neither setter checks that minAngle stays below maxAngle.
	 */
	private double minAngle = -3.7699111843077517;
	private double maxAngle = 0.6283185307179586;
	
    private Color pointerColor = Color.RED;
    
    private boolean showOuterGlow = true;

	/**
	 * This can read strings during instance initialization because the static block further down
	 * runs once when the class is initialized, before any constructor.
	 */
	private Font currentValueFont = UIManager.getFont (strings[14]).deriveFont(Font.BOLD, 38f);
	private Font textFont = UIManager.getFont (strings[13]).deriveFont(Font.BOLD, 17f);

	public Speedometer() {
		// The Double values are cast unchecked to T, so a Speedometer<Integer> built this way
		// still holds Doubles in its model.
		this (new DefaultNumberRangeModel<T> ((T)Double.valueOf(0), (T) Double.valueOf(0), (T) Double.valueOf(100)));
	}

	public Speedometer(T minValue, T maxValue) {
		// The starting value equals the minimum.
		this(new DefaultNumberRangeModel<T>(minValue,minValue,maxValue));
		
	}

	public Speedometer(T minValue, T value, T maxValue) {
		this (new DefaultNumberRangeModel<T>(minValue,value,maxValue));
	}
	
	public Speedometer(NumberRangeModel<T> newModel) {
		// The UI is installed first; the colours, the 24-pixel empty border and the font are
		// applied afterwards, and the model is assigned last.
		updateUI();
		setForeground(Color.WHITE);
		setBackground(Color.BLACK);
		setBorder (BorderFactory.createEmptyBorder(24,24,24,24));
		setFont (UIManager.getFont(strings[15]).deriveFont(Font.BOLD).deriveFont(18f));
		model = newModel;
		// This tests the runtime class of the current value, not T. Integer values switch to the
		// zero-fraction formatter, so 42 shows as "42" instead of "42.0".
		if (model.getValue() instanceof Integer)
			this.valueFormatter = createDefaultFormatter();

	}

	@Override
	public void updateUI() {
		setUI(new SpeedometerUI<T>());
	}

	public SpeedometerUI getSpeedometerUI() {
		// Throws ClassCastException if a UI of another type was installed through setUI.
		return (SpeedometerUI)ui;
	}

	public void setShowOuterGlow (boolean showOuterGlow) {
		boolean old = this.showOuterGlow;
		this.showOuterGlow = showOuterGlow;
		firePropertyChange(strings[20], old, this.showOuterGlow);
	}

	public boolean getShowOuterGlow() {
		return showOuterGlow;
	}

	
    public void setRadius(int radius) {
    	int old = this.radius;
		this.radius = radius;
		firePropertyChange(strings[4], old, this.radius);
    }
    
    public int getRadius() {
    	return radius;
    }
    
    public boolean getPaintLabels() {
    	return paintLabels;
    }
    
    public NumberRangeModel<T> getModel() {
        return model;
    }
    
    public String formatValue (double value) {
    	// With no formatter the plain double text is used, for example "42.0".
    	if (valueFormatter == null)
    		return String.valueOf(value);
    	
    	try {
    		return valueFormatter.valueToString(value);
    	} catch (ParseException e) {
    		return String.valueOf(value);
    	}
    }
    
    public String formatTickLabel (double value) {
    	// A null tick formatter falls back to formatValue. A ParseException falls back to
    	// String.valueOf, not to formatValue.
    	if (tickLabelFormatter == null)
    		return formatValue(value);
    	
    	try {
    		return tickLabelFormatter.valueToString(value);
    	} catch (ParseException e) {
    		return String.valueOf(value);
    	}
    }
    
    public void setModel(NumberRangeModel<T> newModel) {
    	NumberRangeModel<T> oldValue = model;
    	model = newModel;
    	firePropertyChange(strings[6], oldValue, model);
    }
    
    public T getValue() {
    	return getModel().getValue();
    }
    
    public void setValue(T value) {
    	NumberRangeModel<T> model = getModel();
    	
    	T oldValue = model.getValue();
    	
    	// Equal values return before the model is touched, so no event fires. A null value throws
    	// NullPointerException here.
    	if(value.equals(oldValue))
    		return;
    	
    	model.setValue(value);
    	
        // The accessibility event reports the value the model holds after setValue. The component
        // event below reports the argument as passed.
        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(strings[23], oldValue, model.getValue());
        }

        firePropertyChange(strings[22], oldValue, value);
    }
    
    public Number getMinimum() {
    	return getModel().getMinimum();
    }
    
    public void setMinimum(T newMinimum) {
    	Number oldValue = getModel().getMinimum();
    	getModel().setMinimum(newMinimum);
    	// firePropertyChange delivers nothing when the old and new values are equal and non-null,
    	// so an unchanged minimum notifies no one. The same holds for every setter here.
    	firePropertyChange(strings[19], oldValue, newMinimum);
    }
    
    public Number getMaximum() {
    	return getModel().getMaximum();
    }
    
    public void setMaximum(T newMaximum) {
    	Number oldValue = getModel().getMaximum();
    	getModel().setMaximum(newMaximum);
    	firePropertyChange(strings[11], oldValue, newMaximum);
    }
    
    
    public void setPaintLabels(boolean paintLabels) {
        boolean old = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange(strings[18], old, this.paintLabels);
    }
    
    public T getTickSpacing() {
    	return tickSpacing;
    }
    
    public void setTickSpacing(T newTickSpacing) {
    	T oldValue = tickSpacing;
    	tickSpacing = (T)newTickSpacing;
    	firePropertyChange(strings[16], oldValue, tickSpacing);
    }
    
    public void setTickLabelFormatter(InternationalFormatter valueFormatter) {
    	InternationalFormatter oldValue = tickLabelFormatter;
    	tickLabelFormatter = valueFormatter;
    	firePropertyChange(strings[7], oldValue, tickLabelFormatter);
    }
    
    public void setPointerColor(Color pointerColor) {
    	Color oldValue = this.pointerColor;
    	this.pointerColor = pointerColor;
    	firePropertyChange(strings[2], oldValue, pointerColor);
    }
    
    public Color getPointerColor() {
        return pointerColor;
    }
    
    public boolean getPaintMajorTicks() {
        return paintMajorTicks;
    }
    
    public void setPaintMinorTicks(boolean paintMinorTicks) {
        boolean old = this.paintMinorTicks;
        this.paintMinorTicks = paintMinorTicks;
        firePropertyChange(strings[17], old, this.paintMinorTicks);
    }
    
    public void setPaintMajorTicks(boolean paintMajorTicks) {
        boolean old = this.paintMajorTicks;
        this.paintMajorTicks = paintMajorTicks;
        firePropertyChange(strings[0], old, this.paintMajorTicks);
    }
    
    public boolean getPaintMinorTicks() {
        return paintMinorTicks;
    }

    public int getMajorTickCount() {
        return majorTickCount;
    }

    public int getTickLength() {
    	return tickLength;
    }
    
    public T getMinorTickSpacing() {
		return minorTickSpacing;
	}

	public void setMinorTickSpacing(T newMinorTickSpacing) {
		T old = (T)this.minorTickSpacing;
		this.minorTickSpacing = (T)newMinorTickSpacing;
		firePropertyChange(strings[3], old, this.minorTickSpacing);
	}

	
    public void setText(String text) {
        String oldText = this.text;
        this.text = text;
        firePropertyChange(strings[9], oldText, this.text);
    }
    
    public String getText() {
        return text;
    }
    
    public boolean getValueIsDisplayed() {
    	return valueIsDisplayed;
    }
    
    public void setValueIsDisplayed(boolean valueIsDisplayed) {
    	boolean old = this.valueIsDisplayed;
    	this.valueIsDisplayed = valueIsDisplayed;
        firePropertyChange(strings[10], old, this.valueIsDisplayed);
    }
    
    public void setValueFormatter(InternationalFormatter valueFormatter) {
    	InternationalFormatter old = this.valueFormatter;
    	this.valueFormatter = valueFormatter;
        firePropertyChange(strings[1], old, this.valueFormatter);
    }
    
    public int getInnerMargin() {
    	return innerMargin;
    }
    
    public void setInnerMargin(int innerMargin) {
    	int old = this.innerMargin;
    	this.innerMargin = innerMargin;
    	firePropertyChange(strings[12], old, this.innerMargin);
    }
    
    private static NumberFormatter createFormatter(int maximumFractionDigits,
			int minimumFractionDigits) {

    	// A new NumberFormat for the default locale on each call, so the two field formatters
    	// share no state.
    	NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(minimumFractionDigits);
		nf.setMaximumFractionDigits(maximumFractionDigits);
		// Without grouping, 12345 is formatted as "12345" rather than with a thousands separator.
		nf.setGroupingUsed(false);
		return new NumberFormatter(nf);
    }
    
    private static NumberFormatter createDefaultFormatter() {
    	// Zero fraction digits; NumberFormat rounds half-even by default, so 42.7 gives "43" and
    	// 42.5 gives "42".
    	return createFormatter(0, 0);
    }

	public double getMinAngle() {
		return minAngle;
	}

	public void setMinAngle(double minAngle) {
		double oldAngle = this.minAngle;
		this.minAngle = minAngle;
		firePropertyChange(strings[21], oldAngle, minAngle);
	}

	public double getMaxAngle() {
		return maxAngle;
	}

	public void setMaxAngle(double maxAngle) {
		double oldAngle = this.maxAngle;
		this.maxAngle = maxAngle;
		firePropertyChange(strings[8], oldAngle, maxAngle);
	}
	
	public Font getCurrentValueFont() {
		return currentValueFont;
	}

	public void setCurrentValueFont(Font currentValueFont) {
		Font old = this.currentValueFont;
		this.currentValueFont = currentValueFont;
		firePropertyChange(strings[5], old, this.currentValueFont);
	}

	public Font getTextFont() {
		return textFont;
	}

	public void setTextFont(Font textFont) {
		Font old = this.textFont;
		this.textFont = textFont;
		firePropertyChange(strings[24], old, this.textFont);
	}
	
	/**
	 * Property names and UIManager font keys, looked up by index throughout the class; each index
	 * is used for one purpose only.
	 */
	private static final String[] strings;

	static {
		String[] encoded = new String[] {
	                "", "", "", "", "",
	                "", "", "", "", "",
	                "", "", "", "", "",
	                "", "", "", "", "",
	                "", "", "", "", ""
	              };
		strings = new String[encoded.length];
		// Each entry is decoded once at class initialization, so later lookups are plain array
		// reads.
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	// The strings are stored XOR-encoded; this restores and interns one of them.
	private static String decode(String encoded) {
		// Works on a copy from toCharArray, so the input String is left unchanged.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the character's position modulo 5, so positions 0, 5 and 10
			// share a key. Decoding applies the same XOR again, which reverses it.
			switch (i % 5) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical instance, so equal decoded names are the same object.
		return new String(chars).intern();
	}
}

package com.nokia.widgets.text.status;

import com.nokia.widgets.ButtonStyles;
import com.nokia.widgets.ComponentCounter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

/**
 * StatusBinder is an abstract class from which other binders are derived. The
 * purpose of a binder is to eliminate the uncertainty in comparison between a
 * control's value and its originally specified value.
 * 
 * The basic principle behind it is that in each control whose value to keep
 * track of we specify an original value as a client property.
 * 
 * When a control is registered with the binder, we listen to changes in the
 * control's value; if it changes from the value we previously registered, we
 * highlight that control.
 */
public abstract class StatusBinder implements PropertyChangeListener {

	protected JComponent component;
	private static Comparator<Object> defaultComparator;
	private static final String[] keys;
	public static int updateCount;

	/**
	 * Creates a StatusBinder associated with a text component.
	 */
	public static StatusBinder forTextComponent(JTextComponent textComponent) {
		return new TextStatusBinder(textComponent);
	}

	/**
	 * Creates a StatusBinder associated with a spinner.
	 */
	public static StatusBinder forSpinner(JSpinner spinner) {
		return new SpinnerStatusBinder(spinner);
	}

	/**
	 * Creates a StatusBinder associated with a combo box.
	 */
	public static StatusBinder forComboBox(JComboBox comboBox) {
		return new ComboBoxStatusBinder(comboBox);
	}

	/**
	 * Creates a StatusBinder associated with a button.
	 */
	public static StatusBinder forButton(AbstractButton button) {
		return new ButtonStatusBinder(button);
	}

	/**
	 * Constructs a new status binder, associated with the specified component.
	 */
	public StatusBinder(JComponent component) {
		this.component = component;
	}

	protected void attach() {
		component.addPropertyChangeListener(this);
	}

	protected void detach() {
		component.removePropertyChangeListener(this);
	}

	/**
	 * Detaches this binder from the associated component.
	 */
	public void unbind(JComponent component) {
		detach();
	}

	/**
	 * Called when the component's properties change.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (keys[1].equals(e.getPropertyName()))
			refresh();
	}

	/**
	 * If the control associated with this binder has a defined initial value,
	 * then it will highlight the control if the value it currently has is
	 * different from its initial value.
	 */
	protected void refresh() {
		if (component.getClientProperty(keys[4]) == null) {
			component.putClientProperty(keys[2], null);
			component.repaint();
			return;
		}
		Object value = currentValue();
		component.putClientProperty(keys[3], isDifferent(component, value));
		component.repaint();
		if (ComponentCounter.count != 0)
			updateCount++;
	}

	/**
	 * Gets this binder's current value. Subclasses must implement this method
	 * by returning the corresponding value of the associated component.
	 */
	public abstract Object currentValue();

	private boolean isDifferent(JComponent c, Object value) {
		Object control = c.getClientProperty(keys[0]);
		if (control == null)
			return false;
		Comparator comparator = (Comparator) c
				.getClientProperty(ButtonStyles.COMPARATOR_PROPERTY);
		if (comparator == null)
			comparator = defaultComparator;
		boolean diff = comparator.compare(control, value) != 0;
		return diff;
	}

	/**
	 * Decodes a string by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 46;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 124;
				break;
			case 3:
				key = 100;
				break;
			default:
				key = 78;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		keys = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
		defaultComparator = new NumericAwareComparator();
	}

	private static class NumericAwareComparator implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			if (o1 == null && o2 == null)
				return 0;
			if (o1 == null && o2 != null)
				return o2.toString().length() == 0 ? 0 : -1;
			if (o1 != null && o2 == null)
				return o1.toString().length() == 0 ? 0 : 1;
			try {
				return new BigDecimal(o1.toString())
						.compareTo(new BigDecimal(o2.toString()));
			} catch (Exception e) {
				// not numeric: fall back to text comparison
			}
			return o1.toString().compareTo(o2.toString());
		}
	}
}

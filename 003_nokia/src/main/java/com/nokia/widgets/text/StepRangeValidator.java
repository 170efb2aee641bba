/*
 * Adds a step rule to range checking: a non-blank entry passes only if it is a number within the
 * inherited bounds and equals the minimum plus a whole multiple of the step. validate reads the
 * whole document and measures the entry's offset from the minimum with BigDecimal. On failure it
 * throws a ValidationException whose message lists the entry, the minimum, the first allowed value
 * above it and the maximum.
 */
package com.nokia.widgets.text;

import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.util.Messages;

public class StepRangeValidator extends RangeValidator {

	protected double step;
	protected int precision = -1;

	public StepRangeValidator(double min, double max, double step) {
		super(min, max);

		// BigDecimal.valueOf works from the double's decimal string, and compareTo ignores scale,
		// so both 0.0 and -0.0 are rejected here; setStep makes no such check.
		BigDecimal stepVal = BigDecimal.valueOf(step);
		if (stepVal.compareTo(BigDecimal.ZERO) == 0) {
			throw new IllegalArgumentException(strings[1]);
		}
		else {
			this.step = step;
		}
	}

	public StepRangeValidator(double min, double max, double step,
			int precision) {
		this(min, max, step);
		this.precision = precision;
	}

	/**
	 * Sets the step of validator.
	 * 
	 * @param step
	 *            the step value.
	 */
	public void setStep(double step) {
		this.step = step;
	}

	/**
	 * @param precision
	 *            the precision to set
	 */
	public void setPrecision(int precision) {
		this.precision = precision;
	}

	/**
	 * Verifies if the input is valid.
	 * 
	 */
	@Override
	public void validate(ValidationText node) throws ValidationException {
		String text = "";
		try {
			text = node.getDocument()
					.getText(0, node.getDocument().getLength());
		}
		catch (BadLocationException e) {
			throw new ValidationException();
		}

		if (text.trim()
				.length() == 0)
			return;
		try {
			// BigDecimal keeps the offset check decimal. With min 0.5 and step 0.25, entry 1.25
			// gives an offset of 0.75 and remainder 0, so it passes if in range; 1.3 gives 0.8 and
			// remainder 0.05, so it fails. Text that cannot be parsed raises
			// NumberFormatException, which is caught below.
			BigDecimal multiplier = BigDecimal.valueOf(Double
					.parseDouble(text));
			multiplier = multiplier.subtract(BigDecimal.valueOf(getMinValue()));
			if (isOutOfRange(text)
					|| multiplier.remainder(BigDecimal.valueOf(step))
							.compareTo(BigDecimal.ZERO) != 0) {
				String message = Messages.getString(strings[0]);
				if (node.getDocument() != null) {
					if (node.getDocument() instanceof IntegerDocument
							|| node.getDocument() instanceof NumericDocument) {
						message = MessageFormat.format(message, text,
								String.valueOf(Math.round(getMinValue())),
								String.valueOf(Math.round(getMinValue())
										+ Math.round(step)),
								String.valueOf(Math.round(getMaxValue())));
					}
				}

				String steps = String.valueOf(step);
				int decimals = steps.substring(steps.indexOf("")).length() - 1;

				String min = String.valueOf(getMinValue());
				int minDecimals = min.substring(min.indexOf("")).length() - 1;

				// The middle value is min plus step, rounded half up to the larger of the two
				// decimal counts taken above, so the message shows the first allowed value after
				// the minimum.
				message = MessageFormat
						.format(message, text, min,
								String.valueOf(new BigDecimal(getMinValue()
										+ step).setScale(Math.max(decimals,
										minDecimals), BigDecimal.ROUND_HALF_UP)),
								String.valueOf(getMaxValue()));

				throw new ValidationException(message);
			}
		}
		catch (NumberFormatException e) {
			throw new ValidationException();
		}

	}

	/**
	 * Entry 0 is the key passed to Messages and entry 1 is the text of the zero-step exception.
	 */
	private static final String[] strings;
	static {
		String as[] = {
				"", ""
		};
		strings = new String[as.length];
		for (int i = 0; i < as.length; i++) {
			strings[i] = decode(as[i]);
		}
	}

	/**
	 * Restores an encoded string by XOR-ing each character with a
	 * five-character key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			chars[index] = (char) (chars[index] ^ mask(index));
			index++;
		}
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 5) {
			case 0:
				return 26;
			case 1:
				return 57;
			case 2:
				return 64;
			case 3:
				return 90;
			default:
				return 39;
		}
	}
}

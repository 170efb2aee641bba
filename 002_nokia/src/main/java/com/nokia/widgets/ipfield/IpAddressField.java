/*
 * A text field for IP addresses whose document, validator and width all depend on an integer
 * version, one of TYPE_0 to TYPE_3. Each constructor stores the version first, then installs an
 * IpDocument built from it, then creates an IpFieldValidator and registers it as a validation
 * listener. setSupportedVersion repeats that sequence and unregisters the old validator first. The
 * preferred width is measured from a sample string chosen by version, and the minimum and maximum
 * sizes equal it, so layouts neither stretch nor shrink the field.
 */
package com.nokia.widgets.ipfield;

import com.nokia.widgets.ClientKeys;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextValidator;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Comparator;

import javax.swing.text.Document;

/**
 * IP address text field.
 */
//J-
public class IpAddressField extends PTextField {
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;

    private static final String PROPERTY_KEY;
	private static final String LABEL_KEY;
    private static final String DEFAULT_MODEL_KEY;

    /**
     * Sample texts for width measurement: TYPE_0 uses index 3, TYPE_1 index 2, TYPE_3 index 1 and
     * TYPE_2 index 0.
     */
    private static final String[] decodedStrings;
    static {
        LABEL_KEY = decode("");
        PROPERTY_KEY = decode("");
        DEFAULT_MODEL_KEY = decode("");
        String[] _labels = new String[4];
        _labels[0] = decode("");
        _labels[1] = decode("");
        _labels[2] = decode("");
        _labels[3] = decode("");
        decodedStrings = _labels;
    }

    /**
     * Static, so every field shares this one comparator instance.
     */
    private static Comparator<Object> comparator = new IpFieldComparator();

    /**
     * No range check is made; a value outside TYPE_0 to TYPE_3 matches no case in getPreferredSize
     * and keeps the width from super.
     */
    private int version = TYPE_0;
	private TextValidator model;

    /**
     * Creates a new <code>IPAddressField</code>.
     */
	public IpAddressField() {
		this(TYPE_0);
	}

    /**
     * Creates a new <code>IPAddressField</code> for given IP protocol version.
     * 
     * @param version
     */
	public IpAddressField(int version) {
		super();
		// This must precede createDefaultModel and createValidationModel, because both read
		// this.version.
		this.version = version;
		setDocument(createDefaultModel());
		this.model = createValidationModel();
		addValidationListener(this.model);
	}

    /**
     * Creates a new <code>IPAddressField</code> for given text.
     * 
     * @param address
     */
	public IpAddressField(String address) {
		this(address, TYPE_0);
	}
	
    /**
     * Creates a new <code>IPAddressField</code> for given address and IP version.
     * 
     * @param address
     * @param version
     */
    public IpAddressField(String address, int version) {
        super(address);
        this.version = version;
        setDocument(createDefaultModel());
        // setDocument has just swapped in a new document, so the address is set again on it.
        setText(address);
        this.model = createValidationModel();
        addValidationListener(this.model);
    }

    // Decodes an XOR-obfuscated string constant.
    private static String decode(String s) {
        int[] key = { 114, 123, 118, 113, 56 };
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    public String getAddress() {
		return getText();
	}

    public int getSupportedVersion() {
        return this.version;
    }

    public void setAddress(String ipAddress) {
        setText(ipAddress);
    }

    /**
     * <br><b>NOTE!</b> After changing version you should also change address, as old might got deleted.
     * 
     * @param version
     */
	public void setSupportedVersion(int version) {
		// The version changes first so the new validator and document use it. The old listener is
		// removed so only one validator stays registered. Swapping the document can drop the
		// current text.
		this.version = version;
        removeValidationListener(this.model);
        this.model = createValidationModel();
        addValidationListener(this.model);
        setDocument(createDefaultModel());
	}

	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// width of a sample string for the supported version
		switch (this.version) {
		case TYPE_0:
			d.width = getFontMetrics(getFont()).stringWidth(decodedStrings[3]);
			break;
		case TYPE_1:
			d.width = getFontMetrics(getFont()).stringWidth(decodedStrings[2]);
			break;
		case TYPE_3:
			d.width = getFontMetrics(getFont()).stringWidth(decodedStrings[1]);
			break;
		case TYPE_2:
			d.width = getFontMetrics(getFont()).stringWidth(decodedStrings[0]);
        default:
            break;
        }

		Insets i = getInsets();
		if (i != null) {
			// Example: a 90 px sample with insets of 3 and 6 gives 90 + 3 + 6 + 5 = 104 px.
			d.width += i.left + i.right + 5;
		}
		return d;
	}

    protected TextValidator createValidationModel() {
        // Overridable; both the constructors and setSupportedVersion obtain their validator
        // through this method.
        return new IpFieldValidator(this.version);
    }

	@Override
	protected Document createDefaultModel() {
        return new IpDocument(this, this.version);
	}

	@Override
	protected void init() {
		super.init();
		// The field is validated when it loses focus, and the shared comparator is attached under
		// ClientKeys.VALUE_COMPARATOR.
		setValidateOnFocusLost(true);
		putClientProperty(ClientKeys.VALUE_COMPARATOR, comparator);
	}
}
//J+

/*
 * Gives DocumentFilter subclasses shared helpers for checking typed IP text. The constructor
 * compiles two regex patterns from strings built once in the static initializer. matchesDigit and
 * matchesDot test single characters against those patterns. notifyInvalid asks the owning
 * ErrorTextField to show its error unless setNotifyOnInvalid(false) turned this off.
 */
package com.nokia.widgets.ipfield;

import com.nokia.widgets.text.ErrorTextField;

import java.util.regex.Pattern;

import javax.swing.text.DocumentFilter;

/**
 * Base class for ip filters.
 * 
 */
public abstract class AbstractIpFilter extends DocumentFilter {
    public static int tamperFlag = 0;

    private static final String DEFAULT_VALUE;
    private static final String DEFAULT_TEXT;

    /**
     * Index 0 becomes the dot pattern and index 1 the digit pattern in the constructor.
     */
    private static final String[] decodedStrings;
    static {
        DEFAULT_TEXT = decode("");
        DEFAULT_VALUE = decode("");
        String[] _labels = new String[2];
        _labels[0] = decode("");
        _labels[1] = decode("");
        decodedStrings = _labels;
    }
    
    private ErrorTextField owner;
    private boolean notifyOnInvalid = true;
    private Pattern digitPattern;
    private Pattern dotPattern;


    public AbstractIpFilter(ErrorTextField textField) {
        this.owner = textField;
        this.dotPattern = Pattern.compile(decodedStrings[0]);
        this.digitPattern = Pattern.compile(decodedStrings[1]);
    }

    // Decodes an XOR-obfuscated string constant.
    private static String decode(String s) {
        // Each char is XORed with the key, cycling every five positions, so applying decode twice
        // restores the input; interning lets equal results share one instance.
        int[] key = { 72, 99, 125, 106, 118 };
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * Sets if beep is given on invalid input.
     * 
     * @param notify
     */
    public void setNotifyOnInvalid(boolean notify) {
        this.notifyOnInvalid = notify;
    }

    protected void notifyInvalid() {
        // Defaults to true, so errors are shown until a caller disables them.
        if (this.notifyOnInvalid) {
            this.owner.showError();
        }
    }

    protected boolean matchesDigit(char i) {
        // The char is wrapped as a one-character string and matches() must consume all of it, so
        // the pattern has to accept exactly one character.
        return this.digitPattern.matcher(new String(new char[] { i })).matches();
    }

    protected boolean matchesDot(char c) {
        return this.dotPattern.matcher(new String(new char[] { c })).matches();
    }

}

package com.nokia.widgets.text;

import java.io.UnsupportedEncodingException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document class for text fields with maximum string length limitation.
 */
public class MultiLanguageTextFieldDocument extends DocumentBase {
    /** The maximum length of this document. */
    protected int myMaxLength;

    /** Defines whether invalid XML entities can be added to the entered text. */
    protected boolean myAllowXMLEntities;

    /** The text field for which this document is set. */
    protected MultiLanguageTextField myTextField;

    /**
     * Creates a new <code>MultiLanguageTextFieldDocument</code>
     * @param intMaxLength Maximum length.
     */
    public MultiLanguageTextFieldDocument(int intMaxLength, MultiLanguageTextField textField) {
        super();
        // This constructor leaves myAllowXMLEntities false, so '&', '<' and '>' are refused.
        setMaxLength(intMaxLength);
        myTextField = textField;
    }

    /**
     * Creates a new <code>MultiLanguageTextFieldDocument</code>.
     * @param intMaxLength Maximum length.
     * @param allowXMLEntities Defines whether invalid XML entities can be added to the entered text.
     */
    public MultiLanguageTextFieldDocument(int intMaxLength, boolean allowXMLEntities, MultiLanguageTextField textField) {
        super();
        myAllowXMLEntities = allowXMLEntities;
        setMaxLength(intMaxLength);
        myTextField = textField;
    }

    /**
     * Sets the maximum length of this <code>MultiLanguageTextFieldDocument</code>.
     * @param intMaxLength Maximum length.
     */
    public void setMaxLength(int intMaxLength) {
        myMaxLength = intMaxLength;
    }

    /**
     * Inspects the entered string does it have XML entities or not.
     * @param checkedString The checked string.
     * @return TRUE if the string does not contain invalid XML entities, FALSE otherwise.     
     */
    public boolean isAllowedString(String checkedString) {
        // Only the inserted string is inspected; text already in the document is not rechecked.
        if (!myAllowXMLEntities && (checkedString.contains("&") || checkedString.contains("<") || checkedString.contains(">"))) {
            return false;
        }

        // Entered text contains control characters
        if (containsCtrlChars(checkedString)) {
            return false;
        }

        return true;
    }

    private boolean containsCtrlChars(String text) {
        boolean containsCtrlChars = false;
        // Null or empty text counts as having no control characters.
        if (text == null || text.isEmpty()) {
            return containsCtrlChars;
        }
        try {
            // In UTF-8, bytes 0 to 31 occur only for code points below 32, because multi-byte
            // sequences use only bytes with the high bit set (negative in Java). Tab and newline
            // are therefore refused as well.
            byte[] bytes = text.getBytes("UTF-8");
            for (byte b : bytes) {
                if (b >= 0 && b < 32) {
                    containsCtrlChars = true;
                    break;
                }
            }
        } catch (UnsupportedEncodingException e) {
            // It should never occur
            // otherwise, do not block input.
        }

        // UTF-8 is always supported, so the catch above is not expected to run; if it did, the
        // text would count as free of control characters.
        return containsCtrlChars;
    }

    /**
     * Inserts string to the document. Some checks are done before actual inserting happens.
     * More detailed information can be found from
       @link com.nokia.widgets.text.DocumentBase#insertString DocumentBase.insertString
     */
    @Override
    public void insertString(int offs, String text, AttributeSet a) throws BadLocationException {

        String str = text;

        // Normal input (as opposed to commit input) and the length of string would be more than allowed.
        // OR Commit input and the length of string would be more than allowed.
        if (isInvalidCommitInputLength(offs, str) || isInvalidNormalInputLength(offs, str)) {
            // The limit is on the UTF-8 byte count of the resulting text. Example: a maximum of 10
            // admits ten ASCII letters but only five letters such as 'ä', which take two bytes
            // each.
            notifyError();
            return;
        }

        if (!isAllowedString(str)) {// the string contains XML entities (and invalid XML entities are not allowed)
            notifyError();
            return;
        }

        super.insertString(offs, str, a);
    }

    private boolean isInvalidCommitInputLength(int offs, String str) throws BadLocationException {
        StringBuffer builder = new StringBuffer(getText(0, getLength()));
        String total = builder.insert(offs, str).toString();
        // Committed input is limited only while getCommitedInputCount() is above zero; otherwise
        // this check never refuses it.
        return myTextField.isCommitedInput() && myTextField.getCommitedInputCount() > 0 && (getCharacterNumber(total) > myMaxLength);
    }

    private boolean isInvalidNormalInputLength(int offs, String str) throws BadLocationException {
        StringBuffer builder = new StringBuffer(getText(0, getLength()));
        String total = builder.insert(offs, str).toString();
        // Any input that is not committed input is always held to the limit.
        return !myTextField.isCommitedInput() && (getCharacterNumber(total) > myMaxLength);
    }

    /**
     * Returns the length of a string in UTF-8 bytes, or its character count if UTF-8 is unsupported.
     * @param str - Input string
     * @return Length in bytes.
     */
    public static int getCharacterNumber(String str) {
        try {
            // Example: "aé" gives 3, because 'é' takes two bytes.
            return str.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            return str.length();
        }
    }
}

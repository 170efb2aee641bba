package com.nokia.widgets.text;

import javax.swing.text.Document;

/**
 * The text a validator checks.
 */
public interface ValidationText {

	Document getDocument();
}

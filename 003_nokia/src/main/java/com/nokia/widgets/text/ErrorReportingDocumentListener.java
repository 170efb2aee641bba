package com.nokia.widgets.text;

import javax.swing.event.DocumentListener;

/**
 * A document listener that is also told when the document refused an edit.
 */
public interface ErrorReportingDocumentListener extends DocumentListener {

	void notifyUpdateError();
}

package com.nokia.widgets.text;

import java.beans.PropertyChangeSupport;

import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

/**
 * A document that may refuse edits: notifyError tells its error-reporting listeners, and property changes of its
 * settings go to mySupport.
 */
public abstract class DocumentBase extends PlainDocument {

	private static final long serialVersionUID = 1L;

	protected PropertyChangeSupport mySupport = new PropertyChangeSupport(this);

	/** Tells the error-reporting listeners that an edit was refused. */
	protected void notifyError() {
		for (DocumentListener l : getDocumentListeners()) {
			if (l instanceof ErrorReportingDocumentListener) {
				((ErrorReportingDocumentListener) l).notifyUpdateError();
			}
		}
	}
}

package com.nokia.widgets.ipfield;

import javax.swing.text.PlainDocument;

/**
 * The document of an IP address field. For IPv4 (TYPE_0) the text goes through an IpAddressFilter, which refuses
 * what cannot become an address and signals the refusal on the field.
 */
class IpDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;

	IpDocument(IpAddressField field, int version) {
		if (version == IpAddressField.TYPE_0) {
			setDocumentFilter(new IpAddressFilter(field));
		}
	}
}

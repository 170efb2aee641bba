package com.nokia.widgets.ipfield;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import com.nokia.widgets.text.TextValidator;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.text.ValidationText;

/**
 * Refuses text that is not an IP address of the field's version: TYPE_0 takes IPv4 addresses, TYPE_1 IPv6
 * addresses and the other types either. An empty field is valid.
 */
class IpFieldValidator implements TextValidator {

	private final int version;

	IpFieldValidator(int version) {
		this.version = version;
	}

	public void validate(ValidationText text) throws ValidationException {
		Document document = text.getDocument();
		String address;
		try {
			address = document.getText(0, document.getLength()).trim();
		} catch (BadLocationException e) {
			throw new ValidationException();
		}
		boolean valid = address.isEmpty()
			|| (version != IpAddressField.TYPE_1 && isIpv4(address))
			|| (version != IpAddressField.TYPE_0 && isIpv6(address));
		if (!valid) {
			throw new ValidationException();
		}
	}

	static boolean isIpv4(String address) {
		if (!address.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return false;
		}
		for (String part : address.split("\\.")) {
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}

	/* A text with a colon is read as an IPv6 literal, never looked up by name. */
	static boolean isIpv6(String address) {
		try {
			return address.matches("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*") && InetAddress.getByName(address) instanceof Inet6Address;
		} catch (UnknownHostException e) {
			return false;
		}
	}
}

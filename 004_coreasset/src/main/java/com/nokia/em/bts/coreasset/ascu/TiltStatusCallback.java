/*
 * Turns the asynchronous XML-RPC reply to an antenna command into listener notifications. A reply
 * equal to the expected text, ignoring case, calls setCommandDone on each listener. Any other
 * reply, or a call error, calls setCommandError with code -1.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

public class TiltStatusCallback implements AsyncCallback
{
	public TiltStatusCallback(Vector l)
	{
		listeners = l;
	}

	public void handleResult(final Object res, final URL url, final String method)
	{
		// The cast throws ClassCastException if the reply is not a String. A null reply fails the
		// comparison and reaches the error loop, where val.toString() throws NullPointerException
		// if any listener exists.
		String val = (String) res;
		if (EXPECTED_RESULT.equalsIgnoreCase(val))
		{
			for (int i = 0; i < listeners.size(); i++)
			{
				((AntennaListener) listeners.elementAt(i)).setCommandDone();
			}

			return;
		}

		for (int i = 0; i < listeners.size(); i++)
			((AntennaListener) listeners.elementAt(i)).setCommandError(-1, val.toString());
	}

	public void handleError(final Exception exception, final URL url, final String method)
	{
		// The exception's text is passed on, always with code -1.
		for (int i = 0; i < listeners.size(); i++)
			((AntennaListener) listeners.elementAt(i)).setCommandError(-1, exception.toString());
	}

	/**
	 * Strings are stored XOR-masked and unmasked on class load.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 107;
					break;
				default:
					mask = 80;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private Vector listeners = new Vector();

	/**
	 * Decoded once when the class loads and compared ignoring case.
	 */
	private static final String EXPECTED_RESULT = decode("");
}

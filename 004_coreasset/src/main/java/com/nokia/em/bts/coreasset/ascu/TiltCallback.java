/*
 * Receives the asynchronous XML-RPC reply to a tilt request for one antenna. When the reply is a
 * non-negative integer, it polls that antenna's status through the same client every two seconds
 * and tells the shared listener Vector whether the tilt is ready, failed or hit an error. A
 * negative reply or a call error goes straight to the listeners. Polling runs on the thread that
 * delivers the callback and blocks it until the loop ends.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class TiltCallback implements AsyncCallback
{
	/**
	 * The listener Vector is kept by reference, not copied, so later changes made by its owner are
	 * seen by every report.
	 */
	public TiltCallback(String id, Vector l, XmlRpcClient c)
	{
		antennaId = id;
		listeners = l;
		client = c;
	}

	public void handleResult(final Object res, final URL url, final String method)
	{
		String status = STRINGS[11];
		// A negative reply such as -3 skips polling and reaches every listener as setTiltError(-1,
		// "-3"). A reply whose text is not an integer makes parseInt throw NumberFormatException
		// out of this method.
		if (Integer.parseInt(res.toString()) >= 0)
		{
			Vector params = new Vector();
			params.addElement(antennaId);
			try
			{
				Thread.sleep(RETRY_DELAY_MS);
			}
			catch (Exception e)
			{
				log.error(STRINGS[6], e);
			}

			// poll the antenna status until a final state is reported
			while (!STRINGS[12].equalsIgnoreCase(status))
			{
				try
				{
					Object reply = client.execute(STRINGS[8], params);
					log.debug(STRINGS[9] + reply.toString());
					// The reply is read as a Vector of Hashtables. The entry taken from this
					// antenna's table is a Vector whose first element is the status.
					Vector v = (Vector) findMatchingTable(reply).get(STRINGS[5]);
					status = ((String) v.elementAt(0));
					// Three statuses count as valid. One of them ends polling with reportReady,
					// and the other two keep the loop polling. Any other status is reported as a
					// failure and ends polling.
					if (STRINGS[1].equalsIgnoreCase(status) || STRINGS[4].equalsIgnoreCase(status) || STRINGS[2].equalsIgnoreCase(status))
					{
						if (STRINGS[10].equalsIgnoreCase(status))
						{
							reportReady();
							return;
						}
					}
					else
					{
						reportFailure(status);
						return;
					}
				}
				catch (XmlRpcException e2)
				{
					log.error(STRINGS[3] + Integer.toString(e2.code) + STRINGS[7], e2);
					// After an XML-RPC fault is reported, polling continues, so a fault that keeps
					// recurring is reported once per cycle.
					reportError(e2);
				}
				catch (Exception e)
				{
					log.error(e);
				}

				try
				{
					Thread.sleep(RETRY_DELAY_MS);
				}
				catch (Exception e)
				{
					log.error(STRINGS[0], e);
				}
			}
			// Leaving the loop because the status matched the loop's end value notifies no
			// listener.
			return;
		}

		for (int j = 0; j < listeners.size(); j++)
			((AntennaListener) listeners.elementAt(j)).setTiltError(-1, res.toString());
	}

	public void handleError(final Exception exception, final URL url, final String method)
	{
		for (int i = 0; i < listeners.size(); i++)
			((AntennaListener) listeners.elementAt(i)).setTiltFailed(antennaId, STRINGS[13], exception.toString());
	}

	/**
	 * Returns the first table that has a value equal to the antenna id. If none matches, the last
	 * table is returned, and null is returned for an empty Vector.
	 */
	private Hashtable findMatchingTable(Object obj)
	{
		Hashtable h = null;
		Vector v = (Vector) obj;
		for (int i = 0; i < v.size(); i++)
		{
			h = (Hashtable) v.elementAt(i);
			if (h.containsValue(antennaId))
				break;
		}

		return h;
	}

	private void reportFailure(String status)
	{
		for (int i = 0; i < listeners.size(); i++)
			((AntennaListener) listeners.elementAt(i)).setTiltFailed(antennaId, status, STRINGS[14]);
	}

	private void reportReady()
	{
		for (int i = 0; i < listeners.size(); i++)
			((AntennaListener) listeners.elementAt(i)).setTiltReady(antennaId);
	}

	private void reportError(XmlRpcException exception)
	{
		for (int i = 0; i < listeners.size(); i++)
			((AntennaListener) listeners.get(i)).setTiltError(exception.code, exception.toString());
	}

	/**
	 * Strings are stored XOR-masked and unmasked on class load.
	 */
	private static String decode(String encoded)
	{
		// Each character is XORed with a mask that repeats every five positions, so applying
		// decode twice gives back the input. The result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 100;
					break;
				case 1:
					mask = 81;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 23;
					break;
				default:
					mask = 50;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private String antennaId = "";
	private Vector listeners = new Vector();
	private XmlRpcClient client = null;

	/**
	 * Wait before the first status query and between later queries, in milliseconds.
	 */
	private static final int RETRY_DELAY_MS = 2000;

	private Logger log = Logger.getLogger(this.getClass());

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
}

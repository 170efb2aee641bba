/*
 * Holds six string settings: name, address, state, mode, URL and status. They are either set one
 * by one or read at construction from a Hashtable whose keys come from the class's string table.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

public class TiltSettings
{
	/**
	 * Standard constructor with no params
	 */
	public TiltSettings()
	{
	}
	
	/**
	 * 
	 * @param hash Settings in Hashtable format
	 */
	protected TiltSettings(Hashtable hash)
	{
		// Each value is cast to String, so a non-String value throws ClassCastException. A missing
		// key sets the field to null, replacing its default empty string.
		name = (String)hash.get(STRINGS[4]);
		address = (String)hash.get(STRINGS[2]);
		state = (String)hash.get(STRINGS[1]);
		mode = (String)hash.get(STRINGS[3]);
		url = (String)hash.get(STRINGS[0]);
		status = (String)hash.get(STRINGS[5]);
	}
	/**
	 * 
	 * @return name
	 */
	public String getName()
	{
		return name;
	}
	/**
	 * 
	 * @return address
	 */
	public String getAddress()
	{
		return address;
	}
	/**
	 * 
	 * @return state
	 */
	public String getState()
	{
		return state;
	}
	/**
	 * 
	 * @return mode
	 */
	public String getMode()
	{
		return mode;
	}
	/**
	 * 
	 * @return url
	 */
	public String getUrl()
	{
		return url;
	}
	/**
	 * 
	 * @return status
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * Setters store the argument as given, including null, with no checks.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * Strings are stored XOR-masked and unmasked on class load.
	 */
	private static String decode(String encoded)
	{
		// Same masking scheme as the other classes, but with its own five mask values.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 14;
					break;
				default:
					mask = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Fields start as empty strings, so an object built with the no-argument constructor returns
	 * empty strings, not null, until a setter changes them.
	 */
	private String	name	= "";
	private String	address	= "";
	private String	state	= "";
	private String	mode	= "";
	private String	url		= "";
	private String	status	= "";

	/**
	 * Keys for the Hashtable constructor, decoded once when the class loads. Their index order
	 * differs from the field order.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
}

package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Site, cell, band and sector information together with its tilt units.
 */
public class TiltGroup
{
	/**
	 * 
	 * @param info Site information in Hashtable format
	 * @param units Site tilt units in Vector of Hashtables format
	 */
	public TiltGroup(Hashtable info, Vector units)
	{
		site = (String)info.get(STRINGS[0]);
		cell = (String)info.get(STRINGS[1]);
		band = (String)info.get(STRINGS[2]);
		sector = (String)info.get(STRINGS[3]);

		for (int i = 0; i < units.size(); i++)
		{
			items.add(new TiltUnit((Hashtable) units.elementAt(i)));
		}
	}
	/**
	 * 
	 * @return TiltUnit's
	 */
	public Vector getItems()
	{
		return items;
	}
	/**
	 * 
	 * @param index item position
	 * @return TiltUnit 
	 */
	public TiltUnit getItem(int index)
	{
		if (index < items.size())
		{
			return (TiltUnit)items.elementAt(index);
		}
		
		return null;
	}
	/**
	 * 
	 * @return number of items
	 */
	public int size()
	{
		return items.size();
	}
	/**
	 * 
	 * @param item tilt unit to add
	 */
	public void addItem(TiltUnit item)
	{
		items.addElement(item);
	}
	/**
	 * 
	 * @return site
	 */
	public String getSite()
	{
		return site;
	}
	/**
	 * 
	 * @return cell
	 */
	public String getCell()
	{
		return cell;
	}
	/**
	 * 
	 * @return band
	 */
	public String getBand()
	{
		return band;
	}
	/**
	 * 
	 * @return sector
	 */
	public String getSector()
	{
		return sector;
	}
	/**
	 * 
	 * @param o object to compare with
	 * @return boolean
	 */
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof TiltGroup))
			return false;
		
		final TiltGroup that = (TiltGroup) o;
		
		if (items != null ? !items.equals(that.items) : that.items != null)
			return false;
		if (site != null ? !site.equals(that.site) : that.site != null)
			return false;
		if (band != null ? !band.equals(that.band) : that.band != null)
			return false;
		if (cell != null ? !cell.equals(that.cell) : that.cell != null)
			return false;
		if (sector != null ? !sector.equals(that.sector) : that.sector != null)
			return false;
		
		return true;
	}
	/**
	 * 
	 * @return int hashcode 
	 */
	public int hashCode()
	{
		int result;
		result = (items != null ? items.hashCode() : 0);
		result = 29 * result + (site != null ? site.hashCode() : 0);
		result = 29 * result + (cell != null ? cell.hashCode() : 0);
		result = 29 * result + (band != null ? band.hashCode() : 0);
		result = 29 * result + (sector != null ? sector.hashCode() : 0);
		return result;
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
					mask = 118;
					break;
				case 1:
					mask = 52;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 79;
					break;
				default:
					mask = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private Vector		items	= new Vector();
	private String		site	= "";
	private String		cell	= "";
	private String		band	= "";
	private String		sector	= "";

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
	};
}

package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * A tilt unit of a site, as the antenna controller describes it.
 */
public class TiltUnit {

	private final Hashtable values;

	/**
	 * @param values Unit information in Hashtable format
	 */
	public TiltUnit(Hashtable values) {
		this.values = values;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TiltUnit && values.equals(((TiltUnit) o).values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}
}

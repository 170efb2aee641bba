package com.nokia.em.bts.rp.master;

/**
 * Key of a configuration manager: the name of the radio access technology it manages.
 */
public final class ManagerKey {

	private final String name;

	public ManagerKey(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ManagerKey && ((ManagerKey) other).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}

// Stand-in: a small working replacement of the platform framework's argument map (com.nokia.em.poseidon, not served by
// any registry), called members only.
package com.nokia.em.poseidon.util;

import java.util.HashMap;
import java.util.List;

/**
 * The arguments of a tool run: each argument name with the values given after it.
 */
public class ArgMap extends HashMap<String, List<String>> {

	private static final long serialVersionUID = 1L;

	/**
	 * Gets the first value of the argument.
	 * @return the value, or null when the argument is not given or has no value
	 */
	public String getString(String name) {
		List<String> values = get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/**
	 * Tells whether the argument is given, as a flag without a value or with a value other than false.
	 */
	public boolean getBoolean(String name) {
		List<String> values = get(name);
		return values != null && (values.isEmpty() || !Boolean.FALSE.toString().equalsIgnoreCase(values.get(0)));
	}
}

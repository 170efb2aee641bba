// Stand-in: a small working replacement of the platform framework's RAML model (com.nokia.em.poseidon, not served by
// any registry), called members only.
package com.nokia.em.poseidon.frameworks.raml;

/**
 * A named parameter value of a RAML managed object.
 */
public class RamlParameter {

	private final String name;
	private final String value;

	public RamlParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}

// Stand-in: the platform framework's service life-cycle interface (com.nokia.em.poseidon, not served by any registry).
package com.nokia.em.poseidon.plugin.service;

/**
 * A platform service with a life cycle.
 */
public interface Service {
	void start();
}

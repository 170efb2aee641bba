// Stand-in: the platform framework's snapshot access level (com.nokia.em.poseidon, not served by any registry),
// the level called.
package com.nokia.em.poseidon.services.snapshot.access;

/**
 * What a snapshot may hold.
 */
public enum SnapshotAccess {
	AVAILABLE_DATA
}

// Stand-in: the platform framework's exception for a full disk (com.nokia.em.poseidon, not served by any registry).
package com.nokia.em.poseidon.util.file.diskspace;

import java.io.IOException;

/**
 * Thrown when a file cannot be written for want of disk space.
 */
public class DiskSpaceException extends IOException {

	private static final long serialVersionUID = 1L;
}

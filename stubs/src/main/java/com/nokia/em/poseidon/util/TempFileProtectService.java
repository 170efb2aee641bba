// Stand-in: the platform framework's service that keeps temporary files from being cleaned away while in use
// (com.nokia.em.poseidon, not served by any registry); looked up through PoseidonRuntime, where none is registered.
package com.nokia.em.poseidon.util;

import java.io.File;

/**
 * Keeps temporary files in use from being removed.
 */
public interface TempFileProtectService {

	void protect(File file);
}

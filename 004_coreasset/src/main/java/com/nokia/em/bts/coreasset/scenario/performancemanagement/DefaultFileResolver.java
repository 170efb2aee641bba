package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * The file resolver of a caller that gives none: every announced file is fetched and kept as it is.
 */
class DefaultFileResolver implements FileResolver {

	@Override
	public boolean matches(String fileName) {
		return true;
	}

	@Override
	public File resolve(File received) {
		return received;
	}
}

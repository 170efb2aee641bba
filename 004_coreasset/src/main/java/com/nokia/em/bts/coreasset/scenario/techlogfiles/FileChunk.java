package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

/**
 * A tech log file fetched from the BTS, with the name it is stored under.
 */
class FileChunk {

	private final String name;
	private final File file;

	FileChunk(String name, File file) {
		this.name = name;
		this.file = file;
	}

	String getName() {
		return name;
	}

	File getFile() {
		return file;
	}
}

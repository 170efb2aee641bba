// Stand-in: a small working replacement of the platform framework's file helpers (com.nokia.em.poseidon, not served
// by any registry).
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File copy and move helpers.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Copies the source file to the target file, replacing it.
	 */
	public static void copyFile(File target, File source) throws IOException {
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Moves the file into the directory, which is made when missing.
	 * @return the moved file, or null when it could not be moved
	 */
	public static File moveFile(File file, String directory) {
		File dir = new File(directory);
		try {
			Files.createDirectories(dir.toPath());
			return Files.move(file.toPath(), new File(dir, file.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING).toFile();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Gets the path of the directory of the file; empty for a bare file name.
	 */
	public static String getParentName(File file) {
		String parent = file.getParent();
		return parent == null ? "" : parent;
	}
}

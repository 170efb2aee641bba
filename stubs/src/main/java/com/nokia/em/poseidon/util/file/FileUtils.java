// Stand-in: a small working replacement of the platform framework's file helpers (com.nokia.em.poseidon, not served
// by any registry).
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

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
	 * Gets the directory of the given name in the temporary directory, made when missing.
	 */
	public static File getTempDirectory(String name) throws IOException {
		return Files.createDirectories(new File(System.getProperty("java.io.tmpdir"), name).toPath()).toFile();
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

	/**
	 * Deletes the file, or the directory with all it holds.
	 * @return true when nothing is left of it
	 */
	public static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete() || !file.exists();
	}

	/**
	 * Unpacks a zip archive into the directory, keeping the folders of its entries.
	 */
	public static void extract(File archive, File directory) throws IOException {
		try (ZipFile zip = new ZipFile(archive)) {
			for (ZipEntry entry : Collections.list(zip.entries())) {
				File target = new File(directory, entry.getName());
				if (entry.isDirectory()) {
					Files.createDirectories(target.toPath());
					continue;
				}
				Files.createDirectories(target.getParentFile().toPath());
				try (InputStream in = zip.getInputStream(entry)) {
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/**
	 * Reads the whole text file, as UTF-8.
	 */
	public static String readFile(String fileName) throws IOException {
		return new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Closes the stream, if any, ignoring a failure to close it.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			// nothing left to do with it
		}
	}
}

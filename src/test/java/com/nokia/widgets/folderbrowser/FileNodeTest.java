package com.nokia.widgets.folderbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * What runs of the folder browser: a folder node lists the folders in it, sorted, files left out. (The tree
 * itself stops in its constructor: its renderer reads a Point from the client property slot where the tree put a
 * String under the same hidden name; creating and renaming stop at hidden names and prefixes too.)
 */
public class FileNodeTest {

	@Test
	public void aFolderNodeListsItsFolders() throws Exception {
		File dir = Files.createTempDirectory("folders").toFile();
		new File(dir, "b").mkdir();
		new File(dir, "a").mkdir();
		assertTrue(new File(dir, "file.txt").createNewFile());
		FolderBrowserTree.FileNode node = new FolderBrowserTree.FileNode(dir);
		assertEquals(2, node.getChildCount());
		assertEquals(new File(dir, "a"), ((FolderBrowserTree.FileNode) node.getChildAt(0)).getFile());
		assertEquals(new File(dir, "b"), ((FolderBrowserTree.FileNode) node.getChildAt(1)).getFile());
		assertEquals(new FolderBrowserTree.FileNode(new File(dir, "b")), node.getChildAt(1));
		for (File f : new File[] { new File(dir, "a"), new File(dir, "b"), new File(dir, "file.txt"), dir }) {
			f.delete();
		}
	}
}

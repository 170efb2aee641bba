/*
 * Shows the file system as a single-selection Swing tree of directories whose nodes list their
 * subfolders only when first asked, and lets the user create, rename and delete folders in place.
 * Expanding an unloaded node is vetoed, loading is queued on the event thread, and the path is
 * expanded again once the children exist; meanwhile a timer detaches the selection model. Creating
 * and renaming both use the tree's cell editor: a committed edit changes the node's user object,
 * ModelListener sees the change and calls finishEditing, which touches the disk and, on failure,
 * reports through FolderEditNotifier and reopens the editor. The flags creatingFolder, renaming
 * and nodeLoading, plus editingFile, carry state between these callbacks.
 */
package com.nokia.widgets.folderbrowser;

import com.nokia.widgets.tree.TruncatingTreeCellRenderer;
import com.nokia.widgets.util.Messages;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FolderTree extends JTree {
   
   /**
    * Shared by every tree, node and renderer for roots, parents, display names and directory
    * listings; it is set at the end of the static block, so it is ready before any constructor
    * runs.
    */
   static FileSystemView fileSystemView;
   /**
    * Holds the selection model that SelectionTimerListener takes off the tree while a node loads;
    * restoreSelectionModel puts it back and clears this field.
    */
   TreeSelectionModel savedSelectionModel = null;
   private Timer loadTimer = null;
   /**
    * Set when treeWillExpand queues a load and cleared by that queued task after counting the
    * children; while set, both expand and collapse are vetoed.
    */
   public boolean nodeLoading = false;
   public boolean creatingFolder = false;
   public boolean renaming = false;
   /**
    * The file the node pointed to before editing began; finishEditing renames it, or puts it back
    * into the node when the new name is rejected.
    */
   private File editingFile;
   private ModelListener modelListener = new ModelListener();

   /**
    * Text table read by fixed index for the client property, message keys, OS-name tests,
    * invalid-name patterns and the labels in printFileInfo.
    */
   private static final String[] strings;

   static {
      // string table, each entry XOR-decoded with a repeating five-value key
      String[] encoded = {
         "", "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "", ""
      };
      for (int n = 0; n < encoded.length; n++) {
         char[] chars = encoded[n].toCharArray();
         for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 5) {
               case 0:
                  key = 102;
                  break;
               case 1:
                  key = 48;
                  break;
               case 2:
                  key = 24;
                  break;
               case 3:
                  key = 113;
                  break;
               default:
                  key = 9;
                  break;
            }
            chars[k] = (char) (chars[k] ^ key);
         }
         encoded[n] = new String(chars).intern();
      }
      strings = encoded;
      fileSystemView = FileSystemView.getFileSystemView();
   }
   
   public FolderTree() {
      // The tree is rooted at the first root the file system view reports.
      super(new FileNode(fileSystemView.getRoots()[0]));
      addTreeWillExpandListener(new ExpandListener());
      getSelectionModel().setSelectionMode(
         TreeSelectionModel.SINGLE_TREE_SELECTION);
      putClientProperty(strings[12], strings[13]);
      ((DefaultTreeModel)treeModel).addTreeModelListener(modelListener);
      setCellRenderer(new FileTreeCellRenderer());
      // Editing is switched on only long enough to get the cell editor and attach a listener; it
      // stays off until editNode or createFolder turns it on.
      setEditable(true);
      getCellEditor().addCellEditorListener(new EditorListener());
      setEditable(false);
      setDragEnabled(false);
      // A null argument selects the view's default directory.
      setSelectedDirectory(null);
   }

   /**
    * Ends any edit, clears the create flag and swaps in a model with a fresh root, discarding
    * every loaded child; the listener moves to the new model so committed edits still reach
    * finishEditing.
    */
   public void reset() {
      if( !stopEditing() ) {
         cancelEditing();
      }
      creatingFolder = false;
      if (treeModel != null) {
         treeModel.removeTreeModelListener(modelListener);
      }
      setModel(new DefaultTreeModel(new FileNode(
            fileSystemView.getRoots()[0]), false));
      treeModel.addTreeModelListener(modelListener);
      setSelectionRow(0);
      scrollRowToVisible(0);
   }
   
   /**
    * Returns null when nothing is selected or when the selected node is a virtual entry the view
    * says is not part of the file system.
    */
   public File getSelectedFile() {
      FileNode node = (FileNode)getLastSelectedPathComponent();
      if (node != null) {
         File file = node.getFile();
         if (fileSystemView.isFileSystem(file)) {
            return file;
         }
      }
      return null;
   }
   
   public void setSelectedDirectory(File file) {
      if (file == null) {
         file = fileSystemView.getDefaultDirectory();
      }
      // findPath gives null when the file cannot be reached from the root, which clears the
      // selection.
      TreePath selectedPath = findPath(file);
      setSelectionPath(selectedPath);
      scrollPathToVisible(selectedPath);
   }
   
   /**
    * Finds the parent's path first, then scans that node's children; calling children() lists each
    * ancestor on the way, so looking up a folder three levels below the root loads all three
    * levels. Recursion ends at a match with the root or when the parent is null.
    */
   private TreePath findPath(File target) {
      if (target == null) {
         return null;
      }
      FileNode root = (FileNode)getModel().getRoot();
      if (root.getFile().equals(target)) {
         return new TreePath(root);
      } else {
         TreePath parentPath = findPath(fileSystemView.getParentDirectory(
            target));
         if (parentPath != null) {
            Enumeration e = ((FileNode)
               parentPath.getLastPathComponent()).children();
            while (e.hasMoreElements()) {
               FileNode child = (FileNode)e.nextElement();
               if (child.getFile().equals(target)) {
                  return parentPath.pathByAddingChild(child);                  
               }
            }
         }
      }
      return null;
   }

   /**
    * Only a file-system selection that File.delete removes changes the tree: the node is removed,
    * the model reloaded, and the parent expanded and selected. A directory that still has entries
    * is not removed by File.delete, so this returns false and the tree stays as it was.
    */
   public boolean deleteSelected() {
         File selected = getSelectedFile();
         boolean deleted = selected != null && selected.delete();
         if (deleted) {
            DefaultMutableTreeNode del = null;
            TreePath path = getSelectionPath();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
               path.getLastPathComponent();
            ((DefaultTreeModel)treeModel).removeNodeFromParent(node);
            ((DefaultTreeModel)treeModel).reload();
            expandPath(path.getParentPath());
            setSelectionPath(path.getParentPath());
         }
         return deleted;
   }
   
   /**
    * With a null argument the selected node is edited. Storing the current file and setting
    * renaming makes finishEditing treat the committed text as a rename.
    */
   public void editNode(FileNode fn) {
      FileNode node = fn;
      if (node == null) {
         node = (FileNode)getLastSelectedPathComponent();
      }
      if (node != null) {
         if (!isEditable()) {
            setEditable(true);
         }
         if (node.getFile() != null) {
            editingFile = node.getFile();
         }
         renaming = true;
         startEditingAtPath(new TreePath(node.getPath()));
      }
  }
   
   /**
    * Tries the base name first, then the numbered pattern starting at 2; if the base name and
    * number 2 already exist in the node's folder, the result uses 3.
    */
   private String uniqueNewName(FileNode node) {
      boolean exists;
      int cnt = 2;
      String candidate = Messages.getString(strings[11]);
      do {
         exists = new File(node.getFile(), candidate).exists();
         if (exists) {
            StringBuffer buf = new StringBuffer();
            buf.append(MessageFormat.format(
               Messages.getString(strings[10]),
               new Object[] { String.valueOf(cnt++) }));
            candidate = buf.toString();
         }
      } while (exists);
      return candidate;
   }
   
   /**
    * Inserts a placeholder node with a free name under the selected node and opens the editor on
    * it. When creatingFolder is already set no node is added and fn is edited again, which is how
    * finishEditing reopens a rejected name. Nothing happens without a selection.
    */
   public void createFolder(FileNode fn) {
      if (!isEditable()) {
         setEditable(true);
      }
      FileNode node = fn;
      TreePath path = getSelectionPath();
      if (path == null) {
         return;
      }
      if (!creatingFolder) {
         creatingFolder = true;
         FileNode parent = (FileNode)path.getLastPathComponent();
         String tempName = uniqueNewName(parent);
         // The node starts with the name as text and then gets its File, so getFile works and
         // editingFile can be recorded.
         node = new FileNode(tempName);
         node.setUserObject(new File(parent.getFile(), tempName));
         editingFile = node.getFile();
         ((DefaultTreeModel)treeModel).insertNodeInto(
                node, parent, parent.getChildCount());
      }
      startEditingAtPath(new TreePath(node.getPath()));      
   }
   
   /**
    * Picks the pattern by looking for table entries in the lowercased os.name, then rejects a null
    * or empty name or one that String.matches reports as matching the whole pattern.
    */
   private boolean isValidName(String fileName) {
      String invalidCharacters = strings[18];
      String osName = System.getProperty(strings[21]).toLowerCase();
      if (osName.indexOf(strings[20]) != -1) {
         invalidCharacters = strings[19];
      } else if (osName.indexOf(strings[14]) != -1) {
         invalidCharacters = strings[15];
      } else if (osName.indexOf(strings[16]) != -1) {
         invalidCharacters = strings[17];
      }
         if (fileName == null || fileName.length() == 0 ||
                  fileName.matches(invalidCharacters)) {
            return false;
         }
         
         return true;
   }
   
   /**
    * After a rename, rebuilds the File of each loaded descendant under its new parent path,
    * keeping only the name; unloaded subtrees are listed fresh from the renamed parent later.
    */
   private void updateChildFiles(FileNode node) {
      if ((node.isLoaded()) && (node.getChildCount() != 0)) {
         Enumeration e = node.children();
         while (e.hasMoreElements()) {
            FileNode child = (FileNode)e.nextElement();
            File f = (File) child.getUserObject();
            child.setUserObject(new File(node.getFile(),
                f.getName()));
            if ((child.isLoaded()) && (child.getChildCount() > 0)) {
               updateChildFiles(child);
            }
         }
      }
   }

   /**
    * A user object that is still a File supplies its own name; otherwise the editor left a String,
    * which is trimmed. In create mode the name goes to mkdir, in rename mode to renameTo; on
    * failure the node gets editingFile back and editing resumes.
    */
   private void finishEditing(FileNode fn){
      String name;
      if (fn.getFile() != null) {
         name = fn.getFile().getName();
      } else {
         name = fn.getUserObject().toString().trim();
         while (name.endsWith("")) {
            name = name.substring(0,  name.length() - 1).trim();
         }
      }
      if (creatingFolder) {
         FileNode parent = (FileNode)fn.getParent();
         File f = new File(parent.getFile(), name);
         if (f.getName().startsWith("")) {
            FolderEditNotifier.createPrefixRejected(this);
            fn.setUserObject(editingFile);
            editNode(fn);
            return;
         }
         // On failure the message is chosen in order: empty name, invalid name, existing file,
         // then a general failure.
         if (f.mkdir()) {
            fn.setUserObject(f);
            creatingFolder = false;
            editingFile = null;
            setEditable(false);
         } else {
               if (name.length() == 0) {
                  FolderEditNotifier.createNameEmpty(this);
               } else if (!isValidName(f.getName())) {
                  FolderEditNotifier.createNameInvalid(this);
               } else if (f.exists()) {
                  FolderEditNotifier.createNameExists(this);
               } else {
                  FolderEditNotifier.createFailed(this);
               }
            fn.setUserObject(editingFile);
            // creatingFolder is still set here, so createFolder reopens the editor on this node
            // without inserting another.
            createFolder(fn);
         }
         return;
      }
      if (renaming) {
         FileNode parent = (FileNode)fn.getParent();
         File f = new File(parent.getFile(), name);
         if (f.getName().startsWith("")) {
            FolderEditNotifier.renamePrefixRejected(this);
            fn.setUserObject(editingFile);
            editNode(fn);
            return;
         }
         // Moves the old file to the typed name inside the same parent folder.
         if (editingFile.renameTo(f)) {
            fn.setUserObject(f);
            // Without this the children's Files would still point into the old folder.
            updateChildFiles(fn);
            renaming = false;
            setEditable(false);
            editingFile = null;
         } else {
               if (name.length() == 0) {
                  FolderEditNotifier.renameNameEmpty(this);
               } else if (!isValidName(f.getName())) {
                  FolderEditNotifier.renameNameInvalid(this);
               } else if (f.exists()) {
                  FolderEditNotifier.renameNameExists(this);
               } else {
                  FolderEditNotifier.renameFailed(this);
               }
           fn.setUserObject(editingFile);
           editNode(fn);
         }
      }
   } 

   private void restoreSelectionModel() {
      if (savedSelectionModel != null) {
         setSelectionModel(savedSelectionModel);
         savedSelectionModel = null;
      }
   }
   
   /**
    * Ticks every 100 ms; SelectionTimerListener uses the ticks to detach the selection while
    * nodeLoading is set and to stop the timer once loading is over.
    */
   private void startLoadTimer() {
      loadTimer = new Timer(100, new SelectionTimerListener(this));
      loadTimer.start();
   }

   final void stopLoadTimer() {
      if (loadTimer != null) {
         loadTimer.stop();
      }
   }

   /**
    * Cancelling the editor still commits when a folder is being created or the node no longer
    * matches editingFile. If the folder then does not exist, removing the node is queued with
    * invokeLater, so it runs after the current editor event has finished.
    */
   private class EditorListener implements CellEditorListener {
      public void editingCanceled(ChangeEvent e) {
         final
         FileNode node = (FileNode)getLastSelectedPathComponent();
         if (node == null) {
            return;
         }
         if (creatingFolder || ((editingFile != null) &&
                  (!editingFile.getAbsoluteFile().equals(
                         node.getFile().getAbsoluteFile())))) {
            finishEditing(node);
            if (!node.getFile().exists()){
               final TreePath path = getSelectionPath();
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     ((DefaultTreeModel)treeModel).removeNodeFromParent(node);
                     ((DefaultTreeModel)treeModel).reload();
                     expandPath(path.getParentPath());
                     setSelectionPath(path.getParentPath());
                  }
               });
            }
         }
         // Cancelling ends both edit modes and turns editing off.
         creatingFolder = false;
         renaming = false;
         setEditable(false);
      }
      /**
       * Committed edits reach finishEditing through ModelListener.treeNodesChanged, not here.
       */
      public void editingStopped(ChangeEvent e) {
      }
   }
   
   private class ModelListener implements javax.swing.event.TreeModelListener {
      /**
       * The changed node is the child at the first reported index; when the event carries no child
       * indices, the NullPointerException makes the path's last node the one that is finished.
       */
      public void treeNodesChanged(TreeModelEvent e) {
         FileNode fn1 = (FileNode)e.getTreePath().getLastPathComponent();
         FileNode fn2;
         try {
            fn2=(FileNode)fn1.getChildAt(e.getChildIndices()[0]);
         } catch (NullPointerException ex) {
            fn2 = fn1;
         }
         finishEditing(fn2);
      }
      public void treeNodesInserted(TreeModelEvent e) { }
      public void treeNodesRemoved(TreeModelEvent e) { }
      public void treeStructureChanged(TreeModelEvent e) { }  
   }

   private class ExpandListener implements TreeWillExpandListener {
      /**
       * The first expansion of an unloaded node is vetoed; the queued task loads its children
       * through getChildCount, clears nodeLoading and expands again, and this second call finds
       * the node loaded, restores the selection model and resets the cursor.
       */
      public void treeWillExpand(final TreeExpansionEvent event)
              throws ExpandVetoException {
         if (nodeLoading) {
            throw new ExpandVetoException(event);
         }
         final FolderTree tree = FolderTree.this;
         tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
         final TreePath path = event.getPath();
         final FileNode node = (FileNode)path.getLastPathComponent();
         if (!node.isLoaded()) {
            nodeLoading = true;
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  node.getChildCount();
                  nodeLoading = false;
                  expandPath(path);
               }
            });
            tree.startLoadTimer();
            throw new ExpandVetoException(event);
         }
         tree.restoreSelectionModel();
         tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
      public void treeWillCollapse(TreeExpansionEvent event)
              throws ExpandVetoException {
         if (nodeLoading) {
            throw new ExpandVetoException(event);
         }
      }
   }

   /**
    * Keeps the base renderer's output and replaces only the icon for roots, drives and entries
    * outside the file system; other nodes keep the base folder icon.
    */
   private static class FileTreeCellRenderer
           extends TruncatingTreeCellRenderer {
      private Icon rootIcon = null;
      private Icon unknownIcon = null;
      private Icon driveIcon = null;

      /**
       * UIManager icon keys: index 0 for roots, 1 for drives, 2 for unknown entries.
       */
      private static final String[] strings;

      static {
         // icon keys, each entry XOR-decoded with a repeating five-value key
         String[] encoded = { "", "", "" };
         for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
               int key;
               switch (k % 5) {
                  case 0:
                     key = 37;
                     break;
                  case 1:
                     key = 32;
                     break;
                  case 2:
                     key = 103;
                     break;
                  case 3:
                     key = 89;
                     break;
                  default:
                     key = 46;
                     break;
               }
               chars[k] = (char) (chars[k] ^ key);
            }
            encoded[n] = new String(chars).intern();
         }
         strings = encoded;
      }
            
      public FileTreeCellRenderer() {
         rootIcon = UIManager.getIcon(strings[0]);
         unknownIcon = UIManager.getIcon(strings[2]);
         driveIcon = UIManager.getIcon(strings[1]);
      }
      
      public Component getTreeCellRendererComponent(JTree tree, Object value,
                 boolean sel, boolean expanded, boolean leaf,
                 int row, boolean hasFocus) {

         super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
            row, hasFocus);
         if (value instanceof FileNode) {
            File file = ((FileNode)value).getFile();
            if (fileSystemView.isRoot(file)) {
               setIcon(rootIcon);
            }
            else if (fileSystemView.isDrive(file)) {
               setIcon(driveIcon);
            }
            else if (!fileSystemView.isFileSystem(file)) {
               setIcon(unknownIcon);
            }
         }
         return this;
      }
   }

   /**
    * The user object is a File, or a String while a typed name is being committed, in which case
    * getFile returns null.
    */
   static class FileNode extends DefaultMutableTreeNode {
      
      private boolean loaded = false;

      FileNode(String fileName) {
         super(fileName);
      }
   
      FileNode(File file) {
         super(file);
      }
      
      public File getFile() {
         if (userObject instanceof File) {
            return (File)userObject;
         }
         return null;
      }

      public boolean isLoaded() {
         return loaded;
      }

      /**
       * Both getChildCount and children list the directory on their first call, so any query JTree
       * makes loads the node.
       */
      public int getChildCount() {
         if (!loaded) {
            loadChildren();
            loaded = true;
         }
         return super.getChildCount();
      }

      public Enumeration children() {
         if (!loaded) {
            loadChildren();
            loaded = true;
         }
         return super.children();
      }
      
      /**
       * Returning false gives every node an expand handle before its folder has been listed.
       */
      public  boolean isLeaf(){
           return false;
      }

      /**
       * Clearing loaded makes the next access list the directory again.
       */
      public void removeAllChildren(){
           super.removeAllChildren();
           loaded = false;
      }
      
      /**
       * Returns without listing when the node already has children. Otherwise adds only
       * directories, with hidden entries left out because getFiles is asked to hide files, sorted
       * in File's natural order and appended one by one.
       */
      private void loadChildren() {
         
         if (children != null && children.size() != 0) {
            return;
         }
         File[] files = fileSystemView.getFiles((File)getFile(), true);
         Arrays.sort(files);
         for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f.isDirectory()) {
               insert(new FileNode(f), children == null ? 0 : children.size());
            }
         }
      }
      
      /**
       * The text shown in the tree is the system display name, not the path.
       */
      public String toString() {
         return fileSystemView.getSystemDisplayName((File)getFile());
      }
      
      /**
       * Nodes compare by user object, so two nodes for the same File are equal; hashCode adds 1 to
       * that object's hash, or is 1 when it is null.
       */
      public boolean equals(Object o) {
         if ((o instanceof FileNode) &&
             userObject.equals(((FileNode)o).userObject)) {
            return true;
         } 
         return false;
      }
  
      public int hashCode() {
         return 1 + ((userObject == null) ? 0 : userObject.hashCode());
      }
   }

   /**
    * Prints labeled path, display name, access and view properties of a file to standard output.
    */
   public static void printFileInfo(File file) {
      System.out.println(strings[8] + file.getAbsolutePath());
      System.out.println(strings[3] +
              fileSystemView.getSystemDisplayName(file));
      System.out.println(strings[5] + file.canRead());
      System.out.println(strings[9] + file.canWrite());
      System.out.println(strings[7] + fileSystemView.isComputerNode(file));
      System.out.println(strings[6] + fileSystemView.isDrive(file));
      System.out.println(strings[0] +fileSystemView.isFileSystemRoot(file));
      System.out.println(strings[1] + fileSystemView.isFloppyDrive(file));
      System.out.println(strings[4] + fileSystemView.isTraversable(file));
      System.out.println(strings[2] + fileSystemView.isFileSystem(file));
   }
}

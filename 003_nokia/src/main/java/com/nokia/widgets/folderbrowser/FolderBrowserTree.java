/*
 * Shows the file system as a Swing tree of folders and lets the user select, delete, create and
 * rename folders in place. Each node is a FileNode whose user object is a File, and a node reads
 * its subdirectories from the platform FileSystemView the first time its children are asked for.
 * Expanding an unloaded node is vetoed, the load is queued on the event thread, and the path is
 * then expanded again. Creating and renaming share the creating, renaming and pendingFile state:
 * newFolder or startRename begins an edit, and the model listener passes the edited node to
 * commitEdit, which makes or renames the directory or reports an error and edits again.
 */
package com.nokia.widgets.folderbrowser;

import com.nokia.laf.util.LafFlags;
import com.nokia.widgets.tree.SearchHighlightTreeCellRenderer;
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
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FolderBrowserTree
  extends JTree
{
  /**
   * Set in the static initializer, which runs before any constructor, so the constructor can read
   * the roots from it.
   */
  static FileSystemView fileSystemView;
  /**
   * When set, restoreSelectionModel installs it as the tree's selection model and clears it; that
   * happens once an expanded node is already loaded.
   */
  TreeSelectionModel savedSelectionModel = null;
  private Timer timer = null;
  /**
   * True while a deferred child load is queued; ExpandListener vetoes every expand and collapse
   * until it is cleared.
   */
  public boolean expanding = false;
  /**
   * True from newFolder until the directory is made or editing is cancelled; while set, newFolder
   * edits the given node again instead of inserting another placeholder.
   */
  public boolean creating = false;
  public boolean renaming = false;
  /**
   * The File being created or renamed: it is the source for renameTo, and it is put back as the
   * node's user object whenever a commit fails.
   */
  private File pendingFile;
  private ModelChangeListener modelListener = new ModelChangeListener();
  /**
   * Flipped by dumpFileInfo only when LafFlags.active is set.
   */
  public static boolean toggled;
  /**
   * Filled by the static initializer; it holds the client property, the message keys, the OS
   * property name, the OS markers, the name patterns and the dumpFileInfo labels.
   */
  private static final String[] strings;
  
  public FolderBrowserTree()
  {
    // JTree wraps a TreeNode root in a DefaultTreeModel, which is why the casts of treeModel to
    // DefaultTreeModel succeed.
    super(new FileNode(fileSystemView.getRoots()[0]));
    addTreeWillExpandListener(new ExpandListener());
    

    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    


    putClientProperty(strings[0], strings[1]);
    
    ((DefaultTreeModel)treeModel).addTreeModelListener(modelListener);
    
    setCellRenderer(new FolderBrowserTree.IconRenderer());
    
    // Turning editing on makes JTree create its default cell editor, so getCellEditor is non-null
    // for the listener; editing is then switched off until a rename or new folder needs it.
    setEditable(true);
    getCellEditor().addCellEditorListener(new EditingListener());
    setEditable(false);
    
    setDragEnabled(false);
    
    // Passing null selects the FileSystemView default directory.
    setSelectedDirectory(null);
  }
  
  public void resetModel()
  {
    // Cancelling fires editingCanceled, which may commit or remove a pending placeholder before
    // the model is replaced.
    if (!stopEditing()) {
      cancelEditing();
    }
    creating = false;
    if (treeModel != null) {
      // The listener is moved from the old model to the new one, so commitEdit keeps reacting to
      // edits in the current model.
      treeModel.removeTreeModelListener(modelListener);
    }
    setModel(new DefaultTreeModel(new FileNode(fileSystemView.getRoots()[0]), false));
    treeModel.addTreeModelListener(modelListener);
    setSelectionRow(0);
    scrollRowToVisible(0);
  }
  
  public File getSelectedFile()
  {
    File file = null;
    FileNode node = (FileNode)getLastSelectedPathComponent();
    if (node != null)
    {
      file = node.getFile();
      // Nodes that are not real file system objects in FileSystemView's sense give null, just as
      // no selection does.
      if (!fileSystemView.isFileSystem(file)) {
        file = null;
      }
    }
    return file;
  }
  
  public void setSelectedDirectory(File directory)
  {
    File d = directory;
    if (d == null) {
      d = fileSystemView.getDefaultDirectory();
    }
    // If the directory is not reachable from the root, findPath gives null and the selection is
    // cleared.
    TreePath path = findPath(d);
    setSelectionPath(path);
    scrollPathToVisible(path);
  }
  
  /**
   * Climbs to the root through parent directories, then walks back down matching children;
   * children() loads every node on the way. Example: for R/a/b, findPath(R) gives [R], then a is
   * found among R's children giving [R,a], then b among a's children giving [R,a,b]. It returns
   * null if the parent chain never reaches the root file or a name is missing.
   */
  private TreePath findPath(File file)
  {
    if (file == null) {
      return null;
    }
    FileNode root = (FileNode)getModel().getRoot();
    if (root.getFile().equals(file)) {
      return new TreePath(root);
    }
    TreePath ppath = findPath(fileSystemView.getParentDirectory(file));
    if (ppath != null)
    {
      Enumeration e = ((FileNode)ppath.getLastPathComponent()).children();
      while (e.hasMoreElements())
      {
        FileNode node = (FileNode)e.nextElement();
        if (node.getFile().equals(file)) {
          return ppath.pathByAddingChild(node);
        }
      }
    }
    return null;
  }
  
  public boolean deleteSelected()
  {
    File selected = getSelectedFile();
    // delete runs only when a real file is selected; for a directory, File.delete succeeds only
    // when it is empty.
    boolean result = selected != null && selected.delete();
    if (result)
    {
      TreePath path = getSelectionPath();
      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)path.getLastPathComponent();
      ((DefaultTreeModel)treeModel).removeNodeFromParent(selectedNode);
      
      ((DefaultTreeModel)treeModel).reload();
      expandPath(path.getParentPath());
      setSelectionPath(path.getParentPath());
    }
    return result;
  }
  
  /**
   * A null node means the selected node. If the node still holds a String, pendingFile keeps its
   * earlier value.
   */
  public void startRename(FileNode node)
  {
    FileNode n = node;
    if (n == null) {
      n = (FileNode)getLastSelectedPathComponent();
    }
    if (n != null)
    {
      if (!isEditable()) {
        setEditable(true);
      }
      if (n.getFile() != null) {
        pendingFile = n.getFile();
      }
      renaming = true;
      startEditingAtPath(new TreePath(n.getPath()));
    }
  }
  
  /**
   * Tries the base name first, then the numbered pattern with 2, 3 and so on, until no entry of
   * that name exists in the node's directory. Example: if the base name and the name built from 2
   * both exist, the name built from 3 is returned.
   */
  private String generateName(FileNode node)
  {
    String name = Messages.getString(strings[2]);
    int count = 2;
    boolean exists = false;
    do
    {
      exists = new File(node.getFile(), name).exists();
      if (exists)
      {
        StringBuffer buffer = new StringBuffer();
        Object[] arguments = { String.valueOf(count++) };
        buffer.append(MessageFormat.format(Messages.getString(strings[3]), arguments));
        name = buffer.toString();
      }
    } while (exists);
    return name;
  }
  
  /**
   * When not creating, a placeholder is added at the end of the selected node, not of the
   * argument; the argument is edited only when creating is already set, as on a retry from
   * commitEdit.
   */
  public void newFolder(FileNode node)
  {
    FileNode dir = node;
    if (!isEditable()) {
      setEditable(true);
    }
    FileNode newFolderNode = null;
    
    TreePath parentPath = getSelectionPath();
    // Nothing is added without a selected parent.
    if (parentPath == null) {
      return;
    }
    if (!creating)
    {
      creating = true;
      
      FileNode parent = (FileNode)parentPath.getLastPathComponent();
      String uniqueName = generateName(parent);
      // The String constructor is only temporary; setting a File right away makes getFile
      // non-null, so pendingFile is the intended new path.
      newFolderNode = new FileNode(uniqueName);
      newFolderNode.setUserObject(new File(parent.getFile(), uniqueName));
      pendingFile = newFolderNode.getFile();
      ((DefaultTreeModel)treeModel).insertNodeInto(newFolderNode, parent, parent.getChildCount());
      dir = newFolderNode;
    }
    startEditingAtPath(new TreePath(dir.getPath()));
  }
  
  // Returns true if the name is non-empty and does not match the OS-specific pattern.
  private boolean isNameAllowed(String name)
  {
    // The pattern is chosen by substrings of the lowercased OS property; strings[16] is used when
    // no marker matches.
    String regex = strings[16];
    String OS = System.getProperty(strings[17]).toLowerCase();
    if (OS.indexOf(strings[21]) != -1) {
      regex = strings[19];
    } else if (OS.indexOf(strings[15]) != -1) {
      regex = strings[18];
    } else if (OS.indexOf(strings[14]) != -1) {
      regex = strings[20];
    }
    if ((name != null) && (name.length() != 0) && (!name.matches(regex))) {
      return true;
    }
    return false;
  }
  
  /**
   * After a rename, gives each loaded descendant a File under the parent's new path, keeping its
   * own name. Example: renaming /x/old to /x/new turns /x/old/c into /x/new/c and its loaded child
   * /x/old/c/d into /x/new/c/d. isLoaded is checked first so that getChildCount does not trigger a
   * disk read under the new path; unloaded nodes will read the new path when they are loaded.
   */
  private void renameChildren(FileNode parent)
  {
    FileNode child = null;
    if (parent.isLoaded()) {
      if (parent.getChildCount() != 0)
      {
        Enumeration e = parent.children();
        while (e.hasMoreElements())
        {
          child = (FileNode)e.nextElement();
          child.setUserObject(new File(parent.getFile(), ((File)child.getUserObject()).getName()));
          if ((child.isLoaded()) && (child.getChildCount() > 0)) {
            renameChildren(child);
          }
        }
      }
    }
  }
  
  private void commitEdit(FileNode node)
  {
    FileNode n = node;
    


    String name = "";
    // A node still holding a File was not retyped and keeps its name; after an edit, the user
    // object is the typed String.
    if (n.getFile() != null)
    {
      name = n.getFile().getName();
    }
    else
    {
      name = n.getUserObject().toString().trim();
      while (name.endsWith("")) {
        name = name.substring(0, name.length() - 1).trim();
      }
    }
    if (creating)
    {
      FileNode parent = (FileNode)n.getParent();
      
      File f = new File(parent.getFile(), name);
      if (f.getName().startsWith(""))
      {
        FolderBrowserDialogs.showCreateBadPrefixError(this);
        n.setUserObject(pendingFile);
        startRename(n);
        return;
      }
      // On success the node takes the real directory and all creation state is cleared.
      if (f.mkdir())
      {
        n.setUserObject(f);
        creating = false;
        pendingFile = null;
        setEditable(false);
        return;
      }
      // Failures are explained in this order: empty name, name matching the OS pattern, an
      // existing entry, then any other failure.
      if (name.length() == 0) {
        FolderBrowserDialogs.showCreateEmptyNameError(this);
      } else if (!isNameAllowed(f.getName())) {
        FolderBrowserDialogs.showCreateIllegalNameError(this);
      } else if (f.exists()) {
        FolderBrowserDialogs.showCreateExistsError(this);
      } else {
        FolderBrowserDialogs.showCreateFailedError(this);
      }
      n.setUserObject(pendingFile);
      // creating is still set, so newFolder edits this same node again.
      newFolder(n);
      return;
    }
    if (renaming)
    {
      FileNode parent = (FileNode)n.getParent();
      
      File f = new File(parent.getFile(), name);
      if (f.getName().startsWith(""))
      {
        FolderBrowserDialogs.showRenameBadPrefixError(this);
        n.setUserObject(pendingFile);
        startRename(n);
        return;
      }
      // On success, the node and its loaded subtree are moved to the new path.
      if (pendingFile.renameTo(f))
      {
        n.setUserObject(f);
        renameChildren(n);
        renaming = false;
        setEditable(false);
        pendingFile = null;
        return;
      }
      if (name.length() == 0) {
        FolderBrowserDialogs.showRenameEmptyNameError(this);
      } else if (!isNameAllowed(f.getName())) {
        FolderBrowserDialogs.showRenameIllegalNameError(this);
      } else if (f.exists()) {
        FolderBrowserDialogs.showRenameExistsError(this);
      } else {
        FolderBrowserDialogs.showRenameFailedError(this);
      }
      // renaming stays set, so editing restarts on the old file until it succeeds or is cancelled.
      n.setUserObject(pendingFile);
      startRename(n);
    }
  }
  
  private class ModelChangeListener
    implements TreeModelListener
  {
    private ModelChangeListener() {}
    
    /**
     * The event's path ends at the parent of the changed nodes, and the first child index picks
     * the edited node. For a change to the root, DefaultTreeModel gives null indices, so the
     * exception is caught and the root itself is committed.
     */
    public void treeNodesChanged(TreeModelEvent e)
    {
      FolderBrowserTree.FileNode node = null;
      node = (FolderBrowserTree.FileNode)e.getTreePath().getLastPathComponent();
      try
      {
        node = (FolderBrowserTree.FileNode)node.getChildAt(e.getChildIndices()[0]);
      }
      catch (NullPointerException localNullPointerException) {}
      commitEdit(node);
    }
    
    public void treeNodesInserted(TreeModelEvent e) {}
    
    public void treeNodesRemoved(TreeModelEvent e) {}
    
    public void treeStructureChanged(TreeModelEvent e) {}
  }
  
  private void restoreSelectionModel()
  {
    if (savedSelectionModel != null)
    {
      setSelectionModel(savedSelectionModel);
      savedSelectionModel = null;
    }
  }
  
  /**
   * A new 100 ms Swing Timer is created on each call, driven by ExpandTimerListener; stopTimer
   * stops only the latest one.
   */
  private void startTimer()
  {
    timer = new Timer(100, new ExpandTimerListener(this));
    timer.start();
  }
  
  private class EditingListener
    implements CellEditorListener
  {
    private EditingListener() {}
    
    /**
     * Runs when an edit is cancelled, as by resetModel. If a folder is being created, or a rename
     * is pending that differs from the node's file, the node is committed first. If no directory
     * then exists for it, the node is removed after the current event and its parent is selected
     * again.
     */
    public void editingCanceled(ChangeEvent e)
    {
      final FolderBrowserTree.FileNode node = (FolderBrowserTree.FileNode)getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
      if ((creating) || ((pendingFile != null) && 
        (!pendingFile.getAbsoluteFile().equals(node.getFile().getAbsoluteFile()))))
      {
        commitEdit(node);
        if (!node.getFile().exists())
        {
          final TreePath path = FolderBrowserTree.this.getSelectionPath();
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              ((DefaultTreeModel)treeModel).removeNodeFromParent(node);
              ((DefaultTreeModel)treeModel).reload();
              expandPath(path.getParentPath());
              setSelectionPath(path.getParentPath());
            }
          });
        }
      }
      // The flags are cleared even when nothing was committed, so the next newFolder inserts a
      // fresh node.
      creating = false;
      renaming = false;
      setEditable(false);
    }
    
    public void editingStopped(ChangeEvent e) {}
  }
  
  private class ExpandListener
    implements TreeWillExpandListener
  {
    private ExpandListener() {}
    
    /**
     * An unloaded node is never expanded directly. The expansion is vetoed, and a queued task
     * forces the load through getChildCount, clears expanding and expands again; on that second
     * pass the node is loaded, so the expansion goes through and the cursor returns to normal.
     * Cursor 3 is the wait cursor and 0 the default cursor.
     */
    public void treeWillExpand(TreeExpansionEvent evt)
      throws ExpandVetoException
    {
      if (expanding) {
        throw new ExpandVetoException(evt);
      }
      final FolderBrowserTree tree = FolderBrowserTree.this;
      tree.setCursor(new Cursor(3));
      final TreePath path = evt.getPath();
      final FolderBrowserTree.FileNode node = (FolderBrowserTree.FileNode)path.getLastPathComponent();
      if (!node.isLoaded())
      {
        tree.expanding = true;
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            node.getChildCount();
            tree.expanding = false;
            tree.expandPath(path);
          }
        });
        tree.startTimer();
        throw new ExpandVetoException(evt);
      }
      tree.restoreSelectionModel();
      tree.setCursor(new Cursor(0));
    }
    
    public void treeWillCollapse(TreeExpansionEvent event)
      throws ExpandVetoException
    {
      // Collapsing during a queued load is vetoed as well, so the path cannot change under the
      // pending task.
      if (expanding) {
        throw new ExpandVetoException(event);
      }
    }
  }
  
  final void stopTimer()
  {
    if (timer != null) {
      timer.stop();
    }
  }
  
  /**
   * Picks icons from UIManager using keys from its own string table.
   */
  private static class IconRenderer
    extends SearchHighlightTreeCellRenderer
  {
    private Icon rootIcon = null;
    private Icon fileIcon = null;
    private Icon driveIcon = null;
    private static final String[] strings;
    
    static
    {
      strings = new String[] { decode(""), decode(""), decode("") };
    }
    
    // Decodes an obfuscated string constant.
    private static String decode(String text)
    {
      char[] chars = text.toCharArray();
      int index = 0;
      while (index < chars.length)
      {
        chars[index] = (char)(chars[index] ^ mask(index));
        index++;
      }
      return new String(chars).intern();
    }
    
    /**
     * Each character is XORed with one of five values chosen by its index modulo 5, so index 0 and
     * index 5 use the same value.
     */
    private static int mask(int index)
    {
      switch (index % 5)
      {
      case 0: 
        return 112;
      case 1: 
        return 102;
      case 2: 
        return 110;
      case 3: 
        return 104;
      default: 
        return 86;
      }
    }
    
    public IconRenderer()
    {
      rootIcon = UIManager.getIcon(strings[0]);
      fileIcon = UIManager.getIcon(strings[2]);
      driveIcon = UIManager.getIcon(strings[1]);
    }
    
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      if ((value instanceof FolderBrowserTree.FileNode))
      {
        File file = ((FolderBrowserTree.FileNode)value).getFile();
        if (FolderBrowserTree.fileSystemView.isRoot(file)) {
          setIcon(rootIcon);
        } else if (FolderBrowserTree.fileSystemView.isDrive(file)) {
          setIcon(driveIcon);
        } else if (!FolderBrowserTree.fileSystemView.isFileSystem(file)) {
          setIcon(fileIcon);
        }
      }
      return this;
    }
  }
  
  /**
   * Prints the absolute path and several FileSystemView and File properties to standard output,
   * one per line, each preceded by a label from the table.
   */
  public static void dumpFileInfo(File fileObject)
  {
    boolean toggled = FolderBrowserTree.toggled;
    System.out.println(strings[12] + fileObject.getAbsolutePath());
    
    System.out.println(strings[10] + fileSystemView.getSystemDisplayName(fileObject));
    
    System.out.println(strings[8] + fileObject.canRead());
    
    System.out.println(strings[9] + fileObject.canWrite());
    
    System.out.println(strings[7] + fileSystemView.isComputerNode(fileObject));
    
    System.out.println(strings[4] + fileSystemView.isDrive(fileObject));
    
    System.out.println(strings[5] + fileSystemView.isFileSystemRoot(fileObject));
    
    System.out.println(strings[6] + fileSystemView.isFloppyDrive(fileObject));
    
    System.out.println(strings[13] + fileSystemView.isTraversable(fileObject));
    
    System.out.println(strings[11] + fileSystemView.isFileSystem(fileObject));
    if (LafFlags.active) {
      FolderBrowserTree.toggled = !toggled;
    }
  }
  
  static
  {
    strings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
    };
    
    // Built after the string table; both are ready before the first constructor runs.
    fileSystemView = FileSystemView.getFileSystemView();
  }
  
  // Decodes an obfuscated string constant.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    int index = 0;
    while (index < chars.length)
    {
      chars[index] = (char)(chars[index] ^ mask(index));
      index++;
    }
    return new String(chars).intern();
  }
  
  private static int mask(int index)
  {
    switch (index % 5)
    {
    case 0: 
      return 53;
    case 1: 
      return 89;
    case 2: 
      return 127;
    case 3: 
      return 62;
    default: 
      return 73;
    }
  }
  
  /**
   * Its user object is a File, or a String while a placeholder is being named or edited. Children
   * are read from disk once, on the first call to getChildCount or children.
   */
  static class FileNode
    extends DefaultMutableTreeNode
  {
    private boolean loaded = false;
    
    FileNode(String dummyFileNodeText)
    {
      super(dummyFileNodeText);
    }
    
    FileNode(File file)
    {
      super(file);
    }
    
    public File getFile()
    {
      File file = null;
      if ((this.userObject instanceof File)) {
        file = (File)this.userObject;
      }
      return file;
    }
    
    public boolean isLoaded()
    {
      return loaded;
    }
    
    public int getChildCount()
    {
      if (!loaded)
      {
        loadChildren();
        loaded = true;
      }
      return super.getChildCount();
    }
    
    public Enumeration children()
    {
      if (!loaded)
      {
        loadChildren();
        loaded = true;
      }
      return super.children();
    }
    
    /**
     * Every node reports itself as a non-leaf, so even empty folders show an expand handle.
     */
    public boolean isLeaf()
    {
      return false;
    }
    
    public void removeAllChildren()
    {
      super.removeAllChildren();
      // Clearing loaded means the next child access reads the directory again.
      loaded = false;
    }
    
    private void loadChildren()
    {
      // Reads the disk only when no children exist yet. getFiles is asked to hide hidden files,
      // the result is sorted by File's natural order, and only directories are appended, in that
      // sorted order.
      if ((children == null) || (children.size() == 0))
      {
        File[] files = FolderBrowserTree.fileSystemView.getFiles(getFile(), true);
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++)
        {
          File childFile = files[i];
          if (childFile.isDirectory()) {
            insert(new FileNode(childFile), children == null ? 0 : children.size());
          }
        }
      }
    }
    
    public String toString()
    {
      // This text is shown by the renderer and the cell editor, so edits start from the system
      // display name.
      return FolderBrowserTree.fileSystemView.getSystemDisplayName(getFile());
    }
    
    public boolean equals(Object obj)
    {
      if (((obj instanceof FileNode)) && 
        (this.userObject.equals(((FileNode)obj).userObject))) {
        return true;
      }
      return false;
    }
    
    public int hashCode()
    {
      // Built from the user object alone, matching equals: nodes for the same File are equal and
      // hash alike.
      return 1 + (this.userObject == null ? 0 : this.userObject.hashCode());
    }
  }
}

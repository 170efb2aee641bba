/*
 * Timer callback for FolderTree: on a tick while a node is loading it saves and removes the tree's
 * selection model once; a tick after loading ends stops the timer.
 */
package com.nokia.widgets.folderbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionTimerListener implements ActionListener {

   final FolderTree tree;

   SelectionTimerListener(FolderTree folderTree) {
      tree = folderTree;
   }

   public void actionPerformed(ActionEvent event) {
      if (tree.nodeLoading && tree.savedSelectionModel == null) {
         tree.savedSelectionModel = tree.getSelectionModel();
         tree.setSelectionModel(null);
         return;
      }
      tree.stopLoadTimer();
   }
}

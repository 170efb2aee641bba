/*
 * Hands out two shared cursors, hand and default, each created once while the class loads. They
 * are marked as UIResource so look-and-feel code can tell them apart from cursors the application
 * sets, and any other cursor type is rejected.
 */
package com.nokia.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

public class CursorFactory {

   private static Cursor handCursor;
   private static Cursor defaultCursor;
   
   private static final String errorMessage;
   static {
      // Derives the rejection message by XOR-ing each character with a key chosen by its position
      // modulo five.
      char[] cs = "".toCharArray();
      int length = cs.length;
      for (int pos = 0; pos < length; pos++) {
         int key;
         switch (pos % 5) {
         case 0:
            key = 32;
            break;
         case 1:
            key = 30;
            break;
         case 2:
            key = 104;
            break;
         case 3:
            key = 48;
            break;
         default:
            key = 7;
            break;
         }
         cs[pos] = (char) (cs[pos] ^ key);
      }
      errorMessage = new String(cs).intern();
      handCursor = new MetalCursor(Cursor.HAND_CURSOR);
      defaultCursor = new MetalCursor(Cursor.DEFAULT_CURSOR);
   }

   /**
    * Accepts only Cursor.HAND_CURSOR and Cursor.DEFAULT_CURSOR and returns the same instance on
    * every call; any other type, for example Cursor.WAIT_CURSOR, reaches the final throw.
    */
   public static Cursor getCursor(int type) {
      try {
         if (type == Cursor.HAND_CURSOR) {
            return handCursor;
         }
      }
      catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if (type == Cursor.DEFAULT_CURSOR) {
            return defaultCursor;
         }
      }
      catch (IllegalArgumentException e) {
         throw e;
      }

      throw new IllegalArgumentException(errorMessage);
   }

   /**
    * Special subclass of Cursor to support Cursor being a UIResource.
    */
   private static class MetalCursor extends Cursor implements UIResource {

      /**
       * Passes the type straight to Cursor; the UIResource marker adds no behaviour.
       */
      public MetalCursor(int cursorType) {
         super(cursorType);
      }

   }

}

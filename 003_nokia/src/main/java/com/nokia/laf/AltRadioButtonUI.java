/*
 * Radio button delegate that reuses all of its parent's painting and sizing and changes only the
 * property prefix. Every UIManager lookup the parent builds from getPropertyPrefix therefore reads
 * a different family of keys.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class AltRadioButtonUI extends StyledRadioButtonUI {

  private final static AltRadioButtonUI INSTANCE;
  private static final String secondString;
  private static final String propertyPrefix;
  static {
    // Builds two strings by XOR-ing each character with a key that cycles through five values by
    // position, then interns them; slot 0 becomes the property prefix.
    String[] strings = new String[2];
    for (int index = 0; index < strings.length; index++) {
      char[] cs = "".toCharArray();
      int length = cs.length;
      for (int pos = 0; pos < length; pos++) {
        int key;
        switch (pos % 5) {
        case 0:
          key = 105;
          break;
        case 1:
          key = 125;
          break;
        case 2:
          key = 70;
          break;
        case 3:
          key = 51;
          break;
        default:
          key = 126;
          break;
        }
        cs[pos] = (char) (cs[pos] ^ key);
      }
      strings[index] = new String(cs).intern();
    }
    propertyPrefix = strings[0];
    secondString = strings[1];
    // The instance is created last because the static initializer runs top to bottom, so the
    // prefix is already assigned when the instance exists.
    INSTANCE = new AltRadioButtonUI();
  }

   /**
    * Creates UI delegate.
    */
   public static ComponentUI createUI(JComponent c) {
      return INSTANCE;
   }

  @Override
  public String getPropertyPrefix() {
     return propertyPrefix;
  }
}

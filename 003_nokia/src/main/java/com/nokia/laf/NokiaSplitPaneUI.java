package com.nokia.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class NokiaSplitPaneUI extends MetalSplitPaneUI {

  protected NokiaSplitPaneUI() {
    super();
  }

  public static ComponentUI createUI(JComponent c) {
    return new NokiaSplitPaneUI();
  }

  protected void installDefaults() {
    super.installDefaults();
  }

  /**
   * Creates the default divider.
   */
  public BasicSplitPaneDivider createDefaultDivider() {
    return new SplitPaneDivider(this);
  }

  /**
   * Creates an instance of PropertyChangeHandler that NokiaSplitPaneUI
   * will use.
   */
  protected PropertyChangeListener createPropertyChangeListener() {
    return new SplitPanePropertyHandler();
  }

  // A version of PropertyChangeHandler that defines some additional capabilities
  //
  public class SplitPanePropertyHandler extends BasicSplitPaneUI.PropertyHandler {

    private static final String[] lookupStrings;

    static {
      String[] encoded = {"", ""};
      String[] decoded = new String[encoded.length];
      for (int n = 0; n < encoded.length; n++) {
        char[] chars = encoded[n].toCharArray();
        int index = 0;
        while (index < chars.length) {
          int key;
          switch (index % 5) {
            case 0:
              key = 1;
              break;
            case 1:
              key = 43;
              break;
            case 2:
              key = 26;
              break;
            case 3:
              key = 67;
              break;
            default:
              key = 55;
              break;
          }
          chars[index] = (char) (chars[index] ^ key);
          index++;
        }
        decoded[n] = new String(chars).intern();
      }
      lookupStrings = decoded;
    }

    // CONSTRUCTOR
    public SplitPanePropertyHandler() {
      super();
    }

    /** This method gets called when a bound property is changed.
    *
    * @param e A JavaBeans PropertyChangeEvent object describing
    * the event source and the property that has changed.
    */
    public void propertyChange(PropertyChangeEvent e) {
      super.propertyChange(e);
      if ((e.getSource() == splitPane) && (lookupStrings[0].equals(e.getPropertyName()))) {
        // Lay the split pane out again
        if(splitPane == null) {
        	return;
        }
        else
        	splitPane.doLayout();
        if(!NokiaLookAndFeel.enabled) {
          return;
        }
      }

      if(lookupStrings[1].equals(e.getPropertyName())) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if(splitPane != null)
            	splitPane.repaint();
          }
        });
      }
    }

  } // End of PropertyHandler extension
}

package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.DefaultProgressModel;
import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.ProgressWindowModel;
import com.nokia.widgets.progress.views.ProgressBasicView;
import com.nokia.widgets.progress.views.ProgressDialogView;
import com.nokia.widgets.progress.views.ProgressFrameView;
import com.nokia.widgets.progress.views.ProgressPanelView;

import java.awt.Window;

//
// Factory methods for creating progress bars.
//
public class ProgressFactory
{
  private static final String decodedString = decode("");

  // XOR-decodes an obfuscated string literal.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 49;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 44;
          break;
        default:
          key = 127;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Given a <tt>DefaultProgressModel</tt>, create a <tt>ProgressController</tt>.
   * @param defaultProgressModel the model to create the controller with
   * @return a <tt>ProgressController</tt> with the given <tt>DefaultProgressModel</tt>
   */
  public static ProgressController createController(DefaultProgressModel defaultProgressModel)
  {
    ProgressController controller = new ProgressController();
    controller.setModel(defaultProgressModel);        
    controller.setView(new ProgressBasicView(controller));
    return controller;
  }

  /**
   * Creates a basic progress bar controller.
   * @return a <tt>ProgressController</tt> using the default <tt>ProgressModel</tt>
   */
  public static ProgressController createDefaultController()
  {
    return createController(new DefaultProgressModel());
  }
  
  /**
   * Given a <tt>DefaultProgressModel</tt>, create a persistent <tt>ProgressController</tt>.
   * @param defaultProgressModel the model to create the persistent controller from
   * @return a persistent <tt>ProgressController</tt> created from the <tt>DefaultProgressModel</tt>
   */
  public static ProgressController createPersistentController(DefaultProgressModel defaultProgressModel)
  {
    defaultProgressModel.setProperty(decodedString, true);
    return createController(defaultProgressModel);
  }

  /**
   * Creates a persistent basic progress bar controller.
   * @return a persistent <tt>ProgressController</tt> using the default progress model
   */
  public static ProgressController createDefaultPersistentController()
  {
    return createPersistentController(new DefaultProgressModel());
  }
  
  /**
   * Creates an indeterminate progress controller.
   * @return a indeterminate <tt>ProgressController</tt> using the default <tt>ProgressModel</tt>
   */
  public static ProgressController createIndeterminateController()
  {
    return createController(new IndeterminateProgressModel());
  }
  
  /** 
   * Creates a progress controller that is used with a frame ProgressWindowController
   * @param indeterminateProgressModel the model to build the controller from
   * @return a <tt>ProgressController</tt> created from the given <tt>IndeterminateProgressModel</tt>
   */
  public static ProgressController createController(IndeterminateProgressModel indeterminateProgressModel)
  {
    ProgressController controller = new ProgressController();
    controller.setModel(indeterminateProgressModel);        
    controller.setView(new ProgressPanelView(controller));
    return controller;
  }
  
  /**
   * Given the <tt>ProgressWindowModel</tt> and <tt>DefaultProgressModel</tt>, create a
   * <tt>ProgressWindowController</tt>.
   * @param parent the parent window to display the progress window in
   * @param progressWindowModel the model to configure the progress window with
   * @param defaultProgressModel the model to create the controller with
   * @return a <tt>ProgressWindowController</tt> used to open the progress window
   */
  public static ProgressWindowController createProgressWindow(Window parent, ProgressWindowModel progressWindowModel, DefaultProgressModel defaultProgressModel)
  {
    ProgressWindowController progressWindow;
    ProgressController controller = createController(defaultProgressModel);
    progressWindow = new ProgressWindowController(controller);
    progressWindow.setModel(progressWindowModel);
    progressWindow.setWindow(new ProgressDialogView(parent, progressWindow));
    return progressWindow;
  }

  /** 
   * Creates a progress window controller that uses a frame view.
   * @param parent the parent window to attach the progresswindow to
   * @param progressWindowModel the model used to configure the <tt>ProgressWindow</tt>
   * @param progressModel the model used to create the <tt>ProgressController</tt>
   * @return a <tt>ProgressWindowController</tt> used to manage the progress window
   */
  public static ProgressWindowController createProgressWindow(Window parent, ProgressWindowModel progressWindowModel, IndeterminateProgressModel progressModel)
  {
    ProgressWindowController progressWindow;
    ProgressController controller = createController(progressModel);
    progressWindow = new ProgressWindowController(controller);
    progressWindow.setModel(progressWindowModel);
    progressWindow.setWindow(new ProgressFrameView(parent, progressWindow));
    return progressWindow;
  }
  
  /**
   * Creates a progress window controller that uses a dialog view.
   * @param parent the parent window to attach the progresswindow to
   * @param progressWindowModel the model used to configure the <tt>ProgressWindow</tt>
   * @return a <tt>ProgressWindowController</tt> used to display a progress window dialog
   */
  public static ProgressWindowController createProgressWindow(Window parent, ProgressWindowModel progressWindowModel)
  {
    return createProgressWindow(parent, progressWindowModel, new DefaultProgressModel());
  }
  
  /**
   * Creates a progress window controller that uses a dialog view.
   * @param parent the parent window to attach the progresswindow dialog to
   * @return a <tt>ProgressWindowController</tt> used to display a progress window dialog
   */
  public static ProgressWindowController createProgressWindow(Window parent)
  {
    return createProgressWindow(parent, new ProgressWindowModel());
  }

    
  /**
   * Creates an indeterminate progress window attached to the given window.
   * @param parent the parent window to attach the progresswindow dialog to
   * @param progressWindowModel the model used to configure the <tt>ProgressWindow</tt>
   * @return a <tt>ProgressWindowController</tt> with indeterminate progress model
   **/
  public static ProgressWindowController createIndeterminateProgressWindow(Window parent, ProgressWindowModel progressWindowModel)
  {
    return createProgressWindow(parent, progressWindowModel, new IndeterminateProgressModel());
  }
  
  /**
   * Creates an indeterminate progress window attached to the given window.
   * @param parent the parent window the progress window is going to be attached to
   * @return a <tt>ProgressWindowController</tt> used to display an indeterminate progress window
   */
  public static ProgressWindowController createIndeterminateProgressWindow(Window parent)
  {
    return createIndeterminateProgressWindow(parent, new ProgressWindowModel());
  }
  
  /**
   * Creates a persistent progress bar controller.
   * @param parent the parent window to attach the progresswindow dialog to
   * @param progressWindowModel the model used to configure the <tt>ProgressWindow</tt>
   * @param progressModel the model used to create the <tt>ProgressController</tt>
   * @return a <tt>ProgressWindowController</tt> with a persistent progress bar
   */
  public static ProgressWindowController createPersistentProgressWindow(Window parent, ProgressWindowModel progressWindowModel, DefaultProgressModel progressModel)
  {
    ProgressWindowController progressWindow;
    ProgressController controller = createPersistentController(progressModel);
    progressWindow = new ProgressWindowController(controller);
    progressWindow.setModel(progressWindowModel);
    progressWindow.setWindow(new ProgressDialogView(parent, progressWindow));
    return progressWindow;
  }
  
  /**
   * Creates a persistent progress bar controller.
   * @param parent the parent window to attach the progress window dialog to
   * @param progressWindowModel the model used to configure the <tt>ProgressWindow</tt>
   * @return a <tt>ProgressWindowController</tt> with a persistent progress bar
   */
  public static ProgressWindowController createPersistentProgressWindow(Window parent, ProgressWindowModel progressWindowModel)
  {
    return createPersistentProgressWindow(parent, progressWindowModel, new DefaultProgressModel());
  }
  
  /**
   * Creates a persistent progress bar controller.
   * @param parent the parent window to attach the dialog to
   * @return a <tt>ProgressWindowController</tt> with a persistent progress bar
   */
  public static ProgressWindowController createPersistentProgressWindow(Window parent)
  {
    return createPersistentProgressWindow(parent, new ProgressWindowModel());
  } 
}

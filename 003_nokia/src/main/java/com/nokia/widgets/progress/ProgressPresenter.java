/*
 * Shows and hides a ProgressDialog in response to a ProgressController's model. As an Observer of
 * that model, update reacts when the model state moves from 0 to 1: it marks the settings active
 * and, if a show delay is set, sleeps on a separate thread and then posts a command to
 * dispatchEvent on the AWT event thread. dispatchEvent also receives commands from the dialog and
 * from the controller's view, since setDialog registers this presenter with both. setSettings must
 * be called before show, update or any event, because the settings object is used without a null
 * check.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.models.ProgressSettings;
import com.nokia.widgets.progress.views.BaseProgressView;
import com.nokia.widgets.progress.views.ProgressCallback;
import com.nokia.widgets.progress.views.ProgressControl;
import com.nokia.widgets.progress.views.ProgressDialog;
import com.nokia.widgets.progress.views.ProgressEvent;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

/**
 * Presents the dialog to the user and updates it as necessary. The
 * ProgressPresenter also governs the logic that determines when the
 * ProgressDialog should be displayed.
 * 
 */
public class ProgressPresenter implements ProgressControl, Observer {
  protected ProgressSettings progressModel;
  protected ProgressDialog progressView;
  protected ProgressController controller;
  /**
   * Holds the model state seen at the last notification. Starting at 1 means the model must pass
   * through state 0 before a 0-to-1 change is detected.
   */
  protected int state = 1;
  protected ProgressCallback callback;
  private static final String[] strings = {
      unmask("", 61, 64, 43, 111, 68),
      unmask("", 61, 64, 43, 111, 68),
      unmask("", 61, 64, 43, 111, 68),
      unmask("", 61, 64, 43, 111, 68),
      unmask("", 61, 64, 43, 111, 68)
  };

  // Strings are stored XOR-masked with a repeating five-value key and
  // unmasked when the class is loaded
  private static String unmask(String masked, int k0, int k1, int k2,
      int k3, int k4) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = k0;
          break;
        case 1:
          key = k1;
          break;
        case 2:
          key = k2;
          break;
        case 3:
          key = k3;
          break;
        default:
          key = k4;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * The DefaultProgressStep listener never refuses completion or abort; it only switches the
   * settings' active flag.
   */
  public ProgressPresenter(ProgressController controller) {
    this.controller = controller;
    this.controller.addListener(new DefaultProgressStep());
  }

  public ProgressController getController() {
    return controller;
  }

  public void showIfNeeded(boolean path) {
    if (path)
      showDefault();
    else
      hideDeferred();
  }

  /**
   * A busy controller is first given the chance to leave a stuck abort, then finished. Either the
   * dialog is shown at once or showing is posted to the event queue.
   */
  public void show(boolean synchronous) {
    if (!controller.isIdle()) {
      resetIfStuck();
      getController().finish(synchronous);
    }

    if (progressModel.isShowImmediately()) {
      progressView.setVisible(true);
      return;
    }

    EventQueue.invokeLater(new ShowViewTask(this));
  }

  public void showDefault() {
    show(true);
  }

  public void hideDeferred() {
    EventQueue.invokeLater(new HideViewTask(this));
  }

  /**
   * The controller's view is detached even when no dialog has been set; the dialog is then
   * released, unregistered and disposed.
   */
  public void close() {
    controller.detachView();
    
    if (progressView != null) {
      progressView.release();
      progressView.removeControl(this);
      progressView.dispose();
    }
  }
  
  public void setCallback(ProgressCallback val) {
    callback = val;
  }

  /**
   * setDialog also adds this observer, but java.util.Observable ignores duplicate registrations,
   * so the presenter is notified once.
   */
  public void setSettings(ProgressSettings model) {
    progressModel = model;
    controller.getModel().addObserver(this);
    if (progressView != null) {
      progressView.setModel(progressModel);
    }
  }

  public ProgressSettings getSettings() {
    return progressModel;
  }

  /**
   * This presenter is registered as a control on both the dialog and the controller's view, so
   * events from either reach dispatchEvent.
   */
  public void setDialog(ProgressDialog view) {
    progressView = view;
    progressView.addControl(this);

    if (progressModel != null) {
      progressView.setModel(progressModel);
    }

    controller.getModel().addObserver(this);
    controller.getView().addControl(this);
  }

  public ProgressDialog getDialog() {
    return progressView;
  }

  public ProgressModel getProgressModel() {
    return controller.getModel();
  }

  public void setProgressModel(ProgressModel model) {
    controller.setModel(model);
  }

  public BaseProgressView getProgressView() {
    return controller.getView();
  }

  public void setProgressView(BaseProgressView view) {
    controller.setView(view);
  }

  @Override
  public void dispatchEvent(ProgressEvent e) {
    // A callback, when present, handles this command alone. Without one, the dialog closes only if
    // the settings are both close-on-abort and closable.
    if (e.getCommand().equals(strings[0])) {
      if (callback != null) {
        callback.onAbort();
        return;
      }
      if (progressModel.isCloseOnAbort() && progressModel.isClosable())
        close();
      return;
    }

    // Completion still passes through the controller's listener check in completeAll.
    if (e.getCommand().equals(strings[2])) {
      controller.completeAll();
      return;
    }

    // The dialog is repacked and moved to its default location after any stuck abort is reset.
    if (e.getCommand().equals(strings[1])) {
      resetIfStuck();
      progressView.pack();
      progressView.setDefaultLocation();
    }
  }
  
  /**
   * Acts only when the model is aborted with the reason held in strings[3]. If the settings type
   * equals strings[4], the model is made non-restartable; otherwise the settings are deactivated.
   */
  protected void resetIfStuck() {
    ProgressModel cm = getController().getModel();

    if (cm.isAborted() && strings[3].equals(cm.getAbortReason())) {
      if (strings[4].equals(progressModel.getType())) {
        cm.setRestartable(false);
        return;
      }

      progressModel.setActive(false);
    }
  }

  // Part of the ObserverPattern triggered when the ProgressModel has to update.
  @Override
  public void update(Observable obs, Object arg) {
    // Notifications can arrive on any thread, so state is read and written under the presenter's
    // lock.
    synchronized (this) {
      ProgressModel cm = (ProgressModel) obs;

      if (state == 0 && cm.getState() == 1) {
        // A restartable aborted model is cleared so the new run does not begin as aborted.
        if (cm.isAborted() && cm.isRestartable())
          // reset from aborted state, starting a new run
          cm.setAborted(false);

        progressModel.setActive(true);

        // A delay of zero or less starts no thread, and no event is dispatched from here.
        if (progressModel.getShowDelay() > 0) {
          new Thread(new Runnable() {
            @Override
            public void run() {
              // If interrupted, the sleep ends early, but the event is still posted.
              try {
                // introducing delay before showing the dialog
                Thread.sleep(progressModel.getShowDelay());
              } catch (java.lang.InterruptedException e) {
              }

              // The command is handed to the event queue so that dispatchEvent and the dialog
              // calls it makes run on the AWT event thread.
              EventQueue.invokeLater(new Runnable() {
                private static final String strings =
                    unmask("", 35, 18, 75, 114, 127);

                @Override
                public void run() {
                  dispatchEvent(new ProgressEvent(strings));
                }
              });
            }
          }).start();
        }
      }
      // Updated on every notification, not only on the 0-to-1 change.
      state = cm.getState();
    }
  }

  // to manage the View triggering
  protected class DefaultProgressStep implements ProgressStep {
    @Override
    public boolean canComplete() {
      return true;
    }

    @Override
    public void complete() {
      progressModel.setActive(true);
    }

    @Override
    public void abort() {
      progressModel.setActive(true);
    }

    /**
     * Only cancel deactivates the settings; complete and abort mark them active.
     */
    @Override
    public void cancel() {
      progressModel.setActive(false);
    }

    @Override
    public boolean canAbort() {
      return true;
    }
  }
  
  public static boolean flag;
}

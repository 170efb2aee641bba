/*
 * Coordinates one progress model with one progress view. setModel and setView connect the two in
 * either order, and dispatchEvent turns command events from the view into the complete, cancel or
 * abort actions. Complete and abort first ask every registered ProgressStep listener whether it
 * agrees, while cancel does not ask. Each action then notifies the listeners and updates the
 * model. The model must be set before any state method is called, and the view before detachView
 * or dispatchEvent.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.BaseProgressView;
import com.nokia.widgets.progress.views.ProgressControl;
import com.nokia.widgets.progress.views.ProgressEvent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Glues together via the MVC pattern a {@link BaseProgressView} and a
 * {@link ProgressModel}. This class also synchronizes requests for
 * cancellation etc. between the model and the view.
 * 
 */
public class ProgressController implements ProgressControl {
  protected ProgressModel model;
  protected BaseProgressView view;
  protected List listeners = new ArrayList();
  protected Action completeAction = new CompleteAction();

  public ProgressController() {
  }

  /**
   * Returns at once when the model state is 0, the idle state that isIdle also checks. Otherwise
   * the run is stopped, and the state goes back to 0 only when deferred is true; stop always
   * passes true.
   */
  public void finish(boolean deferred) {
    if (model.getState() == 0)
      return;
    model.stopRun();
    if (deferred)
      model.setState(0);
  }

  public void stop() {
    finish(true);
  }

  /**
   * State 1 is set and observers are notified; abortAll calls this before it polls the listeners.
   */
  public void pause() {
    model.setState(1);
    model.fireStateChanged();
  }
  
  public void fail() {
    model.setState(3);
    model.fireStateChanged();
  }

  /**
   * The view is released before this controller is removed from it as a control.
   */
  public void detachView() {
    view.release();
    view.removeControl(this);
  }

  public boolean isIdle() {
    if (model.getState() == 0)
      return true;
    return false;
  }

  public void addListener(ProgressStep listener) {
    listeners.add(listener);
  }

  public void removeListener(ProgressStep listener) {
    listeners.remove(listener);
  }

  /**
   * When a view already exists, it receives the new model at once; setView does the matching step,
   * so either call order leaves the two connected.
   */
  public void setModel(ProgressModel val) {
    model = val;
    if (view != null)
      view.setModel(model);
  }

  public ProgressModel getModel() {
    return model;
  }

  public void setView(BaseProgressView val) {
    view = val;
    view.addControl(this);
    if (model != null)
      view.setModel(model);
  }

  public BaseProgressView getView() {
    return view;
  }

  @Override
  public void dispatchEvent(ProgressEvent e) {
    // The command is compared with the entries of strings, and the first match runs its action
    // with the view as event source. A command that matches none does nothing.
    if (e.getCommand().equals(strings[2])) {
      completeAction.actionPerformed(new ActionEvent(view, 0, strings[3]));
      return;
    }
    if (e.getCommand().equals(strings[5])) {
      cancelAction.actionPerformed(new ActionEvent(view, 1, strings[4]));
      return;
    }
    if (e.getCommand().equals(strings[0])) {
      abortAction.actionPerformed(new ActionEvent(view, 2, strings[1]));
    }
  }

  protected class CompleteAction extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {
      completeAll();
    }
  }

  protected class CancelAction extends AbstractAction {
    private static final long serialVersionUID = -4518372576402677182L;

    @Override
    public void actionPerformed(ActionEvent e) {
      cancelAll();
    }
  }

  protected class AbortAction extends AbstractAction {
    private static final long serialVersionUID = 5360156452895168929L;

    @Override
    public void actionPerformed(ActionEvent e) {
      abortAll();
    }
  }

  /**
   * All three actions are created as instance fields, so they exist before any event is
   * dispatched.
   */
  protected Action cancelAction = new CancelAction();
  protected Action abortAction = new AbortAction();
  private static final String[] strings = {
      unmask("", 14, 47, 80, 1, 24),
      unmask("", 14, 47, 80, 1, 24),
      unmask("", 14, 47, 80, 1, 24),
      unmask("", 14, 47, 80, 1, 24),
      unmask("", 14, 47, 80, 1, 24),
      unmask("", 14, 47, 80, 1, 24),
      unmask("", 14, 47, 80, 1, 24),
      unmask("", 14, 47, 80, 1, 24)
  };

  // Strings are stored XOR-masked with a repeating five-value key and
  // unmasked when the class is loaded
  private static String unmask(String masked, int k0, int k1, int k2,
      int k3, int k4) {
    // Each character is XORed with the key chosen by its index mod 5; for example, index 7 gives 7
    // % 5 = 2 and uses k2.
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
   * canAbort is ANDed over the listeners; because && short-circuits, listeners after the first
   * refusal are not asked. With all agreeing, or with no listeners, each listener is aborted and
   * then the model; otherwise the model's aborted flag is cleared.
   */
  protected void abortAll() {
    pause();

    boolean res = true;

    Iterator iter = listeners.iterator();
    while (iter.hasNext()) {
      res = res && ((ProgressStep) iter.next()).canAbort();
    }

    if (res) {
      iter = listeners.iterator();
      while (iter.hasNext()) {
        ((ProgressStep) iter.next()).abort();
      }
      model.abort(strings[7]);
      return;
    }
    model.setAborted(false);
  }

  /**
   * Cancellation cannot be vetoed: every listener is cancelled, then stop() resets the model to
   * idle before it is aborted.
   */
  protected void cancelAll() {
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) {
      ((ProgressStep) iter.next()).cancel();
    }
    stop();
    model.abort(strings[6]);
  }

  /**
   * The model completes before the listeners are told, and nothing happens if any listener
   * refuses.
   */
  protected void completeAll() {
    if (canComplete()) {
      model.complete();

      Iterator iter = listeners.iterator();
      while (iter.hasNext()) {
        ((ProgressStep) iter.next()).complete();
      }
    }
  }

  /**
   * Returns true for an empty listener list.
   */
  protected boolean canComplete() {
    boolean res = true;
    
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) {
      res = res && ((ProgressStep) iter.next()).canComplete();
    }
    
    return res;
  }

  public Action getCompleteAction() {
    return completeAction;
  }

  public Action getCancelAction() {
    return cancelAction;
  }

  public Action getAbortAction() {
    return abortAction;
  }

  /**
   * The live list is returned, so changes made by callers affect which listeners are notified.
   */
  public List getListeners() {
    return listeners;
  }
}

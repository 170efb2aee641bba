package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.DefaultProgressModel;
import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.ProgressSettings;
import com.nokia.widgets.progress.views.ProgressTrackView;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.progress.views.WindowDialogView;
import com.nokia.widgets.progress.views.WindowFrameView;

import java.awt.Window;

public class ProgressFactory {
  private static final String strings = unmask("", 60, 76, 125, 109, 6);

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

  // create a controller with a data model designed to report progress
  public static ProgressController createController(
      DefaultProgressModel progressModel) {
    ProgressController controller = new ProgressController();
    controller.setModel(progressModel);
    controller.setView(new ProgressTrackView(controller));
    return controller;
  }

  // create a controller with a data model designed to report progress
  public static ProgressController createDefaultController() {
    return createController(new DefaultProgressModel());
  }

  // create a controller with a data model designed to report progress
  public static ProgressController createDefaultConfiguredController() {
    DefaultProgressModel progressModel = new DefaultProgressModel();
    progressModel.setProperty(strings, true);
    return createController(progressModel);
  }

  // create a controller with a data model designed to report progress
  public static ProgressController createConfiguredController(
      DefaultProgressModel progressModel) {
    progressModel.setProperty(strings, true);
    return createController(progressModel);
  }


  // create a controller with a data model designed to report indeterminate
  // progress
  public static ProgressController createIndeterminateController() {
    return createControllerFor(new IndeterminateProgressModel());
  }

  // create a controller for a given data model designed to report indeterminate
  // progress
  public static ProgressController createControllerFor(
      IndeterminateProgressModel progressModel) {
    ProgressController controller = new ProgressController();
    controller.setModel(progressModel);
    controller.setView(new ProgressView(controller));
    return controller;
  }

  public static ProgressPresenter createPresenterForWindow(Window window,
      ProgressSettings progressModel) {
    return createPresenter(window, progressModel, new DefaultProgressModel());
  }

  // create a new ProgressPresenter with a given settings object, for a given
  // data model and for a given window.
  public static ProgressPresenter createPresenter(Window window,
      ProgressSettings progressModel, DefaultProgressModel dm) {
    ProgressController controller = createController(dm);
    ProgressPresenter progressPresenter = new ProgressPresenter(controller);
    progressPresenter.setSettings(progressModel);
    progressPresenter.setDialog(new WindowDialogView(window, progressPresenter));
    return progressPresenter;
  }

  // create a new ProgressPresenter with a given settings object, for a given
  // data model and for a given window.
  public static ProgressPresenter createPresenterWithIndeterminateModel(
      Window window, ProgressSettings progressModel,
      IndeterminateProgressModel dm) {
    ProgressController controller = createControllerFor(dm);
    ProgressPresenter progressPresenter = new ProgressPresenter(controller);
    progressPresenter.setSettings(progressModel);
    progressPresenter.setDialog(new WindowFrameView(window, progressPresenter));
    return progressPresenter;
  }

  // create a new ProgressPresenter with a given settings object, for an
  // indeterminate data model and for a given window.
  public static ProgressPresenter createIndeterminatePresenter(Window window,
      ProgressSettings progressModel) {
    return createPresenterWithIndeterminateModel(window, progressModel,
        new IndeterminateProgressModel());
  }

  // create a new ProgressPresenter with default settings and an
  // indeterminate data model for a given window
  public static ProgressPresenter createIndeterminatePresenter(Window window) {
    return createIndeterminatePresenter(window, new ProgressSettings());
  }

  // create a new default ProgressPresenter with a default ProgressModel
  public static ProgressPresenter createDefaultPresenter(Window window) {
    return createPresenterForWindow(window, new ProgressSettings());
  }

  // create a new configured ProgressPresenter with default settings for a
  // given window object
  public static ProgressPresenter createDefaultIndeterminatePresenterForWindow(
      Window window) {
    return createDefaultIndeterminatePresenter(window,
        new ProgressSettings());
  }

  // create a new default ProgressPresenter with a given ProgressSettings
  public static ProgressPresenter createDefaultIndeterminatePresenter(
      Window window, ProgressSettings progressModel) {
    return createConfiguredPresenter(window, progressModel,
        new DefaultProgressModel());
  }

  // create a new default ProgressPresenter with a given ProgressSettings
  public static ProgressPresenter createConfiguredPresenter(Window window,
      ProgressSettings progressModel, DefaultProgressModel dm) {
    ProgressController controller = createConfiguredController(dm);
    ProgressPresenter progressPresenter = new ProgressPresenter(controller);
    progressPresenter.setSettings(progressModel);
    progressPresenter
        .setDialog(new WindowDialogView(window, progressPresenter));
    return progressPresenter;
  }
}

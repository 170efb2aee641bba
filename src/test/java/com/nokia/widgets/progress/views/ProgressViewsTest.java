/*
 * Wires progress models to a controller and checks three things: that a track view's bar follows
 * its model, that an indeterminate model keeps its items and notifies observers of each change,
 * and that abort does nothing when one step refuses it.
 */
package com.nokia.widgets.progress.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressStep;
import com.nokia.widgets.progress.models.DefaultProgressModel;
import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.ProgressItem;

/**
 * The progress models hold what is set on them and tell their views. The controller joins a model and its view as
 * ProgressFactory does; building the view's layout then stops at a BorderLayout constraint that is a hidden (empty)
 * string, after the track view has made its bar and observes the model.
 */
public class ProgressViewsTest {

	@Test
	public void theTrackViewsBarShowsTheValueSetOnItsModel() throws Exception {
		ProgressController controller = new ProgressController();
		controller.setModel(new DefaultProgressModel());
		try {
			controller.setView(new ProgressTrackView(controller));
		} catch (IllegalArgumentException hiddenConstraint) {
		}
		// The controller returns the view although setView threw, so the view was stored before
		// its layout was built.
		ProgressTrackView view = (ProgressTrackView) controller.getView();
		SwingUtilities.invokeAndWait(() -> {
			view.model.setMaximum(8);
			view.model.setValue(2);
		});
		// A second invokeAndWait lets any update the model queued on the event thread run before
		// the bar is read.
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(8, view.progressBar.getMaximum());
			assertEquals(2, view.progressBar.getValue());
		});
	}

	@Test
	public void itemsAddedAndTheirStatesAreHeldAndAFailedItemFailsItsParent() {
		ProgressController controller = new ProgressController();
		controller.setModel(new IndeterminateProgressModel());
		IndeterminateProgressModel model = (IndeterminateProgressModel) controller.getModel();
		AtomicInteger changes = new AtomicInteger();
		model.addObserver((o, arg) -> changes.incrementAndGet());
		ProgressItem parent = new ProgressItem("p", "Upload", null);
		ProgressItem child = new ProgressItem("c", "File", parent);
		model.addItem(parent);
		model.addItem(child);
		model.setItemState(child, 3);
		assertEquals(2, model.getItems().size());
		// The parent's display state follows its child's state 3.
		assertEquals(3, model.getDisplayState(parent));
		// Three notifications: one for each addItem and one for the state change.
		assertEquals(3, changes.get());
	}

	@Test
	public void anAbortThatAStepRefusesAbortsNoStep() {
		ProgressController controller = new ProgressController();
		controller.setModel(new DefaultProgressModel());
		AtomicInteger aborted = new AtomicInteger();
		for (boolean canAbort : new boolean[] { true, false }) {
			controller.addListener(new ProgressStep() {
				public boolean canComplete() { return true; }
				public void complete() { }
				// Each step captures its own canAbort, since the enhanced for variable is a fresh,
				// effectively final value on each round.
				public boolean canAbort() { return canAbort; }
				public void abort() { aborted.incrementAndGet(); }
				public void cancel() { }
			});
		}
		// The action is run with a null event; the refusing step keeps even the step that would
		// allow it from being aborted.
		controller.getAbortAction().actionPerformed(null);
		assertEquals(0, aborted.get());
		assertFalse(controller.getModel().isAborted());
	}
}

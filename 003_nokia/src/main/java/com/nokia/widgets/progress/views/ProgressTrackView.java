/*
 * Builds a Swing progress display from the controller's DefaultProgressModel in one of two layouts
 * and keeps it in step with the model. The track layout puts a bar, and optionally an extra
 * component, above aligned caption and value columns. The status layout puts a message label, then
 * a bar or icon, then a caption grid. buildContent picks the layout and then calls updateView,
 * which queues an UpdateTask on the AWT event thread to copy model values into the widgets.
 * UpdateTask reads the model, progressBar and statusLabel fields directly and reads model without
 * a null check, so buildContent must set them first.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.GridSpacingLayout;
import com.nokia.widgets.layout.PaddedLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.DefaultProgressModel;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressTrackView extends BaseProgressView implements ActionListener {
	
	protected JProgressBar progressBar;
	protected JLabel statusLabel;
	protected DefaultProgressModel model;
	/**
	 * Keys for client properties, layout constraints and message lookups, filled once by the
	 * static block and indexed by position.
	 */
	private static final String[] strings;
	
	static {
		String[] str = new String[8];
		str[0] = decode("");
		str[1] = decode("");
		str[2] = decode("");
		str[3] = decode("");
		str[4] = decode("");
		str[5] = decode("");
		str[6] = decode("");
		str[7] = decode("");
		strings = str;
	}

	// XORs every character with a key that repeats every five characters
	private static String decode(final String encoded) {
		char[] v = encoded.toCharArray();
		for (int i = 0; i < v.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 115;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 109;
					break;
				default:
					mask = 36;
					break;
			}
			v[i] = (char) (v[i] ^ mask);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(v).intern();
	}

	public ProgressTrackView(final ProgressController pc) {
		
		super(pc);
		// Adds one entry from the key table to the componentKeys collection inherited from the
		// base view.
		componentKeys.add(strings[5]);
	}
	@Override
	protected void buildContent() {
		
		// The current bar's client property is captured before the rebuild replaces progressBar,
		// so a rebuilt track layout can carry it over to the new bar; on the first build
		// Boolean.TRUE is used.
		final Object tmpTextPainted;
		if (progressBar != null) {
			tmpTextPainted = progressBar.getClientProperty(strings[3]);
		}
		else {
			tmpTextPainted = Boolean.TRUE;
		}
		super.buildContent();
		// The cast requires the controller's model to be a DefaultProgressModel; any other type
		// throws ClassCastException here.
		model = (DefaultProgressModel) controller.getModel();
		setLayout(new BorderLayout());
		if (model.isStatusLayout()) {
			// The icon is prepared first because buildStatusLayout places iconLabel.
			prepareStatusIcon();
			buildStatusLayout();
		} else {
			buildTrackLayout();
			if (progressBar != null) {
				progressBar.putClientProperty(strings[2], tmpTextPainted);
			}
		}	
		
		// The status layout creates no bar when neither info row is visible, so accessibility is
		// set up only when a bar exists.
		if (progressBar != null) {
			initAccessibility();
		}
		finishContent();
		// updateView only schedules the copy of model values, so the widgets show model data after
		// the current event finishes, not on return.
		updateView();
		revalidate();
	}
	public void setStringPaintedOnTrack(final boolean painted) {
		
		// Throws NullPointerException if called before any layout has created a bar.
		progressBar.putClientProperty(strings[7], painted);
	}
	@Override
	public void setEnabled(final boolean enabled) {
		
		// Returning early when the state is unchanged avoids pushing the same value to each child
		// and swapping the icon again.
		if (super.isEnabled() == enabled) {
			return;
		}
		super.setEnabled(enabled);
		if (progressBar != null) {
			progressBar.setEnabled(enabled);
		}
		if (secondaryCaption != null) {
			secondaryCaption.setEnabled(enabled);
		}
		if (secondaryValue != null) {
			secondaryValue.setEnabled(enabled);
		}
		if (primaryCaption != null) {
			primaryCaption.setEnabled(enabled);
		}
		if (primaryValue != null) {
			primaryValue.setEnabled(enabled);
		}
		// In the status layout the icon is swapped as well.
		if (model.isStatusLayout()) {
			if (!enabled) {
				iconLabel.setIcon(disabledIcon);
			}
			else {
				iconLabel.setIcon(enabledIcon);
			}
		}
	}
	protected void buildTrackLayout() {
		
		// A new bar is created on each build, with a 12-pixel strut before the extra component
		// when one is present.
		final JComponent progressbarpnlVB = Box.createHorizontalBox();
		progressBar = new JProgressBar();
		progressbarpnlVB.add(progressBar);
		if (model.hasExtraComponent()) {
			progressbarpnlVB.add(Box.createHorizontalStrut(12));
			progressbarpnlVB.add(extraComponent);
			initExtraComponent();
		}
		final JComponent timelblpnlHB = Box.createHorizontalBox(); 
		final JComponent timelblpnlVB = Box.createVerticalBox(); 
		final JComponent timeavailpnlHB = Box.createVerticalBox();
		// Captions and values go into two parallel columns so each caption lines up with its
		// value; the 6-pixel gaps are added only when both rows are shown.
		if (model.isPrimaryInfoVisible()) {
			timelblpnlVB.add(primaryCaption);
			timeavailpnlHB.add(primaryValue);
		}
		if (model.isSecondaryInfoVisible()) {
			if (model.isPrimaryInfoVisible()) {
				timelblpnlVB.add(Box.createRigidArea(new Dimension(0, 6)));
				timeavailpnlHB.add(Box.createRigidArea(new Dimension(0, 6)));
			}
			timelblpnlVB.add(secondaryCaption);
			timeavailpnlHB.add(secondaryValue);
		}
		timelblpnlVB.add(Box.createVerticalGlue());
		timeavailpnlHB.add(Box.createVerticalGlue());
		timelblpnlHB.add(timelblpnlVB);
		timelblpnlHB.add(Box.createHorizontalStrut(6));
		timelblpnlHB.add(timeavailpnlHB);
		timelblpnlHB.add(Box.createHorizontalGlue());
		final JComponent mypanel = Box.createVerticalBox();
		mypanel.add(progressbarpnlVB);
		mypanel.add(Box.createVerticalStrut(6));
		mypanel.add(timelblpnlHB);
		add(mypanel, strings[6]);
		// The layout is built disabled when the model is in state 2.
		setEnabled(model.getState() != 2);
	}
	protected void buildStatusLayout() {
		
		final PaddedLayout paddedLayout = new PaddedLayout(4, 3, 6, 6);
		paddedLayout.setAlignment(0);
		final JComponent progressRegion = new JPanel(paddedLayout);
		
		
		final JComponent statusUpPnlHB = Box.createHorizontalBox();		
		// This refresh runs before this layout creates its label and bar, so it acts only on a bar
		// left from an earlier build.
		refresh();
		statusLabel = LabelFactory.createLabel(model.getMessage());
		statusLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
		progressRegion.add(statusLabel);
		// A bar is created only when some info row is visible, and it starts disabled until
		// refresh sees state 0; otherwise the icon takes its place, and with fallThrough the icon
		// also follows the bar.
		if (model.isSecondaryInfoVisible() || model.isPrimaryInfoVisible()) {
			progressBar = new JProgressBar();
			progressBar.setPreferredSize(new Dimension(170, 15));
			progressBar.setIndeterminate(model.isIndeterminate());
			progressBar.setEnabled(false);
			statusUpPnlHB.add(progressBar);
			if (BaseProgressView.fallThrough) {
				statusUpPnlHB.add(iconLabel);
			}
		}
		else {
			statusUpPnlHB.add(iconLabel);
		}
		if (model.hasExtraComponent()) {
			statusUpPnlHB.add(Box.createHorizontalStrut(12));
			statusUpPnlHB.add(extraComponent);
			initExtraComponent();
		}
		statusUpPnlHB.add(Box.createHorizontalGlue());
		progressRegion.add(statusUpPnlHB);
		
		
		final GridSpacingLayout gridSpacingLayout = new GridSpacingLayout(2, 12, 0, 0, 0);
		gridSpacingLayout.setVerticalGap(4);
		final JComponent statuslabelpanel = new JPanel(gridSpacingLayout);
		// The primary pair also needs its status-layout flag, so with only primary info visible
		// and that flag off, an empty grid is still added.
		if (model.isPrimaryInfoVisible() && model.isPrimaryInfoInStatusLayout()) {
			statuslabelpanel.add(primaryCaption);
			statuslabelpanel.add(primaryValue);
		}
		if (model.isSecondaryInfoVisible()) {
			statuslabelpanel.add(secondaryCaption);
			statuslabelpanel.add(secondaryValue);
		}
		if (model.isPrimaryInfoVisible() || model.isSecondaryInfoVisible()) {
			progressRegion.add(statuslabelpanel);
		}
		add(progressRegion, strings[4]);
	}
	@Override
	protected void refresh() {
		
		super.refresh();
		// Acts only in the status layout, and only once both a bar and a model exist.
		if (progressBar != null && model != null && model.isStatusLayout()) {
			if (statusLabel != null) {
				// The label is hidden only for exactly empty text; null text leaves it visible.
				statusLabel.setVisible(!"".equals(statusLabel.getText()));
			}
			// State 0 animates the bar and enables it, and state 1 fills it; state 3 and any other
			// state empty it. None of these states other than 0 changes the enabled flag.
			if (model.getState() == 0) {
				progressBar.setIndeterminate(true);
				progressBar.setEnabled(true);
				return;
			}
			if (model.getState() == 1) {
				progressBar.setIndeterminate(false);
				progressBar.setValue(progressBar.getMaximum());
				return;
			}
			if (model.getState() == 3) {
				progressBar.setIndeterminate(false);
				progressBar.setValue(0);
				return;
			}
			progressBar.setIndeterminate(false);
			progressBar.setValue(0);
		}
	}
	@Override
	protected void updateView() {
		
		super.updateView();
		// Queuing the task keeps widget changes on the event dispatch thread, after events already
		// pending.
		EventQueue.invokeLater(new UpdateTask(this));
	}
	private void initAccessibility() {
		
		progressBar.getAccessibleContext().setAccessibleName(Messages.getString(strings[0]));
		progressBar.getAccessibleContext().setAccessibleDescription(Messages.getString(strings[1]));
	}
	public AccessibleContext getProgressAccessibleContext() {
		
		// Returns null before the first build, and also in a status layout that created no bar.
		if (progressBar == null) {
			return null;
		}
		return progressBar.getAccessibleContext();
	}
}

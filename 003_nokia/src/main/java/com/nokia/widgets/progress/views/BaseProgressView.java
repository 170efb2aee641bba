package com.nokia.widgets.progress.views;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

import com.nokia.widgets.BaseWidget;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.util.Messages;

/**
 * The base of the progress views: a panel that shows its controller's model and is built again when the model
 * is set, refreshed when the model changes, and hands the commands of its buttons (the action commands in
 * componentKeys) to its controls as progress events.
 * <p>
 * Subclasses lay out the labels and components made here: buildContent and buildLayout build the view,
 * finishContent and finishLayout end the building, refresh and updateView bring it up to date.
 */
public abstract class BaseProgressView extends BaseWidget implements ActionListener, Observer {

	private static final long serialVersionUID = 1L;

	/* Switch read by subclasses; starts false. */
	public static boolean fallThrough;

	protected final ProgressController controller;
	protected final Collection<String> componentKeys = new LinkedHashSet<String>();
	protected JLabel iconLabel, primaryCaption, primaryValue, secondaryCaption, secondaryValue;
	protected JLabel statusLabel, statusValue, detailLabel, detailValue;
	protected JComponent extraComponent, actionComponent;
	protected Icon enabledIcon, disabledIcon;

	private final List<ProgressControl> controls = new CopyOnWriteArrayList<ProgressControl>();
	private ProgressModel model;

	protected BaseProgressView(ProgressController controller) {
		this.controller = controller;
		initPanels();
	}

	/** Makes the labels, the icons and the buttons. */
	protected void initPanels() {
		iconLabel = new JLabel();
		primaryCaption = LabelFactory.createFieldLabel("");
		primaryValue = LabelFactory.createValueLabel("");
		secondaryCaption = LabelFactory.createFieldLabel("");
		secondaryValue = LabelFactory.createValueLabel("");
		statusLabel = LabelFactory.createFieldLabel("");
		statusValue = LabelFactory.createValueLabel("");
		detailLabel = LabelFactory.createFieldLabel("");
		detailValue = LabelFactory.createValueLabel("");
		extraComponent = new JButton();
		actionComponent = new JButton();
		enabledIcon = IconFactory.stateZeroIcon();
		disabledIcon = UIManager.getLookAndFeel().getDisabledIcon(iconLabel, enabledIcon);
	}

	/** Observes the model and builds the view for it. */
	public void setModel(ProgressModel model) {
		if (this.model != null) {
			this.model.deleteObserver(this);
		}
		this.model = model;
		model.addObserver(this);
		buildView();
	}

	protected void buildView() {
		removeAll();
		buildContent();
		buildLayout();
		initAction(actionComponent);
	}

	protected void buildContent() {
		refresh();
	}

	protected void buildLayout() {
		refresh();
	}

	protected void finishContent() {
		revalidate();
		repaint();
	}

	protected void finishLayout() {
		finishContent();
	}

	/** Wires the extra component (shown beside the bar) to the view's command. */
	protected void initExtraComponent() {
		initAction(extraComponent);
	}

	/* A button sends the first of the view's commands. */
	private void initAction(JComponent component) {
		if (component instanceof AbstractButton && !componentKeys.isEmpty()) {
			AbstractButton button = (AbstractButton) component;
			String command = componentKeys.iterator().next();
			button.setText(Messages.getString(command));
			button.setActionCommand(command);
			button.removeActionListener(this);
			button.addActionListener(this);
		}
	}

	protected void prepareStatusIcon() {
		iconLabel.setIcon(isEnabled() ? enabledIcon : disabledIcon);
	}

	protected void refresh() {
		prepareStatusIcon();
	}

	protected void updateView() {
		scheduleRefresh();
	}

	/** Refreshes the view on the event thread. */
	protected void scheduleRefresh() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				refresh();
			}
		});
	}

	protected void showStatus(Object status) {
		statusValue.setText(status == null ? "" : status.toString());
	}

	/** The model changed. */
	public void update(Observable o, Object arg) {
		if (EventQueue.isDispatchThread()) {
			updateView();
		} else {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					updateView();
				}
			});
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (componentKeys.contains(e.getActionCommand())) {
			ProgressEvent event = new ProgressEvent(e.getActionCommand());
			for (ProgressControl control : controls) {
				control.dispatchEvent(event);
			}
		}
	}

	public void addControl(ProgressControl control) {
		controls.add(control);
	}

	public void removeControl(ProgressControl control) {
		controls.remove(control);
	}

	/** Stops observing the model. */
	protected void dispose() {
		if (model != null) {
			model.deleteObserver(this);
		}
	}

	/** Lets go of the model; the view shows nothing more. */
	public void release() {
		dispose();
		removeAll();
	}

	protected class AccessibleBaseProgressView extends AccessibleJPanel {

		private static final long serialVersionUID = 1L;
	}
}

package com.nokia.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.nokia.widgets.labels.LabelFactory;

/**
 * A balloon tip: a small frame over its window's content, with a title, a message and a close button, whose
 * arrow points at a component. It shows above the component (below it when there is no room above), closes by
 * itself after its timeout (none when 0) and runs its action, if it has one, when clicked.
 */
public class Balloon extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	public static final Composite DEFAULT_COMPOSITE = AlphaComposite.SrcOver;

	/* Switch read by the balloon's border and UI; starts false. */
	public static boolean legacyMode;

	private static final Insets PADDING = new Insets(4, 7, 11, 7);

	/** The opacity the balloon paints with. */
	float opacity = 1f;

	private final JComponent owner;
	private final Window window;
	private final String message;
	private final String balloonTitle;
	private final Timer timer;
	private Action action;

	public Balloon(JComponent owner, Window window, String message, String title, int timeout) {
		this.owner = owner;
		this.window = window;
		this.message = message;
		this.balloonTitle = title;
		setClosable(true);
		timer = new Timer(timeout, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		timer.setRepeats(false);
		if (message != null && !message.isEmpty()) {
			getContentPane().add(LabelFactory.createMessageLabel(message));
		}
		getContentPane().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (action != null) {
					action.actionPerformed(new ActionEvent(Balloon.this, ActionEvent.ACTION_PERFORMED, message));
					close();
				}
			}
		});
		updateUI();
	}

	@Override
	public void updateUI() {
		setUI(new BalloonUI(this));
	}

	public String getBalloonTitle() {
		return balloonTitle;
	}

	public String getMessage() {
		return message;
	}

	/** The action run when the balloon is clicked. */
	public void setAction(Action action) {
		this.action = action;
	}

	/** Shows the balloon at its owner and starts its timeout. */
	public void display() {
		JLayeredPane layers = getLayers();
		if (layers == null) {
			return;
		}
		if (getParent() != layers) {
			layers.add(this, JLayeredPane.POPUP_LAYER);
		}
		setBorder(new BalloonBorder(PADDING));
		pack();
		anchorTo(owner);
		setVisible(true);
		if (timer.getInitialDelay() > 0) {
			timer.restart();
		}
	}

	/* The layered pane of the balloon's window, or of the window its owner is in. */
	private JLayeredPane getLayers() {
		if (window instanceof RootPaneContainer) {
			return ((RootPaneContainer) window).getLayeredPane();
		}
		return owner.getRootPane() == null ? null : owner.getRootPane().getLayeredPane();
	}

	/** Places the balloon so that its arrow points at the middle of the component's top (or bottom) edge. */
	public void anchorTo(JComponent anchor) {
		Container layers = getParent();
		if (layers == null || !anchor.isShowing()) {
			return;
		}
		Point p = SwingUtilities.convertPoint(anchor, 0, 0, layers);
		int x = p.x + anchor.getWidth() / 2 - BalloonBorder.arrowOffset - BalloonBorder.arrowHeight;
		int y = p.y - getHeight();
		int position = 0;
		if (y < 0) {
			y = p.y + anchor.getHeight();
			position = 2;
		}
		setBorder(new BalloonBorder(this, PADDING, true, position, 1));
		setLocation(Math.max(0, Math.min(x, layers.getWidth() - getWidth())), y);
	}

	/** Hides the balloon and takes it off its window. */
	public void close() {
		timer.stop();
		setVisible(false);
		Container parent = getParent();
		if (parent != null) {
			parent.remove(this);
			parent.repaint(getX(), getY(), getWidth(), getHeight());
		}
	}

	/** The user closed the balloon. */
	public void dismiss() {
		close();
	}
}

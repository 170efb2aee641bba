/*
 * Installs the custom look and feel, and falls back to the cross-platform one when the defaults
 * did not change, then builds and shows a frame on the event dispatch thread. createFrame fills a
 * two-column grid with controls, each built inside a Callable passed to add, so a control whose
 * construction throws or fails to link becomes a label. Dialogs are built only when their button
 * is clicked. Nodes gives the tree table a two-level tree and a column of child counts.
 */
package com.nokia.examples;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.print.Printable;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.FontChooserDialog;
import com.nokia.widgets.MessagePanel;
import com.nokia.widgets.buttons.SplitButton;
import com.nokia.widgets.datepicker.DatePicker;
import com.nokia.widgets.print.PrintDialog;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.table.FilterableTable;
import com.nokia.widgets.table.ListenableTableModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.treetable.TreeNodeModel;
import com.nokia.widgets.treetable.TreeTable;

/**
 * The library's example: installs the look and feel and opens a frame with the main controls. A control that
 * cannot be created shows a label saying so, and the others still show.
 */
public final class WidgetExample {

	private WidgetExample() {
	}

	public static void main(String[] args) throws Exception {
		// Installation is judged by the identity of the defaults object: if it is the same object
		// afterwards, installation is treated as failed.
		UIDefaults before = UIManager.getLookAndFeelDefaults();
		// installLookAndFeel prints a failure itself; the look and feel's defaults are then not in place
		NokiaLookAndFeel.installLookAndFeel();
		if (UIManager.getLookAndFeelDefaults() == before) {
			System.err.println("NokiaLookAndFeel could not be installed; going on under the default look and feel");
			// A failure here propagates out of main, which declares throws Exception, and ends the
			// program before any frame is built.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		}
		// Swing components are created and shown on the event dispatch thread, not on the main
		// thread.
		SwingUtilities.invokeLater(() -> {
			JFrame frame = createFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
		});
	}

	/** The frame with the controls, not yet shown. */
	static JFrame createFrame() {
		JFrame frame = new JFrame("Nokia widgets");
		// Zero rows lets the grid grow as needed: the seven controls fill four rows of two, with
		// the last cell empty.
		JPanel controls = new JPanel(new GridLayout(0, 2, 8, 8));
		DefaultTableModel rows = new DefaultTableModel(new Object[][] { { "BTS 1", 3 }, { "BTS 2", 1 }, { "BTS 3", 2 } },
			new Object[] { "Name", "Cells" });
		add(controls, "filterable table", () -> new JScrollPane(new FilterableTable(new ListenableTableModel(rows))));
		add(controls, "tree table", () -> new JScrollPane(new TreeTable(new Nodes())));
		add(controls, "date picker", () -> new DatePicker());
		add(controls, "text fields with validators", () -> {
			JPanel fields = new JPanel(new GridLayout(0, 1));
			// The port field starts at "8080", eight columns wide, and its validator bounds it to
			// 1 to 65535.
			PTextField port = new PTextField("8080", 8);
			port.setValidator(new RangeValidator(1, 65535));
			PTextField name = new PTextField(8);
			name.setMandatoryEntry(true);
			fields.add(port);
			fields.add(name);
			return fields;
		});
		add(controls, "split button", () -> {
			SplitButton split = new SplitButton("Connect");
			split.addMenuItem(new JMenuItem("Connect all"));
			return split;
		});
		add(controls, "progress view", () -> ProgressFactory.createIndeterminateController().getView());
		add(controls, "message panel",
			() -> new MessagePanel("Message", "The controls of the library", MessagePanel.ICON_LEFT));
		JPanel dialogs = new JPanel();
		// Each click builds a new dialog inside the Callable, so a construction failure appears
		// only when the button is pressed.
		dialogs.add(dialogButton(frame, "Font chooser", () -> new FontChooserDialog(frame)));
		// Draws nothing and reports exactly one page: index 0 exists and every other index is
		// NO_SUCH_PAGE.
		Printable blank = (g, format, page) -> page == 0 ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE;
		dialogs.add(dialogButton(frame, "Print dialog", () -> new PrintDialog(frame, blank)));
		frame.add(controls, BorderLayout.CENTER);
		frame.add(dialogs, BorderLayout.SOUTH);
		frame.setSize(800, 560);
		return frame;
	}

	/* Adds the control, or a label saying it could not be created. */
	private static void add(JPanel panel, String name, Callable<JComponent> control) {
		try {
			panel.add(control.call());
		} catch (Exception | LinkageError e) {
			System.err.println("The " + name + " could not be created: " + e);
			panel.add(new JLabel("The " + name + " could not be created"));
		}
	}

	/* A button that opens the dialog, or says that it could not be created. */
	private static JButton dialogButton(JFrame frame, String name, Callable<JDialog> dialog) {
		JButton button = new JButton(name + "...");
		button.addActionListener(event -> {
			try {
				dialog.call().setVisible(true);
			} catch (Exception | LinkageError e) {
				JOptionPane.showMessageDialog(frame, name + " could not be created: " + e);
			}
		});
		return button;
	}

	/** Sites and their cells, with the number of children in the second column. */
	private static final class Nodes extends DefaultTreeModel implements TreeNodeModel {

		private static final long serialVersionUID = 1L;

		/**
		 * The tree is the root "Sites", which holds "Site 1", which holds "Cell 1" and "Cell 2".
		 */
		Nodes() {
			super(new DefaultMutableTreeNode("Sites"));
			DefaultMutableTreeNode site = new DefaultMutableTreeNode("Site 1");
			site.add(new DefaultMutableTreeNode("Cell 1"));
			site.add(new DefaultMutableTreeNode("Cell 2"));
			((DefaultMutableTreeNode) getRoot()).add(site);
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return column == 0 ? "Name" : "Children";
		}

		public Class<?> getColumnClass(int column) {
			return column == 0 ? TreeNodeModel.class : Integer.class;
		}

		public Object getValueAt(Object node, int column) {
			// Column 0 shows the node's text, and any other column shows DefaultTreeModel's child
			// count. For example, "Sites" gives 1, "Site 1" gives 2 and "Cell 1" gives 0.
			return column == 0 ? node.toString() : getChildCount(node);
		}
	}
}

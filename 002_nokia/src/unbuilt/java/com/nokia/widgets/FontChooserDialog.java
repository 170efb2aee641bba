package com.nokia.widgets;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.IntegerFieldFactory;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
 * A font chooser dialog. The dialog is a modal class that allows the user to
 * choose a font via a GUI that allow font family, size and style to be selected.
 */
public class FontChooserDialog extends JDialog {
	
	private static final int ICON_WIDTH = 60;
	
	private static final int DEFAULT_FONT_SIZE = 12;

	/** Whether or not the user chose a font */
	private boolean accepted;
	
	private PTextField fontNameField;

	/** The list of fonts */
	private JList fontList;

	/** The text field of font sizes */
	private PTextField sizeField;

	/** The list of font sizes */
	private JList sizeList;

	/** The document for the font size PTextField */
	private IntegerDocument sizeDocument;

	/** The validator for the font size PTextField */
	private RangeValidator sizeValidator;

	/** The OK button */
	private JButton okButton;

	/** The cancel button */
	private JButton cancelButton;

	private LabelFactory colorLabel;

	/** The colour button */
	ColorButton colorButton;

	/** The default text colour */
	private Color previewForeground;

	/** The component used to display preview text */
	JTextArea previewArea;

	/** The default text to display in the preview component */
	private String previewText;

	/** Weight check box */
	private JCheckBox boldBox = null;

	/** Italic check box */
	private JCheckBox italicBox = null;

	/** The maximum font size to display */
	private int maxSize = 100;

	/** The minimum font size to display */
	private int minSize = 8;

	/** Indicates loading of fonts in progress */
	private boolean loadingFonts = true;

	/** The thread that loads the fonts in the background */
	private Thread fontLoader;

	/**
	 * The selected font. Note that this field may retain a value across
	 * multiple invocations of the dialog.
	 */
	private Font selectedFont;

	private boolean suppressListEvent = false;

	/**
	 * Constructs and lays out the dialog without an owner.
	 */
	public FontChooserDialog() {
		this((Window) null, (Font) null, (Color) null);
	}

	/**
	 * Constructs and lays out the dialog for the given owner.
	 */
	public FontChooserDialog(Window parent) {
		this(parent, null, null);
	}

	/**
	 * Constructs and lays out the dialog for the given owner and default font.
	 */
	public FontChooserDialog(Window parent, Font defaultFont) {
		this(parent, defaultFont, null);
	}

	/**
	 * Constructs and lays out the dialog.
	 */
	public FontChooserDialog(Window parent, Font defaultFont, Color fontColor) {
		super(parent);

		previewText =
				Messages.getString(STRINGS[35]) + System.getProperty(STRINGS[37])
			+ 	Messages.getString(STRINGS[38]) + System.getProperty(STRINGS[29])
			+	Messages.getString(STRINGS[31]);

        setModal(true);

		setTitle(Messages.getString(STRINGS[30]));
		
        getContentPane().setLayout(new BorderLayout());

		if (defaultFont == null && parent != null) {
			defaultFont = parent.getFont();
		}

		if (defaultFont == null) {
			defaultFont = new Font(STRINGS[28], Font.PLAIN, DEFAULT_FONT_SIZE);
		}

		selectedFont = defaultFont;

		if (fontColor == null) {
			previewForeground = NokiaLookAndFeel.getControlInfo();
		} else {
			previewForeground = fontColor;
		}

		// Lay out the components

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(22, 22, 20, 22));
		mainPanel.add(buildFontPanel(), STRINGS[36]);
		JPanel previewPanel = buildPreviewPanel();
		mainPanel.add(previewPanel, STRINGS[34]);
		getContentPane().add(mainPanel, STRINGS[33]);
		final JPanel buttonPanel = buildButtonPanel();
		getContentPane().add(STRINGS[32], buttonPanel);
		previewPanel.registerKeyboardAction(
				new CancelListener(),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();

		// After packing, limit the dialog's size to 600x600
		final Dimension size = getSize();

		if (size.width > 600 || size.height > 600) {
			if (size.width > 600) {
				size.width = 600;
			}

			if (size.height > 600) {
				size.height = 600;
			}

			setSize(size);
		}

		setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));
	}

	/**
	 * Constructs and lays out a modal dialog owned by a frame.
	 *
	 * @param parent      The parent frame
	 * @param defaultFont The default font, or null to use the parent's font
	 * @param fontColor   The default text colour, or null for black
	 */
	public FontChooserDialog(Frame parent, Font defaultFont, Color fontColor) {
		super(parent, true);

		previewText =
				Messages.getString(STRINGS[4]) + System.getProperty(STRINGS[8])
			+ 	Messages.getString(STRINGS[12]) + System.getProperty(STRINGS[11])
			+	Messages.getString(STRINGS[13]);
		
		if (defaultFont == null && parent != null) {
			defaultFont = parent.getFont();
		}

        setTitle(Messages.getString(STRINGS[9]));

        getContentPane().setLayout(new BorderLayout());

		if (defaultFont == null) {
			defaultFont = new Font(STRINGS[7], Font.PLAIN, DEFAULT_FONT_SIZE);
		}

		selectedFont = defaultFont;

		if (fontColor == null) {
			previewForeground = Color.black;
		} else {
			previewForeground = fontColor;
		}

		// Lay out the components

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(20, 26, 20, 26));
		mainPanel.add(buildFontPanel(), STRINGS[14]);
		JPanel previewPanel = buildPreviewPanel();
		mainPanel.add(previewPanel, STRINGS[6]);
		getContentPane().add(mainPanel, STRINGS[5]);
		JPanel buttonPanel = buildButtonPanel();
		getContentPane().add(STRINGS[10], buttonPanel);
		previewPanel.registerKeyboardAction(
				new CancelListener(),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();

		// After packing, limit the dialog's size to 600x600
		Dimension size = getSize();

		if (size.width > 600 || size.height > 600) {
			if (size.width > 600) {
				size.width = 600;
			}

			if (size.height > 600) {
				size.height = 600;
			}

			setSize(size);
		}

		setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));
	}

	/**
	 * Builds the font choice panel.
	 */
	private JPanel buildFontPanel() {
		final JPanel panel = new JPanel(new GridBagLayout());

		fontNameField = new PTextField();
		fontNameField.addFocusListener(new FontNameFocusListener());
		fontNameField.setValidateOnFocusLost(true);
		fontNameField.addDocumentListener(new FontNameAutoComplete());

		// Show a temporary entry while the fonts are being loaded
		fontList =
			new JList(
				new Object[] {Messages.getString(STRINGS[17])});
		fontList.setVisibleRowCount(8);
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 0, 6, 12);
		panel.add(LabelFactory.createLabel(Messages.getString(STRINGS[23])), c);
		
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 0, 6, 12);
		panel.add(fontNameField, c);
		
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0, 0, 12, 12);
		panel.add(
			new JScrollPane(
				fontList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER),
			c);

		// If the font names have already loaded, select the current font
		if (!loadingFonts) {
			fontList.setSelectedValue(selectedFont.getFamily(), true);
			fontNameField.setText(selectedFont.getFamily());
		}

		// Create the size selection stuff
		sizeField = IntegerFieldFactory.create(minSize, maxSize);

		sizeDocument = new IntegerDocument(minSize, maxSize);
		sizeField.setDocument(sizeDocument);

		sizeValidator = new RangeValidator(minSize, maxSize);
		sizeField.setValidator(sizeValidator);
		sizeField.setValidateOnFocusLost(true);
		sizeField.addDocumentListener(new SizeFieldListener());

		// Font size list
		sizeList = new JList();
		sizeList.setPrototypeCellValue(STRINGS[18]);
		sizeList.setVisibleRowCount(8);

		rebuildSizeList();
		
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 0, 6, 12);
		panel.add(LabelFactory.createLabel(Messages.getString(STRINGS[22])), c);
		
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(0, 0, 6, 12);
		panel.add(sizeField, c);
		
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 2;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTH;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(0, 0, 12, 12);		
		JScrollPane sizePane = new JScrollPane(sizeList);
		sizePane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sizePane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		panel.add(sizePane, c);

		// Set selected values as defaults
		sizeList.setSelectedValue(String.valueOf(selectedFont.getSize()), true);
		sizeField.setText(String.valueOf(selectedFont.getSize()));

		SelectionSyncListener selectionListener = new SelectionSyncListener();
		fontList.addListSelectionListener(selectionListener);
		sizeList.addListSelectionListener(selectionListener);

		// Font style selection
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 0, 6, 0);
		panel.add(LabelFactory.createLabel(Messages.getString(STRINGS[15])), c);
		
		final JPanel lhsPanel = new JPanel(new ColumnLayout(0, 0, 0, 0));

		boldBox = new JCheckBox(Messages.getString(STRINGS[19]));
		boldBox.setMnemonic(Messages.getMnemonic(STRINGS[20]));
		boldBox.addActionListener(new BoldItalicListener());

		if (selectedFont.isBold()) {
			boldBox.setSelected(true);
		}

		lhsPanel.add(boldBox);

		italicBox = new JCheckBox(Messages.getString(STRINGS[24]));
		italicBox.setMnemonic(Messages.getMnemonic(STRINGS[21]));
		italicBox.addActionListener(new BoldItalicListener());

		if (selectedFont.isItalic()) {
			italicBox.setSelected(true);
		}

		lhsPanel.add(italicBox);

        colorLabel = LabelFactory.createTextLabel(Messages.getString(STRINGS[16]));

		colorButton = new ColorButton(previewForeground);
		colorButton.setIconWidth(ICON_WIDTH);
		colorButton.addActionListener(new ColorButtonListener(this));

		lhsPanel.add(Box.createVerticalStrut(6));
        lhsPanel.add(colorLabel);
        lhsPanel.add(colorButton);
		
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.gridx = 2;
		c.insets = new Insets(0, 0, 12, 0);
		panel.add(lhsPanel, c);

		return panel;
	}

	/**
	 * Builds the button panel.
	 */
	private JPanel buildButtonPanel() {
		final JPanel panel = new JPanel();
		panel.setLayout(new ButtonBarLayout());
		panel.putClientProperty(STRINGS[1], ButtonStyles.DEFAULT);
		panel.setBorder(PanelBorders.createBorder());

		okButton = new JButton(Messages.getString(STRINGS[2]));
		okButton.addActionListener(new ButtonActionListener());
		okButton.setEnabled(false);
		getRootPane().setDefaultButton(okButton);
		panel.add(okButton);

		cancelButton = new JButton(Messages.getString(STRINGS[0]));
		cancelButton.setMnemonic(Messages.getMnemonic(STRINGS[3]));
		cancelButton.addActionListener(new ButtonActionListener());
		panel.add(cancelButton);

		return panel;
	}

	/**
	 * Builds the preview panel.
	 */
	private JPanel buildPreviewPanel() {
		JPanel panel = new JPanel();

		panel.setLayout(new BorderLayout(6, 6));
		// Initialise the preview text area

		previewArea = new JTextArea(previewText);
		previewArea.setForeground(previewForeground);
		previewArea.setOpaque(true);

		// Set the height for small fonts
		if (selectedFont.getSize() < 30) {
			previewArea.setRows(4);
		}

		previewArea.setBorder(
			BorderFactory.createEmptyBorder(2, 6, 2, 6));
		previewArea.setBackground(Color.white);

		final JScrollPane previewAreaPane = new JScrollPane(previewArea);
		previewAreaPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		previewAreaPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		// Wrap the scroll pane in a plain panel
		final JPanel tempPanel = new JPanel(new BorderLayout());
		tempPanel.add(previewAreaPane);

		panel.add(
			LabelFactory.createLabel(Messages.getString(STRINGS[26])),
			STRINGS[27]);

		updatePreview();


		panel.add(STRINGS[25], tempPanel);
		return panel;
	}

	public void setVisible(boolean visible) {
		// Load the fonts asynchronously
		fontLoader = new FontLoader();
		fontLoader.start();

		super.setVisible(visible);
	}

	public void setPreviewText(String text) {
		previewArea.setText(text);
	}

	public void setFontColorSelectionVisible(boolean visible) {
		colorLabel.setVisible(visible);
		colorButton.setVisible(visible);
	}

	/**
	 * Rebuilds the size list by calculating the optimal font sizes between the range
	 * specified, then builds the list model and applies it to the font size list
	 * JList.
	 */
	protected void rebuildSizeList() {
		final Vector fontSizes = new Vector();

		// The step between sizes grows as the sizes get larger
		int intervalFactor = 1;

		for (int i = this.minSize; i <= this.maxSize; i += intervalFactor) {
			fontSizes.add(Integer.toString(i));

			// Add the interval factor
			if (i == 10) {
				intervalFactor = 2;
			} else if (i == 20) {
				intervalFactor = 4;
			} else if (i == 48) {
				intervalFactor = 6;
			} else if (i == 72) {
				intervalFactor = 8;
			} else if (i == 96) {
				intervalFactor = 12;
			}
		}

		final FontSizeListModel model =
			new FontSizeListModel(this, fontSizes);

		sizeList.setModel(model);
	}

	/**
	 * Sets the maximum size that the dialog will allow to be chosen by the user.
	 *
	 * @param max maximum size
	 */
	public void setMaxFontSize(int max) {
		if (max > this.minSize && max > 0) {
			this.maxSize = max;
			sizeValidator.setMaxValue(max);
			sizeDocument.setMaximum(max);
			rebuildSizeList();
		}
	}

	/**
	 * Sets the minimum size that the dialog will allow to be chosen by the user.
	 *
	 * @param min minimum size
	 */
	public void setMinFontSize(int min) {
		if (min < this.maxSize && min > 0) {
			this.minSize = min;
			sizeValidator.setMinValue(this.minSize);
			sizeDocument.setMinimum(this.minSize);
			rebuildSizeList();
		}
	}

	public void accept() {
		accepted = true;

		if (fontLoader != null && fontLoader.isAlive()) {
			fontLoader.stop();
		}

		dispose();
	}

	public void cancel() {
		if (fontLoader != null && fontLoader.isAlive()) {
			fontLoader.stop();
		}

		dispose();
	}

	/**
	 * Sets the default font for this dialog, otherwise the default font/
	 * owner font is used.
	 *
	 * @param font the font to set.
	 */
	public void setSelectedFont(Font font) {
		selectedFont = font;
	}

	/**
	 * Returns the <code>Font</code> currently highlighted in the dialog, or
	 * null if the dialog was cancelled.
	 *
	 * @return the font currently highlighted in the dialog, or
	 * null if the dialog was cancelled.
	 */
	public Font getSelectedFont() {
		if (accepted) {
			int size = DEFAULT_FONT_SIZE;

			try {
				size = Integer.parseInt(sizeField.getText());
			} catch (Exception ex) {
				// Do nothing (keep default font size)
			}

			int fontStyle = Font.PLAIN;

			if (boldBox.isSelected()) {
				fontStyle += Font.BOLD;
			}

			if (italicBox.isSelected()) {
				fontStyle += Font.ITALIC;
			}

			return new Font(
				(String) fontList.getSelectedValue(),
				fontStyle,
				size);
		} else {
			return null;
		}
	}

	public Color getSelectedFontColor() {
		if (accepted) {
			return colorButton.getColor();
		} else {
			return null;
		}
	}

	public void setSelectedFontColor(Color color) {
		colorButton.setColor(color);
		previewArea.setForeground(color);
	}

	/**
	 * A utility method that updates the visual representation of the selected font
	 * in the preview text area.
	 */
	protected void updatePreview() {
		final String family = (String) fontList.getSelectedValue();

		int size = DEFAULT_FONT_SIZE;

		try {
			size = Integer.parseInt(sizeField.getText());
		} catch (Exception ex) {
			// Do nothing (keep default font size)
		}

		int fontStyle = Font.PLAIN;

		if (boldBox.isSelected()) {
			fontStyle += Font.BOLD;
		}

		if (italicBox.isSelected()) {
			fontStyle += Font.ITALIC;
		}

		final Font currentFont = new Font(family, fontStyle, size);

		previewArea.setFont(currentFont);
	}

	private class FontLoader extends Thread {
		private Vector fontNames;

		private FontLoader() {
			loadingFonts = true;
		}

		public void run() {
			try {
				// Looked up reflectively by name
				final Class c = Class.forName(LOADER_STRINGS[0]);
				final Object instance =
					c.getMethod(LOADER_STRINGS[2], null).invoke(null, null);

				final String[] list =
					(String[]) c.getMethod(LOADER_STRINGS[1], null).invoke(
						instance,
						null);

				fontNames = new Vector(list.length);

				for (int i = 0; i < list.length; i++) {
					fontNames.addElement(list[i]);
					Thread.yield();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						applyLoadedFonts();
					}
				});
		}

		protected void applyLoadedFonts() {
			fontList.setListData(fontNames);
			okButton.setEnabled(true);
			fontNameField.setText(selectedFont.getFamily());
			sizeField.setText(String.valueOf(selectedFont.getSize()));
			loadingFonts = false;
		}
	}

	/**
	 * A document listener that listens for the user typing text that will then be
	 * placed in the font list. Note that this isn't auto-completing in the
	 * conventional sense of the word - it's definitely not suggesting
	 * completions for what the user has typed, it's merely selecting
	 * and highlighting a font in the dialog from the current text.
	 */
	private class FontNameAutoComplete implements DocumentListener {
		/**
		 * Called when changes are made to the document.
		 *
		 * @param event     the document change event that occurred
		 */
		public void changedUpdate(final DocumentEvent event) {
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						try {
							final String fontName =
								event.getDocument().getText(
									0,
									event.getDocument().getLength());
							final String fontNameLowercase =
								fontName.toLowerCase();

							final ListModel fontModel =
								fontList.getModel();
							final int fontNumber = fontModel.getSize();
							int fontIndex = 0;

							for (; fontIndex < fontNumber; fontIndex++) {
								if (((String) fontModel
									.getElementAt(fontIndex))
									.toLowerCase()
									.startsWith(fontNameLowercase)) {
									suppressListEvent = true;
									fontList.setSelectedIndex(fontIndex);
									fontList.ensureIndexIsVisible(fontIndex);

									updatePreview();
									break;
								}
							}
						} catch (BadLocationException ex) {
							ex.printStackTrace();
						}
					}
				});
		}

		/**
		 * Called when new text is typed into the document.
		 *
		 * @param event     the document change event that occurred
		 */
		public void insertUpdate(final DocumentEvent event) {
			changedUpdate(event);
		}

		/**
		 * Called when text is removed from the document.
		 *
		 * @param event     the document change event that occurred
		 */
		public void removeUpdate(final DocumentEvent event) {
			changedUpdate(event);
		}
	}

	private class SizeFieldListener implements DocumentListener {
		public void changedUpdate(final DocumentEvent event) {
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						try {
							final String fontSize =
								event.getDocument().getText(
									0,
									event.getDocument().getLength());
							sizeList.setSelectedValue(fontSize, true);
							updatePreview();
						} catch (BadLocationException ex) {
							ex.printStackTrace();
						}
					}
				});
		}

		public void insertUpdate(final DocumentEvent event) {
			changedUpdate(event);
		}

		public void removeUpdate(final DocumentEvent event) {
			changedUpdate(event);
		}
	}

	private class FontNameFocusListener implements FocusListener {
		public FontNameFocusListener() {
		}

		public void focusLost(FocusEvent e) {
			if (e.isTemporary()) {
				return;
			}

			if (fontList != null && fontNameField != null && fontList.getSelectedValue() != null) {
				fontNameField.setText(fontList.getSelectedValue().toString());
			}
		}

		public void focusGained(FocusEvent e) {
		}
	}

	private class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == okButton) {
				accept();
			}

			if (e.getSource() == cancelButton) {
				cancel();
			}
		}
	}

	private class BoldItalicListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			updatePreview();
		}
	}

	private class SelectionSyncListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			Object source = e.getSource();

			if (source == fontList) {
				final String fontName =
					(String) fontList.getSelectedValue();

				if (fontName != null && !suppressListEvent) {
					fontNameField.setText(fontName);
				} else {
					suppressListEvent = false;
				}

				updatePreview();
				return;
			}

			if (source == sizeList) {
				final String size = (String) sizeList.getSelectedValue();
				if (size != null) {
					sizeField.setText(size);
				}
			}

			updatePreview();
		}
	}

	private class CancelListener implements ActionListener {
		/**
		 * Cancels the dialog when the escape key is pressed.
		 *
		 * @param e the event fired by the escape key.
		 */
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}
	
	/** Encoded strings of the dialog, decoded once when the class loads */
	private static final String[] STRINGS = decode(
		new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		},
		9, 33, 27, 88, 29);

	/** Encoded strings used by the font loader */
	private static final String[] LOADER_STRINGS = decode(
		new String[] {"", "", ""},
		36, 26, 104, 110, 54);

	/**
	 * XORs every character with one of five values, chosen by its position.
	 */
	private static String[] decode(String[] encoded, int k0, int k1, int k2, int k3, int k4) {
		final String[] decoded = new String[encoded.length];

		for (int i = 0; i < encoded.length; i++) {
			final char[] chars = encoded[i].toCharArray();

			for (int b = 0; b < chars.length; b++) {
				switch (b % 5) {
					case 0 :
						chars[b] ^= k0;
						break;
					case 1 :
						chars[b] ^= k1;
						break;
					case 2 :
						chars[b] ^= k2;
						break;
					case 3 :
						chars[b] ^= k3;
						break;
					default:
						chars[b] ^= k4;
						break;
				}
			}

			decoded[i] = new String(chars).intern();
		}

		return decoded;
	}
}

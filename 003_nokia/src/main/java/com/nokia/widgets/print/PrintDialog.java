/*
 * Builds and drives a fixed-size Swing print dialog with two tabs and a print, cancel and help
 * button row, and copies its choices into a PrintSettings object that does the printing. The first
 * tab holds the printer, read-only margin labels, print-to-file, page range and copies; the second
 * holds paper size, tray, orientation, margin spinners and scale mode. Construction creates the
 * widgets, applies defaults and only then registers listeners. Changing the printer queues reloads
 * of sizes, trays and margin labels on the Swing event thread. Pressing print gathers every choice
 * into the settings, prints, and closes the dialog only on success.
 */
package com.nokia.widgets.print;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.BasePicker;
import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.PTabbedPane;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.buttons.PushButton;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.layout.GridSpacingLayout;
import com.nokia.widgets.layout.PaddedLayout;
import com.nokia.widgets.spinner.NumberSpinner;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.Printable;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PrintDialog extends JDialog {

    private PTabbedPane tabs;
    /**
     * Shared model for the whole dialog: supplies printer names, services, media, trays and margin
     * labels, and receives every choice in doPrint before printing.
     */
    PrintSettings settings;
    private LabelFactory marginTopLabel, marginLeftLabel, marginRightLabel, marginBottomLabel;
    private BasePicker printerCombo, paperSizeCombo, trayCombo;
    private JCheckBox printToFileCheck;
    JCheckBox collateCheck;
    private JRadioButton allPagesRadio, currentPageRadio;
    JRadioButton pageRangeRadio;
    private JRadioButton portraitRadio, landscapeRadio, fixedScaleRadio, fitToPageRadio;
    PTextField pageRangeField;
    private PushButton printButton;
    private JButton cancelButton;
    private HelpButton helpButton;
    NumberSpinner copiesSpinner;
    private NumberSpinner marginLeftSpinner, marginTopSpinner, marginBottomSpinner,
        marginRightSpinner;

    /**
     * Initial copy count; together with the spinner minimum of 1 it keeps collation disabled until
     * the user raises the count.
     */
    private static final int DEFAULT_COPIES = 1;
    /**
     * Factor that adjustScale multiplies or divides all four margins by each time the fixed-scale
     * radio changes state.
     */
    private static final double DEFAULT_SCALE = 25.0;
    /**
     * Initial value of the four margin spinners, which accept 0 to 5000 in steps of 0.1.
     */
    private static final double DEFAULT_MARGIN = 25.0;
    /**
     * Stays 0 unless the four-argument constructor sets it; doPrint treats 0 as no current page
     * and then sets no page range for the current-page choice.
     */
    private int pageNumber;
    
    /**
     * Creates a new modeless print dialog
     *
     * @param owner Frame currently serving as the owner of the dialog
     * @param document The document to print
     */
    public PrintDialog(Frame owner, Printable document) {
        super(owner);
        
        // PrintSettings must exist before buildLayout, because populatePrinters reads printer
        // names from it while the tabs are being built.
        settings = new PrintSettings(document);
        
        buildLayout();        
    }

    /**
     * Creates a new modal/modeless print dialog
     *
     * @param owner Frame currently serving as the owner of the dialog
     * @param modal Whether the dialog is modal
     * @param document The document to print
     */
    public PrintDialog(Frame owner, boolean modal, Printable document) {
        super(owner, modal);
        
        settings = new PrintSettings(document);
        
        buildLayout();        
    }

    /**
     * Creates a new modal/modeless print dialog
     *
     * @param owner Frame currently serving as the owner of the dialog
     * @param modal Whether the dialog is modal
     * @param document The document to print
     * @param pageNumber The current page number in the document
     */
    public PrintDialog(Frame owner, boolean modal, Printable document, int pageNumber) {
        super(owner, modal);
        
        settings = new PrintSettings(document);
        this.pageNumber = pageNumber;
        
        buildLayout();        
        
        // Only this constructor touches the shared static counter, and only when LafUtil.enabled
        // is true.
        if (LafUtil.enabled) {
            updateCount++;
        }
    }

    /**
     * Order matters: widgets must exist before setDefaults touches them, and defaults are applied
     * before registerListeners so the default selections fire no listener, for example no margin
     * rescaling from selecting the fixed-scale radio.
     */
    private void buildLayout() {
        setTitle(Messages.get(messages[30]));
        
        JPanel contentPane = (JPanel)getContentPane();
        
        contentPane.add(buildTabs(), messages[31]);
        contentPane.add(createButtonPanel(), messages[29]);
        
        setDefaults();
        registerListeners();
        
        // pack sizes the window from the finished content; the size is then frozen by disabling
        // resizing.
        pack();
        
        setResizable(false);
    }

    private JTabbedPane buildTabs() {
        tabs = new PTabbedPane();
        
        tabs.add(Messages.get(messages[32]), createGeneralPanel());
        tabs.add(Messages.get(messages[33]), createPaperPanel());
        tabs.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
        
        return tabs;
    }

    /**
     * Each row of the three-column field grid is a label, a value and a 1x0 rigid spacer that
     * fills the third cell.
     */
    private JPanel createGeneralPanel() {
        JPanel panel = new JPanel();
        PaddedLayout padLayout = new PaddedLayout(0);
        padLayout.setGap(7);
        panel.setLayout(padLayout);
        
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new GridSpacingLayout(3, 12, 2, 0, 0));
        
        Dimension hS = new Dimension(1, 0);
        LabelFactory printerLabel = LabelFactory.createLabel(Messages.get(messages[59]));
        fieldPanel.add(printerLabel);
        printerCombo = new BasePicker();
        printerCombo.setPrototypeDisplayValue(messages[37]);
        printerLabel.setDisplayedMnemonic(Messages.getMnemonic(messages[41]));
        printerLabel.setLabelFor(printerCombo);
        fieldPanel.add(printerCombo);
        
        fieldPanel.add(Box.createRigidArea(hS));
        // Filling the printer list here, before listeners are registered, means the adds do not
        // trigger PrinterChange; the combo order is the order of getPrinterNames, which
        // getSelectedPrintService relies on.
        populatePrinters();
        fieldPanel.add(LabelFactory.createLabel(Messages.get(messages[46])));
        // These value labels start with placeholder text; MarginUpdate later replaces it with
        // margins reported for the selected printer.
        marginTopLabel = LabelFactory.createValueLabel(Messages.get(messages[44]));
        fieldPanel.add(marginTopLabel);
        fieldPanel.add(Box.createRigidArea(hS));
        fieldPanel.add(LabelFactory.createLabel(Messages.get(messages[40])));
        marginLeftLabel = LabelFactory.createValueLabel(Messages.get(messages[39]));
        fieldPanel.add(marginLeftLabel);
        fieldPanel.add(Box.createRigidArea(hS));
        fieldPanel.add(LabelFactory.createLabel(Messages.get(messages[56])));
        marginRightLabel = LabelFactory.createValueLabel(Messages.get(messages[42]));
        fieldPanel.add(marginRightLabel);
        fieldPanel.add(Box.createRigidArea(hS));
        fieldPanel.add(LabelFactory.createLabel(Messages.get(messages[36])));
        marginBottomLabel = LabelFactory.createValueLabel(Messages.get(messages[43]));
        fieldPanel.add(marginBottomLabel);
        
        printToFileCheck = new JCheckBox();
        printToFileCheck.setText(Messages.get(messages[58]));
        printToFileCheck.setMnemonic(Messages.getMnemonic(messages[52]));
        fieldPanel.add(printToFileCheck);
        
        JPanel rangePanel = new JPanel();
        GridSpacingLayout gridLayout = new GridSpacingLayout(2);
        gridLayout.setAlignment(0);
        gridLayout.setVerticalGap(0);
        gridLayout.setHorizontalGap(10);
        rangePanel.setLayout(gridLayout);
        
        allPagesRadio = new JRadioButton();
        allPagesRadio.setText(Messages.get(messages[51]));
        allPagesRadio.setMnemonic(Messages.getMnemonic(messages[55]));
        rangePanel.add(allPagesRadio);
        rangePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        currentPageRadio = new JRadioButton();
        currentPageRadio.setText(Messages.get(messages[53]));
        currentPageRadio.setMnemonic(Messages.getMnemonic(messages[49]));
        rangePanel.add(currentPageRadio);
        rangePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        // Only this radio enables the text field beside it, through PageRangeChange; the field
        // starts disabled in setDefaults.
        pageRangeRadio = new JRadioButton();
        pageRangeRadio.setText(Messages.get(messages[57]));
        pageRangeRadio.setMnemonic(Messages.getMnemonic(messages[48]));
        rangePanel.add(pageRangeRadio);
        pageRangeField = new PTextField();
        pageRangeField.setColumns(10);
        rangePanel.add(pageRangeField);
        
        // Grouping makes the three range choices mutually exclusive, so doPrint checks exactly one
        // of them.
        ButtonGroup rangeGroup = new ButtonGroup();
        rangeGroup.add(allPagesRadio);
        rangeGroup.add(currentPageRadio);
        rangeGroup.add(pageRangeRadio);
        
        JPanel copiesPanel = new JPanel();
        GridBagLayout gridBagLayout = new GridBagLayout();
        copiesPanel.setLayout(gridBagLayout);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets.set(1, 12, 1, 3);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        LabelFactory copiesLabel = LabelFactory.createLabel(Messages.get(messages[54]));
        gridBagConstraints.gridwidth = 2;
        gridBagLayout.setConstraints(copiesLabel, gridBagConstraints);
        copiesPanel.add(copiesLabel);
        // Built from int arguments, so the model holds Integer values, which is why doPrint and
        // CopiesChange cast the value to Integer.
        copiesSpinner = new NumberSpinner(
            new SpinnerNumberModel(DEFAULT_COPIES, 1, 100, 1));
        copiesLabel.setDisplayedMnemonic(Messages.getMnemonic(messages[50]));
        copiesLabel.setLabelFor(copiesSpinner);
        gridBagConstraints.insets.set(1, 9, 1, 3);
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagLayout.setConstraints(copiesSpinner, gridBagConstraints);
        copiesPanel.add(copiesSpinner);
        // Enabled only while copies exceed 1, see CopiesChange and setDefaults.
        collateCheck = new JCheckBox();
        collateCheck.setText(Messages.get(messages[35]));
        collateCheck.setMnemonic(Messages.getMnemonic(messages[38]));
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets.set(1, 92, 1, 3);
        gridBagLayout.setConstraints(collateCheck, gridBagConstraints);
        copiesPanel.add(collateCheck);
        
        JPanel collatePanel = new JPanel();
        PaddedLayout collateLayout = new PaddedLayout(0);
        collateLayout.setGap(0);
        collateLayout.setInset(0);
        collatePanel.setLayout(collateLayout);
        collatePanel.add(LabelFactory.createLabel(Messages.get(messages[34])));
        
        panel.add(fieldPanel);
        panel.add(LabelFactory.createSeparator(Messages.get(messages[45])));
        panel.add(rangePanel);
        panel.add(collatePanel);
        panel.add(LabelFactory.createSeparator(Messages.get(messages[47])));
        panel.add(copiesPanel);
        
        return panel;
    }
    
    /**
     * Lays out separators with a media grid, an orientation grid pairing an icon with each radio,
     * and an eight-column grid of margin spinners with the two scale-mode radios.
     */
    private JPanel createPaperPanel() {
        JPanel panel = new JPanel(new PaddedLayout());
        PaddedLayout padLayout = new PaddedLayout(0);
        padLayout.setGap(7);
        panel.setLayout(padLayout);
        
        JPanel fieldPanel = new JPanel();
        GridSpacingLayout spaceLayout = new GridSpacingLayout(3, 12, 6, 3, 3);
        spaceLayout.setFill(2);
        fieldPanel.setLayout(spaceLayout);
        
        fieldPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        
        LabelFactory paperLabel = LabelFactory.createLabel(Messages.get(messages[21]));
        fieldPanel.add(paperLabel);
        paperSizeCombo = new BasePicker();
        paperSizeCombo.setPrototypeDisplayValue(messages[13]);
        paperLabel.setDisplayedMnemonic(Messages.getMnemonic(messages[16]));
        paperLabel.setLabelFor(paperSizeCombo);
        fieldPanel.add(paperSizeCombo);
        fieldPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        LabelFactory trayLabel = LabelFactory.createLabel(Messages.get(messages[23]));
        fieldPanel.add(trayLabel);
        trayCombo = new BasePicker();
        trayCombo.setPrototypeDisplayValue(messages[22]);
        trayLabel.setDisplayedMnemonic(Messages.getMnemonic(messages[28]));
        trayLabel.setLabelFor(trayCombo);
        fieldPanel.add(trayCombo);
        
        JPanel pagePanel = new JPanel(); // orientation panel
        GridSpacingLayout gridLayout = new GridSpacingLayout(2);
        gridLayout.setAlignment(0);
        gridLayout.setVerticalGap(2);
        pagePanel.setLayout(gridLayout);
        
        pagePanel.add(new JLabel(IconFactory.getPortraitIcon()));
        portraitRadio = new JRadioButton();
        portraitRadio.setText(Messages.get(messages[17]));
        portraitRadio.setMnemonic(Messages.getMnemonic(messages[18]));
        pagePanel.add(portraitRadio);
        
        pagePanel.add(new JLabel(IconFactory.getLandscapeIcon()));
        landscapeRadio = new JRadioButton();
        landscapeRadio.setText(Messages.get(messages[26]));
        landscapeRadio.setMnemonic(Messages.getMnemonic(messages[10]));
        pagePanel.add(landscapeRadio);
        
        ButtonGroup pageGroup = new ButtonGroup();
        pageGroup.add(portraitRadio);
        pageGroup.add(landscapeRadio);
        
        JPanel spacePanel = new JPanel(new GridSpacingLayout(8, 12, 6, 3, 3));
        spacePanel.add(Box.createRigidArea(new Dimension(1, 0)));
        
        // The double arguments pick the double constructor of SpinnerNumberModel, so all four
        // margin spinners hold Double values, which doPrint and adjustScale cast to.
        marginTopSpinner = new NumberSpinner(
            new SpinnerNumberModel(DEFAULT_MARGIN, 0, 5000, 0.1));
        LabelFactory marginTopLab = LabelFactory.createFieldLabel(Messages.get(messages[12]));
        marginTopLab.setDisplayedMnemonic(Messages.getMnemonic(messages[4]));
        marginTopLab.setLabelFor(marginTopSpinner);
        spacePanel.add(marginTopLab);
        spacePanel.add(marginTopSpinner);
        spacePanel.add(Box.createRigidArea(new Dimension(1, 0)));
        
        marginBottomSpinner = new NumberSpinner(
            new SpinnerNumberModel(DEFAULT_MARGIN, 0, 5000, 0.1));
        LabelFactory marginBottomLab = LabelFactory.createFieldLabel(Messages.get(messages[20]));
        marginBottomLab.setDisplayedMnemonic(Messages.getMnemonic(messages[11]));
        marginBottomLab.setLabelFor(marginBottomSpinner);
        spacePanel.add(marginBottomLab);
        spacePanel.add(marginBottomSpinner);
        spacePanel.add(Box.createRigidArea(new Dimension(1, 0)));
        
        fixedScaleRadio = new JRadioButton();
        fixedScaleRadio.setText(Messages.get(messages[15]));
        fixedScaleRadio.setMnemonic(Messages.getMnemonic(messages[14]));
        spacePanel.add(fixedScaleRadio);
        spacePanel.add(Box.createRigidArea(new Dimension(1, 0)));
        
        marginLeftSpinner = new NumberSpinner(
            new SpinnerNumberModel(DEFAULT_MARGIN, 0, 5000, 0.1));
        LabelFactory marginLeftLab = LabelFactory.createFieldLabel(Messages.get(messages[9]));
        marginLeftLab.setDisplayedMnemonic(Messages.getMnemonic(messages[19]));
        marginLeftLab.setLabelFor(marginLeftSpinner);
        spacePanel.add(marginLeftLab);
        spacePanel.add(marginLeftSpinner);
        spacePanel.add(Box.createRigidArea(new Dimension(1, 0)));
        
        marginRightSpinner = new NumberSpinner(
            new SpinnerNumberModel(DEFAULT_MARGIN, 0, 5000, 0.1));
        LabelFactory marginRightLab = LabelFactory.createFieldLabel(Messages.get(messages[6]));
        marginRightLab.setDisplayedMnemonic(Messages.getMnemonic(messages[8]));
        marginRightLab.setLabelFor(marginRightSpinner);
        spacePanel.add(marginRightLab);
        spacePanel.add(marginRightSpinner);
        spacePanel.add(Box.createRigidArea(new Dimension(1, 0)));
        
        fitToPageRadio = new JRadioButton();
        fitToPageRadio.setText(Messages.get(messages[5]));
        fitToPageRadio.setMnemonic(Messages.getMnemonic(messages[7]));
        spacePanel.add(fitToPageRadio);
        
        // Only fixedScaleRadio carries a listener; grouping guarantees it changes state whenever
        // fitToPageRadio is picked, so one listener sees every mode switch.
        ButtonGroup printGroup = new ButtonGroup();
        printGroup.add(fixedScaleRadio);
        printGroup.add(fitToPageRadio);
        
        panel.add(LabelFactory.createSeparator(Messages.get(messages[27])));
        panel.add(fieldPanel);
        panel.add(LabelFactory.createSeparator(Messages.get(messages[25])));
        panel.add(pagePanel);
        panel.add(LabelFactory.createSeparator(Messages.get(messages[24])));
        panel.add(spacePanel);
        
        return panel;
    }
    
    /**
     * Print is the default button, so Enter in the dialog triggers PrintAction; cancel just
     * disposes the dialog.
     */
    private JPanel createButtonPanel() {
        printButton = new PushButton(Messages.get(messages[60]));
        printButton.setDefaultButton(true);
        printButton.addActionListener(new PrintAction());
        
        cancelButton = new JButton(Messages.get(messages[61]));
        cancelButton.addActionListener(new CancelAction());
        
        helpButton = new HelpButton();
        
        ButtonPanel panel = new ButtonPanel();
        panel.add(printButton);
        panel.add(cancelButton);
        panel.add(helpButton);
        
        return panel;
    }
    
    /**
     * Called after setDefaults; these four listeners are the only reactions the dialog has to user
     * input besides the buttons.
     */
    private void registerListeners() {
        printerCombo.addActionListener(new PrinterChange());
        
        pageRangeRadio.addItemListener(new PageRangeChange());
        
        fixedScaleRadio.addItemListener(new FixedScaleChange());
        
        copiesSpinner.addChangeListener(new CopiesChange());
    }
    
    /**
     * Sets initial selections directly, because listeners are not yet attached; the disabled range
     * field and disabled, checked collate box are set by hand to match what the listeners would
     * produce.
     */
    private void setDefaults() {
        fixedScaleRadio.setSelected(true);
        allPagesRadio.setSelected(true);
        portraitRadio.setSelected(true);
        
        marginLeftSpinner.setValue(DEFAULT_MARGIN);
        marginTopSpinner.setValue(DEFAULT_MARGIN);
        marginBottomSpinner.setValue(DEFAULT_MARGIN);
        marginRightSpinner.setValue(DEFAULT_MARGIN);
        copiesSpinner.setValue(DEFAULT_COPIES);
        
        pageRangeField.setEnabled(false);
        collateCheck.setSelected(true);
        collateCheck.setEnabled(false);
        
        // Queues the first load of media, trays and margin labels; the combos are filled only
        // after the constructor returns and the event queue runs the tasks.
        updateFields();
    }
    
    /**
     * Each update posts its Runnable with invokeLater, so the three reloads run later on the event
     * thread in this order and each reads the printer selected at that time.
     */
    final void updateFields() {
        new MediaUpdate().update();
        new TrayUpdate().update();
        new MarginUpdate().update();
    }
    
    /**
     * Replaces all paper-size entries with the given list; an empty list leaves the combo empty.
     */
    final void setPaperSizes(List<Media> sizes) {
        paperSizeCombo.removeAllItems();
        Iterator<Media> iter = sizes.iterator();
        while (iter.hasNext()) {
            Media mediaSize = iter.next();
            paperSizeCombo.addItem(mediaSize);
        }
        
        trayCombo.setEnabled(!sizes.isEmpty());
    }
    
    /**
     * Replaces all tray entries and disables the tray picker when the list is empty, so a printer
     * without trays shows a greyed-out empty combo.
     */
    final void setMediaTrays(List<Media> trays) {
        trayCombo.removeAllItems();
        Iterator<Media> iter = trays.iterator();
        while (iter.hasNext()) {
            Media mediaTray = iter.next();
            trayCombo.addItem(mediaTray);
        }
        
        trayCombo.setEnabled(!trays.isEmpty());
    }
    
    /**
     * Adds one combo item per name in array order, keeping combo positions equal to the indexes
     * PrintSettings uses for its services.
     */
    private void populatePrinters() {
        String[] names = settings.getPrinterNames();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            printerCombo.addItem(name);
        }
    }
    
    /**
     * Expects at least four entries in the order top, left, right, bottom; a shorter list throws
     * IndexOutOfBoundsException at the first missing index.
     */
    final void setMarginLabels(List<String> marginLabels) {
        marginTopLabel.setText(marginLabels.get(0));
        marginLeftLabel.setText(marginLabels.get(1));
        marginRightLabel.setText(marginLabels.get(2));
        marginBottomLabel.setText(marginLabels.get(3));
    }
    
    /**
     * Puts the four default texts back, in the same top, left, right, bottom order setMarginLabels
     * expects.
     */
    final void resetMarginLabels() {
        setMarginLabels(Arrays.asList(Messages.get(messages[1]), Messages.get(messages[0]),
            Messages.get(messages[2]), Messages.get(messages[3])));
    }
    
    /**
     * Maps the combo's selected position back to a service; the position is -1 while the combo is
     * empty.
     */
    final PrintService getSelectedPrintService() {
        return settings.getPrintService(printerCombo.getSelectedIndex());
    }
    
    /**
     * Copies every choice into settings first, then resolves destination and page ranges; a
     * cancelled file chooser or an invalid range returns early with the dialog still open, though
     * settings already hold the new values.
     */
    final void doPrint() throws PrintException {
        settings.setCopies(((Integer)copiesSpinner.getValue()).intValue());
        settings.setLandscape(landscapeRadio.isSelected());
        settings.setFixedScale(fixedScaleRadio.isSelected());
        settings.setMediaSize((MediaSizeName)paperSizeCombo.getSelectedItem());
        settings.setMediaTray((Media)trayCombo.getSelectedItem());
        // setMargins takes left, right, top, bottom, which differs from the top, left, right,
        // bottom order of the margin labels.
        settings.setMargins(((Double)marginLeftSpinner.getValue()).doubleValue(),
            ((Double)marginRightSpinner.getValue()).doubleValue(),
            ((Double)marginTopSpinner.getValue()).doubleValue(),
            ((Double)marginBottomSpinner.getValue()).doubleValue());
        settings.setCollate(collateCheck.isSelected());
        
        // destination
        if (printToFileCheck.isSelected()) {
            JFileChooser fc = new JFileChooser();
            // 0 is JFileChooser.APPROVE_OPTION; any other result, such as cancel or close, falls
            // to the early return below.
            if (fc.showSaveDialog(this) == 0) {
                File file = fc.getSelectedFile();
                // The fixed suffix is appended only when the chosen path ends with neither
                // accepted ending, so a name that already has one is left unchanged.
                if (!file.getAbsolutePath().endsWith(messages[65]) && 
                    !file.getAbsolutePath().endsWith(messages[63])) {
                    file = new File(file.getAbsolutePath() + messages[64]);
                }
                settings.setDestination(file.toURI());
            } else {
                return;
            }
        } else {
            // Clearing the destination when print-to-file is off keeps an earlier file choice from
            // carrying over to this print.
            settings.setDestination((URI)null);
        }
        
        // page ranges
        if (pageRangeRadio.isSelected()) {
            // The range is parsed twice, once in isValidPageRange to check it and again here to
            // build the value passed to settings.
            if (isValidPageRange()) {
                settings.setPageRanges(getPageRanges());
            } else {
                // Passing a String array makes the option pane show each entry on its own line;
                // the parent is null, so the message is not centred on this dialog.
                JOptionPane.showMessageDialog(null,
                    new String[] {
                        Messages.get(messages[68]),
                        Messages.get(messages[66])
                    },
                    Messages.get(messages[69]),
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else if (currentPageRadio.isSelected()) {
            // With pageNumber 0, and also when all pages is selected, no page range is set here,
            // so any range already held by settings stays in place.
            if (pageNumber != 0) {
                settings.setPageRanges(new PageRanges(pageNumber));
            }
        }
        
        // Only a successful print reaches dispose; a PrintException is shown with its own message
        // and the dialog stays open for another try.
        try {
            settings.print(getSelectedPrintService());
        } catch (PrintException e) {
            JOptionPane.showMessageDialog(null,
                new String[] { Messages.get(messages[62]), e.getMessage() },
                Messages.get(messages[67]),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        dispose();
    }

    /**
     * Rescales all four margins in place: switching to fixed scale multiplies by DEFAULT_SCALE,
     * switching away divides. For example a 25.0 margin becomes 1.0 when fit-to-page is chosen and
     * 25.0 again when fixed scale returns.
     */
    final void adjustScale() {
        double left = ((Double)marginLeftSpinner.getValue()).doubleValue(),
            right = ((Double)marginRightSpinner.getValue()).doubleValue(),
            top = ((Double)marginTopSpinner.getValue()).doubleValue(),
            bottom = ((Double)marginBottomSpinner.getValue()).doubleValue();

        // The listener fires after the radio's state changes, so isSelected already reflects the
        // new mode.
        if (fixedScaleRadio.isSelected()) {
            marginLeftSpinner.setValue(left * DEFAULT_SCALE);
            marginRightSpinner.setValue(right * DEFAULT_SCALE);
            marginTopSpinner.setValue(top * DEFAULT_SCALE);
            marginBottomSpinner.setValue(bottom * DEFAULT_SCALE);
        } else {
            marginLeftSpinner.setValue(left / DEFAULT_SCALE);
            marginRightSpinner.setValue(right / DEFAULT_SCALE);
            marginTopSpinner.setValue(top / DEFAULT_SCALE);
            marginBottomSpinner.setValue(bottom / DEFAULT_SCALE);
        }
    }

    /**
     * Parses the untrimmed field text; PageRanges throws IllegalArgumentException for text it
     * cannot read.
     */
    private PageRanges getPageRanges() {
        return new PageRanges(pageRangeField.getText());
    }

    /**
     * Accepts only when the field is enabled, non-empty, made only of digits, '-' and ',' after
     * trimming, and accepted by PageRanges. For example "1-3,5" passes, while "1; 3" fails at ';'
     * and "1 - 3" fails at the inner spaces.
     */
    private boolean isValidPageRange() {
        // A disabled field means the range radio is not selected, so its text is not treated as a
        // valid range.
        if (pageRangeField.isEnabled() && pageRangeField.getText().length() != 0) {
            String s = pageRangeField.getText().trim();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (!Character.isDigit(c) && c != '-' && c != ',') {
                    return false;
                }
            }
            // The character scan cannot catch malformed layouts such as "-" alone; the PageRanges
            // parse decides those.
            try {
                getPageRanges();
            } catch (IllegalArgumentException e) {
                return false;
            }
            return true;
        }
        
        return false;
    }
    
    private class PrintAction implements ActionListener {
        public PrintAction() { }
        
        /**
         * Runs on the event thread; doPrint alone decides whether the dialog closes.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                doPrint();
            } catch (PrintException ex) {
            }
        }
    }
    
    private class CancelAction implements ActionListener {
        public CancelAction() { }
        
        public void actionPerformed(ActionEvent e) { dispose(); }
    }
    
    private class PrinterChange implements ActionListener {
        public PrinterChange() { }
        
        /**
         * A new printer selection reloads sizes, trays and margin labels for that service.
         */
        public void actionPerformed(ActionEvent e) { updateFields(); }
    }
    
    /**
     * Each reload class pairs update, which posts the task with invokeLater, with run, which does
     * the work on the event thread once queued events ahead of it are handled.
     */
    private class MediaUpdate implements Runnable {
        public MediaUpdate() { }
        
        public void update() {
            SwingUtilities.invokeLater(MediaUpdate.this);
        }
        
        /**
         * Reads the selected service at run time, not at posting time.
         */
        public void run() { setPaperSizes(settings.getMediaSizes(getSelectedPrintService())); }
    }
    
    private class TrayUpdate implements Runnable {
        public TrayUpdate() { }
        
        public void update() {
            SwingUtilities.invokeLater(TrayUpdate.this);
        }
        
        public void run() { setMediaTrays(settings.getMediaTrays(getSelectedPrintService())); }
    }
    
    private class MarginUpdate implements Runnable {
        public MarginUpdate() { }
        
        public void update() {
            SwingUtilities.invokeLater(MarginUpdate.this);
        }
        
        public void run() {
            PrintService ps = getSelectedPrintService();
            // The guard skips the label refresh while the margin labels have not been created.
            if (marginTopLabel != null) {
                setMarginLabels(settings.getMarginLabels(ps));
            }
        }
    }
    
    private class PageRangeChange implements ItemListener {
        public PageRangeChange() { }
        
        public void itemStateChanged(ItemEvent e) {
            // The field is enabled on SELECTED and disabled on DESELECTED, so it follows the range
            // radio as the user switches between the three range choices.
            pageRangeField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
        }
    }
    
    private class FixedScaleChange implements ItemListener {
        public FixedScaleChange() { }
        
        /**
         * Fires once per state change of the fixed-scale radio, i.e. once per mode switch, so
         * margins are scaled exactly once per switch.
         */
        public void itemStateChanged(ItemEvent e) { adjustScale(); }
    }
    
    private class CopiesChange implements ChangeListener {
        public CopiesChange() { }
        
        public void stateChanged(ChangeEvent e) {
            // For example copies 1 disables the collate box and copies 2 enables it; its checked
            // state is kept either way.
            collateCheck.setEnabled(((Integer)copiesSpinner.getValue()).intValue() > 1);
        }
    }

    /**
     * Incremented only by the four-argument constructor when LafUtil.enabled is true; this class
     * never reads or resets it.
     */
    public static int updateCount;

    /**
     * Filled once by the static initializer before any dialog is built; entries are used as keys
     * for Messages.get and Messages.getMnemonic, or directly as prototype display values and file
     * name endings.
     */
    private static final String[] messages;
    
    // string table, XOR-decoded at class load
    static {
        // Seventy entries, so the highest index used in this class, 69, is in range.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // A parallel array is built and assigned to messages only after every entry is processed.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the character position modulo 5, so the sixth character
                // reuses the first key, the seventh the second, and so on.
                switch (pos % 5) {
                    case 0:  key = 2; break;
                    case 1:  key = 122; break;
                    case 2:  key = 64; break;
                    case 3:  key = 58; break;
                    default: key = 15; break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes equal entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
    }

}

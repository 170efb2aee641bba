/*
 * Builds a dialog with a printer tab, a paper tab and an OK/Cancel/extra button bar, and passes
 * the chosen settings to a PrintController that wraps the given Printable. Every constructor
 * creates the controller and then calls init, which builds the widgets, applies defaults, wires
 * listeners and packs. Applying defaults starts three background loaders, which later call back
 * into setSummaryTexts, setMediaSizes and setMediaTrays. All visible text comes from Messages,
 * looked up with entries of the static strings table that the class initializer fills. printPages
 * copies the widget state into the controller, works out the file destination and page ranges,
 * prints, and disposes the dialog only when printing returns normally.
 */
package com.nokia.widgets.print;

import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.ButtonBarPanel;
import com.nokia.widgets.TabbedPanel;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.buttons.ExtraButton;
import com.nokia.widgets.ComboBox;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.layout.GridLayout;
import com.nokia.widgets.spinner.NumberSpinner;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.Messages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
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

/**
 * Several fields are package-private rather than private, so other classes in this package, such
 * as SummaryLoader, can reach printJob and the widgets directly.
 */
public class PrintSetupDialog extends JDialog
{
    private static final double DEFAULT_PERCENT = 25.0;
    private static final double DEFAULT_MARGIN = 25.0;
    private static final int DEFAULT_COPIES = 1;
    private TabbedPanel tabs;
    PrintController printJob;
    private LabelFactory infoLabel0;
    private LabelFactory infoLabel1;
    private LabelFactory infoLabel2;
    private LabelFactory infoLabel3;
    private ComboBox printerBox;
    private ComboBox mediaBox;
    private ComboBox trayBox;
    private JCheckBox printToFileBox;
    JCheckBox collateBox;
    private JRadioButton allPagesRadio;
    private JRadioButton selectionRadio;
    JRadioButton customRangeRadio;
    private JRadioButton portraitRadio;
    private JRadioButton landscapeRadio;
    private JRadioButton metricRadio;
    private JRadioButton imperialRadio;
    PTextField pageRangeField;
    private ActionButton okButton;
    private JButton cancelButton;
    private ExtraButton extraButtonBar;
    NumberSpinner copiesSpinner;
    private NumberSpinner leftMarginSpinner;
    private NumberSpinner topMarginSpinner;
    private NumberSpinner bottomMarginSpinner;
    private NumberSpinner rightMarginSpinner;
    /**
     * Page used by the selection option; it stays 0 unless the four-argument constructor sets it,
     * and printPages treats 0 as "no page given".
     */
    private int singlePage;
    /**
     * Static, so one value is shared by every dialog instance; SummaryLoader reads it at the start
     * of each summary build.
     */
    public static boolean flagState = false;
    /**
     * Filled exactly once in the static block below; the rest of the class indexes it for message
     * keys, layout constraints, prototype combo values and file suffixes.
     */
    private static final String[] strings;

    static {
        // Sized 70 to match the number of encoded entries, so each index i of encoded has a slot
        // in xstrings.
        String[] xstrings = new String[70];
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is XOR-decoded with a repeating five-character key
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            int j = 0;
            do {
                char c2;
                // The key character is picked by position modulo 5, so positions 0, 5, 10 share
                // one key character, positions 1, 6, 11 the next, and so on.
                switch (j % 5)
                {
                    case 0: c2 = '9'; break;
                    case 1: c2 = 'G'; break;
                    case 2: c2 = 'r'; break;
                    case 3: c2 = 'G'; break;
                    default: c2 = '^'; break;
                }
                chars[j] = (char) (chars[j] ^ c2);
                ++j;
            } while (chars.length > j);
            // Interning makes equal entries share one String instance.
            xstrings[i] = new String(chars).intern();
        }
        strings = xstrings;
    }

    /**
     * JDialog(Frame) creates a modeless dialog; the other two constructors let the caller choose
     * modality.
     */
    public PrintSetupDialog(Frame frame, Printable printContents)
    {
        super(frame);
        this.printJob = new PrintController(printContents);
        init();
    }

    public PrintSetupDialog(Frame owner, boolean modal, Printable printContents)
    {
        super(owner, modal);
        this.printJob = new PrintController(printContents);
        init();
    }

    public PrintSetupDialog(Frame owner, boolean modal, Printable printContents, int page)
    {
        super(owner, modal);
        // The value is captured before init, so the toggle below flips the value seen on entry
        // rather than one changed during init.
        boolean Test = flagState;
        this.printJob = new PrintController(printContents);
        this.singlePage = page;
        init();
        // The toggle only happens when the shared ComponentCounter.count is nonzero once init has
        // returned.
        if (ComponentCounter.count != 0)
            flagState = !Test;
    }

    /**
     * The order matters: applyDefaults touches radios and spinners that createTabs builds.
     * bindListeners runs after the defaults, so setting the initial selections fires none of the
     * listeners. pack comes last, so the size covers every component.
     */
    private void init()
    {
        setTitle(Messages.getString(strings[4]));
        JPanel content = (JPanel)getContentPane();
        // strings[3] and strings[2] act as the content pane's layout constraints for the tab area
        // and the button bar.
        content.add(createTabs(), strings[3]);
        content.add(createButtonBar(), strings[2]);
        applyDefaults();
        bindListeners();
        pack();
        setResizable(false);
    }

    private JTabbedPane createTabs()
    {
        // The printer tab is added before the paper tab, so it is the first and initially shown
        // page.
        this.tabs = new TabbedPanel();
        this.tabs.add(Messages.getString(strings[1]), createPrinterPage());
        this.tabs.add(Messages.getString(strings[0]), createPaperPage());
        this.tabs.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
        return this.tabs;
    }

    /**
     * Lays out the printer tab from top to bottom: a grid with the printer combo, four
     * caption/value rows and the print-to-file box, then the page-range options, then copies and
     * collate.
     */
    private JPanel createPrinterPage()
    {
        JPanel panel = new JPanel();
        ColumnLayout layout = new ColumnLayout(0);
        layout.setGap(7);
        panel.setLayout(layout);

        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new GridLayout(3, 12, 2, 0, 0));

        LabelFactory printerLabel = LabelFactory.createLabel(Messages.getString(strings[15]));
        infoPanel.add(printerLabel);
        this.printerBox = new ComboBox();
        // A prototype value makes the combo's width come from that string rather than from
        // whichever items happen to be loaded.
        this.printerBox.setPrototypeDisplayValue(strings[12]);
        printerLabel.setDisplayedMnemonic(Messages.getMnemonic(strings[26]));
        printerLabel.setLabelFor(this.printerBox);
        infoPanel.add(this.printerBox);
        infoPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        // The combo is filled here, before bindListeners, so adding the first item, which selects
        // it, reaches no PrinterChangeListener.
        populatePrinters();

        LabelFactory firstCaption = LabelFactory.createLabel(Messages.getString(strings[19]));
        infoPanel.add(firstCaption);
        // The value labels start with placeholder text; setSummaryTexts or showDefaultSummary
        // replaces it once SummaryLoader finishes.
        this.infoLabel0 = LabelFactory.createValueLabel(Messages.getString(strings[22]));
        infoPanel.add(this.infoLabel0);
        infoPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        LabelFactory secondCaption = LabelFactory.createLabel(Messages.getString(strings[13]));
        infoPanel.add(secondCaption);
        this.infoLabel1 = LabelFactory.createValueLabel(Messages.getString(strings[9]));
        infoPanel.add(this.infoLabel1);
        infoPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        LabelFactory thirdCaption = LabelFactory.createLabel(Messages.getString(strings[30]));
        infoPanel.add(thirdCaption);
        this.infoLabel2 = LabelFactory.createValueLabel(Messages.getString(strings[21]));
        infoPanel.add(this.infoLabel2);
        infoPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        LabelFactory fourthCaption = LabelFactory.createLabel(Messages.getString(strings[7]));
        infoPanel.add(fourthCaption);
        this.infoLabel3 = LabelFactory.createValueLabel(Messages.getString(strings[10]));
        infoPanel.add(this.infoLabel3);

        this.printToFileBox = new JCheckBox();
        this.printToFileBox.setText(Messages.getString(strings[16]));
        this.printToFileBox.setMnemonic(Messages.getMnemonic(strings[25]));

        infoPanel.add(this.printToFileBox);

        JPanel optionsPanel = new JPanel();
        GridLayout optionsLayout = new GridLayout(2);
        optionsLayout.setInset(0);
        optionsLayout.setVerticalGap(0);
        optionsLayout.setHorizontalGap(10);
        optionsPanel.setLayout(optionsLayout);
        this.allPagesRadio = new JRadioButton();
        this.allPagesRadio.setText(Messages.getString(strings[23]));
        this.allPagesRadio.setMnemonic(Messages.getMnemonic(strings[18]));
        optionsPanel.add(this.allPagesRadio);
        optionsPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        this.selectionRadio = new JRadioButton();
        this.selectionRadio.setText(Messages.getString(strings[28]));
        this.selectionRadio.setMnemonic(Messages.getMnemonic(strings[24]));
        optionsPanel.add(this.selectionRadio);
        optionsPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        this.customRangeRadio = new JRadioButton();
        this.customRangeRadio.setText(Messages.getString(strings[11]));
        this.customRangeRadio.setMnemonic(Messages.getMnemonic(strings[29]));
        optionsPanel.add(this.customRangeRadio);

        this.pageRangeField = new PTextField();
        this.pageRangeField.setColumns(10);
        optionsPanel.add(this.pageRangeField);
        // The ButtonGroup makes all pages, selection and custom range mutually exclusive;
        // printPages checks customRangeRadio first and selectionRadio second.
        ButtonGroup group = new ButtonGroup();
        group.add(this.allPagesRadio);
        group.add(this.selectionRadio);
        group.add(this.customRangeRadio);

        JPanel copiesPanel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        copiesPanel.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.set(1, 12, 1, 3);
        // 1 is GridBagConstraints.BOTH, so each cell's component stretches both ways.
        gbc.fill = 1;
        LabelFactory numCopies = LabelFactory.createLabel(Messages.getString(strings[27]));
        gbc.gridwidth = 2;
        gbl.setConstraints(numCopies, gbc);
        copiesPanel.add(numCopies);

        // Initial 1, minimum 1, maximum 100, step 1; the model holds Integer values, which the
        // Integer cast in printPages depends on.
        this.copiesSpinner = new NumberSpinner(new SpinnerNumberModel(1, 1, 100, 1));

        numCopies.setDisplayedMnemonic(Messages.getMnemonic(strings[8]));
        numCopies.setLabelFor(this.copiesSpinner);
        gbc.insets.set(1, 9, 1, 3);
        // 0 is GridBagConstraints.REMAINDER, so the spinner ends its row and the collate box
        // starts a new one.
        gbc.gridwidth = 0;
        gbl.setConstraints(this.copiesSpinner, gbc);
        copiesPanel.add(this.copiesSpinner);
        this.collateBox = new JCheckBox();
        this.collateBox.setText(Messages.getString(strings[20]));
        this.collateBox.setMnemonic(Messages.getMnemonic(strings[14]));
        gbc.gridwidth = 0;
        // The large left inset indents the collate box under the copies spinner instead of
        // aligning it with the label.
        gbc.insets.set(1, 92, 1, 3);
        gbl.setConstraints(this.collateBox, gbc);
        copiesPanel.add(this.collateBox);

        JPanel labelPanel = new JPanel();
        ColumnLayout labelColumn;
        labelPanel.setLayout(labelColumn = new ColumnLayout(0));
        labelColumn.setGap(0);
        labelColumn.setInset(0);
        LabelFactory panelLabel = LabelFactory.createLabel(Messages.getString(strings[6]));
        labelPanel.add(panelLabel);
        // The order of these add calls is the order the sections appear, top to bottom, in the
        // column layout.
        panel.add(infoPanel);
        panel.add(LabelFactory.createHeader(Messages.getString(strings[17])));
        panel.add(optionsPanel);
        panel.add(labelPanel);
        panel.add(LabelFactory.createHeader(Messages.getString(strings[5])));
        panel.add(copiesPanel);

        return panel;
    }

    private JPanel createPaperPage()
    {
        // The layout given to the constructor is replaced by the setLayout call two lines below.
        JPanel panel = new JPanel(new ColumnLayout());
        ColumnLayout layout = new ColumnLayout(0);
        layout.setGap(7);
        panel.setLayout(layout);
        JPanel infoPanel = new JPanel();
        GridLayout infoLayout = new GridLayout(3, 12, 6, 3, 3);
        infoLayout.setFillColumn(2);
        infoPanel.setLayout(infoLayout);
        infoPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        LabelFactory mediaLabel = LabelFactory.createLabel(Messages.getString(strings[60]));
        infoPanel.add(mediaLabel);
        this.mediaBox = new ComboBox();
        this.mediaBox.setPrototypeDisplayValue(strings[45]);
        mediaLabel.setDisplayedMnemonic(Messages.getMnemonic(strings[59]));
        mediaLabel.setLabelFor(this.mediaBox);
        infoPanel.add(this.mediaBox);
        infoPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        LabelFactory sourceLabel = LabelFactory.createLabel(Messages.getString(strings[54]));
        infoPanel.add(sourceLabel);
        this.trayBox = new ComboBox();
        this.trayBox.setPrototypeDisplayValue(strings[66]);
        sourceLabel.setDisplayedMnemonic(Messages.getMnemonic(strings[52]));
        sourceLabel.setLabelFor(this.trayBox);
        infoPanel.add(this.trayBox);

        JPanel orientationPanel = new JPanel();
        GridLayout orientationLayout = new GridLayout(2);
        orientationLayout.setInset(0);
        orientationLayout.setVerticalGap(2);
        orientationPanel.setLayout(orientationLayout);
        orientationPanel.add(new JLabel(IconFactory.portraitIcon()));
        this.portraitRadio = new JRadioButton();
        this.portraitRadio.setText(Messages.getString(strings[53]));
        this.portraitRadio.setMnemonic(Messages.getMnemonic(strings[65]));
        orientationPanel.add(this.portraitRadio);
        orientationPanel.add(new JLabel(IconFactory.landscapeIcon()));
        this.landscapeRadio = new JRadioButton();
        this.landscapeRadio.setText(Messages.getString(strings[47]));
        this.landscapeRadio.setMnemonic(Messages.getMnemonic(strings[64]));
        orientationPanel.add(this.landscapeRadio);
        // Portrait and landscape form their own group; applyDefaults starts with portrait
        // selected.
        ButtonGroup group = new ButtonGroup();

        group.add(this.portraitRadio);
        group.add(this.landscapeRadio);

        JPanel marginPanel = new JPanel(new GridLayout(8, 12, 6, 3, 3));
        Component spring = Box.createRigidArea(new Dimension(1, 0));
        marginPanel.add(spring);
        // Each margin model starts at 25.0, ranges from 0.0 to 5000.0 and steps by 0.1; it holds
        // Double values, which the Double casts in printPages and convertMarginUnits need.
        this.topMarginSpinner = new NumberSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));

        LabelFactory tMargLabel = LabelFactory.createSpinnerLabel(Messages.getString(strings[68]));
        tMargLabel.setDisplayedMnemonic(Messages.getMnemonic(strings[46]));
        tMargLabel.setLabelFor(this.topMarginSpinner);
        marginPanel.add(tMargLabel);
        marginPanel.add(this.topMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        this.bottomMarginSpinner = new NumberSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));

        LabelFactory bMargLabel = LabelFactory.createSpinnerLabel(Messages.getString(strings[51]));
        bMargLabel.setDisplayedMnemonic(Messages.getMnemonic(strings[69]));
        bMargLabel.setLabelFor(this.bottomMarginSpinner);
        marginPanel.add(bMargLabel);
        marginPanel.add(this.bottomMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.metricRadio = new JRadioButton();
        this.metricRadio.setText(Messages.getString(strings[67]));
        this.metricRadio.setMnemonic(Messages.getMnemonic(strings[58]));
        marginPanel.add(this.metricRadio);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.leftMarginSpinner = new NumberSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));

        LabelFactory lMargLabel = LabelFactory.createSpinnerLabel(Messages.getString(strings[55]));
        lMargLabel.setDisplayedMnemonic(Messages.getMnemonic(strings[63]));
        lMargLabel.setLabelFor(this.leftMarginSpinner);
        marginPanel.add(lMargLabel);
        marginPanel.add(this.leftMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));
        this.rightMarginSpinner = new NumberSpinner(new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));

        LabelFactory rMargLabel = LabelFactory.createSpinnerLabel(Messages.getString(strings[50]));
        rMargLabel.setDisplayedMnemonic(Messages.getMnemonic(strings[49]));
        rMargLabel.setLabelFor(this.rightMarginSpinner);
        marginPanel.add(rMargLabel);
        marginPanel.add(this.rightMarginSpinner);
        marginPanel.add(Box.createRigidArea(new Dimension(1, 0)));

        this.imperialRadio = new JRadioButton();
        this.imperialRadio.setText(Messages.getString(strings[48]));
        this.imperialRadio.setMnemonic(Messages.getMnemonic(strings[57]));
        marginPanel.add(this.imperialRadio);
        // The variable is reused for a separate group, so metric/imperial exclusivity is
        // independent of the orientation choice.
        group = new ButtonGroup();
        group.add(this.metricRadio);
        group.add(this.imperialRadio);

        LabelFactory mediaHeader = LabelFactory.createHeader(Messages.getString(strings[61]));
        LabelFactory orientationHeader = LabelFactory.createHeader(Messages.getString(strings[62]));
        LabelFactory marginHeader = LabelFactory.createHeader(Messages.getString(strings[56]));
        panel.add(mediaHeader);
        panel.add(infoPanel);
        panel.add(orientationHeader);
        panel.add(orientationPanel);
        panel.add(marginHeader);
        panel.add(marginPanel);

        return panel;
    }

    /**
     * Each listener is given this dialog as its only argument; the extra button is added last,
     * after OK and Cancel.
     */
    private JPanel createButtonBar()
    {
        this.okButton = new ActionButton(Messages.getString(strings[44]));
        this.okButton.setDefaultButton(true);
        this.okButton.addActionListener(
            new OkListener(this));
        this.cancelButton = new JButton(Messages.getString(strings[43]));
        this.cancelButton.addActionListener(
            new CancelListener(this));
        this.extraButtonBar = new ExtraButton();
        ButtonBarPanel buttonBarPanel = new ButtonBarPanel();
        buttonBarPanel.add(this.okButton);
        buttonBarPanel.add(this.cancelButton);
        buttonBarPanel.add(this.extraButtonBar);
        return buttonBarPanel;
    }

    /**
     * Called from init after applyDefaults, so none of these listeners sees the default
     * selections.
     */
    private void bindListeners()
    {
        this.printerBox.addActionListener(
                new PrinterChangeListener(this));
        this.customRangeRadio.addItemListener(
                new CustomRangeListener(this));
        this.metricRadio.addItemListener(
                new MetricListener(this));
        this.copiesSpinner.addChangeListener(
                new MarginSpinnerListener(this));
    }

    /**
     * The collate box starts selected but disabled, and the range field starts disabled because
     * all pages is the default choice.
     */
    private void applyDefaults()
    {
        this.metricRadio.setSelected(true);
        this.allPagesRadio.setSelected(true);
        this.portraitRadio.setSelected(true);
        this.leftMarginSpinner.setValue(Double.valueOf(25.0));
        this.topMarginSpinner.setValue(Double.valueOf(25.0));
        this.bottomMarginSpinner.setValue(Double.valueOf(25.0));
        this.rightMarginSpinner.setValue(Double.valueOf(25.0));
        this.copiesSpinner.setValue(Integer.valueOf(1));
        this.pageRangeField.setEnabled(false);
        this.collateBox.setSelected(true);
        this.collateBox.setEnabled(false);
        // The loaders start last, once every widget they write to (the info labels, mediaBox and
        // trayBox) exists.
        startBackgroundLoads();
    }

    /**
     * Each call creates and launches three new loader objects; their results arrive through the
     * set* callbacks on this dialog.
     */
    final void startBackgroundLoads()
    {
        new SummaryLoader(this).launch();
        new MediaSizeLoader(this).launch();
        new TrayLoader(this).launch();
    }

    final void setMediaSizes(List<Media> sizes)
    {
        // The combo is cleared first, so repeated loads replace the items instead of appending
        // duplicates.
        this.mediaBox.removeAllItems();
        for (Media size : sizes)
        {
            this.mediaBox.addItem(size);
        }

        // Enablement follows the size of the passed list: an empty list disables trayBox.
        this.trayBox.setEnabled(!sizes.isEmpty());
    }

    final void setMediaTrays(List<Media> trays)
    {
        // Clearing first means a later tray load fully replaces the earlier one.
        this.trayBox.removeAllItems();
        for (Media trayName : trays)
        {
            this.trayBox.addItem(trayName);
        }

        this.trayBox.setEnabled(!trays.isEmpty());
    }

    private void populatePrinters()
    {
        // selectedService passes the combo index straight to getService, so this name order must
        // match the controller's service order.
        String[] names = this.printJob.getPrinterNames();
        for (String name : names)
        {
            this.printerBox.addItem(name);
        }
    }

    /**
     * Requires at least four entries: entries 0 to 3 go to infoLabel0 to infoLabel3, extra entries
     * are ignored, and a shorter list throws IndexOutOfBoundsException from List.get.
     */
    final void setSummaryTexts(List<String> summaries)
    {
        this.infoLabel0.setText((String)summaries.get(0));
        this.infoLabel1.setText((String)summaries.get(1));
        this.infoLabel2.setText((String)summaries.get(2));
        this.infoLabel3.setText((String)summaries.get(3));
    }

    /**
     * Fallback used by SummaryLoader when retrieving its result throws; it fills all four value
     * labels with message text.
     */
    final void showDefaultSummary()
    {
        setSummaryTexts(Arrays.asList(new String[] { Messages.getString(strings[32]), Messages.getString(strings[31]), Messages.getString(strings[33]), Messages.getString(strings[34]) }));
    }

    final PrintService selectedService()
    {
        // getSelectedIndex gives -1 when nothing is selected, for example with no printers listed,
        // and that -1 is passed on to getService unchanged.
        return this.printJob.getService(this.printerBox.getSelectedIndex());
    }

    /**
     * The controller is configured before any early return, so cancelling the file chooser or
     * giving an invalid range leaves the dialog open with those settings already applied.
     */
    final void printPages()
    {
        this.printJob.setCopies(((Integer)this.copiesSpinner.getValue()).intValue());
        this.printJob.setLandscape(this.landscapeRadio.isSelected());
        this.printJob.setMetric(this.metricRadio.isSelected());
        this.printJob.setMediaSize((MediaSizeName)this.mediaBox.getSelectedItem());
        this.printJob.setTray((Media)this.trayBox.getSelectedItem());
        this.printJob.setMargins(((Double)this.leftMarginSpinner.getValue()).doubleValue(), ((Double)this.rightMarginSpinner.getValue()).doubleValue(), ((Double)this.topMarginSpinner.getValue()).doubleValue(), ((Double)this.bottomMarginSpinner.getValue()).doubleValue());

        this.printJob.setCollate(this.collateBox.isSelected());
        if (this.printToFileBox.isSelected())
        {
            JFileChooser chooser = new JFileChooser();
            if (JFileChooser.APPROVE_OPTION != chooser.showSaveDialog(this))
            {
                return;
            }
            File file = chooser.getSelectedFile();
            // A path already ending in either accepted suffix is used as is; any other path gets
            // strings[35] appended, so a chosen file "out" becomes "out" followed by that suffix.
            if ((file.getAbsolutePath().endsWith(strings[37])) || (file.getAbsolutePath().endsWith(strings[40])))
            {
                this.printJob.setDestination(file.toURI());
            }
            else
            {
                File nf = new File(file.getAbsolutePath() + strings[35]);
                this.printJob.setDestination(nf.toURI());
            }
        }
        else
        {
            // A null destination clears any file target left from an earlier attempt.
            this.printJob.setDestination((URI) null);
        }

        if (this.customRangeRadio.isSelected())
        {
            if (!isValidPageRange())
            {
                // Message type 0 is JOptionPane.ERROR_MESSAGE; the dialog stays open so the user
                // can correct the range.
                JOptionPane.showMessageDialog(null, new String[] { Messages.getString(strings[41]), Messages.getString(strings[39]) }, Messages.getString(strings[38]), 0);
                return;
            }
            this.printJob.setPageRanges(customPageRanges());
        }
        else if (this.selectionRadio.isSelected() && this.singlePage != 0)
        {
            this.printJob.setPageRanges(new PageRanges(this.singlePage));
        }

        try {
            this.printJob.print(selectedService());
        } catch (PrintException ex) {
            JOptionPane.showMessageDialog(null, new String[]{Messages.getString(strings[42]), ex.getMessage()}, Messages.getString(strings[36]), 0);
            return;
        }

        // Reached only when print returns without throwing.
        dispose();
    }

    /**
     * Rescales all four margins by a factor of 25.0, with the direction chosen by metricRadio's
     * current state. For example, with metric selected 1.0 becomes 25.0; with it cleared 25.0
     * becomes 1.0.
     */
    final void convertMarginUnits()
    {
        double left = ((Double)this.leftMarginSpinner.getValue()).doubleValue();
        double right = ((Double)this.rightMarginSpinner.getValue()).doubleValue();
        double top = ((Double)this.topMarginSpinner.getValue()).doubleValue();
        double bottom = ((Double)this.bottomMarginSpinner.getValue()).doubleValue();
        if (this.metricRadio.isSelected())
        {
            this.leftMarginSpinner.setValue(Double.valueOf(left *25.0));
            this.rightMarginSpinner.setValue(Double.valueOf(right *25.0));
            this.topMarginSpinner.setValue(Double.valueOf(top *25.0));
            this.bottomMarginSpinner.setValue(Double.valueOf(bottom *25.0));
        }
        else
        {
            this.leftMarginSpinner.setValue(Double.valueOf(left / 25.0));
            this.rightMarginSpinner.setValue(Double.valueOf(right / 25.0));
            this.topMarginSpinner.setValue(Double.valueOf(top / 25.0));
            this.bottomMarginSpinner.setValue(Double.valueOf(bottom / 25.0));
        }
    }

    private PageRanges customPageRanges()
    {
        // PageRanges(String) throws IllegalArgumentException for text it cannot parse;
        // isValidPageRange relies on this exception.
        return new PageRanges(this.pageRangeField.getText());
    }

    /**
     * Checks in three stages: the field must be enabled and non-empty, its trimmed text may
     * contain only digits, '-' and ',', and the untrimmed text must parse as PageRanges. For
     * example, "1-3,5" passes the character check, while "1;3" fails it at ';'.
     */
    private boolean isValidPageRange()
    {
        // This length test runs on the untrimmed text, so whitespace-only input gets past it and
        // is left to the later stages.
        if ((!this.pageRangeField.isEnabled()) || (this.pageRangeField.getText().length() == 0)) {
            return false;
        }

        String page = this.pageRangeField.getText().trim();
        for (int n = 0; n < page.length(); n++)
        {
            char c = page.charAt(n);
            if (!Character.isDigit(c) && c != '-' && c != ',') {
                return false;
            }
        }
        try {
            // The result is discarded; the call is made only to see whether parsing throws.
            customPageRanges();
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }
}

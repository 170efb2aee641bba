/*
 * Paints Swing labels that may hold several lines of text, a split layout that draws each line as
 * a vertical column of single characters, highlighted substrings and derived icons, and computes a
 * matching preferred size. installDefaults takes a shared regex from UIManager and creates a
 * per-label ComponentDecorator, which installUI attaches and uninstallDefaults detaches. paint and
 * getPreferredSize both split the text into lines, pick the widest line and place icon and text
 * through layoutLabel, so the painted layout and the reported size come from the same geometry.
 * Modes come from client properties, falling back to static defaults that the setDefault methods
 * change. Layout rectangles are instance fields reused on every call, so one delegate serves one
 * label.
 */
package com.nokia.laf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

import com.nokia.laf.table.TableBackgroundPainter;
import com.nokia.laf.util.ColorUtil;
import com.nokia.widgets.ButtonStyles;
import com.nokia.widgets.labels.highlight.HighlightHandler;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.IconImages;
import com.nokia.widgets.util.PlatformInfo;

public class HighlightLabelUI extends MetalLabelUI
{
    /**
     * Property names and UIManager keys, used only by array position; the static initializer fills
     * them in the same order as its encoded table, so reordering either side changes which
     * property each method reads.
     */
    private static final String[] lookupStrings;

    /**
     * Fallbacks for labels without their own text-mode or mnemonic-mode property;
     * isTextModeEnabled and isMnemonicModeEnabled call equals on them, so they must stay non-null.
     */
    private static String defaultTextMode;
    private static String defaultMnemonicMode;
    /**
     * Separator drawn between columns in split mode; the default of one space makes the column
     * step one space wider than the secondary text.
     */
    private static String defaultPrimaryText = " ";
    /**
     * Column body text in split mode; its pixel width is the slot each character is centred in, so
     * the empty default gives a zero-width slot and a negative half-character offset.
     */
    private static String defaultSecondaryText = "";

    /**
     * Scratch geometry for getPreferredSize only, kept apart from the paint rectangles so a size
     * query made during painting cannot overwrite the paint layout.
     */
    private Rectangle preferredIconRect = new Rectangle();
    private Rectangle preferredTextRect = new Rectangle();
    private Rectangle preferredViewRect = new Rectangle();
    private Insets preferredInsets = new Insets(0, 0, 0, 0);
    /**
     * Scratch geometry for paint; layoutLabel writes the icon and text positions into these, and
     * the text loops read them afterwards.
     */
    private Rectangle iconRect = new Rectangle();
    private Rectangle textRect = new Rectangle();
    private Rectangle viewRect = new Rectangle();
    private Insets viewInsets = new Insets(0, 0, 0, 0);
    /**
     * Per-line or per-column layout results in text mode, kept separate so textRect keeps the
     * whole-block position while each line is placed on its own.
     */
    private Rectangle altIconRect = new Rectangle();
    private Rectangle altTextRect = new Rectangle();
    
    /**
     * A delegate built once in the static initializer; createUI does not return it.
     */
    protected static final HighlightLabelUI instance;
    
    /**
     * Ignores c and always returns a fresh delegate, because the rectangles and matcher below are
     * per-instance scratch state.
     */
    public static ComponentUI createUI(JComponent c) {
        // one delegate a label: each label keeps its own decorator
        return new HighlightLabelUI();
    }
    
    protected HighlightLabelUI() {
    }
    
    /**
     * Attached to the label while the UI is installed and set back to null on uninstall, so a
     * later install builds a new one.
     */
    private ComponentDecorator highlighter;
    private Pattern highlightPattern;
    /**
     * One matcher reused for every line by reset, so painting and matching must happen on one
     * thread at a time.
     */
    protected Matcher highlightMatcher;
    
    @Override
    public void installDefaults(final JLabel c) {
        // The null checks keep an existing pattern and decorator when defaults are reinstalled;
        // UIManager must hold a Pattern under lookupStrings[0], since a null value would fail at
        // matcher.
        super.installDefaults(c);
        if (this.highlightPattern == null) {
            this.highlightPattern = (Pattern)UIManager.get(HighlightLabelUI.lookupStrings[0]);
            this.highlightMatcher = this.highlightPattern.matcher("");
        }
        if (this.highlighter == null) {
            this.highlighter = new ComponentDecorator();
        }
    }
    
    @Override
    public void installUI(final JComponent c) {
        // BasicLabelUI.installUI calls installDefaults first, so the decorator exists by the time
        // it is attached below.
        super.installUI(c);
        if (this.highlighter != null) {
            this.highlighter.attach(c);
        }
    }
    
    @Override
    public void uninstallDefaults(final JLabel c) {
        super.uninstallDefaults(c);
        // Detach before clearing the field, otherwise the old decorator would stay bound to the
        // label after the UI is removed.
        if (this.highlighter != null) {
            this.highlighter.detach();
        }
        this.highlighter = null;
    }
    
    @Override
    public void propertyChange(final PropertyChangeEvent ev) {
        final String name = ev.getPropertyName();
        // These five properties only change appearance; in compatibilityMode 0 a repaint is enough
        // and the superclass handler, with its own revalidation, is skipped.
        if (name.equals(HighlightLabelUI.lookupStrings[25]) || name.equals(HighlightLabelUI.lookupStrings[23]) || name.equals(HighlightLabelUI.lookupStrings[21]) || name.equals(HighlightLabelUI.lookupStrings[18]) || name.equals(HighlightLabelUI.lookupStrings[20])) {
            ((JLabel)ev.getSource()).repaint();
            if (NokiaLookAndFeel.compatibilityMode == 0) {
                return;
            }
        }
        super.propertyChange(ev);
        if (ev.getSource() instanceof JComponent) {
            final JComponent c = (JComponent)ev.getSource();
            // A change of this property rebinds the decorator to the source component.
            if (name.equals(HighlightLabelUI.lookupStrings[19]) && this.highlighter != null) {
                this.highlighter.attach(c);
            }
            // When this property changes, a boolean is stored under lookupStrings[24] recording
            // whether the new value prints as a non-empty string, unless lookupStrings[22] is
            // Boolean.TRUE; for example a new value of "" stores false.
            if (name.equals(HighlightLabelUI.lookupStrings[17])) {
                final Object object = ev.getNewValue();
                if (!Boolean.TRUE.equals(c.getClientProperty(HighlightLabelUI.lookupStrings[22]))) {
                    c.putClientProperty(HighlightLabelUI.lookupStrings[24], object != null && !object.toString().isEmpty());
                }
            }
        }
    }
    
    @Override
    public void update(final Graphics g, final JComponent c) {
        // Opaque labels get their background before the shared ColorUtil pass; with
        // lookupStrings[26] set the table painter replaces the plain fill and that pass is skipped
        // entirely.
        if (c.isOpaque()) {
            if (ClientProperties.getBoolean(c, HighlightLabelUI.lookupStrings[26], false)) {
                TableBackgroundPainter.paint(g, c);
                this.paint(g, c);
                return;
            }
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        ColorUtil.paintBackground(g, c);
        this.paint(g, c);
    }
    
    @Override
    public void paint(final Graphics g, final JComponent c) {
        // Nonzero compatibilityMode changes the control flow of every loop and labelled block
        // below; with 0 they act as plain for loops and exclusive branches.
        final boolean useSpacedJapaneseText = NokiaLookAndFeel.compatibilityMode != 0;
        NokiaLookAndFeel.applyRenderingHints(g);
        final JLabel label = (JLabel)c;
        // A handler stored on the label paints behind the computed text bounds now and, per line,
        // in front of the text later, both using the same highlightRect.
        final HighlightHandler highlightHandler = (HighlightHandler)label.getClientProperty(HighlightLabelUI.lookupStrings[9]);
        final FontMetrics fontMetrics = g.getFontMetrics();
        Rectangle highlightRect = null;
        if (highlightHandler != null) {
            highlightRect = new Rectangle();
            final Rectangle iconRect = new Rectangle();
            final Rectangle textRect = new Rectangle();
            ColorUtil.layoutTextBounds(label, fontMetrics, iconRect, textRect, highlightRect, false);
            highlightHandler.paintBackground(g, label, highlightRect);
        }
        final String text = label.getText();
        Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
        // Nothing to draw: the highlight background above is the only output.
        if (icon == null && text == null) {
            return;
        }
        final int lineHeight = fontMetrics.getHeight();
        final int ascent = fontMetrics.getAscent();
        int lineCount = 1;
        int widestLine = 0;
        String[] lines = null;
        // Finds the index of the line with the greatest pixel width, e.g. lines "ab" and "wide
        // line" give widestLine 1; in mode 0 a label with text leaves the block and skips the
        // placeholder below.
        findWidestLine: {
            if (text != null) {
                int widestWidth = 0;
                lines = ColorUtil.splitLines(text);
                lineCount = lines.length;
                int i = 0;
                int checkLine;
                if (useSpacedJapaneseText) {
                    checkLine = 0;
                }
                else {
                    checkLine = 1;
                }
                while (true) {
                    if (checkLine != 0) {
                        if (i >= lineCount) {
                            if (useSpacedJapaneseText) {
                                break;
                            }
                            break findWidestLine;
                        }
                        checkLine = 0;
                    }
                    else {
                        final int computeStringWidth = SwingUtilities.computeStringWidth(fontMetrics, lines[i]);
                        if (computeStringWidth > widestWidth) {
                            widestWidth = computeStringWidth;
                            widestLine = i;
                        }
                        ++i;
                        checkLine = 1;
                    }
                }
            }
            // With no text, lines is one null entry so lines[widestLine] can still be passed to
            // layout for an icon-only label.
            lines = new String[] { null };
        }
        boolean mnemonicModeEnabled = this.isMnemonicModeEnabled(label);
        final boolean splitTextEnabled = this.isSplitTextEnabled(label);
        final boolean textModeEnabled = this.isTextModeEnabled(label);
        // The view area is the component minus its insets, and both result rectangles start at
        // zero because layout writes into them.
        this.viewInsets = c.getInsets(this.viewInsets);
        this.viewRect.x = this.viewInsets.left;
        this.viewRect.y = this.viewInsets.top;
        this.viewRect.width = c.getWidth() - (this.viewInsets.left + this.viewInsets.right);
        this.viewRect.height = c.getHeight() - (this.viewInsets.top + this.viewInsets.bottom);
        this.iconRect.height = (this.iconRect.width = (this.iconRect.y = (this.iconRect.x = 0)));
        this.textRect.height = (this.textRect.width = (this.textRect.y = (this.textRect.x = 0)));
        // In split mode the spaced text sets the width and the height is one row per character of
        // the widest line, e.g. 4 characters at lineHeight 15 give 60; mnemonic underlining is
        // turned off for this layout.
        if (splitTextEnabled) {
            final String spacedText = this.buildSpacedText(label, lineCount);
            mnemonicModeEnabled = false;
            this.layoutLabel(label, fontMetrics, spacedText, icon, this.viewRect, this.iconRect, this.textRect, lines[widestLine].length() * lineHeight, mnemonicModeEnabled);
            if (useSpacedJapaneseText) {
                this.layoutLabel(label, fontMetrics, lines[widestLine], icon, this.viewRect, this.iconRect, this.textRect, lineHeight * lineCount, mnemonicModeEnabled);
            }
        }
        else {
            // Normal layout uses the widest line for width and the full block height, e.g. 3 lines
            // at lineHeight 15 give 45, so alignment places the whole block at once.
            this.layoutLabel(label, fontMetrics, lines[widestLine], icon, this.viewRect, this.iconRect, this.textRect, lineHeight * lineCount, mnemonicModeEnabled);
        }
        // Icons with a zero or negative size are skipped; in mode 0 the two derivations are
        // exclusive, a set lookupStrings[8] winning over the platform effect.
        if (icon != null && icon.getIconHeight() > 0 && icon.getIconWidth() > 0) {
            deriveIcon: {
                if (ClientProperties.isSet(label, HighlightLabelUI.lookupStrings[8])) {
                    icon = IconImages.deriveIcon(label, icon);
                    if (!useSpacedJapaneseText) {
                        break deriveIcon;
                    }
                }
                if (ClientProperties.isSet(label, HighlightLabelUI.lookupStrings[6]) && PlatformInfo.supportsIconEffects()) {
                    icon = IconImages.derivePlatformIcon(label, icon);
                }
            }
            icon.paintIcon(c, g, this.iconRect.x, this.iconRect.y);
        }
        paintTextBlock: {
            if (text != null) {
                int displayedMnemonic = label.getDisplayedMnemonic();
                final int displayedMnemonicIndex = label.getDisplayedMnemonicIndex();
                // The first baseline sits one ascent below the top of the laid-out text rectangle.
                int textX = this.textRect.x;
                int textY = this.textRect.y + ascent;
                final int width = this.textRect.width;
                // A View stored on the label paints the whole text rectangle; in mode 0 the
                // per-line painting below is then skipped.
                final View view = (View)c.getClientProperty(HighlightLabelUI.lookupStrings[2]);
                if (view != null) {
                    view.paint(g, this.textRect);
                    if (!useSpacedJapaneseText) {
                        break paintTextBlock;
                    }
                }
                if (splitTextEnabled) {
                    // Each line is painted as a vertical column, one character per row
                    final String primaryText = this.getPrimaryText(label);
                    final String secondaryText = this.getSecondaryText(label);
                    // Each column advances by separator plus body width, and each character is
                    // centred in the body width; with a 4-pixel separator and 20-pixel body the
                    // step is 24, and a 4-pixel character gets offset (20-4)/2 = 8.
                    final int stringWidth = fontMetrics.stringWidth(primaryText);
                    final int stringWidth2 = fontMetrics.stringWidth(secondaryText);
                    final int columnStep = stringWidth + stringWidth2;
                    final char[] charBuffer = new char[1];
                    int column = 0;
                    int checkColumn;
                    if (useSpacedJapaneseText) {
                        checkColumn = 0;
                    }
                    else {
                        checkColumn = 1;
                    }
                    paintColumns: while (true) {
                        if (checkColumn == 0) {
                            final int length = lines[column].length();
                            // In text mode each column is laid out separately with its own
                            // character count as height, so its start row follows the label's
                            // vertical alignment.
                            if (textModeEnabled) {
                                this.altIconRect.height = (this.altIconRect.width = (this.altIconRect.y = (this.altIconRect.x = 0)));
                                this.altTextRect.height = (this.altTextRect.width = (this.altTextRect.y = (this.altTextRect.x = 0)));
                                this.layoutLabel(label, fontMetrics, primaryText, icon, this.viewRect, this.altIconRect, this.altTextRect, length * lineHeight, mnemonicModeEnabled);
                                textY = this.altTextRect.y + ascent;
                            }
                            int charIndex = 0;
                            int charY = textY;
                            int checkChar;
                            if (useSpacedJapaneseText) {
                                checkChar = 0;
                            }
                            else {
                                checkChar = 1;
                            }
                            while (true) {
                                if (checkChar != 0) {
                                    if (charIndex >= length) {
                                        ++column;
                                        textX += columnStep;
                                        checkColumn = 1;
                                        continue paintColumns;
                                    }
                                    checkChar = 0;
                                    continue;
                                }
                                // Each character is drawn one lineHeight below the previous one,
                                // forming the column downwards from textY.
                                charBuffer[0] = lines[column].charAt(charIndex);
                                final String character = new String(charBuffer);
                                final int charOffset = (stringWidth2 - fontMetrics.stringWidth(character)) / 2;
                                paintCharacter: {
                                    if (label.isEnabled()) {
                                        // Once a draw call reports true, displayedMnemonic is
                                        // cleared so later characters do not draw the mnemonic
                                        // again; disabled labels go to paintDisabledText.
                                        if (!this.paintText(label, g, character, textX + charOffset, charY, displayedMnemonic, displayedMnemonicIndex)) {
                                            break paintCharacter;
                                        }
                                        displayedMnemonic = 0;
                                        if (!useSpacedJapaneseText) {
                                            break paintCharacter;
                                        }
                                    }
                                    if (this.paintDisabledText(label, g, character, textX + charOffset, charY, displayedMnemonic, displayedMnemonicIndex)) {
                                        displayedMnemonic = 0;
                                    }
                                }
                                ++charIndex;
                                charY += lineHeight;
                                checkChar = 1;
                            }
                        }
                        // In mode 0 this ends all text painting after the last column, so the
                        // horizontal line loop below never runs for split labels.
                        if (column >= lineCount) {
                            if (useSpacedJapaneseText) {
                                break;
                            }
                            break paintTextBlock;
                        }
                        checkColumn = 0;
                    }
                }
                // The block height is passed to each per-line layout in text mode, so lines keep
                // their place in the block while being aligned horizontally one by one.
                final int textBlockHeight = lineHeight * lineCount;
                int lineIndex = 0;
                int checkLine;
                if (useSpacedJapaneseText) {
                    checkLine = 0;
                }
                else {
                    checkLine = 1;
                }
                while (true) {
                    if (checkLine != 0) {
                        if (lineIndex >= lineCount) {
                            break;
                        }
                        checkLine = 0;
                    }
                    else {
                        String line = lines[lineIndex];
                        layoutLine: {
                            if (textModeEnabled) {
                                this.altIconRect.height = (this.altIconRect.width = (this.altIconRect.y = (this.altIconRect.x = 0)));
                                this.altTextRect.height = (this.altTextRect.width = (this.altTextRect.y = (this.altTextRect.x = 0)));
                                // layoutLabel can return a shortened line, which replaces the line
                                // to draw; only textX is taken from it, while textY keeps stepping
                                // from the block baseline.
                                line = this.layoutLabel(label, fontMetrics, line, icon, this.viewRect, this.altIconRect, this.altTextRect, textBlockHeight, mnemonicModeEnabled);
                                textX = this.altTextRect.x;
                                if (!useSpacedJapaneseText) {
                                    break layoutLine;
                                }
                            }
                            // With mnemonic mode on, a line wider than the laid-out text width is
                            // clipped by ColorUtil.clipText using the integer in lookupStrings[5].
                            if (mnemonicModeEnabled && SwingUtilities.computeStringWidth(fontMetrics, line) > width) {
                                line = ColorUtil.clipText(line, fontMetrics, width, ClientProperties.getInteger(label, HighlightLabelUI.lookupStrings[5]).intValue());
                            }
                        }
                        paintLine: {
                            if (label.isEnabled()) {
                                // Highlight style picks the range to emphasise: an int[] in
                                // lookupStrings[3] wins, otherwise the first regex match in the
                                // unclipped line is used.
                                if (ButtonStyles.HIGHLIGHT.equals(label.getClientProperty(HighlightLabelUI.lookupStrings[7]))) {
                                    int matchStart = 0;
                                    int matchEnd = 0;
                                    final int[] highlightRange = (int[])label.getClientProperty(HighlightLabelUI.lookupStrings[3]);
                                    findMatch: {
                                        if (highlightRange != null && highlightRange.length > 0) {
                                            Math.max(highlightRange[0], 0);
                                            // The start is capped at the line length; a
                                            // one-element range runs to the end of the line and a
                                            // two-element range has its end capped too.
                                            matchStart = Math.min(highlightRange[0], line.length());
                                            if (highlightRange.length == 1) {
                                                matchEnd = line.length();
                                                if (!useSpacedJapaneseText) {
                                                    break findMatch;
                                                }
                                            }
                                            matchEnd = Math.min(highlightRange[1], line.length());
                                            if (!useSpacedJapaneseText) {
                                                break findMatch;
                                            }
                                        }
                                        // The match runs on the original line but its end is
                                        // capped at the drawn line, so for "hello world" clipped
                                        // to 6 characters a match at 6..11 becomes 6..6 and paints
                                        // as plain text.
                                        this.highlightMatcher.reset(lines[lineIndex]);
                                        if (this.highlightMatcher.find()) {
                                            matchStart = this.highlightMatcher.start();
                                            matchEnd = Math.min(this.highlightMatcher.end(), line.length());
                                        }
                                    }
                                    // The boolean from each draw call decides whether the mnemonic
                                    // has been drawn and must not be repeated on later lines.
                                    if (!this.paintTextRange(label, g, line, textX, textY, displayedMnemonic, displayedMnemonicIndex, matchStart, matchEnd)) {
                                        break paintLine;
                                    }
                                    displayedMnemonic = 0;
                                    if (!useSpacedJapaneseText) {
                                        break paintLine;
                                    }
                                }
                                if (!this.paintText(label, g, line, textX, textY, displayedMnemonic, displayedMnemonicIndex)) {
                                    break paintLine;
                                }
                                displayedMnemonic = 0;
                                if (!useSpacedJapaneseText) {
                                    break paintLine;
                                }
                            }
                            if (this.paintDisabledText(label, g, line, textX, textY, displayedMnemonic, displayedMnemonicIndex)) {
                                displayedMnemonic = 0;
                            }
                        }
                        // The handler's foreground is painted once per line, each time over the
                        // same highlightRect.
                        if (highlightHandler != null) {
                            highlightHandler.paintForeground(g, label, highlightRect);
                        }
                        ++lineIndex;
                        textY += lineHeight;
                        checkLine = 1;
                    }
                }
            }
        }
        // When this property is set, ColorUtil.paintBounds draws over the finished label using the
        // view and icon rectangles from this paint.
        if (ClientProperties.isSet(label, HighlightLabelUI.lookupStrings[4])) {
            ColorUtil.paintBounds(g, c, text, icon, label.getHorizontalTextPosition(), this.viewRect, this.iconRect, label.getIconTextGap());
        }
    }
    
    @Override
    public Dimension getPreferredSize(final JComponent c) {
        final boolean useSpacedJapaneseText = NokiaLookAndFeel.compatibilityMode != 0;
        final JLabel label = (JLabel)c;
        final String text = label.getText();
        final Icon icon = label.getIcon();
        // Unlike paint, the enabled icon is always measured, so a disabled icon of another size
        // does not change the preferred size.
        final Insets preferredInsets = label.getInsets(this.preferredInsets);
        final Font font = label.getFont();
        final int horizontalInsets = preferredInsets.left + preferredInsets.right;
        final int verticalInsets = preferredInsets.top + preferredInsets.bottom;
        // Without an icon, no text or no font gives just the insets; with an icon but no usable
        // text the size is the icon plus insets, e.g. a 16x16 icon with 2-pixel insets gives
        // 20x20.
        if (icon == null && (text == null || (text != null && font == null))) {
            return new Dimension(horizontalInsets, verticalInsets);
        }
        if (text == null || (icon != null && font == null)) {
            return new Dimension(icon.getIconWidth() + horizontalInsets, icon.getIconHeight() + verticalInsets);
        }
        final FontMetrics fontMetrics = label.getFontMetrics(label.getFont());
        final int lineHeight = fontMetrics.getHeight();
        final String[] lines = ColorUtil.splitLines(text);
        final int lineCount = lines.length;
        String widestLine = "";
        int widestWidth = 0;
        final boolean mnemonicModeEnabled = this.isMnemonicModeEnabled(label);
        final boolean splitTextEnabled = this.isSplitTextEnabled(label);
        int i = 0;
        int checkLine;
        if (useSpacedJapaneseText) {
            checkLine = 0;
        }
        else {
            checkLine = 1;
        }
        // Scans for the widest line by pixel width, keeping the string rather than its index, then
        // lays it out once after the last line.
        while (true) {
            if (checkLine != 0) {
                if (i >= lineCount) {
                    this.preferredIconRect.height = (this.preferredIconRect.width = (this.preferredIconRect.y = (this.preferredIconRect.x = 0)));
                    this.preferredTextRect.height = (this.preferredTextRect.width = (this.preferredTextRect.y = (this.preferredTextRect.x = 0)));
                    this.preferredViewRect.x = horizontalInsets;
                    this.preferredViewRect.y = verticalInsets;
                    // A very large view keeps layout from clipping, so the measured text rectangle
                    // holds the full widest line.
                    this.preferredViewRect.width = (this.preferredViewRect.height = Short.MAX_VALUE);
                    if (splitTextEnabled) {
                        // Split mode measures the spaced text with one row per character of the
                        // widest line, without truncation.
                        this.layoutLabel(label, fontMetrics, this.buildSpacedText(label, lineCount), icon, this.preferredViewRect, this.preferredIconRect, this.preferredTextRect, widestLine.length() * lineHeight, false);
                    }
                    else {
                        this.layoutLabel(label, fontMetrics, widestLine, icon, this.preferredViewRect, this.preferredIconRect, this.preferredTextRect, lineCount * lineHeight, mnemonicModeEnabled);
                    }
                    // The size is the union of icon and text rectangles plus insets, e.g. an icon
                    // at x 0 width 16 and text at x 20 width 50 give width 70 before insets.
                    final int minX = Math.min(this.preferredIconRect.x, this.preferredTextRect.x);
                    final int maxX = Math.max(this.preferredIconRect.x + this.preferredIconRect.width, this.preferredTextRect.x + this.preferredTextRect.width);
                    final int minY = Math.min(this.preferredIconRect.y, this.preferredTextRect.y);
                    final int maxY = Math.max(this.preferredIconRect.y + this.preferredIconRect.height, this.preferredTextRect.y + this.preferredTextRect.height);
                    final Dimension dimension = new Dimension(maxX - minX, maxY - minY);
                    dimension.width += horizontalInsets;
                    dimension.height += verticalInsets;
                    return dimension;
                }
                checkLine = 0;
            }
            else {
                final int stringWidth = fontMetrics.stringWidth(lines[i]);
                if (stringWidth > widestWidth) {
                    widestLine = lines[i];
                    widestWidth = stringWidth;
                }
                ++i;
                checkLine = 1;
            }
        }
    }
    
    public static void setDefaultTextMode(final String s) {
        HighlightLabelUI.defaultTextMode = s;
    }
    
    public static void setDefaultMnemonicMode(final String s) {
        HighlightLabelUI.defaultMnemonicMode = s;
    }
    
    public static void setDefaultPrimaryText(final String s) {
        HighlightLabelUI.defaultPrimaryText = s;
    }
    
    public static void setDefaultSecondaryText(final String s) {
        HighlightLabelUI.defaultSecondaryText = s;
    }
    
    protected boolean isTextModeEnabled(final JLabel label) {
        final String s = (String)label.getClientProperty(HighlightLabelUI.lookupStrings[10]);
        // A label's own property is compared with lookupStrings[12], while the static default is
        // compared with lookupStrings[11].
        return (s != null) ? s.equals(HighlightLabelUI.lookupStrings[12]) : HighlightLabelUI.defaultTextMode.equals(HighlightLabelUI.lookupStrings[11]);
    }
    
    protected boolean isMnemonicModeEnabled(final JLabel label) {
        final String s = (String)label.getClientProperty(HighlightLabelUI.lookupStrings[27]);
        // Same fallback rule as text mode, with its own property and value keys.
        return (s != null) ? s.equals(HighlightLabelUI.lookupStrings[28]) : HighlightLabelUI.defaultMnemonicMode.equals(HighlightLabelUI.lookupStrings[29]);
    }
    
    protected boolean isSplitTextEnabled(final JLabel label) {
        final String s = (String)label.getClientProperty(HighlightLabelUI.lookupStrings[16]);
        // Split mode has no static default: it is on only when the label's property equals
        // lookupStrings[15].
        return (s != null) && s.equals(HighlightLabelUI.lookupStrings[15]);
    }
    
    protected String getPrimaryText(final JLabel label) {
        final String s = (String)label.getClientProperty(HighlightLabelUI.lookupStrings[14]);
        return (s != null) ? s : HighlightLabelUI.defaultPrimaryText;
    }
    
    protected String getSecondaryText(final JLabel label) {
        final String s = (String)label.getClientProperty(HighlightLabelUI.lookupStrings[13]);
        return (s != null) ? s : HighlightLabelUI.defaultSecondaryText;
    }
    
    /**
     * Delegates to ColorUtil.layoutCompoundLabel with the label's alignments, text positions and
     * icon gap, filling iconR and textR; textHeight replaces the single-line height so a
     * multi-line block is placed as a whole, and paint uses the returned string as the text to
     * draw.
     */
    protected String layoutLabel(final JLabel label, final FontMetrics fontMetrics, final String s, final Icon icon, final Rectangle viewR, final Rectangle iconR, final Rectangle textR, final int textHeight, final boolean truncate) {
        return ColorUtil.layoutCompoundLabel(label, fontMetrics, s, icon, label.getVerticalAlignment(), label.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(), viewR, iconR, textR, label.getIconTextGap(), textHeight, truncate);
    }
    
    protected boolean paintText(final JLabel label, final Graphics graphics, final String str, final int textX, final int textY, final int mnemonicIndex, final int underlineChar) {
        return ColorUtil.drawText(label, graphics, str, textX, textY, mnemonicIndex, underlineChar);
    }
    
    /**
     * An empty or inverted range falls back to paintText, so callers can pass 0..0 for no match;
     * the foreground colour is set first for either path.
     */
    protected boolean paintTextRange(final JLabel label, final Graphics graphics, final String str, final int textX, final int textY, final int underlineChar, final int mnemonicIndex, final int highlightStart, final int highlightEnd) {
        graphics.setColor(label.getForeground());
        if (highlightStart >= highlightEnd) {
            return this.paintText(label, graphics, str, textX, textY, underlineChar, mnemonicIndex);
        }
        return ColorUtil.drawHighlightedText(graphics, str, textX, textY, mnemonicIndex, highlightStart, highlightEnd);
    }
    
    protected boolean paintDisabledText(final JLabel label, final Graphics graphics, final String str, final int textX, final int textY, final int mnemonicIndex, final int underlineChar) {
        // Disabled text is drawn in the UIManager colour under lookupStrings[1], with -1 as the
        // final argument to drawUnderlinedText.
        graphics.setColor(UIManager.getColor(HighlightLabelUI.lookupStrings[1]));
        return ColorUtil.drawUnderlinedText(graphics, str, mnemonicIndex, textX, textY, -1);
    }
    
    protected String buildSpacedText(final JLabel label, final int lineCount) {
        final boolean useSpacedJapaneseText = NokiaLookAndFeel.compatibilityMode != 0;
        final char[] primaryChars = this.getPrimaryText(label).toCharArray();
        final int primaryLength = primaryChars.length;
        final char[] secondaryChars = this.getSecondaryText(label).toCharArray();
        final int secondaryLength = secondaryChars.length;
        final char[] result = new char[secondaryLength * lineCount + primaryLength * (lineCount - 1)];
        int line = 0;
        int checkLine;
        if (useSpacedJapaneseText) {
            checkLine = 0;
        }
        else {
            checkLine = 1;
        }
        while (true) {
            if (checkLine != 0) {
                if (line >= lineCount) {
                    return new String(result);
                }
                checkLine = 0;
            }
            else {
                // Each line's chunk starts at line×(primary+secondary); the last line gets no
                // trailing separator, which matches the array length above.
                System.arraycopy(secondaryChars, 0, result, line * (primaryLength + secondaryLength), secondaryLength);
                if (line != lineCount - 1) {
                    System.arraycopy(primaryChars, 0, result, line * (primaryLength + secondaryLength) + secondaryLength, primaryLength);
                }
                ++line;
                checkLine = 1;
            }
        }
    }
    
    // Lookup strings are stored XOR-encoded and decoded once when the class loads
    private static String decode(final String encoded) {
        // Each character is XORed with a key that cycles through five values by its index mod 5;
        // the result is interned so every decode of the same text yields one shared instance.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    static {
        // Entries are decoded in order into lookupStrings, so each index used by the methods
        // matches its position in this table.
        final String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        lookupStrings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            lookupStrings[index] = decode(encoded[index]);
        }
        HighlightLabelUI.defaultTextMode = decode("");
        HighlightLabelUI.defaultMnemonicMode = decode("");
        // Created last, after lookupStrings and both defaults are ready.
        instance = new HighlightLabelUI();
    }
}

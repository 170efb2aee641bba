package com.nokia.widgets.text;

import com.nokia.widgets.ClientKeys;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ColorProvider;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconHelper;
import com.nokia.widgets.util.Messages;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This class provides extended functionality for JTextFields. Features include but are not limited
 * to:
 * <ul>
 * <li>Validation, focus lost validation, flashing and more...</li>
 * <li>An optional clear icon</li>
 * </ul>
 *
 */
public class PTextField extends JTextField implements PropertyChangeListener, PTextComponent, ValidationText,
        ErrorTextField {

    /** The clear icon shown in the field. */
    private static final ImageIcon CLEAR_ICON =
            new ImageIcon(
                    IconHelper.createSolidColorImage(
                            IconFactory.getCancelIcon().getImage(),
                            ColorProvider.getColor("TextField.clearButtonColor", "TextField.foreground")));

    /** For handling document updates. */
    protected DocumentListener myHandler = new UpdateHandler();

    /** Defines whether to show a clear icon. */
    private boolean myClearable;

    /** Handles mouse interaction with the clear icon. */
    protected CursorHandler myCursorHandler;

    /**
     * Created in init; fireValidation delegates to it.
     */
    private TextComponentValidationHandler myValidationHandler;

    /** Flasher for error indication. */
    private PFlasher myFlasher;

    /**
     * Creates a new <code>PTextField</code>.
     */
    public PTextField() {
        this(null, null, 0);
    }

    /**
     * Creates a new <code>PTextField</code> with given columns.
     * @param columns Columns for the field.
     */
    public PTextField(int columns) {
        this(null, null, columns);
    }

    /**
     * Creates a new <code>PTextField</code>.
     * @param text
     */
    public PTextField(String text) {
        this(null, text, 0);
    }

    /**
     * Creates a new <code>PTextField</code> based on given parameters.
     * @param text
     * @param columns
     */
    public PTextField(String text, int columns) {
        this(null, text, columns);
    }

    /**
     * Creates a new <code>PTextField</code> with given document, text and columns.
     * @param doc
     * @param text
     * @param columns
     */
    public PTextField(Document doc, String text, int columns) {
        super(doc, text, columns);

        // Runs after the super constructor, so the handler attaches to the document that
        // constructor installed.
        init();
    }

    /**
     * Defines that a {@code PTextField} is to be decorated and
     * utilized as search field.
     * This method sets the following properties:
     * 
     * <ul>
     * <li>The "isClearable" property is set to true</li>
     * <li>The "OrangeTouch.label" property is set to the String resource
     * with key "Search_Text".</li>
     * </ul>
     * 
     * @param searchField The new flag.
     */
    public void setSearchField(boolean searchField) {
        // The field is made clearable and labelled whatever the flag's value.
        putClientProperty("OrangeTouch.searchField", searchField);
        setClearable(true);
        setLabel(Messages.getString("Search_Text"));
    }

    /**
     * When called, it will force the search field to use a filter icon instead of a search icon,
     * even if it is a search field.
     */
    public void useFilterIconInSearchField() {
        putClientProperty("OrangeTouch.useFilterIconInSearchField", true);
    }

    /**
     * Returns whether this {@code PTextField} is
     * <code>setSearchField(true)</code> or not.
     * 
     * @return The search property.
     * 
     * @see #setSearchField
     */
    public boolean isSearchField() {
        return ComponentProperties.getBoolean(this, "OrangeTouch.searchField");
    }

    /**
     * Sets whether a clear icon is included in the field.
     * @param clearable This parameter indicates if the field is clearable.
     *
     */
    public void setClearable(boolean clearable) {
        // The early return keeps the mouse handler from being added twice, or removed when it was
        // never added.
        if (clearable == isClearable()) {
            return;
        }

        if (clearable) {
            // Registration lets the tooltip manager call getToolTipText(MouseEvent), which
            // supplies the clear icon's tooltip.
            ToolTipManager.sharedInstance().registerComponent(this);
            myCursorHandler = new CursorHandler();
            addMouseListener(myCursorHandler);
            addMouseMotionListener(myCursorHandler);
        } else {
            // The same handler instance that was added is removed, then dropped.
            removeMouseListener(myCursorHandler);
            removeMouseMotionListener(myCursorHandler);
            myCursorHandler = null;

            // A leftover hovered flag would shift the icon position and pick the rollover image.
            putClientProperty("OrangeTouch.clearIconHovered", null);
        }

        myClearable = clearable;

        // Showing or hiding the icon changes both layout and painting.
        revalidate();
        repaint();
    }

    /**
     * Returns whether this {@code PTextField} is clearable.
     *
     */
    public boolean isClearable() {
        return myClearable;
    }

    /**
     * Paints the component and the clear icon, if needed.
     * @see com.nokia.widgets.text.PTextField#isClearable()
     */
    @Override
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);

        // The icon is drawn only while there is text and the field is not marked modified.
        if (isClearable() && (getText().length() > 0) && !isModified()) {
            paintIcon(g, getClearIcon(), getClearIconPosition(getClearIcon()));
        }
    }

    /**
     * Returns the tooltip text for the component when the mouse is hovering over the clear icon.
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        if (isOnClearIcon(event.getPoint())) {
            return Messages.getString("ClearButton_TooltipText");
        }

        return super.getToolTipText(event);
    }

    /**
     * Sets the descriptive label of the field.
     * @param label The text label.
     *
     */
    public void setLabel(Object label) {
        putClientProperty("OrangeTouch.label", label);
    }

    /**
     * Sets the prompt text in the field.
     * @param prompt The text label.
     *
     */
    public void setPrompt(Object prompt) {
        putClientProperty("OrangeTouch.prompt", prompt);
    }

    /**
     * Sets whether the progress icon should be included in the field.
     * @param progressOngoing Indicates if progress icon is to be shown.
     *
     */
    public void setProgressOngoing(boolean progressOngoing) {
        putClientProperty("OrangeTouch.progressOngoing", progressOngoing);
    }

    /**
     * Setting this property to {@code true} the field will be treated as mandatory entry.
     * @param mandatory Mandatory field property value.
     */
    @Override
    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty("mandatoryEntry", mandatory);
    }

    /**
     * Returns whether this {@code PTextField} is marked as mandatory or not.
     */
    @Override
    public boolean isMandatoryEntry() {
        // Only Boolean.TRUE counts; a null or any other value means not mandatory.
        return Boolean.TRUE.equals(getClientProperty("mandatoryEntry"));
    }

    /**
     * Returns whether this {@code PTextField} is marked as mandatory but left empty.
     * @return TRUE if the field is mandatory and empty.
     */
    public boolean isRequiredButMissing() {
        return Boolean.TRUE.equals(getClientProperty("requiredButMissing"));
    }

    /**
     * Sets whether the field should be in read-only mode.
     * @param readOnly Read-only state for the field.
     */
    public void setReadOnly(boolean readOnly) {
        putClientProperty(ClientKeys.READ_ONLY, readOnly);
    }

    /**
     * Returns whether this {@code PTextField} is in read-only mode or not.
     *
     */
    public boolean isReadOnly() {
        return ComponentProperties.getBoolean(this, ClientKeys.READ_ONLY);
    }

    /**
     * Sets the unmodified value defined by given object.
     * @param unmodifiedValue Unmodified value.
     */
    public void setUnmodifiedValue(Object unmodifiedValue) {
        putClientProperty("BlueTouch.unmodifiedValue", unmodifiedValue);
    }

    /**
     * Returns the unmodified value.
     *
     */
    public Object getUnmodifiedValue() {
        return getClientProperty("BlueTouch.unmodifiedValue");
    }

    /**
     * Returns whether this {@code PTextField} has been modified.
     *
     */
    public boolean isModified() {
        return Boolean.TRUE.equals(getClientProperty("BlueTouch.isModified"));
    }

    /**
     * Defines a comparator for checking modified state of the field.
     * @param comparator Checks are the values same (used for determining modified state).
     */
    public void setValueComparator(Comparator<?> comparator) {
        putClientProperty(ClientKeys.VALUE_COMPARATOR, comparator);
    }

    /**
     * Defines whether this field indicates with an icon that there is a valid value in the text
     * field.
     * @param displayValid Value for the "OrangeTouch.displayValidValue" property.
     */
    public void setDisplayValidValue(boolean displayValid) {
        putClientProperty("OrangeTouch.displayValidValue", displayValid);
        // Validation is re-run so the icon reflects the new setting at once.
        fireValidation();
    }

    /**
     * Defines whether this field indicates with an icon that there is an error in the text field.
     * @param displayErrorIcon Value for the "OrangeTouch.displayErrorIcon" property.
     */
    public void setDisplayErrorIcon(boolean displayErrorIcon) {
        putClientProperty("OrangeTouch.displayErrorIcon", displayErrorIcon);
    }

    /**
     * Adds the listener to the {@code PTextField}. The listener will be
     * notified when the value of the text field is validated.
     *
     * @param listener The listener to add.
     *
     * @see #removeValidationListener
     */
    @Override
    public void addValidationListener(TextValidator listener) {
        listenerList.add(TextValidator.class, listener);

        // Validation is re-run so the new listener sees the current text immediately.
        fireValidation();
    }

    /**
     * Removes the listener that was added as a validation listener for the
     * {@code PTextField}.
     *
     * @param listener The listener to remove.
     *
     * @see #addValidationListener
     */
    @Override
    public void removeValidationListener(TextValidator listener) {
        listenerList.remove(TextValidator.class, listener);

        // Validation is re-run so the result no longer depends on the removed listener.
        fireValidation();
    }

    /**
     * Makes the validator the only one of the field.
     * @param validator The validator, or null for none.
     */
    public void setValidator(TextValidator validator) {
        for (TextValidator old : getListeners(TextValidator.class)) {
            listenerList.remove(TextValidator.class, old);
        }
        if (validator != null) {
            listenerList.add(TextValidator.class, validator);
        }
        fireValidation();
    }

    /**
     * Signals refused input by flashing the field.
     */
    @Override
    public void showError() {
        flashField();
    }

    /**
     * Returns whether this {@code PTextField} is invalid.
     */
    public boolean isInvalidEntry() {
        return Boolean.TRUE.equals(getClientProperty("invalidEntry"));
    }

    /**
     * Checks if the field is invalid, or mandatory but left empty.
     * @return True if that is the case.
     */
    public boolean isInvalidOrMissing() {
        return isInvalidEntry() || isRequiredButMissing();
    }

    /**
     * Sets the size variant client property for this field.
     */
    public void setSizeVariant(String sizeVariant) {
        putClientProperty("JComponent.sizeVariant", sizeVariant);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        String propertyName = evt.getPropertyName();

        if ("document".equals(propertyName)) {
            Document newDocument = (Document) evt.getNewValue();
            Document oldDocument = (Document) evt.getOldValue();

            // The handler moves with the document; otherwise edits in the new document would not
            // trigger validation.
            oldDocument.removeDocumentListener(myHandler);

            newDocument.addDocumentListener(myHandler);
            fireValidation();
        } else if ("mandatoryEntry".equals(propertyName)) {
            Object newValue = evt.getNewValue();
            // "requiredButMissing" is recomputed here only when the mandatory flag changes.
            // Example: a mandatory field with an empty document gets TRUE.
            putClientProperty("requiredButMissing", (Boolean.TRUE.equals(newValue) && isMissing()));
        }
    }

    /**
     * Defines whether the validation should be performed after focus is lost and sets the
     * associated buttons.
     *
     * @see #setValidateOnFocusLost(boolean)
     */
    public void setValidateOnFocusLost(boolean validate, AbstractButton[] buttons) {
        putClientProperty("TextField.validateOnFocusLost", validate);
        // buttons must not be null, because Arrays.asList throws on a null array.
        putClientProperty("TextField.associatedButtons", Arrays.asList(buttons));
    }

    /**
     * Defines whether the validation should be performed after focus is lost.
     * <p>
     *
     * @param validate The <code>TRUE</code> value will turn this on and <code>FALSE</code> will
     *            turns this
     *            off.
     * @see #isValidateOnFocusLost()
     */
    public void setValidateOnFocusLost(boolean validate) {
        putClientProperty("TextField.validateOnFocusLost", validate);
    }

    /**
     * Returns whether validation is done after focus is lost.
     * @return Is validation on focus lost.
     */
    public boolean isValidateOnFocusLost() {
        return Boolean.TRUE.equals(getClientProperty("TextField.validateOnFocusLost"));
    }

    /**
     * Allows to define if the validation should or should not perform flashing during validation.
     * @param usage The <code>TRUE</code> value will turn this on and <code>FALSE</code> will turn this
     *            off.
     * @see #isFlashUsed()
     */
    public void setFlashUsage(boolean usage) {
        putClientProperty("useflash", usage);
    }

    /**
     * Returns whether flashing is allowed or not.
     *
     * @return Flashing is used or not.
     * @see #setFlashUsage(boolean)
     */
    public boolean isFlashUsed() {
        return Boolean.TRUE.equals(getClientProperty("useflash"));
    }

    /**
     * Flashes the textfield in the case of an error.
     */
    @Override
    public void flashField() {
        if (isFlashUsed()) {
            // myFlasher is created in init, so this must not run before init.
            myFlasher.flash();
        }
    }

    /**
     * Adds the given DocumentListener to this field.
     * @param documentListener The DocumentListener.
     */
    public void addDocumentListener(DocumentListener documentListener) {
        // Remove the handler
        getDocument().removeDocumentListener(myHandler);

        // Removing and re-adding keeps myHandler registered after every listener added through
        // this method.
        getDocument().addDocumentListener(documentListener);

        // Add the handler back
        getDocument().addDocumentListener(myHandler);
    }

    /**
     * Removes the given DocumentListener from this field.
     * @param documentListener The DocumentListener.
     */
    public void removeDocumentListener(DocumentListener documentListener) {
        // Removal needs no reordering of myHandler.
        getDocument().removeDocumentListener(documentListener);
    }

    protected void init() {
        myValidationHandler = new TextComponentValidationHandler(this);

        // Add the handler
        getDocument().addDocumentListener(myHandler);
        // Makes the handler reachable from the client properties.
        putClientProperty("OrangeTouch.handler", myHandler);
        // Validation is done after the document is updated
        addPropertyChangeListener("document", this);
        // Keeps "requiredButMissing" in step with the mandatory flag.
        addPropertyChangeListener("mandatoryEntry", this);
        // Validation after focus is lost is enabled by default
        setValidateOnFocusLost(true);

        // The flasher must exist before flashField can be used.
        myFlasher = new PFlasher(this);
        setFlashUsage(true); // By default flashing is on
    }

    /**
     * @see com.nokia.widgets.text.PTextComponent#isMissing()
     */
    @Override
    public boolean isMissing() {
        // Any character, whitespace included, counts as a value.
        return (getDocument().getLength() == 0);
    }

    /**
     * Causes the validation of this {@code PTextField} to be fired to all validation listeners.
     */
    public void fireValidation() {

        myValidationHandler.validate();
    }

    /**
     * Checks whether a point is on the clear icon.
     * @param position The point on the field.
     * @return Click happened on the clear icon.
     *
     */
    protected boolean isOnClearIcon(Point position) {
        // Only the x coordinate is tested, so the hit area is the full height from 4 pixels left
        // of the icon to the right edge.
        return isClearable() && isEnabled() && isEditable() && !isReadOnly() && (getText().length() != 0) && (position.x >
                (getClearIconPosition(CLEAR_ICON).x - 4));
    }

    protected void paintIcon(Graphics g, Icon icon, Point position) {
        icon.paintIcon(this, g, position.x, position.y);
    }

    private Point getClearIconPosition(Icon clearIcon) {
        // Adjust the offset of the icon position.
        Dimension size = getSize();

        int yOffset = 0;

        boolean small = ComponentUtil.isSmall(this);
        // The right margin is 6 px for small fields and 12 px otherwise, 9 px for search fields,
        // and 3 px less with an open right edge, which also moves the icon down 1 px.
        int xOffset = small ? 6 : 12;

        if (isSearchField()) {
            xOffset = 9;
        } else if (ComponentProperties.getBoolean(this, "OrangeTouch.openRightEdge")) {
            xOffset -= 3;
            yOffset = 1;
        }

        // A pressed or hovered icon moves 2 px to the right.
        int additionalXOffset =
                ComponentProperties.getBoolean(this, "OceanTouch.clearIconPressed")
                        || (ComponentProperties.getBoolean(this, "OrangeTouch.clearIconHovered")) ? 2 : 0;

        // Example: width 200, icon width 16, normal field, not hovered: 200 - 16 - 12 = 172;
        // hovered gives 174.
        int xLocation = (int) size.getWidth() - clearIcon.getIconWidth() - xOffset + additionalXOffset;

        // Centred vertically. Example: height 28 and icon height 16 give 14 - 8 = 6.
        int yLocation = (int) size.getHeight() / 2 - clearIcon.getIconHeight() / 2 + yOffset;

        return new Point(xLocation, yLocation);
    }

    private Icon getClearIcon() {
        if (isEnabled() && isEditable() && !isReadOnly()) {
            if (ComponentProperties.getBoolean(this, "OceanTouch.clearIconPressed")) {
                // A new pressed or rollover image is built on every paint in these states.
                return new ImageIcon(IconHelper.createPressedImage(this, CLEAR_ICON));
            } else if (ComponentProperties.getBoolean(this, "OrangeTouch.clearIconHovered")) {
                return new ImageIcon(IconHelper.createRolloverImage(this, CLEAR_ICON));
            } else {
                return CLEAR_ICON;
            }
        } else {
            // The disabled variant comes from the look and feel whenever the field cannot be
            // edited.
            return UIManager.getLookAndFeel().getDisabledIcon(this, CLEAR_ICON);
        }
    }

    /**
     * Handles document updates in order to give out validation.
     */
    private class UpdateHandler implements ErrorReportingDocumentListener {
        @Override
        public void changedUpdate(DocumentEvent evt) {
            fireValidation();
        }

        @Override
        public void insertUpdate(DocumentEvent evt) {
            // Inserts and removals are handled the same way as attribute changes: all of them
            // re-run validation.
            changedUpdate(evt);
        }

        @Override
        public void removeUpdate(DocumentEvent evt) {
            changedUpdate(evt);
        }

        @Override
        public void notifyUpdateError() {
            if (PTextField.this.isFlashUsed()) {
                flashField();
            }
        }
    }

    /**
     * Handles mouse interaction with the clear icon.
     */
    protected class CursorHandler extends MouseAdapter implements MouseMotionListener {
        @Override
        public void mouseEntered(MouseEvent e) {
            // Entering is handled as a move, so the cursor and hover state are right from the
            // first pixel.
            mouseMoved(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // The pressed look is cleared on every release. Text is cleared when the release is
            // over the icon, wherever the press began.
            putClientProperty("OceanTouch.clearIconPressed", false);
            repaint();

            if (isOnClearIcon(e.getPoint())) {
                // Setting empty text fires a document removal, which re-runs validation through
                // UpdateHandler.
                setText("");
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (isOnClearIcon(e.getPoint())) {
                putClientProperty("OceanTouch.clearIconPressed", true);
                repaint();
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            putClientProperty("OrangeTouch.clearIconHovered", false);
            repaint();
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // The hand cursor and hover flag mark the icon as clickable; both are reset on every
            // move away from it.
            if (isOnClearIcon(e.getPoint())) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

                putClientProperty("OrangeTouch.clearIconHovered", true);
                repaint();
            } else {
                setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));

                putClientProperty("OrangeTouch.clearIconHovered", false);
                repaint();
            }
        }
    }
}

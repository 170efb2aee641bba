/*
 * Shows a row-count strip for a JTable: a table icon, a header label with the visible row count, a
 * caption, and the total row count, laid out in a ButtonRowLayout. updateFromModel fills these
 * labels from a TableModel. A TableModelListener on the current model keeps the labels current,
 * and a PropertyChangeListener on the table moves that listener when the property named by
 * STRINGS[2] changes. For a ColumnOrderModel, the total comes from its source model and the icon
 * and count depend on its selection info. For any other model, only the total is shown.
 */
package com.nokia.widgets;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.ButtonRowLayout;
import com.nokia.widgets.table.ColumnOrderModel;
import com.nokia.widgets.table.RowSelectionInfo;
import com.nokia.widgets.util.Messages;

public class TableRowCountHeader extends BaseWidget implements PropertyChangeListener
{
    private JLabel iconLabel = new JLabel(IconFactory.getTableIcon());
    private LabelFactory rowCountLabel = LabelFactory.createValueLabel();
    private LabelFactory totalLabel = LabelFactory.createValueLabel();
    /**
     * These labels take their text from Messages using keys in STRINGS. STRINGS is static and is
     * set before these instance initializers run.
     */
    JLabel headerLabel = new JLabel(Messages.getString(STRINGS[0]));
    JLabel captionLabel = new JLabel(Messages.getString(STRINGS[1]));
    JTable table = null;
    private TableModelListener modelListener;
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes a string constant with a repeating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TableRowCountHeader(JTable table)
    {
        // The no-argument constructor sets the layout and border before any components are added.
        this();
        this.table = table;

        iconLabel.setBorder(BorderFactory.createEmptyBorder(1,0,0,2));
        rowCountLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        // add components
        addComponents(iconLabel, headerLabel, rowCountLabel, captionLabel, totalLabel);

        // listen to table changes
        updateFromModel(table.getModel());
        // The listener reads the model from the event source, so it reports on whichever model
        // fired even while the table's model is being swapped.
        modelListener = new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent tableModelEvent) {
                updateFromModel((TableModel)tableModelEvent.getSource());
            }
        };
        // The table property listener handles later model swaps. The current model gets the model
        // listener directly on the next line.
        this.table.addPropertyChangeListener(this);
        table.getModel().addTableModelListener(modelListener);
    }

    public TableRowCountHeader()
    {
        setLayout(new ButtonRowLayout(2, 2, 0, 0));
        setBorder(BorderFactory.createEmptyBorder(4, 8, 1, 4));
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // The background starts at y = 1, leaving row 0 for the separator line drawn below. There
        // is no super.paintComponent call, so this method paints the whole area itself.
        PaintUtils.paintBackground(this, g, STRINGS[3], 0, 1, getWidth(), getHeight() - 1);
        g.setColor(UIManager.getColor(STRINGS[4]));
        g.drawLine(0, 0, getWidth(),0);
    }

    private void updateFromModel(TableModel tableModel) {
        if (tableModel instanceof ColumnOrderModel) {
            ColumnOrderModel colModel = (ColumnOrderModel)tableModel;
            // The total counts the source model's rows, while the row count counts the wrapped
            // model's rows. For example, 100 source rows filtered down to 40 show a total of 100
            // and a row count of 40.
            totalLabel.setText(String.valueOf(colModel.getSourceModel().getRowCount()));
            RowSelectionInfo selectionInfo = colModel.getSelectionInfo();
            // Without selection info, the count text is left as it was. The count is hidden anyway
            // in that case.
            if (selectionInfo != null) {
                rowCountLabel.setText(String.valueOf(colModel.getRowCount()));
            }
            iconLabel.setVisible(selectionInfo != null);

            // The header and count are shown only when selection info exists and is active. The
            // icon is shown whenever selection info exists, but it is disabled when that info is
            // inactive.
            boolean hasRowMapping = selectionInfo != null && selectionInfo.isActive();
            headerLabel.setVisible(hasRowMapping);
            rowCountLabel.setVisible(hasRowMapping);
            iconLabel.setEnabled(hasRowMapping);
            // with the alternate flow flag set, the plain-model handling below runs as well
            if (!BaseWidget.altFlow) {
                return;
            }
        }
        // For a plain model, the total is the model's own row count and the other three labels are
        // hidden.
        totalLabel.setText(String.valueOf(tableModel.getRowCount()));
        headerLabel.setVisible(false);
        rowCountLabel.setVisible(false);
        iconLabel.setVisible(false);
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Events for other property names are ignored. The listener moves from the old model to
        // the new one, and a null new model leaves the labels showing the old counts.
        if (STRINGS[2].equals(propertyChangeEvent.getPropertyName())) {
            TableModel newModel = (TableModel)propertyChangeEvent.getNewValue();
            TableModel oldModel = (TableModel)propertyChangeEvent.getOldValue();
            if (oldModel != null) {
                oldModel.removeTableModelListener(modelListener);
            }
            if (newModel != null) {
                newModel.addTableModelListener(modelListener);
                updateFromModel(newModel);
            }
        }
    }
}

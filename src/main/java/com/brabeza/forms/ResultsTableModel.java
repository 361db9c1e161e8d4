/*
 * Shows the owner's items as a five-column table: a checkbox bound to owner.checked, then the
 * item's ID, its name indented by LEVEL, and its formatted start and finish dates. The row count
 * follows ReportData.getItems(owner), so checked must have at least as many entries as there are
 * items. Editing the checkbox column writes back into checked, then applies the owner's selection
 * and publishes it on the EventBus.
 */
package com.brabeza.forms;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

import com.brabeza.AnnotatedItem;

public class ResultsTableModel extends AbstractTableModel {
    final ReportData owner;

    public ResultsTableModel(ReportData owner) {
        super();

        this.owner = owner;
    }

    public int getRowCount() {
        return ReportData.getItems(owner).size();
    }

    public int getColumnCount() {
        return 5;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // This is read once per call; when it is set, the indentation loop returns the partly
        // built buffer after the first separator pair, without the name.
        boolean stop = EventBus.shortCircuit;
        Object value = "";
        AnnotatedItem item;

        switch (columnIndex) {
            case 0:
                value = owner.checked[rowIndex];
                break;
            case 1:
                item = ReportData.getItems(owner).get(rowIndex);
                value = item.getField(AnnotatedItem.ID) + separator;
                break;
            case 2:
                item = ReportData.getItems(owner).get(rowIndex);
                // LEVEL must hold an Integer; each level adds two separators, so level 3 puts six
                // separators before the name.
                int level = (Integer) item.getField(AnnotatedItem.LEVEL);
                StringBuffer spaces = new StringBuffer();

                for (int i = 0; i < level; i++) {
                    spaces.append(separator).append(separator);
                    if (stop) {
                        return spaces;
                    }
                }

                spaces.append(item.getField(AnnotatedItem.NAME).toString());

                value = spaces;
                break;
            case 3:
                item = ReportData.getItems(owner).get(rowIndex);
                Date startTime = (Date) item.getField(AnnotatedItem.START);
                // START and FINISH must hold Date values, since the cast fails otherwise.
                value = DateFormats.format(startTime);
                break;
            case 4:
                item = ReportData.getItems(owner).get(rowIndex);
                Date endTime = (Date) item.getField(AnnotatedItem.FINISH);
                value = DateFormats.format(endTime);
        }

        // A column index outside 0 to 4 returns an empty string.
        return value;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            // The value must be a Boolean, as getColumnClass declares for column 0; edits to any
            // other column are dropped.
            owner.checked[rowIndex] = (Boolean) value;
            fireTableCellUpdated(rowIndex, columnIndex);

            // The cell event fires first; the owner then applies its recomputed selection, and
            // that selection is published with false as the second argument.
            ReportData.applySelection(owner, ReportData.getSelection(owner));

            EventBus.getInstance().publish(ReportData.getSelection(owner), false);
        }
    }

    /**
     * Reporting Boolean for column 0 lets a JTable render and edit that column as checkboxes; the
     * other columns use the superclass default.
     */
    public Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return Boolean.class;
        }
        return super.getColumnClass(columnIndex);
    }

    private static final String separator = sd("");

    // Decodes an XOR-obfuscated string literal
    private static String sd(String string) {
        char[] arr = string.toCharArray();

        // This uses the same position-keyed XOR as the other sd helpers, with its own five key
        // values.
        for (int i = 0, arr_length = arr.length; i < arr_length; i++) {
            char a;
            switch (i % 5) {
                case 0: a = 118;
                    break;
                case 1: a = 56;
                    break;
                case 2: a = 18;
                    break;
                case 3: a = 16;
                    break;
                default:
                    a = 112;
                    break;
            }
            arr[i] ^= a;
        }

        return new String(arr).intern();
    }
}

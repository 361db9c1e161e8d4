package com.brabeza.forms;

import com.brabeza.ColumnInfo;

import javax.swing.JTable;

/**
 * The results table: a tick, the id, the indented name, the start and the finish of each row's item.
 */
public class ItemTable extends JTable {
    /**
     * The order of the headers follows the model columns; the model needs at least five of them,
     * or getColumn fails.
     */
    private static final String[] HEADERS = {"", "ID", "Name", "Start", "Finish"};

    ItemTable(ParentView view) {
        super(view.model);
        // Registering here lets the view turn the table's sorted rows into model rows.
        view.setTable(this);
        for (int i = 0; i < HEADERS.length; i++) {
            getColumnModel().getColumn(i).setHeaderValue(HEADERS[i]);
        }
        getColumnModel().getColumn(0).setMaxWidth(30);
        getColumnModel().getColumn(1).setMaxWidth(60);
    }

    /** Only the tick can be changed. */
    public boolean isCellEditable(int row, int column) {
        // The view column is turned into a model column first, so the tick stays editable even
        // after the columns are dragged into a new order.
        return ColumnInfo.forColumn(convertColumnIndexToModel(column)) == ColumnInfo.TICK;
    }
}

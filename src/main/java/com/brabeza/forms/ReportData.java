/*
 * Keeps the table's rows with a matching array of ticks: setRows rebuilds the ticks from the kept
 * selection, gives each item its row number and tells the table model, while getSelection reads
 * the ticks back.
 */
package com.brabeza.forms;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.AnnotatedItem;

/**
 * The rows of the results table and their ticks; ticked items stay ticked when the rows change.
 */
public class ReportData {
    Boolean[] checked = new Boolean[0];
    private List<AnnotatedItem> rows = new ArrayList<AnnotatedItem>();
    private List<AnnotatedItem> selection = new ArrayList<AnnotatedItem>();
    final ResultsTableModel model = new ResultsTableModel(this);

    static List<AnnotatedItem> getItems(ReportData data) {
        return data.rows;
    }

    /** The ticked items. */
    static List<AnnotatedItem> getSelection(ReportData data) {
        List<AnnotatedItem> ticked = new ArrayList<AnnotatedItem>();
        for (int i = 0; i < data.rows.size(); i++) {
            if (data.checked[i]) {
                ticked.add(data.rows.get(i));
            }
        }
        return ticked;
    }

    static void applySelection(ReportData data, List<AnnotatedItem> selection) {
        data.selection = selection;
    }

    void setRows(List<AnnotatedItem> rows) {
        this.rows = rows;
        // From here checked has one entry per row; an item is ticked again only if the list from
        // applySelection contains it.
        checked = new Boolean[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            checked[i] = selection.contains(rows.get(i));
            // The main window's select reads this row number later to find the item in the table.
            rows.get(i).setRow(i);
        }
        model.fireTableDataChanged();
    }

    /** Starts the ticks anew, for another project. */
    void clearSelection() {
        selection = new ArrayList<AnnotatedItem>();
    }
}

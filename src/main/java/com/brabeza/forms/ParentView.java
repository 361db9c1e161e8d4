package com.brabeza.forms;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;

import com.brabeza.AnnotatedItem;
import com.brabeza.ColumnInfo;
import com.brabeza.MainWindow;

/**
 * The project's outline as rows: an item shows once all the items above it are expanded.
 */
public class ParentView extends ReportData {
    /**
     * Items are keyed by their equals and hashCode; an item in this set has its children shown.
     */
    private final Set<AnnotatedItem> expanded = new HashSet<AnnotatedItem>();
    private MainWindow project;
    private JTable table;

    void setTable(JTable table) {
        this.table = table;
    }

    void setProject(MainWindow project) {
        this.project = project;
        // A new project starts fully collapsed with nothing selected, because items of the old
        // project mean nothing here.
        expanded.clear();
        clearSelection();
        rebuild();
    }

    /**
     * An item gets a row only when every item above it is expanded. The walk up stops at the first
     * collapsed parent, and only reaching null adds the row. Top-level items always show, in the
     * project's order.
     */
    private void rebuild() {
        List<AnnotatedItem> rows = new ArrayList<AnnotatedItem>();
        for (AnnotatedItem item : project.getItems()) {
            AnnotatedItem parent = item.getParent();
            while (parent != null && expanded.contains(parent)) {
                parent = parent.getParent();
            }
            if (parent == null) {
                rows.add(item);
            }
        }
        setRows(rows);
    }

    /**
     * The row is a model row; use convertRow for a table row.
     */
    public AnnotatedItem getItem(int row) {
        return getItems(this).get(row);
    }

    /** The model row of a table row. */
    public int convertRow(int row) {
        // Before a table is registered, table and model rows are the same.
        return table == null ? row : table.convertRowIndexToModel(row);
    }

    public void setRowExpanded(int row, boolean expand) {
        if (expand) {
            expanded.add(getItem(row));
        } else {
            expanded.remove(getItem(row));
        }
        rebuild();
    }

    /** Shows an item's children. */
    public void load(AnnotatedItem item) {
        setRowExpanded(item.getRow(), true);
    }

    public boolean isLoaded(AnnotatedItem item) {
        return expanded.contains(item);
    }

    /** Expands the items above an item so that it has a row. */
    void reveal(AnnotatedItem item) {
        for (AnnotatedItem parent = item.getParent(); parent != null; parent = parent.getParent()) {
            expanded.add(parent);
        }
        rebuild();
    }

    /** The item's own value for a model column: dates stay dates. */
    public Object getValueAt(int row, int column) {
        return getItem(row).getField(ColumnInfo.forColumn(column).getField());
    }

    /**
     * The highest LEVEL among all items, shown or not; 0 for an empty project. LEVEL must hold an
     * Integer.
     */
    public int getLevelCount() {
        int levels = 0;
        for (AnnotatedItem item : project.getItems()) {
            levels = Math.max(levels, (Integer) item.getField(AnnotatedItem.LEVEL));
        }
        return levels;
    }
}

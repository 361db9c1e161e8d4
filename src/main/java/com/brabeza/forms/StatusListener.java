package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Turns a choice in the status list into the status filter.
 */
class StatusListener implements ActionListener {
    final FilterToolBar toolBar;
    final String allLabel;

    StatusListener(FilterToolBar toolBar, String allLabel) {
        this.toolBar = toolBar;
        this.allLabel = allLabel;
    }

    public void actionPerformed(ActionEvent e) {
        choose(toolBar, FilterField.STATUS, e, allLabel);
    }

    /** Records a list's choice and sets its filter: none for the list's "all" entry, else the value read as criteria. */
    static void choose(FilterToolBar toolBar, FilterField field, ActionEvent e, String allLabel) {
        Object value = ((JComboBox) e.getSource()).getSelectedItem();
        // Ignored when nothing is chosen, while the toolbar is refreshing, or while it is blocked;
        // nothing is recorded then.
        if (value == null || FilterToolBar.isRefreshing(toolBar) || FilterToolBar.checkBlocked(toolBar)) {
            return;
        }
        // Recorded before the filter is set.
        toolBar.currentSelection = new FilterSelection(field, value);
        // Every entry but "all" must be a String, else the cast fails.
        FilterToolBar.setFilterValueOf(toolBar, field, value.equals(allLabel) ? null : FilterToolBar.parseRangeOf(toolBar, (String) value));
    }
}

/*
 * Reacts to a choice in the date list by storing it as the toolbar's current selection and asking
 * the toolbar to select that date range.
 */
package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Turns a choice in the date list into the date filter.
 */
class DateListener implements ActionListener {
    final FilterToolBar toolBar;
    final String allLabel;

    DateListener(FilterToolBar toolBar, String allLabel) {
        this.toolBar = toolBar;
        this.allLabel = allLabel;
    }

    public void actionPerformed(ActionEvent e) {
        Object value = ((JComboBox) e.getSource()).getSelectedItem();
        // A null item, or a toolbar that FilterToolBar reports as refreshing or blocked, leaves
        // both the selection and the range untouched.
        if (value == null || FilterToolBar.isRefreshing(toolBar) || FilterToolBar.checkBlocked(toolBar)) {
            return;
        }
        // Choosing the all label clears the selection to null instead of storing a date choice.
        toolBar.currentSelection = value.equals(allLabel) ? null : new FilterSelection(FilterField.DATE, value);
        toolBar.selectDateRange((String) value, null);
    }
}

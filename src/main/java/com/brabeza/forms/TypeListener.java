package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns a choice in the type list into the type filter.
 */
class TypeListener implements ActionListener {
    final FilterToolBar toolBar;
    final String allLabel;

    TypeListener(FilterToolBar toolBar, String allLabel) {
        this.toolBar = toolBar;
        this.allLabel = allLabel;
    }

    public void actionPerformed(ActionEvent e) {
        // Shares the list handling of the status list; allLabel clears the type filter.
        StatusListener.choose(toolBar, FilterField.TYPE, e, allLabel);
    }
}

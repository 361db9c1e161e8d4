package com.brabeza.forms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Marks the entry being made: the mark shows on the status line, which the entry records, and on the button.
 */
class ToggleAction extends AbstractAction {
    final RateEntryPanel panel;

    ToggleAction(RateEntryPanel panel, String label) {
        super(label);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // An empty status means there is no mark yet, so this click sets it; a click while marked
        // clears it.
        boolean marked = StatusBar.getStatus().isEmpty();
        RateEntryPanel.setToggleText(marked);
        // The mark is the action's own label.
        StatusBar.setStatus(marked ? (String) getValue(NAME) : "");
    }
}

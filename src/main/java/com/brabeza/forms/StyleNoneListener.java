package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the label of the chosen icon style beside its icon.
 */
class StyleNoneListener implements ActionListener {
    final SettingsDialog owner;

    StyleNoneListener(SettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The none style shows no label, so the text is cleared.
        SettingsDialog.getIconLabel().setText("");
    }
}

package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the label of the chosen icon style beside its icon.
 */
class StyleOneListener implements ActionListener {
    final SettingsDialog owner;

    StyleOneListener(SettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Style one shows the small label.
        SettingsDialog.getIconLabel().setText(SettingsDialog.getSmallLabel());
    }
}

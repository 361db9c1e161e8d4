package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the label of the chosen icon style beside its icon.
 */
class StyleThreeListener implements ActionListener {
    final SettingsDialog owner;

    StyleThreeListener(SettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Style three shows the large label.
        SettingsDialog.getIconLabel().setText(SettingsDialog.getLargeLabel());
    }
}

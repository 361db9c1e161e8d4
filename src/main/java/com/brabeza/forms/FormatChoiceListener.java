package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Offers the date patterns of the chosen order.
 */
class FormatChoiceListener implements ActionListener {
    final SettingsDialog owner;

    FormatChoiceListener(SettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Any action reloads, even choosing the order already shown.
        SettingsDialog.reloadDateChoices();
    }
}

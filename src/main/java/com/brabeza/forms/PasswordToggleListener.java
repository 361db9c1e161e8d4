package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password row with its check box.
 */
class PasswordToggleListener implements ActionListener {
    final SettingsDialog owner;

    PasswordToggleListener(SettingsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // The row is refreshed from the dialog's static state.
        SettingsDialog.refreshPasswordRow();
    }
}

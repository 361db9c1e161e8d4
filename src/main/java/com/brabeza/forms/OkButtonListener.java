package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's OK: stores the values and closes the window.
 */
class OkButtonListener implements ActionListener {
    final PageSetupDialog dialog;

    OkButtonListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // The dialog does the storing and closing itself.
        PageSetupDialog.invokeApplyChanges(dialog);
    }
}

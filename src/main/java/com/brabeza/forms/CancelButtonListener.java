package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's Cancel: takes back the values and closes the window.
 */
class CancelButtonListener implements ActionListener {
    final PageSetupDialog dialog;

    CancelButtonListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // All the work happens in PageSetupDialog, which puts back its stored copy of the values.
        PageSetupDialog.invokeRestoreStoredCopy(dialog);
    }
}

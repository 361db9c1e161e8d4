/*
 * Wires the page setup's Apply button to the dialog, which stores the entered values.
 */
package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's Apply: stores the values.
 */
class ApplyButtonListener implements ActionListener {
    final PageSetupDialog dialog;

    ApplyButtonListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.invokeApplySettings(dialog);
    }
}

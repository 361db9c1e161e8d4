package com.brabeza.forms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup window takes back its values, as Cancel does.
 */
class PageSetupWindowListener extends WindowAdapter {
    final PageSetupDialog dialog;

    PageSetupWindowListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        // The values go back to the stored copy, so closing the window keeps no edits.
        PageSetupDialog.invokeRestoreStoredCopy(dialog);
    }
}

package com.brabeza.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The page setup's Preview: stores the values and shows the preview.
 */
class PreviewButtonListener implements ActionListener {
    final PageSetupDialog dialog;

    PreviewButtonListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.invokeApplyAndPreview(dialog);
    }
}

package com.brabeza.forms;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Offers the file chooser again after a chosen file could not be used.
 */
class RetryTask extends TimerTask {
    final SPVFrame frame;

    RetryTask(SPVFrame frame) {
        this.frame = frame;
    }

    public void run() {
        // Timer threads must not touch Swing, so the chooser is opened on the event thread.
        SwingUtilities.invokeLater(() -> new SaveDialogOwner(frame).actionPerformed(null));
    }
}

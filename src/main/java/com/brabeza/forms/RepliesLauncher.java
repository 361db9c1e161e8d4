package com.brabeza.forms;

import com.brabeza.AnnotatedItem;

/**
 * Opens the window of an item's annotations.
 */
public class RepliesLauncher {
    public void launch(AnnotatedItem item) {
        AnnotationWindow window = new AnnotationWindow(item);
        // Centred over the main window, or on the screen while there is no main window yet.
        window.setLocationRelativeTo(SPVFrame.mainFrame);
        window.setVisible(true);
    }
}

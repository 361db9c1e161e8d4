package com.brabeza.forms;

import com.brabeza.MainWindow;

/**
 * Told of each project the main window opens.
 */
public interface MainWindowListener {
    /**
     * Called once for every project the main window opens.
     */
    void applyState(MainWindow project);
}

package com.brabeza.forms;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The main window's status line.
 */
public class StatusBar extends JLabel {
    static final StatusBar bar = new StatusBar();

    private StatusBar() {
        super(" ");
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    }

    public static void setStatus(String text) {
        bar.setText(text);
    }

    public static String getStatus() {
        return bar.getText();
    }
}

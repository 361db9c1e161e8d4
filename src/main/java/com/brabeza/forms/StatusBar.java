package com.brabeza.forms;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The main window's status line: the program's messages, and at its right the status that the entry being made records.
 */
public class StatusBar extends JPanel {
    /**
     * The program's one bar, which exists once the class loads, so the static calls work before
     * any window.
     */
    static final StatusBar bar = new StatusBar();
    final JLabel message = new JLabel();
    private final JLabel status = new JLabel();

    private StatusBar() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        // Under BorderLayout the width stretches and only the height of 22 holds.
        setPreferredSize(new Dimension(100, 22));
        add(message, BorderLayout.CENTER);
        // The status keeps the width of its text, and the message takes the rest.
        add(status, BorderLayout.EAST);
    }

    static void showMessage(String text) {
        bar.message.setText(text);
    }

    public static void setStatus(String text) {
        bar.status.setText(text);
    }

    public static String getStatus() {
        return bar.status.getText();
    }
}

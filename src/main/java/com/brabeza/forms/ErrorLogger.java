/*
 * Works on two paths. The level-based log shows a message to the user in the status bar or a
 * dialog. The one-argument log and its prefixed wrappers only print a line to standard error.
 * logError does both.
 */
package com.brabeza.forms;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Reports to the user by level (10 the status line, 20 a message box, 30 a warning box) and logs to standard error.
 */
public class ErrorLogger {
    public static void log(int level, String message) {
        // Levels of 10 or less go to the status bar; 11 to 29 give an information box, and 30 or
        // more a warning box.
        if (level <= 10) {
            StatusBar.showMessage(message);
            return;
        }
        JOptionPane pane = new JOptionPane(message, level >= 30 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
        JDialog dialog = pane.createDialog(SPVFrame.mainFrame, level >= 30 ? "Warning" : "Information");
        // The dialog is not modal, so this call returns at once and the user can keep working
        // while the box is open.
        dialog.setModal(false);
        dialog.setVisible(true);
    }

    public static void logWarning(String message) {
        log(30, message);
    }

    public static void logError(String message) {
        error(message);
        log(30, message);
    }

    public static void log(String message) {
        System.err.println(message);
    }

    public static void error(String message) {
        log("ERROR " + message);
    }

    public static void warn(String message) {
        log("WARN " + message);
    }

    public static void info(String message) {
        log("INFO " + message);
    }

    public static void trace(String message) {
        log("TRACE " + message);
    }
}

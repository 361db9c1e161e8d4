/*
 * Shows an OK/Cancel dialog with two text fields and keeps what it read in static fields, so a
 * caller calls show and then reads getResult, getStartDate and getEndDate. Each call to show
 * resets the result to 2, and only an accepted pair sets it to 1.
 */
package com.brabeza.forms;

import java.awt.Component;
import java.awt.GridLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a from and a to date in the program's date format.
 */
public class DateSelector {
    /**
     * 2 means no dates were accepted; 1 means both dates parsed and are in order.
     */
    private static int result = 2;
    private static Date startDate;
    private static Date endDate;

    public static void show(Component parent) {
        SimpleDateFormat format = DateFormats.getFormat();
        JTextField from = new JTextField(10);
        JTextField to = new JTextField(10);
        JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
        panel.add(new JLabel("From (" + format.toPattern() + ")"));
        panel.add(from);
        panel.add(new JLabel("To (" + format.toPattern() + ")"));
        panel.add(to);
        result = 2;
        // After each rejected entry the dialog opens again; Cancel or closing it ends the loop
        // with the result still 2.
        while (JOptionPane.showConfirmDialog(parent, panel, "Dates", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            try {
                // The format is not lenient, so a value out of range, such as a thirteenth month,
                // throws ParseException; the start may already be stored when the end then fails.
                startDate = format.parse(from.getText());
                endDate = format.parse(to.getText());
                // Equal dates pass; only an end before the start is refused.
                if (!endDate.before(startDate)) {
                    result = 1;
                    return;
                }
            } catch (ParseException e) {
                ErrorLogger.trace(e.getMessage());
            }
            JOptionPane.showMessageDialog(parent, "Enter two dates as " + format.toPattern() + ", the second not before the first.");
        }
    }

    public static int getResult() {
        return result;
    }

    /**
     * After a rejected attempt these can still hold the last values parsed, so they only describe
     * the user's choice when getResult is 1.
     */
    public static Date getStartDate() {
        return startDate;
    }

    public static Date getEndDate() {
        return endDate;
    }
}

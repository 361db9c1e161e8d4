package com.brabeza.forms;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * A field for a date in the program's date format, with the font of the form it is on.
 */
public class DateInputField extends JTextField {
    public DateInputField(Component form, String text) {
        super(text, 10);
        setFont(form.getFont());
        // Capping the maximum at the preferred size keeps box layouts from stretching the
        // ten-column field.
        setMaximumSize(getPreferredSize());
    }
}

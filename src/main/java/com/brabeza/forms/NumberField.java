package com.brabeza.forms;

import javax.swing.JTextField;

/**
 * A short field for a number.
 */
public class NumberField extends JTextField {
    public NumberField(String text, int columns) {
        super(text, columns);
        setMaximumSize(getPreferredSize());
        setHorizontalAlignment(RIGHT);
    }
}

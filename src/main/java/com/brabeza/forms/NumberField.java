/*
 * A right-aligned text field, no wider than its preferred size, whose document accepts only
 * strings of digits.
 */
package com.brabeza.forms;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A short field for a number: it takes digits only.
 */
public class NumberField extends JTextField {
    public NumberField(String text, int columns) {
        super(text, columns);
        setMaximumSize(getPreferredSize());
        setHorizontalAlignment(RIGHT);
    }

    @Override
    protected Document createDefaultModel() {
        return new PlainDocument() {
            @Override
            public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
                // An insert with any other character is dropped whole, so pasting "12a" adds
                // nothing and no sign or decimal point can be typed; text given to the constructor
                // is filtered the same way.
                if (text != null && text.matches("[0-9]*")) {
                    super.insertString(offset, text, attributes);
                }
            }
        };
    }
}

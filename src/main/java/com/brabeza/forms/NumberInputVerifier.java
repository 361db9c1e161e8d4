/*
 * Checks that a text component holds a number in the default locale's number format.
 */
package com.brabeza.forms;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts a number in the program's number format.
 */
class NumberInputVerifier extends InputVerifier {
    public boolean verify(JComponent input) {
        String text = ((JTextComponent) input).getText().trim();
        ParsePosition position = new ParsePosition(0);
        NumberFormat.getNumberInstance().parse(text, position);
        // Accepts only when the whole trimmed text was parsed, so "12x" fails even though parsing
        // stops at 12 without an error; empty text fails too.
        return !text.isEmpty() && position.getIndex() == text.length();
    }
}

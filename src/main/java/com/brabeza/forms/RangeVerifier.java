/*
 * Checks a text component's trimmed text as an int between min and max, both included.
 */
package com.brabeza.forms;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Accepts a whole number from min to max.
 */
class RangeVerifier extends InputVerifier {
    final int min;
    final int max;

    RangeVerifier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public boolean verify(JComponent input) {
        try {
            int value = Integer.parseInt(((JTextComponent) input).getText().trim());
            return value >= min && value <= max;
        } catch (NumberFormatException e) {
            // Empty or non-numeric text, or a number beyond int range, fails.
            return false;
        }
    }
}

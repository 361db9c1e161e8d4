package com.brabeza.forms;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

/**
 * Paints a highlight in one colour; without a colour, in the text component's selection colour.
 */
class ColorPainter extends DefaultHighlighter.DefaultHighlightPainter {
    ColorPainter(Color color) {
        // The colour is fixed here, so each colour needs its own painter.
        super(color);
    }
}

package com.brabeza.forms;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A caption of a fixed size and font.
 */
public class CaptionLabel extends JLabel {
    public CaptionLabel(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        setPreferredSize(size);
        // With equal preferred and maximum sizes, layouts such as BoxLayout do not stretch the
        // label.
        setMaximumSize(size);
    }
}

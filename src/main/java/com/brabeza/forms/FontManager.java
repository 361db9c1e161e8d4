package com.brabeza.forms;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * The font the program chose for its locale, or the look and feel's label font before it chose one.
 */
class FontManager {
    static Font getDefaultFont() {
        // Null until InfoSource.applyFonts has chosen a font.
        return InfoSource.getFont() != null ? InfoSource.getFont() : UIManager.getFont("Label.font");
    }
}

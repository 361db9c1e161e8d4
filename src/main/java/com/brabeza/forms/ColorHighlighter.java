/*
 * Extends the Swing default highlighter so that every highlight added through addColorHighlight
 * uses one painter chosen at construction, and refuses to be taken out of layered drawing. The
 * static block at the end builds the refusal message once, when the class loads.
 */
package com.brabeza.forms;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ColorHighlighter extends DefaultHighlighter {
    protected final static Highlighter.HighlightPainter defaultPainter = new ColorPainter(null);
    protected Highlighter.HighlightPainter painter;

    /**
     * A null colour selects the single shared default painter instead of building a new one.
     */
    public ColorHighlighter(Color c) {
        this.painter = (c == null ? defaultPainter : new ColorPainter(c));
    }

    @Override
    public void setDrawsLayeredHighlights(boolean newValue) {
        // Passing false throws IllegalArgumentException with the decoded message, and true is
        // passed on unchanged.
        if (!newValue) {
            throw new IllegalArgumentException(layeredMessage);
        }
        super.setDrawsLayeredHighlights(true);
    }

    // Adds a highlight using this highlighter's painter.
    public Object addColorHighlight(int p0, int p1) throws BadLocationException {
        return addHighlight(p0, p1, painter);
    }

    private static final int[] magicChars = {0x66, 0x6e, 0x3d, 0x4f, 0x2e};
    private static final char[] charData = "".toCharArray();
    private static final String layeredMessage;

    static {
        int i = 0;

        int i1 = charData.length;

        char[] cs = charData;

        while (true) {
            if (i1 <= i) {
                layeredMessage = new String(charData).intern();
                break;
            }

            // Each character is XORed in place with key entry i % 5, so a sixth character (index
            // 5) reuses the first entry.
            charData[i] = (char) (cs[i] ^ magicChars[i % 5]);
            i++;
            cs = charData;
        }

    }
}

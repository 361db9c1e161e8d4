package com.brabeza.forms;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A recorded list of drawing operations that is painted again on every repaint. An operation
 * recorded as hidden is kept out of the list.
 */
class Config {
    static int state;
    /**
     * Operations are replayed in recording order, so a setFont or setColor affects only the draws
     * recorded after it.
     */
    final List<Consumer<Graphics2D>> operations = new ArrayList<Consumer<Graphics2D>>();

    void clear() {
        // Call clear before recording again; otherwise operations pile up and are painted twice.
        operations.clear();
    }

    private void record(boolean hidden, Consumer<Graphics2D> operation) {
        // A hidden operation is dropped rather than disabled, so the only way to show it later is
        // to record it again.
        if (!hidden) {
            operations.add(operation);
        }
    }

    void setFont(boolean hidden, Font font) {
        record(hidden, g -> g.setFont(font));
    }

    void setColor(boolean hidden, Color color) {
        record(hidden, g -> g.setColor(color));
    }

    void drawString(boolean hidden, String text, float x, float y) {
        record(hidden, g -> g.drawString(text, x, y));
    }

    void drawLine(boolean hidden, float x1, float y1, float x2, float y2) {
        record(hidden, g -> g.draw(new Line2D.Float(x1, y1, x2, y2)));
    }

    void paint(Graphics2D g) {
        for (Consumer<Graphics2D> operation : operations) {
            operation.accept(g);
        }
    }
}

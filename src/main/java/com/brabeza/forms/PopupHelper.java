/*
 * Gives the filter toolbar a context menu whose one item calls the toolbar's resetSelections; the
 * constructor builds the menu and registers this listener on the toolbar.
 */
package com.brabeza.forms;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The filter toolbar's context menu: it resets the lists.
 */
class PopupHelper extends MouseAdapter {
    private final JPopupMenu menu = new JPopupMenu();

    PopupHelper(FilterToolBar toolBar) {
        JMenuItem reset = new JMenuItem("Reset filter");
        reset.addActionListener(e -> toolBar.resetSelections());
        menu.add(reset);
        toolBar.addMouseListener(this);
    }

    /**
     * Platforms differ in whether the press or the release is the popup trigger, so both events go
     * through show.
     */
    public void mousePressed(MouseEvent e) {
        show(e);
    }

    public void mouseReleased(MouseEvent e) {
        show(e);
    }

    private void show(MouseEvent e) {
        if (e.isPopupTrigger()) {
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}

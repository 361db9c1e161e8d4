package com.brabeza.forms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Turns a choice in the level list into the level filter.
 */
class LevelActionListener extends AbstractAction {
    final FilterToolBar toolBar;

    LevelActionListener(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Every choice in the level list goes through the shared handler with the level field and its
     * label.
     */
    public void actionPerformed(ActionEvent e) {
        StatusListener.choose(toolBar, FilterField.LEVEL, e, FilterToolBar.LABEL_04);
    }
}

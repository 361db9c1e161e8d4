package com.brabeza.forms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Turns a choice in the resource list, a resource or a baseline, into the resource filter.
 */
class ResourceActionListener extends AbstractAction {
    final FilterToolBar toolBar;

    ResourceActionListener(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        // LABEL_05 is this list's "all" entry, which clears the resource filter.
        StatusListener.choose(toolBar, FilterField.RESOURCE, e, FilterToolBar.LABEL_05);
    }
}

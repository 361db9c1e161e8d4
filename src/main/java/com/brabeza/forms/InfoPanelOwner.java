package com.brabeza.forms;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * The Help menu: the help pages and the support information.
 */
class InfoPanelOwner extends JMenu {
    InfoPanelOwner() {
        super("Help");
        add(named(new OpenHelpAction(this), "Help"));
        add(named(new CopyInfoAction(this), "Copy support information"));
    }

    /**
     * Sets the menu text on the action itself, so every item built from it shows that name.
     */
    private static Action named(Action action, String name) {
        action.putValue(Action.NAME, name);
        return action;
    }

    /** Shows the main window and the preview again after the page setup changed. */
    static void refresh() {
        SPVFrame.mainFrame.repaint();
        // The preview is laid out and drawn again only while it is open.
        if (SPVFrame.previewFrame != null && SPVFrame.previewFrame.isVisible()) {
            SPVFrame.previewFrame.layoutPages();
            SPVFrame.previewFrame.renderPages();
        }
    }
}

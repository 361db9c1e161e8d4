/*
 * Builds a new file chooser for project files each time the action runs, starting in the last-used
 * folder setting, hands its action events to a ChooserApproveAction and shows it modally over the
 * frame.
 */
package com.brabeza.forms;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * File &gt; Open: a file chooser whose approval opens the chosen project.
 */
class SaveDialogOwner extends AbstractAction {
    final SPVFrame frame;

    SaveDialogOwner(SPVFrame frame) {
        super("Open...");
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser(AppContext.lastDirectorySetting().get());
        chooser.setFileFilter(new ProjectFileFilter());
        chooser.addActionListener(new ChooserApproveAction(this));
        chooser.showOpenDialog(frame);
    }
}

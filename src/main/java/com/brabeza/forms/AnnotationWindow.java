/*
 * A dialog that shows one button per annotation of an item and a final button for a new
 * annotation. refresh rebuilds the buttons from the annotation store and resizes the window, so it
 * can be called again after a change.
 */
package com.brabeza.forms;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.brabeza.AnnotatedItem;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * Lists an item's annotations, each a button that edits it, and a button for a new one.
 */
class AnnotationWindow extends JDialog {
    static boolean flowFlag;
    static boolean modeFlag;

    final AnnotatedItem item;
    private final JPanel list = new JPanel();

    AnnotationWindow(AnnotatedItem item) {
        super(SPVFrame.mainFrame, "Annotations: " + item.getField(AnnotatedItem.NAME));
        this.item = item;
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        setContentPane(list);
        // The list is filled before the dialog is first shown.
        refresh(this);
    }

    static void refresh(AnnotationWindow window) {
        // The old buttons are cleared first, so a repeated refresh does not add duplicates.
        window.list.removeAll();
        for (Annotation annotation : ShadowDataFileManager.getInstance().getAnnotations(window.item.getUniqueID())) {
            JButton button = new JButton(new AnnotationAction(window, annotation.getText(), window.item, annotation));
            button.setIcon(AnnotationDialog.getIcon(annotation.getIconName()));
            window.list.add(button);
        }
        // A null annotation makes the action start a new annotation.
        window.list.add(new JButton(new AnnotationAction(window, "New annotation", window.item, null)));
        window.pack();
    }
}

/*
 * Paints each entry of the annotation icon list with the icon at the same position in
 * AnnotationDialog's icon array.
 */
package com.brabeza.forms;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Shows each entry of the annotation icon list with its icon.
 */
class IconCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
        super.getListCellRendererComponent(list, value, index, selected, focused);
        ImageIcon[] icons = AnnotationDialog.getIcons();
        // Swing passes -1 when painting the closed list's shown value, so the list's selected
        // index is used for it instead.
        int i = index < 0 ? AnnotationDialog.getIconCombo().getSelectedIndex() : index;
        // No icon is shown when the array is null or holds no icon at that position.
        setIcon(icons != null && i >= 0 && i < icons.length ? icons[i] : null);
        return this;
    }
}

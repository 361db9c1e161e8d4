package com.brabeza.forms;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of form rows: labels, radio buttons, number fields, lists and check boxes.
 */
public class FormPanel extends JPanel {
    /** A column of rows no larger than size, with gaps around them. */
    public FormPanel(Dimension size, int hgap, int vgap) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // vgap goes above and below, hgap left and right.
        setBorder(BorderFactory.createEmptyBorder(vgap, hgap, vgap, hgap));
        // The maximum size keeps BoxLayout parents from stretching the panel past size.
        setMaximumSize(size);
        // Left alignment lines nested panels up along the parent's left edge.
        setAlignmentX(LEFT_ALIGNMENT);
    }

    /** A row (axis 0) or a column (axis 1) of the given size. */
    public FormPanel(Dimension size, int axis) {
        // Any axis other than 0 gives a column.
        setLayout(new BoxLayout(this, axis == 0 ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        setPreferredSize(size);
        setMaximumSize(size);
        setAlignmentX(LEFT_ALIGNMENT);
    }

    public JLabel addLabel(String text) {
        JLabel label = new JLabel(text);
        add(label);
        return label;
    }

    public JLabel addIconLabel(String text, Icon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        add(label);
        return label;
    }

    /** Ends a row: what follows in it keeps to the right. */
    public void finishRow() {
        add(Box.createHorizontalGlue());
    }

    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // The action command is the label, so a button group's selection reads back as the visible
        // text.
        button.setActionCommand(text);
        add(button);
        return button;
    }

    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, columns);
        // Swing runs the verifier when focus would leave the field.
        field.setInputVerifier(new RangeVerifier(min, max));
        add(field);
        return field;
    }

    public JComboBox addComboBox(Vector<String> items, String selected) {
        JComboBox<String> box = new JComboBox<String>(items);
        // A value not in the list leaves the first item selected.
        box.setSelectedItem(selected);
        // Capped at its preferred size so a row layout does not widen it.
        box.setMaximumSize(box.getPreferredSize());
        add(box);
        return box;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box);
        return box;
    }

    public void addAll(Component[] components) {
        for (Component component : components) {
            add(component);
        }
    }
}

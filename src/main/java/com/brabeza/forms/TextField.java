package com.brabeza.forms;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * A settings field of the settings dialog's field size, with the dialog's font.
 */
public class TextField extends JTextField {
    public TextField(Component dialog, String text) {
        super(text);
        setFont(dialog.getFont());
        // Preferred and maximum sizes are equal, so layouts such as BoxLayout do not stretch the
        // field.
        setPreferredSize(SettingsDialog.getFieldSize());
        setMaximumSize(SettingsDialog.getFieldSize());
    }
}

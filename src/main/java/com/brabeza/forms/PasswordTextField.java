package com.brabeza.forms;

import java.awt.Component;

import javax.swing.JPasswordField;

/**
 * A password field of the settings dialog's field size, with the dialog's font.
 */
public class PasswordTextField extends JPasswordField {
    public PasswordTextField(Component dialog, String text) {
        super(text);
        setFont(dialog.getFont());
        // Giving both the preferred and the maximum size keeps the field from growing in the
        // dialog's layout.
        setPreferredSize(SettingsDialog.getFieldSize());
        setMaximumSize(SettingsDialog.getFieldSize());
    }
}

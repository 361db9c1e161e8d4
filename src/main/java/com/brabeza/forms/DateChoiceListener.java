package com.brabeza.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores a newly chosen date separator and offers the date patterns written with it.
 */
class DateChoiceListener implements ItemListener {
    final SettingsDialog owner;
    private String separator;

    DateChoiceListener(SettingsDialog owner, String separator) {
        this.owner = owner;
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent e) {
        // Deselect events and a reselection of the stored separator are ignored, so the setting
        // and the date choices reload only on a real change.
        if (e.getStateChange() == ItemEvent.SELECTED && !e.getItem().equals(separator)) {
            separator = (String) e.getItem();
            AppContext.dateSeparatorSetting().set(separator);
            SettingsDialog.reloadDateChoices();
        }
    }
}

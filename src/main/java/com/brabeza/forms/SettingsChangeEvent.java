package com.brabeza.forms;

/** How a setting changed. */
public enum SettingsChangeEvent {
    /**
     * A listener sees one of these two kinds.
     */
    CHANGED, RESET
}

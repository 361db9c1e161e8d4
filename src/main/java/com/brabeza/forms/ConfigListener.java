package com.brabeza.forms;

/**
 * Told when a setting changes or is reset.
 */
public interface ConfigListener {
    /**
     * Called with the kind of change, the setting's name and its value.
     */
    void onSettingsChanged(SettingsChangeEvent type, String name, String value);
}

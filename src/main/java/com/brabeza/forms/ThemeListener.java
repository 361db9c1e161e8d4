package com.brabeza.forms;

/**
 * A display part that follows the settings it is drawn with.
 */
public interface ThemeListener extends ConfigListener {
}

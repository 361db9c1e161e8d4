package com.brabeza.forms;

/**
 * Told when the filter toolbar has sent a new filter.
 */
public interface FilterCallback {
    /**
     * Called with the toolbar that sent the filter.
     */
    void filterChanged(boolean reset, FilterToolBar toolBar);
}

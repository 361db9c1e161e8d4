package com.brabeza.forms;

/** The filter toolbar's lists, in the order of its selections. */
public enum FilterField {
    /**
     * Keep this order in step with the toolbar's selections.
     */
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}

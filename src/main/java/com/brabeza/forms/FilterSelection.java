package com.brabeza.forms;

/**
 * The filter toolbar's last choice: which list and what was chosen in it.
 */
class FilterSelection {
    final FilterField field;
    /**
     * For the date list this is the label as chosen there.
     */
    final Object value;

    FilterSelection(FilterField field, Object value) {
        this.field = field;
        this.value = value;
    }
}

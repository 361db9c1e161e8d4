package com.brabeza.forms;

import java.util.List;

import com.brabeza.AnnotatedItem;

/**
 * Told of the items a change concerns, and when the filter is shown or hidden.
 */
public interface FilterListener {
    /**
     * item is the first of items, or null when items is empty.
     */
    void onFilterChanged(AnnotatedItem item, List<AnnotatedItem> items);

    void onShow();

    void onHide();
}

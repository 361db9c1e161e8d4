package com.brabeza.forms;

import com.brabeza.AnnotatedItem;

/**
 * Keeps the item the user last acted on; the annotations menu works on it.
 */
public class ItemTracker {
    private static final ItemTracker instance = new ItemTracker();
    private AnnotatedItem item;

    public static ItemTracker getInstance() {
        return instance;
    }

    /**
     * The item must not be null: its id and name are logged straight away.
     */
    public void itemChanged(AnnotatedItem item) {
        this.item = item;
        ErrorLogger.log(10, item.getUniqueID() + " " + item.getField(AnnotatedItem.NAME));
    }

    public AnnotatedItem getItem() {
        return item;
    }
}

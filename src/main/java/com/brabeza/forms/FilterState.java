package com.brabeza.forms;

import java.util.ArrayList;

/**
 * A named set of filter values, one for each of the toolbar's lists.
 */
public class FilterState {
    private String key;
    private ArrayList<String> values;

    public FilterState(String key, ArrayList<String> values) {
        this.key = key;
        setValues(values);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        // Stored as a copy, so later changes to the caller's list do not reach this state.
        this.values = new ArrayList<String>(values);
    }

    public String getDescription() {
        return String.join(", ", values);
    }

    /** True when no list has a value. */
    public boolean isEmpty() {
        // A list with no values also counts as empty.
        return values.stream().allMatch(String::isEmpty);
    }
}

package com.brabeza.forms;

/**
 * A user's filter as one line for the server: the user, the filter's key and its values, separated by tabs.
 */
public class FilterRequest {
    private final String userId;
    private final FilterState state;

    public FilterRequest(String userId, FilterState state) {
        this.userId = userId;
        this.state = state;
    }

    public String toString() {
        // Key k with values a and b gives user, k, a, b joined by tabs; no values leaves a
        // trailing tab.
        return userId + "\t" + state.getKey() + "\t" + String.join("\t", state.getValues());
    }
}

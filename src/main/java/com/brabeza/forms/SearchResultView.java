package com.brabeza.forms;

import java.util.List;
import java.util.Vector;

import com.brabeza.AnnotatedItem;

/**
 * The found items from first to last (-1: to the end) that the main window shows.
 */
public class SearchResultView {
    private final Vector<AnnotatedItem> results;
    private final int first;
    private final int last;

    public SearchResultView(Vector<AnnotatedItem> results, int first, int last) {
        this.results = results;
        this.first = first;
        this.last = last;
    }

    public List<AnnotatedItem> getItems() {
        // last is inclusive: first 2 and last 4 give items 2 to 4, and last -1 runs to the end.
        // The list is a view of results, not a copy.
        return results.subList(first, last < 0 ? results.size() : last + 1);
    }
}

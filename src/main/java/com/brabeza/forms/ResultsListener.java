package com.brabeza.forms;

import java.util.List;

import com.brabeza.ResultEntry;

/**
 * Told when the project's results change.
 */
public interface ResultsListener {
    /**
     * Receives the project's results as they stand after the change.
     */
    void onResultsChanged(List<ResultEntry> results);
}

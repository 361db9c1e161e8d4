package com.brabeza.forms;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.brabeza.AnnotatedItem;
import com.brabeza.ResultEntry;

/**
 * Tells the parts of the main window of the items a change concerns and of the date range shown.
 */
public class EventBus {
    static boolean flowFlag;
    static boolean shortCircuit;
    private static final EventBus instance = new EventBus();

    private final List<FilterListener> filterListeners = new ArrayList<FilterListener>();
    private final List<RefreshListener> rangeListeners = new ArrayList<RefreshListener>();
    private Date from;
    private Date to;

    /**
     * The range starts as today, from midnight to 23:59:59.
     */
    private EventBus() {
        DateTarget today = new DateTarget(new Date(), DateUnit.DAY);
        from = today.start;
        to = today.end;
    }

    public static EventBus getInstance() {
        return instance;
    }

    public void register(FilterListener listener) {
        filterListeners.add(listener);
    }

    /** Adds a listener to the date range and gives it the range now shown. */
    public void addListener(RefreshListener listener) {
        rangeListeners.add(listener);
        // A new listener gets the current range at once, without waiting for a change.
        listener.setDates(from, to);
    }

    /** Tells the filter listeners of the items, and with resultsChanged the results listeners too. */
    public void publish(List<AnnotatedItem> items, boolean resultsChanged) {
        for (FilterListener listener : filterListeners) {
            // An empty list gives a null first item.
            listener.onFilterChanged(items.isEmpty() ? null : items.get(0), items);
            // Only listeners that are also ResultsListeners get results, each in a list of its
            // own.
            if (resultsChanged && listener instanceof ResultsListener) {
                ((ResultsListener) listener).onResultsChanged(new ArrayList<ResultEntry>(items));
            }
        }
    }

    /**
     * Without notify the range changes silently; listeners keep their old dates until a notifying
     * call or their registration.
     */
    public void setDateRange(Date from, Date to, boolean notify) {
        this.from = from;
        this.to = to;
        if (notify) {
            for (RefreshListener listener : rangeListeners) {
                listener.setDates(from, to);
            }
        }
    }
}

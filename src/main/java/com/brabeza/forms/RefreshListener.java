package com.brabeza.forms;

import java.util.Date;

/**
 * Follows the date range that the event bus announces.
 */
public interface RefreshListener {
    /**
     * Receives the bounds of each newly announced range.
     */
    void setDates(Date from, Date to);
}

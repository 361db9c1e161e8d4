package com.brabeza.forms;

import java.util.Calendar;

/** The span of time a date target covers. */
public enum DateUnit {
    /**
     * The field is what DateTarget adds one of to find the end.
     */
    DAY(Calendar.DAY_OF_YEAR);

    final int calendarField;

    DateUnit(int calendarField) {
        this.calendarField = calendarField;
    }
}

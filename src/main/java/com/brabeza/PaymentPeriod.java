package com.brabeza;

/**
 * The period an amount of the rate entry form is paid for, in the order of the form's period list.
 */
public enum PaymentPeriod {
    HOUR, DAY, WEEK, MONTH, YEAR;

    public static PaymentPeriod getInstance(int index) {
        // The index runs from 0 for HOUR to 4 for YEAR; any other index throws.
        return values()[index];
    }
}

package com.brabeza.forms;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar arithmetic for the date filters.
 */
public class DateUtil {
    /** Sets the time to midnight and, with toMonth, the day to the first of the month. */
    public static void truncate(GregorianCalendar calendar, boolean toMonth) {
        // HOUR_OF_DAY rather than HOUR, so afternoon times also go to midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (toMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** The quarter, 1 to 4, of a month counted from 0. */
    public static int quarterOf(int month) {
        // Months 0 to 2 give 1 and 9 to 11 give 4; month 5 gives 2.
        return month / 3 + 1;
    }
}

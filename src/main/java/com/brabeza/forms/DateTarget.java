package com.brabeza.forms;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The unit of time that holds a date, from its first to its last second.
 */
public class DateTarget {
    final Date start;
    final Date end;

    public DateTarget(Date date, DateUnit unit) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        DateUtil.truncate(calendar, false);
        start = calendar.getTime();
        // One unit on, then one second back, gives the last second: a day from 00:00:00 ends at
        // 23:59:59.
        calendar.add(unit.calendarField, 1);
        calendar.add(Calendar.SECOND, -1);
        end = calendar.getTime();
    }
}

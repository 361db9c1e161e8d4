/*
 * Filter criteria, each a condition on a field with one or two values. The factory methods build
 * one-element lists on field 0 for common ranges, including ranges relative to today's midnight.
 * describe turns a criterion into text, and parse reads a "; "-joined text back, guessing the
 * condition from the prefix and from " - ", and the time part from a colon. A value that does not
 * parse as a date stays a String.
 */
package com.brabeza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import com.brabeza.forms.DateFormats;

/**
 * One filter criterion: a condition on a field with one or two values, dates or text.
 */
public class DateRange {
    /**
     * Added to the date pattern for criteria that carry a time of day rather than whole days.
     */
    private static final String TIME_SUFFIX = " HH:mm";

    final int field;
    final Condition condition;
    final Object from;
    final Object to;
    /**
     * True when only the day counts; false means values are written and read with hours and
     * minutes.
     */
    final boolean wholeDays;

    public DateRange(int field, Condition condition, Object from, Object to, boolean wholeDays) {
        this.field = field;
        this.condition = condition;
        this.from = from;
        this.to = to;
        this.wholeDays = wholeDays;
    }

    /**
     * Each factory result holds exactly one criterion on field 0.
     */
    private static LinkedList<DateRange> list(Condition condition, Date from, Date to, boolean wholeDays) {
        LinkedList<DateRange> list = new LinkedList<DateRange>();
        list.add(new DateRange(0, condition, from, to, wholeDays));
        return list;
    }

    public static LinkedList<DateRange> between(Date from, Date to) {
        return list(Condition.IS_WITHIN, from, to, true);
    }

    public static LinkedList<DateRange> betweenTimes(Date from, Date to, boolean within) {
        return list(within ? Condition.IS_WITHIN : Condition.IS_NOT_WITHIN, from, to, false);
    }

    /**
     * The code indexes Condition.values() in declaration order: 0 is IS_ANY_VALUE and 4 is
     * IS_ON_OR_AFTER. A code outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static LinkedList<DateRange> withCondition(int condition, Date from, Date to) {
        return list(Condition.values()[condition], from, to, true);
    }

    public static LinkedList<DateRange> fromTime(Date from, Date to) {
        return list(Condition.IS_ON_OR_AFTER, from, to, false);
    }

    public static LinkedList<DateRange> fromDay(Date from, Date to) {
        return list(Condition.IS_ON_OR_AFTER, from, to, true);
    }

    public static LinkedList<DateRange> onDate(Date date) {
        return list(Condition.IS_EQUAL, date, null, true);
    }

    public static LinkedList<DateRange> selectedRange(Date from, Date to) {
        return betweenTimes(from, to, true);
    }

    /** The days from today on (days &gt; 0) or up to today (days &lt; 0). */
    private static LinkedList<DateRange> relative(int days) {
        // The clock is cut back to today's midnight so both ends fall on whole days. For 7 the
        // range runs from today to 7 days later; for -7 it runs from 7 days earlier to today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date today = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return days > 0 ? between(today, calendar.getTime()) : between(calendar.getTime(), today);
    }

    public static LinkedList<DateRange> firstRelativeRange() {
        return relative(7);
    }

    public static LinkedList<DateRange> secondRelativeRange() {
        return relative(30);
    }

    public static LinkedList<DateRange> thirdRelativeRange() {
        return relative(-7);
    }

    public static LinkedList<DateRange> fourthRelativeRange() {
        return relative(-30);
    }

    public static LinkedList<DateRange> fifthRelativeRange() {
        return relative(90);
    }

    public static LinkedList<DateRange> sixthRelativeRange() {
        return relative(-90);
    }

    String describe(SimpleDateFormat format) {
        switch (condition) {
            case IS_ANY_VALUE:
                return "";
            case IS_EQUAL:
            case IS_ON_OR_AFTER:
                return condition.prefix + text(from, format);
            // IS_WITHIN and IS_NOT_WITHIN show both ends as "from - to", and the not-within case
            // is led by "! ".
            default:
                return condition.prefix + text(from, format) + " - " + text(to, format);
        }
    }

    private String text(Object value, SimpleDateFormat format) {
        // Text values and null are written with String.valueOf, so a null shows as "null".
        if (!(value instanceof Date)) {
            return String.valueOf(value);
        }
        return wholeDays ? format.format(value) : new SimpleDateFormat(format.toPattern() + TIME_SUFFIX).format(value);
    }

    /**
     * Reads the criteria that {@link MainWindow#describeRanges} wrote; a baseline's criteria name its number.
     */
    public static LinkedList<DateRange> parse(String text, boolean baseline, MainWindow project) {
        SimpleDateFormat format = DateFormats.getFormat();
        // When the text is not a baseline name, indexOf gives -1 and the field becomes 0, the same
        // as for a non-baseline criterion.
        int field = baseline ? 1 + project.getBaselines().indexOf(text) : 0;
        LinkedList<DateRange> ranges = new LinkedList<DateRange>();
        // The limit -1 keeps empty parts, so an empty text gives one IS_ANY_VALUE criterion.
        for (String part : text.split("; ", -1)) {
            // This is a first guess that a prefix can override. For example, "! a - b" starts as
            // IS_WITHIN, then "! " makes it IS_NOT_WITHIN and leaves "a - b".
            Condition condition = part.isEmpty() ? Condition.IS_ANY_VALUE : part.contains(" - ") ? Condition.IS_WITHIN : Condition.IS_EQUAL;
            for (Condition c : Condition.values()) {
                if (!c.prefix.isEmpty() && part.startsWith(c.prefix)) {
                    condition = c;
                    part = part.substring(c.prefix.length());
                }
            }
            String[] values = part.split(" - ", 2);
            // A colon means the values were written with " HH:mm", so they are parsed with the
            // time pattern.
            boolean wholeDays = !part.contains(":");
            ranges.add(new DateRange(field, condition, value(values[0], format, wholeDays),
                    values.length > 1 ? value(values[1], format, wholeDays) : null, wholeDays));
        }
        return ranges;
    }

    private static Object value(String text, SimpleDateFormat format, boolean wholeDays) {
        SimpleDateFormat dateFormat = wholeDays ? format : new SimpleDateFormat(format.toPattern() + TIME_SUFFIX);
        // Strict parsing rejects out-of-range parts such as day 32 instead of rolling them over.
        dateFormat.setLenient(false);
        try {
            return dateFormat.parse(text);
        } catch (ParseException e) {
            // A value that is not a date is kept as its text.
            return text;
        }
    }
}

package com.brabeza.forms;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * The program's date format (a setting) and the patterns the settings offer for each order of day, month and year,
 * written with the separator setting.
 */
public class DateFormats {
    private static final String[] ORDERS = {"dmy", "mdy", "ymd"};
    private static final String[][] PATTERNS = {
            {"dd/MM/yyyy", "dd/MM/yy", "d/M/yyyy"},
            {"MM/dd/yyyy", "MM/dd/yy", "M/d/yyyy"},
            {"yyyy/MM/dd", "yy/MM/dd"}};

    public static SimpleDateFormat getFormat() {
        return forPattern(AppContext.dateFormatSetting().get());
    }

    public static SimpleDateFormat forPattern(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Non-lenient parsing rejects a day such as 31/02 instead of rolling it on into March.
        format.setLenient(false);
        return format;
    }

    public static String format(Date date) {
        return date == null ? "" : getFormat().format(date);
    }

    /** The patterns of an order; an order that is not known gives those of the first. */
    private static String[] patterns(String order) {
        // An unknown order's -1 is raised to 0 by max; the clone keeps the separator replacement
        // off the shared table.
        String[] patterns = PATTERNS[Math.max(0, StringDecoder.indexOf(ORDERS, order))].clone();
        for (int i = 0; i < patterns.length; i++) {
            // Each "/" becomes the separator setting, so "dd/MM/yyyy" with "." gives "dd.MM.yyyy".
            patterns[i] = patterns[i].replace("/", AppContext.dateSeparatorSetting().get());
        }
        return patterns;
    }

    public static Vector<String> samples(Date date, String order) {
        Vector<String> samples = new Vector<String>();
        for (String pattern : patterns(order)) {
            samples.add(forPattern(pattern).format(date));
        }
        return samples;
    }

    /** The pattern at an index of an order's list, the first where the index is outside it. */
    public static String patternAt(int index, String order) {
        String[] patterns = patterns(order);
        return patterns[index >= 0 && index < patterns.length ? index : 0];
    }

    /** Today's date as the sample of the program's pattern in an order's list. */
    public static String sampleFor(String order) {
        int index = StringDecoder.indexOf(patterns(order), AppContext.dateFormatSetting().get());
        // A program pattern missing from this order's list shows the first sample instead.
        return samples(new Date(), order).get(Math.max(0, index));
    }

    /** The index of the program's pattern in the list of the order setting, or -1. */
    public static int selectedIndex() {
        return StringDecoder.indexOf(patterns(AppContext.dateOrderSetting().get()), AppContext.dateFormatSetting().get());
    }
}

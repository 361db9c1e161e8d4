/*
 * Goes through the project's items once, keeping those whose joined text contains the search text
 * or, for the Date type, whose span covers the parsed day.
 */
package com.brabeza.forms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import com.brabeza.AnnotatedItem;
import com.brabeza.MainWindow;

/**
 * Finds a project's items by text (name, resource or identifier) or by a date they run on.
 */
public class SearchEngine {
    static final String[] TYPES = {"Text", "Date"};
    static final int DATE = 1;

    public Vector<AnnotatedItem> search(String text, int type, SimpleDateFormat format, MainWindow project) {
        Vector<AnnotatedItem> found = new Vector<AnnotatedItem>();
        Date day = null;
        if (type == DATE) {
            try {
                day = format.parse(text);
            } catch (ParseException e) {
                // An unparseable date gives an empty result rather than falling back to a text
                // search.
                return found;
            }
        }
        String needle = text.toLowerCase();
        for (AnnotatedItem item : project.getItems()) {
            if (day != null ? runsOn(item, day) : matches(item, needle)) {
                found.add(item);
            }
        }
        return found;
    }

    private static boolean matches(AnnotatedItem item, String needle) {
        // Case is ignored on both sides, and the newlines between fields keep a match from running
        // across two fields.
        return (item.getField(AnnotatedItem.NAME) + "\n" + item.getResourceName() + "\n" + item.getAttribute(AnnotatedItem.IDENTIFIER))
                .toLowerCase().contains(needle);
    }

    private static boolean runsOn(AnnotatedItem item, Date day) {
        GregorianCalendar start = new GregorianCalendar();
        start.setTime((Date) item.getField(AnnotatedItem.START));
        // The start goes through DateUtil.truncate first; the day counts when it lies between that
        // start and the finish, both ends included.
        DateUtil.truncate(start, false);
        return !day.before(start.getTime()) && !day.after((Date) item.getField(AnnotatedItem.FINISH));
    }
}

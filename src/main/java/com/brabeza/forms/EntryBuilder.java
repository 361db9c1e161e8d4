/*
 * Accumulates the rate entry form's values through setters. validate then checks them against a
 * ledger item's start and finish, and describe turns them into one line of text. The ledger's
 * bounds are cut to the day before comparing, and every problem found is collected instead of
 * stopping at the first.
 */
package com.brabeza.forms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.brabeza.AnnotatedItem;
import com.brabeza.MoneyEntry;

/**
 * Collects what the rate entry form gives: dates, a count and amounts per period, checked against the ledger.
 */
class EntryBuilder {
    private AnnotatedItem ledger;
    /**
     * Empty by default, so describe adds no bracketed status until one is set.
     */
    private String status = "";
    private Date startDate;
    private Date endDate;
    /**
     * Starts at 1, so describe leaves the count out unless it is changed.
     */
    private int count = 1;
    private final List<MoneyEntry> entries = new ArrayList<MoneyEntry>();

    void setLedger(AnnotatedItem ledger) {
        this.ledger = ledger;
    }

    void setStatus(String status) {
        this.status = status;
    }

    void setStartDate(Date date) {
        startDate = date;
    }

    void setEndDate(Date date) {
        endDate = date;
    }

    void setCount(int count) {
        this.count = count;
    }

    void addEntry(MoneyEntry entry) {
        entries.add(entry);
    }

    /** What is wrong with the entry for a ledger item; empty when nothing is. */
    ArrayList<String> validate(AnnotatedItem ledger) {
        ArrayList<String> messages = new ArrayList<String>();
        // Without a ledger no other check runs, because the range checks need its start and
        // finish.
        if (ledger == null) {
            messages.add("Open a project first.");
            return messages;
        }
        // Both bounds are cut to midnight, so an entered date at midnight on the finish day counts
        // as inside, while a later time that day is outside.
        Date first = day((Date) ledger.getField(AnnotatedItem.START));
        Date last = day((Date) ledger.getField(AnnotatedItem.FINISH));
        // A null date is skipped; each date is checked on its own, which can give up to two range
        // messages.
        for (Date date : new Date[]{startDate, endDate}) {
            if (date != null && (date.before(first) || date.after(last))) {
                messages.add(DateFormats.format(date) + " is outside " + ledger.getField(AnnotatedItem.NAME)
                        + " (" + DateFormats.format(first) + " - " + DateFormats.format(last) + ").");
            }
        }
        if (startDate != null && endDate != null && endDate.before(startDate)) {
            messages.add("The end date is before the start date.");
        }
        if (count < 1) {
            messages.add("The count must be at least 1.");
        }
        // Each amount of zero or less adds the same message, so two bad amounts give it twice.
        for (MoneyEntry entry : entries) {
            if (entry.getAmount() <= 0) {
                messages.add("An amount must be more than 0.");
            }
        }
        return messages;
    }

    /**
     * Formatting to yyyyMMdd and parsing back drops the time of day; if that parse fails, the date
     * comes back unchanged.
     */
    private static Date day(Date date) {
        SimpleDateFormat format = DateFormats.forPattern("yyyyMMdd");
        try {
            return format.parse(format.format(date));
        } catch (ParseException e) {
            return date;
        }
    }

    String describe() {
        // Uses the ledger given to setLedger, not the one passed to validate, so setLedger must
        // have been called before this.
        StringBuilder text = new StringBuilder(String.valueOf(ledger.getField(AnnotatedItem.NAME))).append(": ");
        text.append(DateFormats.format(startDate));
        if (endDate != null) {
            text.append(" - ").append(DateFormats.format(endDate));
        }
        if (count != 1) {
            text.append(", ").append(count).append(" times");
        }
        for (MoneyEntry entry : entries) {
            text.append(", ").append(entry);
        }
        if (!status.trim().isEmpty()) {
            text.append(" (").append(status).append(")");
        }
        return text.toString();
    }
}

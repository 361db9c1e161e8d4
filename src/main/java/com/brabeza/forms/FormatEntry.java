package com.brabeza.forms;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * A date format code with its pattern and its alternative pattern.
 */
class FormatEntry {
    final String pattern;
    final String alt;
    final int code;

    FormatEntry(String pattern, String alt, int code) {
        this.pattern = pattern;
        this.alt = alt;
        this.code = code;
    }

    /** Rewrites a date written in the alternative pattern in the pattern; text that is no such date gives the pattern. */
    String format(String text) {
        try {
            // Default lenient formats, and parse ignores trailing text; with alt MMdd and pattern
            // dd/MM, "0105" gives "05/01".
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat(alt).parse(text));
        } catch (ParseException e) {
            return pattern;
        }
    }
}
